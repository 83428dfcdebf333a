package unnamed;

/**
 * A Vorbis codebook: the Huffman tree of its entries (read from the code lengths) and, when it has
 * a lookup table, the value vector of each entry.
 */
public class TreeNodes {

    /** Values per vector. */
    int dimensions;
    /** Number of entries. */
    int entryCount;
    /** Code length of each entry, 0 for unused ones. */
    int[] lengths;
    /** Decode tree: children of each node, an entry being ~index (negative). */
    int[] zeroChild;
    int[] oneChild;
    /** Value vectors by entry, or null without a lookup table. */
    float[][] vectors;

    TreeNodes(BitReader reader) {
        BitReader.readBits(reader, 24, 0);
        this.dimensions = BitReader.readBits(reader, 16, 0);
        this.entryCount = BitReader.readBits(reader, 24, 0);
        this.lengths = new int[this.entryCount];
        if (reader.readBit(0) == 0) {
            boolean sparse = reader.readBit(0) != 0;
            for (int entry = 0; entry < this.entryCount; entry++) {
                if (!sparse || reader.readBit(0) != 0) {
                    this.lengths[entry] = BitReader.readBits(reader, 5, 0) + 1;
                }
            }
        } else {
            int length = BitReader.readBits(reader, 5, 0) + 1;
            int entry = 0;
            while (entry < this.entryCount) {
                int count = BitReader.readBits(reader, Version.ilog(this.entryCount - entry, 0), 0);
                for (int i = 0; i < count && entry < this.entryCount; i++) {
                    this.lengths[entry++] = length;
                }
                length++;
            }
        }
        this.buildTree();
        int lookupType = BitReader.readBits(reader, 4, 0);
        if (lookupType == 1 || lookupType == 2) {
            float minimum = unpackFloat(BitReader.readBits(reader, 32, 0));
            float delta = unpackFloat(BitReader.readBits(reader, 32, 0));
            int valueBits = BitReader.readBits(reader, 4, 0) + 1;
            boolean sequence = reader.readBit(0) != 0;
            int lookupValues = lookupType == 1 ? lookup1Values(this.entryCount, this.dimensions) : this.entryCount * this.dimensions;
            int[] multiplicands = new int[lookupValues];
            for (int i = 0; i < lookupValues; i++) {
                multiplicands[i] = BitReader.readBits(reader, valueBits, 0);
            }
            this.vectors = new float[this.entryCount][this.dimensions];
            for (int entry = 0; entry < this.entryCount; entry++) {
                float last = 0.0F;
                int divisor = 1;
                for (int i = 0; i < this.dimensions; i++) {
                    int index = lookupType == 1 ? entry / divisor % lookupValues : entry * this.dimensions + i;
                    float value = multiplicands[index] * delta + minimum + last;
                    if (sequence) {
                        last = value;
                    }
                    this.vectors[entry][i] = value;
                    divisor *= lookupValues;
                }
            }
        }
    }

    /**
     * Assigns the codewords in entry order (shortest free code of each length, as the Vorbis rules
     * give) and builds the decode tree from them.
     */
    void buildTree() {
        int[] marker = new int[33];
        int[] codewords = new int[this.entryCount];
        for (int entry = 0; entry < this.entryCount; entry++) {
            int length = this.lengths[entry];
            if (length == 0) {
                continue;
            }
            int code = marker[length];
            codewords[entry] = code;
            for (int j = length; j > 0; j--) {
                if ((marker[j] & 1) != 0) {
                    marker[j] = j == 1 ? marker[1] + 1 : marker[j - 1] << 1;
                    break;
                }
                marker[j]++;
            }
            for (int j = length + 1; j < 33; j++) {
                if (marker[j] >>> 1 != code) {
                    break;
                }
                code = marker[j];
                marker[j] = marker[j - 1] << 1;
            }
        }
        int capacity = 2 * this.entryCount + 2;
        this.zeroChild = new int[capacity];
        this.oneChild = new int[capacity];
        int nodes = 1;
        for (int entry = 0; entry < this.entryCount; entry++) {
            int length = this.lengths[entry];
            if (length == 0) {
                continue;
            }
            int node = 0;
            for (int bit = length - 1; bit >= 0; bit--) {
                boolean one = (codewords[entry] >>> bit & 1) != 0;
                int[] children = one ? this.oneChild : this.zeroChild;
                if (bit == 0) {
                    children[node] = ~entry;
                } else {
                    if (children[node] <= 0) {
                        if (nodes >= capacity) {
                            this.zeroChild = java.util.Arrays.copyOf(this.zeroChild, capacity * 2);
                            this.oneChild = java.util.Arrays.copyOf(this.oneChild, capacity * 2);
                            capacity *= 2;
                            children = one ? this.oneChild : this.zeroChild;
                        }
                        children[node] = nodes++;
                    }
                    node = children[node];
                }
            }
        }
    }

    /**
     * Reads one codeword and gives its entry.
     */
    int decodeScalar(BitReader reader) {
        int node = 0;
        while (true) {
            int next = reader.readBit(0) != 0 ? this.oneChild[node] : this.zeroChild[node];
            if (next < 0) {
                return ~next;
            }
            if (next == 0) {
                return 0;
            }
            node = next;
        }
    }

    /**
     * Reads one codeword and gives its value vector.
     */
    float[] decodeVector(BitReader reader) {
        return this.vectors[this.decodeScalar(reader)];
    }

    /**
     * The Vorbis 32-bit float: 21-bit mantissa, sign, 10-bit exponent biased by 788.
     */
    static float unpackFloat(int bits) {
        int mantissa = bits & 0x1fffff;
        int exponent = (bits & 0x7fe00000) >>> 21;
        if (bits < 0) {
            mantissa = -mantissa;
        }
        return (float) (mantissa * Math.pow(2.0D, exponent - 788));
    }

    /**
     * The largest r with r to the power dimensions not above entries.
     */
    static int lookup1Values(int entries, int dimensions) {
        int value = (int) Math.floor(Math.pow(entries, 1.0D / dimensions));
        while (Math.pow(value + 1, dimensions) <= entries) {
            value++;
        }
        while (value > 0 && Math.pow(value, dimensions) > entries) {
            value--;
        }
        return value;
    }
}
