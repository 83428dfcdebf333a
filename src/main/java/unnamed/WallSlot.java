package unnamed;

/**
 * The wall of one scene tile: up to two models (a corner wall has a second piece), the wall sides
 * each covers (KeyCodec.wallMasks / diagonalWallMasks), its centre in fine world units (128 a tile)
 * and its ground height, with the tag and config word it was added with.
 */
public class WallSlot {

    ModelBase primary;
    ModelBase secondary;
    int primaryMask;
    int secondaryMask;
    int x;
    int y;
    int height;
    long tag;
    /** Rotation in bits 6-7, type in the low bits, 256 for a location with an extra flag. */
    int config;
}
