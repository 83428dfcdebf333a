/*
 * Holds one world-map element definition: its icon sprites, label text and styling, visibility
 * flags, up to five menu options and an optional polygon, all filled from an opcode stream. The
 * read loops take opcodes with readSmart until a zero and pass each to readOpcodeChecked, or to
 * one of the other per-opcode readers, which set fields. The computeBounds methods then scan
 * coords into the min and max fields. The icon getters choose spriteId or altSpriteId and go
 * through loadSprite, which shares one static sprite cache across all definitions. Int fields are
 * stored times one constant and read back times another, so every writer and reader of a field
 * must use that field's pair.
 */
package unnamed;

import net.runelite.api.worldmap.MapElementConfig;

/**
 * getMapIcon is the method marked as the MapElementConfig override; the other getters serve the
 * client's own callers.
 */
public class MapElementDefinition extends AnimBase implements MapElementConfig {
    static final int DEFAULT_PRIORITY_UNUSED = 72;
    /** Where the point sits on the sprite vertically (opcode 30). */
    public Anchor verticalAnchor;
    /**
     * Set true only by bit 1 of the opcode 7 flags (flags & 2); the constructor starts it false,
     * and no opcode in readOpcodeChecked sets it back.
     */
    public boolean membersOnly;
    static final int DEFAULT_ZERO = 0;
    /**
     * Opcode 1 writes readIntSigned() * 1160521279, and every reader here multiplies by 335071679.
     * The initial value is -1 times that write multiplier. loadSprite returns null for any index
     * below zero.
     */
    public int spriteId = -1160521279;
    /**
     * Opcode 2 writes readIntSigned() * -1019197091, and readers multiply by 172118773; the
     * initial value is -1 times the write multiplier.
     */
    int altSpriteId = 1019197091;
    /**
     * Set by opcode 3 as a C string; it stays null when the stream has no opcode 3.
     */
    public String name;
    /**
     * The constructor stores id * 576045663; getId and getIdChecked multiply by -2065753697 to
     * read it.
     */
    public final int id;
    /** Text size of the label, read as textSize * 2075360011 (opcode 6). */
    public int textSize = 0;
    /** Whether the map shows the element (opcode 7, bit 0 clear hides it). */
    public boolean enabled = true;
    /**
     * The constructor gives it five slots. Opcodes 10 to 14 fill index opcode - 10, so opcode 12
     * writes options[2]; slots that no opcode names stay null.
     */
    public String[] options;
    /**
     * One cache shared by every definition, keyed by sprite index cast to long, with 256 passed as
     * its size. lookupSprite and loadSprite both read and fill it.
     */
    public static ObjectCache cache = new ObjectCache(256);
    /**
     * Set by opcode 17 in every reader except readOpcodeAlt, which puts opcode 17's string into
     * name.
     */
    public String label;
    /**
     * Flat x,y pairs from opcode 15: even indexes hold x and odd indexes hold y, so a count of 3
     * gives 6 ints. It stays null when the stream has no opcode 15, and the bounds methods then do
     * nothing.
     */
    int[] coords;
    /**
     * The four bound fields are seeded in the constructor and only widened by the computeBounds
     * methods; nothing here resets them.
     */
    int minX;
    int minY;
    int maxX;
    int maxY;
    /** Where the point sits on the sprite horizontally (opcode 29). */
    public ValueType horizontalAnchor;
    /** Label colour (RGB), read as textColor * -2040139307 (opcode 4). */
    public int textColor;
    /**
     * Second list in the opcode 15 payload; its length comes from its own smart and not from the
     * point count.
     */
    int[] offsets;
    /**
     * One byte per point of the opcode 15 polygon, so its length equals the point count, half of
     * coords.length.
     */
    byte[] extraBytes;
    public static int nextId;
    /** Whether the minimap draws the element (opcode 8: 1 shows it, 0 hides it). */
    public boolean shownOnMinimap = true;
    /**
     * Opcode 19 writes readUnsignedShort() * 121232557 and getCategory reads it back times
     * -1108351195; the constructor's start value is -1 times that write multiplier.
     */
    public int category;

    /**
     * Picks the alternate sprite when alt is true, else the main one, and loads it through
     * loadSprite. dummy matters only on the alt path, where it must be below -1926420103 or the
     * call throws.
     */
    public Sprite2 getIconSprite(boolean alt, int dummy) {
        try {
            int icon;
            if (alt) {
                if (dummy < -1926420103) {
                    icon = this.altSpriteId * 172118773;
                } else {
                    // The IllegalStateException is caught below and rethrown through
                    // ErrorWrapper.wrap, so callers see the wrapped form.
                    throw new IllegalStateException();
                }
            } else {
                icon = this.spriteId * 335071679;
            }

            int sprite = icon;
            // Passes the one guard value loadSprite accepts, so loadSprite's guard never fires
            // from this call.
            return this.loadSprite(sprite, -1042571783);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.ae(" + ')');
        }
    }

    /**
     * Same lookup as loadSprite without a guard argument. A negative index returns null and a
     * cache hit returns the stored sprite; on a miss it loads from SpriteArchive.sprites.
     */
    Sprite2 lookupSprite(int index) {
        if (index < 0) {
            return null;
        } else {
            Sprite2 cached = (Sprite2) cache.get((long) index);
            if (cached != null) {
                return cached;
            } else {
                Sprite2 loaded = SpriteLoader.loadSprite(SpriteArchive.sprites, index, 0, -1540530406);
                // Only non-null results are cached, so an index with no sprite is loaded again on
                // every call.
                if (loaded != null) {
                    ObjectCache.put(cache, loaded, (long) index);
                }

                return loaded;
            }
        }
    }

    /**
     * Works only when coords is set and dummy equals 24957735; any other dummy returns at once
     * with the bounds unchanged. Once past that check the inner guards can no longer throw,
     * because dummy has already matched.
     */
    public void computeBoundsChecked(int dummy) {
        try {
            int i;
            if (this.coords != null) {
                if (dummy != 24957735) {
                    return;
                }

                // Steps one x,y pair at a time. With coords built by opcode 15 in
                // readOpcodeChecked the length is count * 2, so i + 1 stays in range.
                for (i = 0; i < this.coords.length; i += 2) {
                    // Each coordinate either lowers the min or is tested against the max, never
                    // both in one pass. The constructor's raw Integer.MIN_VALUE in maxX times the
                    // odd constant -539785713 is still Integer.MIN_VALUE, so any x that is not
                    // below minX raises maxX.
                    if (this.coords[i] < this.minX * 1862642651) {
                        if (dummy != 24957735) {
                            throw new IllegalStateException();
                        }

                        this.minX = this.coords[i] * 555898963;
                    } else if (this.coords[i] > -539785713 * this.maxX) {
                        this.maxX = -1716213521 * this.coords[i];
                    }

                    // The y axis follows the same rule. maxY's raw Integer.MIN_VALUE times the odd
                    // 732333643 also stays Integer.MIN_VALUE.
                    if (this.coords[1 + i] < this.minY * 1722644261) {
                        if (dummy != 24957735) {
                            throw new IllegalStateException();
                        }

                        this.minY = this.coords[1 + i] * -655242067;
                    } else if (this.coords[i + 1] > 732333643 * this.maxY) {
                        this.maxY = this.coords[1 + i] * 341283683;
                    }
                }

                return;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.av(" + ')');
        }

    }

    /**
     * Sprite loader behind every icon getter. A negative index returns null and a cache hit
     * returns at once. On a miss the sprite comes from SpriteArchive.sprites and is cached if
     * non-null. dummy is checked only on the negative-index path and on a successful miss, and
     * must be -1042571783, which every caller in this class passes.
     */
    Sprite2 loadSprite(int index, int dummy) {
        try {
            if (index >= 0) {
                Sprite2 cached = (Sprite2) cache.get((long) index);
                if (cached != null) {
                    return cached;
                } else {
                    Sprite2 loaded = SpriteLoader.loadSprite(SpriteArchive.sprites, index, 0, 1171710444);
                    if (loaded != null) {
                        if (dummy != -1042571783) {
                            throw new IllegalStateException();
                        }

                        ObjectCache.put(cache, loaded, (long) index);
                    }

                    return loaded;
                }
            } else if (dummy != -1042571783) {
                throw new IllegalStateException();
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.ah(" + ')');
        }
    }

    /**
     * dummy is ignored, so the result is always the same as getId().
     */
    public int getIdChecked(int dummy) {
        try {
            return this.id * -2065753697;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.aw(" + ')');
        }
    }

    /**
     * Returns the shared entry from MapElementDefinitions.definitions when id is in range and the
     * slot is non-null. Otherwise it returns a fresh default definition that is stored nowhere.
     * For example, id -1, id equal to the array length or an empty slot each give a new object,
     * and changes to it are lost on the next lookup.
     */
    public static MapElementDefinition forId(int id) {
        return id >= 0 && id < MapElementDefinitions.definitions.length && MapElementDefinitions.definitions[id] != null ? MapElementDefinitions.definitions[id] : new MapElementDefinition(id);

    }

    /**
     * Same logic as forId, returning the shared entry or a fresh unstored default.
     */
    public static MapElementDefinition forIdCopy(int id) {
        return id >= 0 && id < MapElementDefinitions.definitions.length && MapElementDefinitions.definitions[id] != null ? MapElementDefinitions.definitions[id] : new MapElementDefinition(id);

    }

    /** getIconSprite under the name the world-map drawing code uses. */
    public Sprite2 getSprite(boolean alt, int dummy) {
        // dummy passes through unchanged, so with alt true it must be below -1926420103 or the
        // call throws.
        return this.getIconSprite(alt, dummy);
    }

    /** getIconSprite under the name the location code uses. */
    public Sprite2 getEntry(boolean alt, int dummy) {
        // Same guard rule as getSprite: with alt true, dummy below -1926420103 is required.
        return this.getIconSprite(alt, dummy);
    }

    @Override
    public Sprite2 getMapIcon(boolean b) {
        // -1928354355 is below getIconSprite's threshold of -1926420103, so both alt values load
        // without throwing.
        return this.getIconSprite(b, -1928354355);
    }

    /**
     * Reads opcodes until a zero opcode. A stream holding only a zero leaves every field at its
     * default. 1919121481 is above readOpcodeChecked's threshold of 1846813669, so none of its
     * guards fire.
     */
    public void readAll(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readSmart(buffer, (byte) 72);
            if (0 == opcode) {
                return;
            }

            this.readOpcodeChecked(buffer, opcode, 1919121481);
        }
    }

    /**
     * Same loop as readAll. 1964964903 is also above readOpcodeChecked's threshold, so the results
     * match readAll.
     */
    public void readAllAlt(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readSmart(buffer, (byte) 81);
            if (0 == opcode) {
                return;
            }

            this.readOpcodeChecked(buffer, opcode, 1964964903);
        }
    }

    /**
     * Per-opcode reader that matches readOpcodeChecked except that opcode 8 is read and dropped,
     * leaving shownOnMinimap alone. An opcode it does not list, such as 9, 20, 26 or 27, reads no
     * bytes, so the next readSmart takes the following bytes as the next opcode.
     */
    void readOpcode(Buffer2 buffer, int opcode) {
        if (opcode == 1) {
            this.spriteId = buffer.readIntSigned((byte) -103) * 1160521279;
        } else if (opcode == 2) {
            this.altSpriteId = buffer.readIntSigned((byte) -38) * -1019197091;
        } else if (opcode == 3) {
            this.name = buffer.readCString(-1583560597);
        } else if (opcode == 4) {
            // The 24-bit unsigned value is stored times -400572547; the field comment gives the
            // read multiplier.
            this.textColor = buffer.readMediumUnsigned(-588889827) * -400572547;
        } else if (5 == opcode) {
            // The value is read only to move the buffer past opcode 5's payload.
            buffer.readMediumUnsigned(403985175);
        } else if (opcode == 6) {
            this.textSize = Buffer2.readSmart(buffer, (byte) -108) * 1548941475;
        } else if (7 == opcode) {
            // Flags only ever move fields one way. flags 2 clears enabled and sets membersOnly;
            // flags 1 leaves both as they were; flags 0 clears enabled only.
            int flags = Buffer2.readSmart(buffer, (byte) 63);
            if (0 == (flags & 1)) {
                this.enabled = false;
            }

            if (2 == (flags & 2)) {
                this.membersOnly = true;
            }
        } else if (opcode == 8) {
            // Consumed and dropped here; readOpcodeChecked stores this value in shownOnMinimap
            // instead.
            Buffer2.readSmart(buffer, (byte) 6);
        } else if (opcode >= 10 && opcode <= 14) {
            this.options[opcode - 10] = buffer.readCString(-552910182);
        } else if (opcode == 15) {
            // Opcode 15 layout: a point count, count * 2 big-endian ints as x,y pairs, one signed
            // smart that is dropped, an offset count with that many signed smarts, then count
            // single bytes. For example, count 3 reads 6 ints and then 3 bytes at the end.
            int count = Buffer2.readSmart(buffer, (byte) -23);
            this.coords = new int[count * 2];

            int i;
            for (i = 0; i < count * 2; ++i) {
                this.coords[i] = buffer.readIntBig(1156269875);
            }

            Buffer2.readSmartSigned(buffer, (byte) -128);
            i = Buffer2.readSmart(buffer, (byte) 72);
            this.offsets = new int[i];

            int j;
            for (j = 0; j < this.offsets.length; ++j) {
                this.offsets[j] = Buffer2.readSmartSigned(buffer, (byte) -10);
            }

            this.extraBytes = new byte[count];

            for (j = 0; j < count; ++j) {
                this.extraBytes[j] = buffer.readByte(65668008);
            }
        } else if (16 != opcode) {
            if (17 == opcode) {
                this.label = buffer.readCString(-1257740553);
            } else if (opcode == 18) {
                // Opcodes 18, 21 to 25 and 28 are read and dropped only to keep the stream
                // aligned. Each still has to consume exactly its payload: one int, one signed
                // smart each, three smarts, two ints, one int and one smart.
                buffer.readIntSigned((byte) -22);
            } else if (opcode == 19) {
                this.category = buffer.readUnsignedShort(534280769) * 121232557;
            } else if (21 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -45);
            } else if (22 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -95);
            } else if (opcode == 23) {
                Buffer2.readSmart(buffer, (byte) -10);
                Buffer2.readSmart(buffer, (byte) 7);
                Buffer2.readSmart(buffer, (byte) 43);
            } else if (24 == opcode) {
                buffer.readIntBig(1156269875);
                buffer.readIntBig(1156269875);
            } else if (25 == opcode) {
                buffer.readIntSigned((byte) -16);
            } else if (28 == opcode) {
                Buffer2.readSmart(buffer, (byte) -31);
            } else if (29 == opcode) {
                // Ordinal 0, 1 and 2 map to FIRST, SECOND and NONE; anything else is handled by
                // Enums.fromOrdinal.
                this.horizontalAnchor = Enums.fromOrdinal(new ValueType[]{ValueType.FIRST, ValueType.SECOND, ValueType.NONE}, Buffer2.readSmart(buffer, (byte) 29), 676706357);
            } else if (30 == opcode) {
                // Ordinal 0, 1 and 2 map to CENTER, TOP and BOTTOM. The order differs from the
                // constructor's default of TOP, which is ordinal 1 here.
                this.verticalAnchor = Enums.fromOrdinal(new Anchor[]{Anchor.CENTER, Anchor.TOP, Anchor.BOTTOM}, Buffer2.readSmart(buffer, (byte) -57), 1528561350);
            }
        }

    }

    public static void readLoopInto(MapElementDefinition configIn, Buffer2 buffer, int dummy) {
        if (configIn == null) {
            configIn.readLoop(buffer, dummy);

        }
        // Runs readLoop's loop on configIn. A zero opcode returns normally only when dummy is
        // below -1111171057; otherwise it throws, and the exception is wrapped.
        try {
            while (true) {
                int opcode = Buffer2.readSmart(buffer, (byte) 4);
                if (0 == opcode) {
                    if (dummy >= -1111171057) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                // 1981588006 is above readOpcodeChecked's threshold, so each opcode is handled
                // normally.
                configIn.readOpcodeChecked(buffer, opcode, 1981588006);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.ag(" + ')');
        }


    }


    public int getId() {
        // Uses the same read multiplier as getIdChecked, so the two always agree.
        return this.id * -2065753697;
    }

    /**
     * Static form of readAll applied to configIn. 2068067444 passes readOpcodeChecked's guards.
     */
    public static void readAllInto(MapElementDefinition configIn, Buffer2 buffer) {
        if (configIn == null) {
            configIn.readAll(buffer);
            return;
        }
        while (true) {
            int opcode = Buffer2.readSmart(buffer, (byte) 56);

            if (0 == opcode) {
                return;
            }
            configIn.readOpcodeChecked(buffer, opcode, 2068067444);

        }
    }


    /**
     * Java runs the field initializers first, so spriteId, altSpriteId, textSize, enabled and
     * shownOnMinimap already hold their defaults here. maxX and maxY start at Integer.MIN_VALUE,
     * which still reads as Integer.MIN_VALUE through their odd read multipliers, so the first
     * coordinates processed set them.
     */
    public MapElementDefinition(int id) {
        this.membersOnly = false;
        this.options = new String[5];
        this.minX = 1591584685;
        this.minY = -1492241581;
        this.maxX = Integer.MIN_VALUE;
        this.maxY = Integer.MIN_VALUE;
        this.horizontalAnchor = ValueType.FIRST;
        this.verticalAnchor = Anchor.TOP;
        this.category = -121232557;
        this.id = 576045663 * id;
    }

    /**
     * The reader used by every loop in this class. Each guard needs dummy above 1846813669, and
     * the loops pass 1919121481, 1964964903, 1981588006 or 2068067444, so no guard fires from
     * them. Unlike readOpcode, opcode 8 is stored in shownOnMinimap.
     */
    void readOpcodeChecked(Buffer2 buffer, int opcode, int dummy) {
        try {
            if (opcode == 1) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                this.spriteId = buffer.readIntSigned((byte) -29) * 1160521279;
            } else if (opcode == 2) {
                if (dummy <= 1846813669) {
                    return;
                }

                this.altSpriteId = buffer.readIntSigned((byte) -122) * -1019197091;
            } else if (opcode == 3) {
                if (dummy <= 1846813669) {
                    return;
                }

                this.name = buffer.readCString(512629655);
            } else if (opcode == 4) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                this.textColor = buffer.readMediumUnsigned(-1753691091) * -400572547;
            } else if (5 == opcode) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                buffer.readMediumUnsigned(-1462840799);
            } else if (opcode == 6) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                this.textSize = Buffer2.readSmart(buffer, (byte) -57) * 1548941475;
            } else if (7 == opcode) {
                if (dummy <= 1846813669) {
                    return;
                }

                int flags = Buffer2.readSmart(buffer, (byte) 14);
                if (0 == (flags & 1)) {
                    if (dummy <= 1846813669) {
                        return;
                    }

                    this.enabled = false;
                }

                if (2 == (flags & 2)) {
                    if (dummy <= 1846813669) {
                        return;
                    }

                    this.membersOnly = true;
                }
            } else if (opcode == 8) {
                // Only the exact value 1 shows the element: 1 gives true, while 0 or 2 give false.
                this.shownOnMinimap = Buffer2.readSmart(buffer, (byte) 96) == 1;
            } else if (opcode >= 10) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                if (opcode <= 14) {
                    if (dummy <= 1846813669) {
                        throw new IllegalStateException();
                    }

                    this.options[opcode - 10] = buffer.readCString(1331943736);
                    return;
                }
            }

            // Same opcode 15 layout as readOpcode: count, x,y pairs, one dropped signed smart, the
            // offsets list, then one byte per point.
            if (opcode == 15) {
                int count = Buffer2.readSmart(buffer, (byte) -71);
                this.coords = new int[count * 2];

                int i;
                for (i = 0; i < count * 2; ++i) {
                    if (dummy <= 1846813669) {
                        throw new IllegalStateException();
                    }

                    this.coords[i] = buffer.readIntBig(1156269875);
                }

                Buffer2.readSmartSigned(buffer, (byte) -86);
                i = Buffer2.readSmart(buffer, (byte) 19);
                this.offsets = new int[i];

                int j;
                for (j = 0; j < this.offsets.length; ++j) {
                    if (dummy <= 1846813669) {
                        throw new IllegalStateException();
                    }

                    this.offsets[j] = Buffer2.readSmartSigned(buffer, (byte) -112);
                }

                this.extraBytes = new byte[count];

                for (j = 0; j < count; ++j) {
                    if (dummy <= 1846813669) {
                        return;
                    }

                    this.extraBytes[j] = buffer.readByte(-506125783);
                }
            } else if (16 == opcode) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }
            } else if (17 == opcode) {
                this.label = buffer.readCString(-1188549321);
            } else if (opcode == 18) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                buffer.readIntSigned((byte) -107);
            } else if (opcode == 19) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                // Reads an unsigned short and stores it times the category write multiplier;
                // getCategory reads it back.
                this.category = buffer.readUnsignedShort(333047198) * 121232557;
            } else if (21 == opcode) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                Buffer2.readSmartSigned(buffer, (byte) -69);
            } else if (22 == opcode) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                Buffer2.readSmartSigned(buffer, (byte) -54);
            } else if (opcode == 23) {
                Buffer2.readSmart(buffer, (byte) -38);
                Buffer2.readSmart(buffer, (byte) -27);
                Buffer2.readSmart(buffer, (byte) -47);
            } else if (24 == opcode) {
                buffer.readIntBig(1156269875);
                buffer.readIntBig(1156269875);
            } else if (25 == opcode) {
                if (dummy <= 1846813669) {
                    throw new IllegalStateException();
                }

                buffer.readIntSigned((byte) -118);
            } else if (28 == opcode) {
                Buffer2.readSmart(buffer, (byte) -9);
            } else if (29 == opcode) {
                // This branch has no guard, unlike the opcode 30 branch below; the ordinal mapping
                // is the same as in readOpcode.
                this.horizontalAnchor = Enums.fromOrdinal(new ValueType[]{ValueType.FIRST, ValueType.SECOND, ValueType.NONE}, Buffer2.readSmart(buffer, (byte) -3), -214100060);
            } else if (30 == opcode) {
                if (dummy <= 1846813669) {
                    return;
                }

                this.verticalAnchor = Enums.fromOrdinal(new Anchor[]{Anchor.CENTER, Anchor.TOP, Anchor.BOTTOM}, Buffer2.readSmart(buffer, (byte) -101), 1822245953);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.az(" + ')');
        }
    }

    /**
     * Unguarded form of computeBoundsChecked. Bounds only widen and are never reset, so a second
     * call with new coords extends the earlier bounds rather than replacing them.
     */
    public void computeBounds() {
        if (this.coords != null) {
            for (int i = 0; i < this.coords.length; i += 2) {
                if (this.coords[i] < 1862642651 * this.minX) {
                    this.minX = this.coords[i] * 555898963;
                } else if (this.coords[i] > -539785713 * this.maxX) {
                    this.maxX = -1716213521 * this.coords[i];
                }

                if (this.coords[1 + i] < this.minY * 1722644261) {
                    this.minY = this.coords[1 + i] * -655242067;
                } else if (this.coords[i + 1] > 732333643 * this.maxY) {
                    this.maxY = this.coords[1 + i] * 341283683;
                }
            }
        }

    }

    /** The category (see getCategory()); the argument is not used. */
    public int getCategory(int guard) {
        return getCategory();
    }

    /**
     * The read side of opcode 19's encoding. On a fresh definition it returns the constructor's
     * start value read back through this multiplier.
     */
    public int getCategory() {
        return this.category * -1108351195;
    }

    /**
     * Same scan as computeBounds on this instance.
     */
    public void computeBoundsCopy() {
        if (this.coords != null) {
            for (int i = 0; i < this.coords.length; i += 2) {
                if (this.coords[i] < this.minX * 1862642651) {
                    this.minX = this.coords[i] * 555898963;
                } else if (this.coords[i] > -539785713 * this.maxX) {
                    this.maxX = -1716213521 * this.coords[i];
                }

                if (this.coords[1 + i] < this.minY * 1722644261) {
                    this.minY = this.coords[1 + i] * -655242067;
                } else if (this.coords[i + 1] > 732333643 * this.maxY) {
                    this.maxY = this.coords[1 + i] * 341283683;
                }
            }
        }

    }

    /**
     * Unguarded form of getIconSprite: alt selects altSpriteId, and the chosen index goes through
     * loadSprite and the shared cache.
     */
    public Sprite2 getIcon(boolean alt) {
        int icon;
        if (alt) {
            icon = this.altSpriteId * 172118773;
        } else {
            icon = this.spriteId * 335071679;
        }
        int sprite = icon;
        return this.loadSprite(sprite, -1042571783);
    }

    /**
     * Static form of computeBounds applied to definition; a null coords array leaves it untouched.
     */
    public static void computeBoundsStatic(MapElementDefinition definition) {
        if (definition.coords != null) {
            for (int i = 0; i < definition.coords.length; i += 2) {
                if (definition.coords[i] < definition.minX * 1862642651) {
                    definition.minX = definition.coords[i] * 555898963;
                } else if (definition.coords[i] > -539785713 * definition.maxX) {
                    definition.maxX = -1716213521 * definition.coords[i];
                }

                if (definition.coords[1 + i] < definition.minY * 1722644261) {
                    definition.minY = definition.coords[1 + i] * -655242067;
                } else if (definition.coords[i + 1] > 732333643 * definition.maxY) {
                    definition.maxY = definition.coords[1 + i] * 341283683;
                }
            }
        }
    }


    public static void readInto(MapElementDefinition definition, Buffer2 buffer, int opcode) {
        if (definition == null) {
            definition.readOpcodeAlt(buffer, opcode);

        }
        // Applies readOpcode's mapping to the given definition, including dropping opcode 8 and
        // reading nothing for unlisted opcodes.
        if (opcode == 1) {
            definition.spriteId = buffer.readIntSigned((byte) -45) * 1160521279;
        } else if (opcode == 2) {
            definition.altSpriteId = buffer.readIntSigned((byte) -94) * -1019197091;
        } else if (opcode == 3) {
            definition.name = buffer.readCString(1665732844);

        } else if (opcode == 4) {
            definition.textColor = buffer.readMediumUnsigned(-1273208652) * -400572547;


        } else if (5 == opcode) {
            buffer.readMediumUnsigned(102924750);

        } else if (opcode == 6) {
            definition.textSize = Buffer2.readSmart(buffer, (byte) -65) * 1548941475;


        } else if (7 == opcode) {

            int flags = Buffer2.readSmart(buffer, (byte) -55);
            if (0 == (flags & 1)) {
                definition.enabled = false;
            }

            if (2 == (flags & 2)) {
                definition.membersOnly = true;
            }
        } else if (opcode == 8) {

            Buffer2.readSmart(buffer, (byte) 35);

        } else if (opcode >= 10 && opcode <= 14) {
            definition.options[opcode - 10] = buffer.readCString(1397619242);

        } else if (opcode == 15) {
            int count = Buffer2.readSmart(buffer, (byte) 17);
            definition.coords = new int[count * 2];

            int i;
            for (i = 0; i < count * 2; ++i) {
                definition.coords[i] = buffer.readIntBig(1156269875);
            }

            Buffer2.readSmartSigned(buffer, (byte) -6);
            i = Buffer2.readSmart(buffer, (byte) 91);
            definition.offsets = new int[i];

            int j;
            for (j = 0; j < definition.offsets.length; ++j) {
                definition.offsets[j] = Buffer2.readSmartSigned(buffer, (byte) -42);
            }

            definition.extraBytes = new byte[count];

            for (j = 0; j < count; ++j) {
                definition.extraBytes[j] = buffer.readByte(-274419677);
            }

        } else if (16 != opcode) {
            if (17 == opcode) {
                definition.label = buffer.readCString(680345209);
            } else if (opcode == 18) {
                buffer.readIntSigned((byte) -16);
            } else if (opcode == 19) {
                definition.category = buffer.readUnsignedShort(1471936409) * 121232557;
            } else if (21 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -128);
            } else if (22 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -97);
            } else if (opcode == 23) {
                Buffer2.readSmart(buffer, (byte) -5);
                Buffer2.readSmart(buffer, (byte) 18);
                Buffer2.readSmart(buffer, (byte) 66);
            } else if (24 == opcode) {
                buffer.readIntBig(1156269875);
                buffer.readIntBig(1156269875);
            } else if (25 == opcode) {
                buffer.readIntSigned((byte) -24);
            } else if (28 == opcode) {
                Buffer2.readSmart(buffer, (byte) -18);
            } else if (29 == opcode) {
                definition.horizontalAnchor = Enums.fromOrdinal(new ValueType[]{ValueType.FIRST, ValueType.SECOND, ValueType.NONE}, Buffer2.readSmart(buffer, (byte) -7), 903519173);
            } else if (30 == opcode) {
                definition.verticalAnchor = Enums.fromOrdinal(new Anchor[]{Anchor.CENTER, Anchor.TOP, Anchor.BOTTOM}, Buffer2.readSmart(buffer, (byte) -90), 1968709108);
            }

        }
    }


    /**
     * Same field mapping as readOpcode; opcode 8 is dropped and unlisted opcodes read nothing.
     */
    void readOpcodeLegacy(Buffer2 buffer, int opcode) {
        if (opcode == 1) {
            this.spriteId = buffer.readIntSigned((byte) -6) * 1160521279;
        } else if (opcode == 2) {
            this.altSpriteId = buffer.readIntSigned((byte) -58) * -1019197091;
        } else if (opcode == 3) {
            this.name = buffer.readCString(-22939073);
        } else if (opcode == 4) {
            this.textColor = buffer.readMediumUnsigned(-384658375) * -400572547;
        } else if (5 == opcode) {
            buffer.readMediumUnsigned(1726418999);
        } else if (opcode == 6) {
            this.textSize = Buffer2.readSmart(buffer, (byte) -66) * 1548941475;
        } else if (7 == opcode) {
            int flags = Buffer2.readSmart(buffer, (byte) 79);
            if (0 == (flags & 1)) {
                this.enabled = false;
            }

            if (2 == (flags & 2)) {
                this.membersOnly = true;
            }
        } else if (opcode == 8) {
            Buffer2.readSmart(buffer, (byte) -31);
        } else if (opcode >= 10 && opcode <= 14) {
            this.options[opcode - 10] = buffer.readCString(-444621049);
        } else if (opcode == 15) {
            int count = Buffer2.readSmart(buffer, (byte) -17);
            this.coords = new int[count * 2];

            int i;
            for (i = 0; i < count * 2; ++i) {
                this.coords[i] = buffer.readIntBig(1156269875);
            }

            Buffer2.readSmartSigned(buffer, (byte) -18);
            i = Buffer2.readSmart(buffer, (byte) 20);
            this.offsets = new int[i];

            int j;
            for (j = 0; j < this.offsets.length; ++j) {
                this.offsets[j] = Buffer2.readSmartSigned(buffer, (byte) -57);
            }

            this.extraBytes = new byte[count];

            for (j = 0; j < count; ++j) {
                this.extraBytes[j] = buffer.readByte(1116975392);
            }
        } else if (16 != opcode) {
            if (17 == opcode) {
                this.label = buffer.readCString(-1758080787);
            } else if (opcode == 18) {
                buffer.readIntSigned((byte) -6);
            } else if (opcode == 19) {
                this.category = buffer.readUnsignedShort(1694613017) * 121232557;
            } else if (21 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -110);
            } else if (22 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -82);
            } else if (opcode == 23) {
                Buffer2.readSmart(buffer, (byte) 58);
                Buffer2.readSmart(buffer, (byte) 5);
                Buffer2.readSmart(buffer, (byte) -60);
            } else if (24 == opcode) {
                buffer.readIntBig(1156269875);
                buffer.readIntBig(1156269875);
            } else if (25 == opcode) {
                buffer.readIntSigned((byte) -91);
            } else if (28 == opcode) {
                Buffer2.readSmart(buffer, (byte) 46);
            } else if (29 == opcode) {
                this.horizontalAnchor = Enums.fromOrdinal(new ValueType[]{ValueType.FIRST, ValueType.SECOND, ValueType.NONE}, Buffer2.readSmart(buffer, (byte) -27), 1885166004);
            } else if (30 == opcode) {
                this.verticalAnchor = Enums.fromOrdinal(new Anchor[]{Anchor.CENTER, Anchor.TOP, Anchor.BOTTOM}, Buffer2.readSmart(buffer, (byte) 13), 75493712);
            }
        }

    }

    /**
     * Same path as getIcon: choose the sprite field, read it back, then loadSprite.
     */
    public Sprite2 getIconAlt(boolean alt) {
        int icon;
        if (alt) {
            icon = this.altSpriteId * 172118773;
        } else {
            icon = this.spriteId * 335071679;
        }
        int sprite = icon;
        return this.loadSprite(sprite, -1042571783);
    }

    /**
     * Same path as getIcon.
     */
    public Sprite2 getIconWide(boolean alt) {
        int icon;
        if (alt) {
            icon = this.altSpriteId * 172118773;
        } else {
            icon = this.spriteId * 335071679;
        }
        int sprite = icon;
        return this.loadSprite(sprite, -1042571783);
    }

    /**
     * Same lookup as forId: the shared entry when present, else a fresh unstored default.
     */
    public static MapElementDefinition forIdSafe(int id) {
        return id >= 0 && id < MapElementDefinitions.definitions.length && MapElementDefinitions.definitions[id] != null ? MapElementDefinitions.definitions[id] : new MapElementDefinition(id);
    }

    public static void computeBoundsDefault(MapElementDefinition definition) {
        if (definition == null) {
            definition.getCategory();
        }

        // Same scan and the same else-if widening rule as computeBounds.
        if (definition.coords != null) {
            for (int i = 0; i < definition.coords.length; i += 2) {
                if (definition.coords[i] < definition.minX * 1862642651) {
                    definition.minX = definition.coords[i] * 555898963;
                } else if (definition.coords[i] > -539785713 * definition.maxX) {
                    definition.maxX = -1716213521 * definition.coords[i];
                }

                if (definition.coords[1 + i] < definition.minY * 1722644261) {
                    definition.minY = definition.coords[1 + i] * -655242067;
                } else if (definition.coords[i + 1] > 732333643 * definition.maxY) {
                    definition.maxY = definition.coords[1 + i] * 341283683;
                }
            }
        }

    }

    /**
     * Same path as getIcon.
     */
    public Sprite2 getIconShifted(boolean alt) {
        int icon;
        if (alt) {
            icon = this.altSpriteId * 172118773;
        } else {
            icon = this.spriteId * 335071679;
        }
        int sprite = icon;
        return this.loadSprite(sprite, -1042571783);
    }

    // Bytes 128-159 are mapped through the lookup table, zero bytes are skipped.
    public static String decodeString(byte[] bytes, int offset, int length, int dummy) {
        try {
            // Output can never be longer than length, because zero bytes are skipped. count tracks
            // how many chars were written, so {72, 0, 65} with length 3 yields a 2-char string.
            char[] chars = new char[length];
            int count = 0;

            for (int i = 0; i < length; ++i) {
                // dummy must be below -287286698 or the first byte throws. With length 0 the loop
                // never runs, and the result is an empty string whatever dummy is.
                if (dummy >= -287286698) {
                    throw new IllegalStateException();
                }

                // Masking with 255 turns the signed Java byte into 0..255 before the range tests.
                int value = bytes[i + offset] & 255;
                if (0 != value) {
                    if (value < 128) {
                        chars[count++] = (char) value;
                    } else {
                        if (dummy >= -287286698) {
                            throw new IllegalStateException();
                        }

                        // Bytes 160 to 255 skip the table and are used directly as the char code.
                        if (value < 160) {
                            if (dummy >= -287286698) {
                                throw new IllegalStateException();
                            }

                            char mapped = Cp1252Table.table[value - 128];
                            // A zero table entry becomes '?', so every byte in the mapped range
                            // still produces one visible char.
                            if (0 == mapped) {
                                mapped = '?';
                            }

                            value = mapped;
                        }

                        chars[count++] = (char) value;
                    }
                }
            }

            return new String(chars, 0, count);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.ae(" + ')');
        }
    }

    /**
     * Reader with its own field mapping. Opcodes 1, 6 and 19 set category, 2 sets maxX, 4 sets
     * textSize and 17 sets name. Opcode 7 bit 0 clear sets membersOnly false, and bit 1 sets
     * enabled true. Opcodes 29 and 30 use other ordinal orders, and it reads through different
     * Buffer2 methods than readOpcode.
     */
    void readOpcodeAlt(Buffer2 buffer, int opcode) {
        if (opcode == 1) {
            this.category = buffer.readSmartSignedAlt((byte) -103) * 121232557;
        } else if (opcode == 2) {
            this.maxX = buffer.readSmartSignedAlt((byte) -38) * -1716213521;
        } else if (opcode == 3) {
            this.name = buffer.readString(-1583560597);
        } else if (opcode == 4) {
            this.textSize = buffer.readSmartUnsignedNoNull(-588889827) * 1548941475;
        } else if (5 == opcode) {
            buffer.hashRangeAlt(403985175);
        } else if (opcode == 6) {
            this.category = Buffer2.readSmart(buffer, (byte) -108) * 121232557;
        } else if (7 == opcode) {
            int flags = Buffer2.readSmart(buffer, (byte) 63);
            if (0 == (flags & 1)) {
                this.membersOnly = false;
            }

            if (2 == (flags & 2)) {
                this.enabled = true;
            }
        } else if (opcode == 8) {
            Buffer2.readSmart(buffer, (byte) 6);
        } else if (opcode >= 10 && opcode <= 14) {
            this.options[opcode - 10] = buffer.readCString(-552910182);
        } else if (opcode == 15) {
            int count = Buffer2.readSmart(buffer, (byte) -23);
            // Here offsets receives count * 2 signed shorts; coords gets only the length read
            // next.
            this.offsets = new int[count * 2];

            int i;
            for (i = 0; i < count * 2; ++i) {
                this.offsets[i] = buffer.readShortSignedChecked(1156269875);
            }

            Buffer2.readSmartSigned(buffer, (byte) -128);
            i = Buffer2.readSmart(buffer, (byte) 72);
            this.coords = new int[i];

            int j;
            // The loop runs over offsets.length, which is count * 2, refilling offsets with signed
            // smarts. coords keeps its fresh zero entries.
            for (j = 0; j < this.offsets.length; ++j) {
                this.offsets[j] = Buffer2.readSmartSigned(buffer, (byte) -10);
            }

            this.extraBytes = new byte[count];

            for (j = 0; j < count; ++j) {
                this.extraBytes[j] = buffer.readByteAlt(65668008);
            }
        } else if (16 != opcode) {
            if (17 == opcode) {
                this.name = buffer.readCString(-1257740553);
            } else if (opcode == 18) {
                buffer.readMediumChecked((byte) -22);
            } else if (opcode == 19) {
                this.category = buffer.readSmartAlt(534280769) * 121232557;
            } else if (21 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -45);
            } else if (22 == opcode) {
                Buffer2.readSmartSigned(buffer, (byte) -95);
            } else if (opcode == 23) {
                Buffer2.readSmart(buffer, (byte) -10);
                Buffer2.readSmart(buffer, (byte) 7);
                Buffer2.readSmart(buffer, (byte) 43);
            } else if (24 == opcode) {
                buffer.readShort(1156269875);
                buffer.readSmartUnsignedNoNull(1156269875);
            } else if (25 == opcode) {
                buffer.readSmartSignedBig((byte) -16);
            } else if (28 == opcode) {
                Buffer2.readSmart(buffer, (byte) -31);
            } else if (29 == opcode) {
                // Ordinal 0 gives SECOND, 1 gives NONE and 2 gives SECOND.
                this.horizontalAnchor = Enums.fromOrdinal(new ValueType[]{ValueType.SECOND, ValueType.NONE, ValueType.SECOND}, Buffer2.readSmart(buffer, (byte) 29), 676706357);
            } else if (30 == opcode) {
                // Ordinal 0 gives BOTTOM, 1 gives CENTER and 2 gives TOP.
                this.verticalAnchor = Enums.fromOrdinal(new Anchor[]{Anchor.BOTTOM, Anchor.CENTER, Anchor.TOP}, Buffer2.readSmart(buffer, (byte) -57), 1528561350);
            }
        }

    }

    /**
     * Loop that dispatches to readOpcodeChecked with a passing value. At the closing zero opcode
     * it returns only if dummy is below -1111171057; otherwise it throws, wrapped with the tag
     * below.
     */
    public void readLoop(Buffer2 buffer, int dummy) {
        try {
            while (true) {
                int opcode = Buffer2.readSmart(buffer, (byte) 4);
                if (0 == opcode) {
                    if (dummy >= -1111171057) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                this.readOpcodeChecked(buffer, opcode, 1981588006);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pc.ag(" + ')');
        }
    }
}
