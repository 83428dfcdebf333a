package unnamed;

/**
 * Reads a world entity's position and turn from the entity update packet.
 */
public class AppearanceReader {

    /**
     * Reads a mask byte, then x, y, z and turn, each in the width its two mask bits give
     * (TileGroup.readPacked), and moves coordinate by them from where it is (a new coordinate
     * starts at zero, so it takes the values as read).
     */
    static void readAppearance(BitBuffer reader, Coordinate coordinate, int unusedA, int unusedB, int guard) {
        byte mask = (byte) reader.readVarIntSimple();
        int x = TileGroup.readPacked(reader, mask, 0, (byte) 64);
        int y = TileGroup.readPacked(reader, mask, 2, (byte) 64);
        int z = TileGroup.readPacked(reader, mask, 4, (byte) 64);
        int turn = TileGroup.readPacked(reader, mask, 6, (byte) 64);
        coordinate.moveBy(x, y, z, turn, 2025516786);
    }
}
