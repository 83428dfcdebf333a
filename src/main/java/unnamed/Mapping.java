package unnamed;

/**
 * A Vorbis channel mapping of a mono stream: its submaps, each with the floor and residue it
 * decodes with, and the submap the channel uses.
 */
public class Mapping {

    /** Submap of the (single) channel. */
    int submapIndex;
    /** Floor of each submap. */
    int[] floorIndices;
    /** Residue of each submap. */
    int[] residueIndices;
    /** Number of submaps, and so of residues to decode. */
    int residueCount;

    Mapping(BitReader reader) {
        BitReader.readBits(reader, 16, 0);
        int submaps = reader.readBit(0) != 0 ? BitReader.readBits(reader, 4, 0) + 1 : 1;
        if (reader.readBit(0) != 0) {
            int steps = BitReader.readBits(reader, 8, 0) + 1;
            for (int step = 0; step < steps; step++) {
                // A mono stream's magnitude and angle channels take 0 bits each.
                BitReader.readBits(reader, 0, 0);
                BitReader.readBits(reader, 0, 0);
            }
        }
        BitReader.readBits(reader, 2, 0);
        this.submapIndex = submaps > 1 ? BitReader.readBits(reader, 4, 0) : 0;
        this.floorIndices = new int[submaps];
        this.residueIndices = new int[submaps];
        for (int submap = 0; submap < submaps; submap++) {
            BitReader.readBits(reader, 8, 0);
            this.floorIndices[submap] = BitReader.readBits(reader, 8, 0);
            this.residueIndices[submap] = BitReader.readBits(reader, 8, 0);
        }
        this.residueCount = submaps;
    }
}
