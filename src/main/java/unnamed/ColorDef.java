/*
 * Holds colour definitions loaded by index from group 1 of a shared archive, cached in a 64-entry
 * ObjectCache and decoded from an opcode stream in which opcode 1 stores a packed 0xRRGGBB value
 * in stage. After decoding, each loader runs updateHsl, which converts stage into hue, chroma,
 * saturation and lightness, and the public getters read those values back through fixed
 * multipliers. The same conversion is repeated in setFromRgbMasked and setHsl without the check
 * guards. The class also carries unrelated static helpers: an animation frame stepper, an archive
 * cross-reference test and a client-state test.
 */
package unnamed;

public class ColorDef extends AnimBase {

    /**
     * The four colour fields are stored multiplied by a constant and must be read through the
     * matching getter, since the raw field value is not the computed number.
     */
    public int hue;
    public int chroma;
    public int saturation;
    public int lightness;
    /**
     * Packed 0xRRGGBB source colour, set only by opcode 1 and converted by setFromRgb; it stays 0
     * when a definition has no data.
     */
    int stage = 0;
    /**
     * Shared by all four loaders and cleared by all four clearCache methods, so a definition
     * cached by one loader is returned by the others for the same index.
     */
    static ObjectCache cache = new ObjectCache(64);
    /**
     * Must be assigned before any loader runs, because each loader reads from it on a cache miss.
     */
    public static Archive archive;

    public static void clearCache() {
        ObjectCache.clear(cache);
    }

    /**
     * The argument is ignored; the check value passed on is the one setFromRgb expects, so none of
     * its guards throw or return early.
     */
    void updateHsl(int i) {
        try {
            setFromRgb(stage * -408458623, -1630142608);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pl.az(" + ')');
        }
    }

    public int getSaturation() {
        return saturation * 528044483;
    }

    /**
     * Reads opcodes until a 0 terminator and hands each one to decodeOpcode. The check runs only
     * after the whole stream is consumed, and every caller in this class passes the expected
     * value.
     */
    void decodeFrom(Buffer2 buffer, int index, int check) {
        try {
            for (;;) {
                int opcode = Buffer2.readVarIntLoop(buffer, (byte) 29);
                if (opcode == 0)
                    break;
                decodeOpcode(buffer, opcode, index, -776305387);
            }
            if (check != -466828534)
                throw new IllegalStateException();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pl.av(" + ')');
        }
    }

    /**
     * Only opcode 1 is handled; any other id reads nothing. The callers here pass negative check
     * values, so the early return for values of 1000000 or more does not happen.
     */
    void decodeOpcode(Buffer2 buffer, int id, int index,
                      int check) {
        try {
            if (1 == id) {
                if (check >= 1000000)
                    return;
                stage = buffer.readMediumUnsigned(-391391847) * 2047268225;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pl.ae(" + ')');
        }
    }

    // Converts a packed RGB colour into HSL and derives chroma and hue from it.
    void setFromRgb(int i, int check) {
        try {
            double r = i >> 16 & 0xff;
            r /= 256.0;
            double g = i >> 8 & 0xff;
            g /= 256.0;
            double b = i & 0xff;
            b /= 256.0;
            double min = r;
            if (g < min) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                min = g;
            }
            if (b < min) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                min = b;
            }
            double max = r;
            if (g > max) {
                if (check != -1630142608)
                    return;
                max = g;
            }
            if (b > max) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                max = b;
            }
            double hueSixths = 0.0;
            double sat = 0.0;
            double light = (max + min) / 2.0;
            // A grey input (min == max) skips this block and keeps saturation and hue at 0, which
            // also avoids dividing by max - min = 0.
            if (min != max) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                if (light < 0.5) {
                    if (check != -1630142608)
                        throw new IllegalStateException();
                    sat = (max - min) / (min + max);
                }
                if (light >= 0.5) {
                    if (check != -1630142608)
                        throw new IllegalStateException();
                    sat = (max - min) / (2.0 - max - min);
                }
                if (r == max) {
                    if (check != -1630142608)
                        return;
                    hueSixths = (g - b) / (max - min);
                } else if (g == max) {
                    if (check != -1630142608)
                        throw new IllegalStateException();
                    hueSixths = (b - r) / (max - min) + 2.0;
                } else if (b == max) {
                    if (check != -1630142608)
                        return;
                    hueSixths = 4.0 + (r - g) / (max - min);
                }
            }
            double hueFraction = hueSixths / 6.0;
            // The value before scaling can reach 256 (sat 1.0 * 256), which the clamp below
            // catches; lightness is checked the same way.
            saturation = 1100293867 * (int) (sat * 256.0);
            lightness = -113114905 * (int) (light * 256.0);
            if (528044483 * saturation < 0) {
                if (check != -1630142608)
                    return;
                saturation = 0;
            } else if (saturation * 528044483 > 255) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                saturation = 1402061845;
            }
            if (-1319693609 * lightness < 0) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                lightness = 0;
            } else if (lightness * -1319693609 > 255) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                lightness = 1220470297;
            }
            if (light > 0.5) {
                if (check != -1630142608)
                    throw new IllegalStateException();
                // Chroma scales with the distance of lightness from the nearer end, at twice the
                // range of saturation and lightness (512 instead of 256).
                chroma = 1840583263
                        * (int) (sat * (1.0 - light) * 512.0);
            } else
                chroma = 1840583263 * (int) (light * sat * 512.0);
            // A computed chroma below 1 (for example black, where light and sat are 0) is replaced
            // by a fixed constant, so hue is always scaled by a stored nonzero chroma.
            if (-972830305 * chroma < 1)
                chroma = 1840583263;
            hue = 1931209079
                    * (int) (hueFraction * (double) (-972830305 * chroma));
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pl.ah(" + ')');
        }
    }

    ColorDef() {
    }

    /**
     * On a cache miss it decodes the archive entry or, if the entry is absent, keeps stage 0,
     * which converts to black. The result is cached under the index either way. loadVariant,
     * loadSecond and loadThird do exactly the same; only the ignored updateHsl argument differs.
     */
    public static ColorDef loadDefault(int index) {
        ColorDef cached = (ColorDef) cache.get(index);
        if (null != cached)
            return cached;
        byte[] data = archive.readFile(1, index, 584982574);
        cached = new ColorDef();
        if (null != data)
            cached.decodeFrom(new Buffer2(data), index,
                    -466828534);
        cached.updateHsl(3099333);
        ObjectCache.put(cache, cached, index);
        return cached;
    }

    public static ColorDef loadVariant(int index) {
        ColorDef cached = (ColorDef) cache.get(index);
        if (null != cached)
            return cached;
        byte[] data = archive.readFile(1, index, 584982574);
        cached = new ColorDef();
        if (null != data)
            cached.decodeFrom(new Buffer2(data), index,
                    -466828534);
        cached.updateHsl(-1262855034);
        ObjectCache.put(cache, cached, index);
        return cached;
    }

    /**
     * True only when the client reports loaded and sceneId times the constant is zero.
     */
    public static boolean isSolid(ClientState client) {
        return client.isLoaded(-371273665) && client.sceneId * 1042491946 == 0;
    }

    public static ColorDef loadSecond(int index) {
        ColorDef cached = (ColorDef) cache.get(index);
        if (null != cached)
            return cached;
        byte[] data = archive.readFile(1, index, 584982574);
        cached = new ColorDef();
        if (null != data)
            cached.decodeFrom(new Buffer2(data), index,
                    -466828534);
        cached.updateHsl(-1935169775);
        ObjectCache.put(cache, cached, index);
        return cached;
    }

    public static ColorDef loadThird(int index) {
        ColorDef cached = (ColorDef) cache.get(index);
        if (null != cached)
            return cached;
        byte[] data = archive.readFile(1, index, 584982574);
        cached = new ColorDef();
        if (null != data)
            cached.decodeFrom(new Buffer2(data), index,
                    -466828534);
        cached.updateHsl(-960337510);
        ObjectCache.put(cache, cached, index);
        return cached;
    }

    public void decode(Buffer2 buffer, int index) {
        decodeFrom(buffer, index, -466828534);
    }

    public static void clearCacheB() {
        ObjectCache.clear(cache);
    }

    // Advances the animation frame by the given number of steps and returns status flags.
    static int traverse(AnimationState state, int steps, PathListener callback, int check) {
        try {
            int flags = 0;
            AnimSequence seq = state.getSequenceAlt(-1891837760);
            if (seq.frameStep * 780273437 > 0) {
                if (check <= -1892289328)
                    throw new IllegalStateException();
                // Drops whole multiples of frameStep but leaves between 1 and frameStep steps. For
                // example, with frameStep 4 and steps 10: (9 / 4) * 4 = 8, leaving 2.
                if (steps > 0)
                    steps -= ((steps - 1) / (seq.frameStep * 780273437)
                            * (seq.frameStep * 780273437));
            }
            int frame = state.getFrameGroup(-1126120450);
            int frames = state.getFrameCycle(926104220);
            while (steps > 0) {
                if (check <= -1892289328)
                    throw new IllegalStateException();
                steps--;
                frame++;
                flags |= 4;
                // Callbacks stop once flag 2 is set, but the loop keeps consuming the remaining
                // steps.
                if (0 == (flags & 0x2) && callback != null)
                    callback.onFrame(seq, frame, 1248157412);
                // Recomputed on every step rather than once before the loop.
                int walkLen = AnimSequence.computeWalkLength(seq, -1509908899);
                if (frame >= walkLen) {
                    if (check <= -1892289328)
                        throw new IllegalStateException();
                    frames++;
                    flags |= 1;
                    // Wrapping moves back by frameStep rather than to 0. If the result is still
                    // out of range, the branch below forces frame 0 and sets flag 2.
                    frame -= seq.frameStep * 780273437;
                    // Reaching the cycle limit sets flag 2 but leaves the wrapped frame in place.
                    if (frames >= seq.weightC * -1013782557) {
                        if (check <= -1892289328)
                            throw new IllegalStateException();
                        flags |= 2;
                    }
                    if (frame < 0 || frame >= walkLen) {
                        flags |= 2;
                        frame = 0;
                    }
                    if (0 == (flags & 2) && callback != null) {
                        if (check <= -1892289328)
                            throw new IllegalStateException();
                        callback.onFrame(seq, frame, 1420555757);
                    }
                }
            }
            // The frame and cycle counts are only local copies until this call stores them back.
            state.setFrameGroupState(frame, frames, -2100985681);
            return flags;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pl.az(" + ')');
        }
    }

    public int getHue() {
        return hue * -950026169;
    }

    public static void clearCacheC() {
        ObjectCache.clear(cache);
    }

    /**
     * Same conversion as updateHsl; refreshColor and recalcColor are identical.
     */
    void refreshColor() {
        setFromRgb(-408458623 * stage, -1630142608);
    }

    public void recalcHsl() {
        updateHsl(-630810101);
    }

    void recalcColor() {
        setFromRgb(-408458623 * stage, -1630142608);
    }

    public int getLightness() {
        return lightness * -1319693609;
    }

    /**
     * The version is passed through as the index argument, which decodeOpcode does not use.
     */
    void decodeAll(Buffer2 buffer, int version) {
        for (;;) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) -70);
            if (opcode == 0)
                break;
            decodeOpcode(buffer, opcode, version, -1392672398);
        }
    }

    /**
     * When def is non-null, the whole opcode stream up to its 0 terminator is consumed first.
     * Opcode 1 then reads one more value from the same buffer.
     */
    public static void decodeField(ColorDef def, Buffer2 buffer, int opcode, int check) {
        if (def != null)
            def.decodeAll(buffer, opcode);
        if(1 == opcode)
            def.stage = buffer.readMediumUnsigned(-608862813) * 2047268225;
    }

    /**
     * The high 16 bits of fileId select the group and the low 16 bits the file. For 0x00030005,
     * that is group 3, file 5. Bytes 1 and 2 of that file form a big-endian unsigned id into
     * target, so 0x01 0x02 gives 258. The source file must be at least 3 bytes long.
     */
    static boolean checkArchive(final Archive source, final Archive target, int fileId, int check) {
        try {
            byte[] data = source.getFile(fileId >> 16 & 0xffff, fileId & 0xffff, -1870723940);
            if (null == data)
                return false;
            return null != target.getFile((0xff & data[1]) << 8 | 0xff & data[2], 0, -989342400);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pl.ag(" + ')');
        }
    }

    public int getChroma() {
        return chroma * -972830305;
    }

    /**
     * Same conversion and clamping as setFromRgb, without the check guards.
     */
    void setFromRgbMasked(int i) {
        double r = (double) (i >> 16 & 0xff) / 256.0;
        double g = (double) (i >> 8 & 0xff) / 256.0;
        double b = (double) (i & 0xff) / 256.0;
        double min = r;
        if (g < min)
            min = g;
        if (b < min)
            min = b;
        double max = r;
        if (g > max)
            max = g;
        if (b > max)
            max = b;
        double hueSixths = 0.0;
        double sat = 0.0;
        double light = (max + min) / 2.0;
        if (min != max) {
            if (light < 0.5)
                sat = (max - min) / (min + max);
            if (light >= 0.5)
                sat = (max - min) / (2.0 - max - min);
            if (r == max)
                hueSixths = (g - b) / (max - min);
            else if (g == max)
                hueSixths = 2.0 + (b - r) / (max - min);
            else if (b == max)
                hueSixths = 4.0 + (r - g) / (max - min);
        }
        double hueFraction = hueSixths / 6.0;
        saturation = 1100293867 * (int) (sat * 256.0);
        lightness = (int) (light * 256.0) * -113114905;
        if (528044483 * saturation < 0)
            saturation = 0;
        else if (saturation * 528044483 > 255)
            saturation = 1402061845;
        if (lightness * -1319693609 < 0)
            lightness = 0;
        else if (lightness * -1319693609 > 255)
            lightness = 1220470297;
        if (light > 0.5)
            chroma = 1840583263
                    * (int) (sat * (1.0 - light) * 512.0);
        else
            chroma = 1840583263 * (int) (light * sat * 512.0);
        if (-972830305 * chroma < 1)
            chroma = 1840583263;
        hue = (1931209079
                * (int) (hueFraction
                * (double) (chroma * -972830305)));
    }

    /**
     * Despite the name, it takes packed 0xRRGGBB like setFromRgb and performs the identical
     * conversion.
     */
    void setHsl(int i) {
        double r = i >> 16 & 0xff;
        r /= 256.0;
        double g = i >> 8 & 0xff;
        g /= 256.0;
        double b = i & 0xff;
        b /= 256.0;
        double min = r;
        if (g < min)
            min = g;
        if (b < min)
            min = b;
        double max = r;
        if (g > max)
            max = g;
        if (b > max)
            max = b;
        double hueSixths = 0.0;
        double sat = 0.0;
        double light = (max + min) / 2.0;
        if (min != max) {
            if (light < 0.5)
                sat = (max - min) / (min + max);
            if (light >= 0.5)
                sat = (max - min) / (2.0 - max - min);
            if (r == max)
                hueSixths = (g - b) / (max - min);
            else if (g == max)
                hueSixths = 2.0 + (b - r) / (max - min);
            else if (b == max)
                hueSixths = 4.0 + (r - g) / (max - min);
        }
        double hueFraction = hueSixths / 6.0;
        saturation = 1100293867 * (int) (sat * 256.0);
        lightness = (-113114905
                * (int) (light * 256.0));
        if (528044483 * saturation < 0)
            saturation = 0;
        else if (saturation * 528044483 > 255)
            saturation = 1402061845;
        if (-1319693609 * lightness < 0)
            lightness = 0;
        else if (lightness * -1319693609 > 255)
            lightness = 1220470297;
        if (light > 0.5)
            chroma = 1840583263
                    * (int) (sat * (1.0 - light) * 512.0);
        else
            chroma = 1840583263 * (int) (light * sat * 512.0);
        if (-972830305 * chroma < 1)
            chroma = 1840583263;
        hue = (1931209079
                * (int) (hueFraction
                * (double) (-972830305 * chroma)));
    }

    /**
     * All four clear methods empty the same shared cache.
     */
    public static void clearCacheD() {
        ObjectCache.clear(cache);
    }
}
