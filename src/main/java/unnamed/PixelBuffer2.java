/*
 * Holds an int pixel array whose width and height are stored in scaled form, and pushes it to
 * RasterBounds together with an optional float alpha mask. Several final methods perform the same
 * push or the same mask allocation. When enabled, the mask has one float per pixel plus one;
 * disabling it drops the reference. Subclasses implement the three abstract drawing methods.
 * Static helpers also check the pending cache request count, look up a friend entry, and find or
 * create an OptionSet in a scene's spawn queue before overwriting its fields.
 */
package unnamed;

import net.runelite.api.BufferProvider;

public abstract class PixelBuffer2 implements BufferProvider {
    protected float[] alphaMask;
    /**
     * getWidth multiplies this by -1696518071, and every other use here applies the same factor,
     * as height does with 1829709341.
     */
    public int width;
    public int[] pixels;
    static final int FLAG_BITS = 54;
    public int height;

    protected PixelBuffer2() {
    }

    static boolean hasEnoughData(int xpValue) {
        try {
            boolean enough;
            // The threshold is decoded before the comparison, so the result is true once the
            // pending count reaches it; in that case a guard argument other than -1038927038
            // throws.
            if (CacheLoader.pendingRequests.size((byte) 115) >= client.loadThreshold * 1147240225) {
                if (xpValue != -1038927038) {
                    throw new IllegalStateException();
                }
                enough = true;
            } else {
                enough = false;
            }
            return enough;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("yx.hl(").append(')').toString());
        }
    }

    public static boolean isWidgetFlagged(SocialManager socialManager, Token token) {
        FriendSortKey sortKey = (FriendSortKey) socialManager.friendList.find(token, -1969663222);
        // A token missing from the friend list gives false without calling hasPositiveWorld.
        return sortKey != null && sortKey.hasPositiveWorld(1023170160);
    }

    public abstract void fillRect(int x, int y, int color);

    public abstract void drawHLine(int x, int y);

    public abstract void drawVLine(int x, int y);

    public final void uploadPixels() {
        // Passes the decoded dimensions; reupload and upload do exactly the same.
        RasterBounds.pushPixels(this.pixels, this.width * -1696518071, this.height * 1829709341, this.alphaMask);
    }

    public final void allocAlphaMask(boolean enable) {
        if (enable) {
            // One float per pixel plus one; for example, 765 × 503 decoded gives 384,796 entries.
            // Each call replaces any earlier mask.
            this.alphaMask = new float[1 + this.width * -1696518071 * (this.height * 1829709341)];
        } else {
            this.alphaMask = null;
        }

    }

    public final void reupload() {
        RasterBounds.pushPixels(this.pixels, this.width * -1696518071, this.height * 1829709341, this.alphaMask);
    }

    public void setAlphaEnabled(boolean enable) {
        // Passes -2 as the index, which never equals 31, so enabling always allocates.
        applyAlpha(this, enable, (byte) -2);
    }

    public final void allocAlphaBuffer(boolean enable) {
        if (enable) {
            this.alphaMask = new float[1 + this.width * -1696518071 * (this.height * 1829709341)];
        } else {
            this.alphaMask = null;
        }

    }

    public final void allocAlphaFlag(boolean enable) {
        if (enable) {
            this.alphaMask = new float[1 + this.width * -1696518071 * (this.height * 1829709341)];
        } else {
            this.alphaMask = null;
        }

    }

    // Finds the entry matching cost, queue, x and y, creating and registering it if absent, then updates it
    static void addOrUpdateEntry(Scene scene, int cost, int queueId, int x, int y, int left, int top, int right, int level, String[] options, int index, int type, byte priority) {
        try {
            // The match ties parameters to fields as cost to level, queueId to x, x to y and y to
            // layer, with each field decoded by its own multiplier.
            LinkedQueue queue = scene.spawns;
            OptionSet existing = null;
            OptionSet spawnEntry = (OptionSet) queue.getHead();

            OptionSet currentEntry;
            for (currentEntry = spawnEntry; null != currentEntry; currentEntry = (OptionSet) queue.getNext()) {
                if (-2088386951 * currentEntry.level == cost) {
                    // A priority of 7 stops at the first entry whose level matches, before
                    // anything is created or changed.
                    if (priority == 7) {
                        return;
                    }
                    if (824850307 * currentEntry.x == queueId) {
                        if (priority == 7) {
                            throw new IllegalStateException();
                        }
                        if (currentEntry.y * -81365575 == x) {
                            if (priority == 7) {
                                throw new IllegalStateException();
                            }
                            if (y == 372487533 * currentEntry.layer) {
                                if (priority == 7) {
                                    throw new IllegalStateException();
                                }
                                existing = currentEntry;
                                break;
                            }
                        }
                    }
                }
            }

            // With no match, a new entry is built from the same four keys, registered with the
            // scene and inserted into the queue, so later calls with those keys update it instead.
            if (null == existing) {
                if (priority == 7) {
                    throw new IllegalStateException();
                }
                existing = new OptionSet();
                existing.level = -357545015 * cost;
                existing.layer = 2136448101 * y;
                existing.x = 1614286635 * queueId;
                existing.y = x * -1857879927;
                existing.extra = 85669797;
                EntityList.register(scene, existing, -2021994835);
                LinkedQueue.insert(queue, existing);
            }

            // Whether found or new, the entry's remaining fields, flags and options are
            // overwritten on every call.
            existing.newId = left * 1730959355;
            existing.newType = top * 2136667179;
            existing.newOrientation = -681290193 * right;
            existing.duration = -327858427 * index;
            existing.delay = type * -397890449;
            existing.setFlags(level, -666287811);
            existing.assignOptions(options, -1964957929);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("yx.ed(").append(')').toString());
        }
    }

    public static void pushBuffer(PixelBuffer2 buffer, int dummy) {
        if (buffer == null) {
            buffer.eraseRegion(dummy);
            return;
        }

        try {
            RasterBounds.pushPixels(buffer.pixels, buffer.width * -1696518071, buffer.height * 1829709341, buffer.alphaMask);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("yx.au(").append(')').toString());
        }
    }

    @Override
    public int getHeight() {
        // The scaled height is decoded on every read; width uses its own multiplier in getWidth.
        return this.height * 1829709341;
    }

    public static void applyAlpha(PixelBuffer2 buffer, boolean enable, byte index) {
        if (buffer == null) {
            buffer.setAlphaBuffer(enable, index);
            return;
        }

        try {
            float[] mask;
            if (enable) {
                // An index of 31 throws only when enabling; disabling clears the mask whatever the
                // index.
                if (index == 31) {
                    throw new IllegalStateException();
                }
                mask = new float[1 + buffer.width * -1696518071 * (buffer.height * 1829709341)];
            } else {
                mask = null;
            }
            buffer.alphaMask = mask;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("yx.ax(").append(')').toString());
        }
    }

    public final void upload() {
        RasterBounds.pushPixels(this.pixels, this.width * -1696518071, this.height * 1829709341, this.alphaMask);
    }

    public final void eraseRegion(int dummy) {
        try {
            // Takes the same arguments as the push but hands them to RasterBounds.eraseArea.
            RasterBounds.eraseArea(this.pixels, this.width * -1696518071, this.height * 1829709341, this.alphaMask);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("yx.au(").append(')').toString());
        }
    }

    public void flush() {
        // this is never null here, so the call always reaches the push.
        pushBuffer(this, -1576280039);
    }

    @Override
    public int[] getPixels() {
        return this.pixels;
    }

    @Override
    public int getWidth() {
        return -1696518071 * this.width;
    }

    public final void setAlphaBuffer(boolean enable, byte index) {
        try {
            float[] mask;
            if (enable) {
                if (index == 31) {
                    throw new IllegalStateException();
                }
                mask = new float[1 + this.width * -1696518071 * (this.height * 1829709341)];
            } else {
                mask = null;
            }
            this.alphaMask = mask;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("yx.ax(").append(')').toString());
        }
    }

    /**
     * Marks a component whose image was redrawn (the minimap), so the interface draws it again; a
     * missing component is ignored.
     */
    static void uploadStatic(Component2 component, int guard) {
        if (component != null) {
            component.dirty = true;
        }
    }
}
