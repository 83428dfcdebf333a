package unnamed;

/**
 * Holder of the map-square key: the square's x in the high byte, its y in the low byte, the id of
 * the square's files in the map archive.
 */
public class CoordHash {
    static int hash(int squareX, int squareY, int guard) {
        return squareX << 8 | squareY;
    }
}
