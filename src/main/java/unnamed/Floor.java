package unnamed;

/**
 * A Vorbis floor (type 1): a curve given by points at fixed x positions, whose y values each packet
 * codes relative to a prediction from their neighbours. decode reads a packet's values.
 */
public class Floor {

    /** Partitions and the class of each. */
    int[] partitionClasses;
    /** Per class: values per partition, subclass bits, master book, and subclass books (-1 none). */
    int[] classDimensions;
    int[] classSubclasses;
    int[] classMasterbooks;
    int[][] subclassBooks;
    /** Multiplier of y values (1 to 4) and the bits of an x position. */
    int multiplier;
    int rangeBits;
    /** x position of each point, the two end points first. */
    int[] xList;

    Floor(BitReader reader) {
        BitReader.readBits(reader, 16, 0);
        int partitions = BitReader.readBits(reader, 5, 0);
        this.partitionClasses = new int[partitions];
        int maxClass = -1;
        for (int p = 0; p < partitions; p++) {
            this.partitionClasses[p] = BitReader.readBits(reader, 4, 0);
            maxClass = Math.max(maxClass, this.partitionClasses[p]);
        }
        int classes = maxClass + 1;
        this.classDimensions = new int[classes];
        this.classSubclasses = new int[classes];
        this.classMasterbooks = new int[classes];
        this.subclassBooks = new int[classes][];
        for (int c = 0; c < classes; c++) {
            this.classDimensions[c] = BitReader.readBits(reader, 3, 0) + 1;
            this.classSubclasses[c] = BitReader.readBits(reader, 2, 0);
            if (this.classSubclasses[c] != 0) {
                this.classMasterbooks[c] = BitReader.readBits(reader, 8, 0);
            }
            int count = 1 << this.classSubclasses[c];
            this.subclassBooks[c] = new int[count];
            for (int j = 0; j < count; j++) {
                this.subclassBooks[c][j] = BitReader.readBits(reader, 8, 0) - 1;
            }
        }
        this.multiplier = BitReader.readBits(reader, 2, 0) + 1;
        this.rangeBits = BitReader.readBits(reader, 4, 0);
        int points = 2;
        for (int p = 0; p < partitions; p++) {
            points += this.classDimensions[this.partitionClasses[p]];
        }
        this.xList = new int[points];
        this.xList[0] = 0;
        this.xList[1] = 1 << this.rangeBits;
        int at = 2;
        for (int p = 0; p < partitions; p++) {
            int dims = this.classDimensions[this.partitionClasses[p]];
            for (int j = 0; j < dims; j++) {
                this.xList[at++] = BitReader.readBits(reader, this.rangeBits, 0);
            }
        }
    }

    /**
     * The y range of the multiplier.
     */
    int range() {
        switch (this.multiplier) {
            case 1:
                return 256;
            case 2:
                return 128;
            case 3:
                return 86;
            default:
                return 64;
        }
    }

    /**
     * Reads the floor values of one packet. A packet whose floor is unused gives an inactive state
     * (the channel is silent in it).
     */
    FloorState decode(BitReader reader, TreeNodes[] books) {
        if (reader.readBit(0) == 0) {
            return new FloorState(this, null);
        }
        int[] y = new int[this.xList.length];
        int bits = Version.ilog(this.range() - 1, 0);
        y[0] = BitReader.readBits(reader, bits, 0);
        y[1] = BitReader.readBits(reader, bits, 0);
        int at = 2;
        for (int p = 0; p < this.partitionClasses.length; p++) {
            int c = this.partitionClasses[p];
            int dims = this.classDimensions[c];
            int subclassBits = this.classSubclasses[c];
            int subclassMask = (1 << subclassBits) - 1;
            int value = 0;
            if (subclassBits > 0) {
                value = books[this.classMasterbooks[c]].decodeScalar(reader);
            }
            for (int j = 0; j < dims; j++) {
                int book = this.subclassBooks[c][value & subclassMask];
                value >>>= subclassBits;
                y[at++] = book >= 0 ? books[book].decodeScalar(reader) : 0;
            }
        }
        return new FloorState(this, y);
    }
}
