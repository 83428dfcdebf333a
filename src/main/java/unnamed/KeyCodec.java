package unnamed;

/**
 * Holder of the scene's tag packing and wall tables, with a few scene-load statics.
 *
 * <p>A tag (long) identifies what the scene draws, for mouse picking and for the scene graph's
 * lookups: bits 0-6 the tile x, 7-13 the tile y, 14-15 the plane, 16-18 the kind (0 player,
 * 1 NPC, 2 location, 3 ground item, 4 and 5 world entities), bit 19 set when the thing cannot be
 * interacted with, 20-51 the id and 52-63 the world view id (4095 for -1). A tag of 0 means
 * nothing.
 */
public class KeyCodec {

    /** Wall side of each rotation for straight walls: west, north, east, south. */
    static final int[] wallMasks = {1, 2, 4, 8};
    /** Corner of each rotation for diagonal walls: north-west, north-east, south-east, south-west. */
    static final int[] diagonalWallMasks = {16, 32, 64, 128};
    /** Step from a straight wall into its tile, by rotation (wall decorations sit on that face). */
    static final int[] offsetsX = {1, 0, -1, 0};
    static final int[] offsetsY = {0, -1, 0, 1};
    /** Step from a corner into its tile, by rotation. */
    static final int[] diagonalOffsetsX = {1, -1, -1, 1};
    static final int[] diagonalOffsetsY = {-1, -1, 1, 1};

    /** Files in group 16 of the variable archive; stored multiplied, read as {@code fileCount * 573035209}. */
    static int fileCount;
    /** Scene-load state word set when the scene arrays are allocated. */
    static int sceneState;
    /** Map-load scratch counts, one per tile column. */
    static int[] countBuffer;

    private KeyCodec() {
    }

    /** Packs a tag (see the class comment). */
    static long encode(int plane, int x, int y, int kind, boolean passive, int id, int worldView, byte guard) {
        long tag = (long) (x & 0x7f) | (long) (y & 0x7f) << 7 | (long) (plane & 3) << 14 | (long) (kind & 7) << 16
                | ((long) id & 0xffffffffL) << 20 | (long) (worldView & 0xfff) << 52;
        if (passive) {
            tag |= 1L << 19;
        }
        return tag;
    }

    static long encodeKey(int plane, int x, int y, int kind, boolean passive, int id, int worldView, byte guard) {
        return encode(plane, x, y, kind, passive, id, worldView, guard);
    }

    /** The id packed in a tag. */
    static int idOf(long tag) {
        return (int) (tag >>> 20 & 0xffffffffL);
    }

    /** The tile x packed in a tag. */
    static int xOf(long tag) {
        return (int) (tag & 0x7fL);
    }

    /** The tile y packed in a tag. */
    static int yOf(long tag) {
        return (int) (tag >>> 7 & 0x7fL);
    }

    /** The kind packed in a tag. */
    static int kindOf(long tag) {
        return (int) (tag >>> 16 & 7L);
    }
}
