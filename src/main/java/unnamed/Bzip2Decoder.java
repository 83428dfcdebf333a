package unnamed;

/**
 * Decoder of the bzip2 containers of the cache (compression type 1, see
 * Decompressor.decodeBytes). The data is a bzip2 stream whose four-byte file header ("BZh" and
 * the block size digit) is left out; blocks follow each other up to the end-of-stream marker.
 * Randomised blocks (an old compressor option) are not supported.
 */
public class Bzip2Decoder {

    static final long BLOCK_MAGIC = 0x314159265359L;
    static final long END_MAGIC = 0x177245385090L;
    static final int MAX_BLOCK = 900000;
    static final int MAX_GROUPS = 6;
    static final int MAX_CODE_LENGTH = 20;
    static final int RUN_A = 0;
    static final int RUN_B = 1;

    final byte[] src;
    final int end;
    int position;
    int bitBuffer;
    int bitCount;

    Bzip2Decoder(byte[] src, int offset, int length) {
        this.src = src;
        this.position = offset;
        this.end = offset + length;
    }

    /**
     * Decodes srcLength bytes of src from srcOffset into out, which receives outLength bytes.
     * Throws when the stream is damaged or decodes to another length.
     */
    public static void decode(byte[] out, int outLength, byte[] src, int srcLength, int srcOffset) {
        Bzip2Decoder decoder = new Bzip2Decoder(src, srcOffset, srcLength);
        int written = 0;
        int[] tt = null;
        while (true) {
            long magic = decoder.readLong48();
            if (magic == END_MAGIC) {
                break;
            }
            if (magic != BLOCK_MAGIC) {
                throw new IllegalStateException("bzip2 block magic");
            }
            // The block crc is not checked.
            decoder.readBits(16);
            decoder.readBits(16);
            if (decoder.readBits(1) != 0) {
                throw new IllegalStateException("bzip2 randomised block");
            }
            if (tt == null) {
                tt = new int[MAX_BLOCK];
            }
            written = decoder.decodeBlock(out, written, outLength, tt);
        }
        if (written != outLength) {
            throw new IllegalStateException("bzip2 length " + written + " of " + outLength);
        }
    }

    int readBits(int count) {
        while (bitCount < count) {
            if (position >= end) {
                throw new IllegalStateException("bzip2 data ends early");
            }
            bitBuffer = bitBuffer << 8 | src[position++] & 255;
            bitCount += 8;
        }
        bitCount -= count;
        return bitBuffer >>> bitCount & (int) ((1L << count) - 1);
    }

    long readLong48() {
        return (long) readBits(24) << 24 | readBits(24);
    }

    /**
     * Decodes one block (after its magic, crc and randomised bit) into out from written on, and
     * returns the new count of bytes written.
     */
    int decodeBlock(byte[] out, int written, int outLength, int[] tt) {
        int origin = readBits(24);

        // The symbols in use: 16 ranges of 16 bytes, each with its own bitmap.
        byte[] seqToUnseq = new byte[256];
        int inUse = 0;
        int ranges = readBits(16);
        for (int i = 0; i < 16; i++) {
            if ((ranges & 0x8000 >>> i) != 0) {
                int bits = readBits(16);
                for (int j = 0; j < 16; j++) {
                    if ((bits & 0x8000 >>> j) != 0) {
                        seqToUnseq[inUse++] = (byte) (i * 16 + j);
                    }
                }
            }
        }
        if (inUse == 0) {
            throw new IllegalStateException("bzip2 empty symbol map");
        }
        int alphaSize = inUse + 2;

        int groupCount = readBits(3);
        int selectorCount = readBits(15);
        if (groupCount < 2 || groupCount > MAX_GROUPS || selectorCount < 1) {
            throw new IllegalStateException("bzip2 tables");
        }
        // Selectors are move-to-front coded, each as a unary number.
        byte[] order = new byte[groupCount];
        for (int i = 0; i < groupCount; i++) {
            order[i] = (byte) i;
        }
        byte[] selectors = new byte[selectorCount];
        for (int i = 0; i < selectorCount; i++) {
            int index = 0;
            while (readBits(1) == 1) {
                index++;
                if (index >= groupCount) {
                    throw new IllegalStateException("bzip2 selector");
                }
            }
            byte value = order[index];
            System.arraycopy(order, 0, order, 1, index);
            order[0] = value;
            selectors[i] = value;
        }

        // Code lengths, delta coded from a 5-bit start; then the canonical decode tables.
        int[][] limit = new int[groupCount][MAX_CODE_LENGTH + 2];
        int[][] base = new int[groupCount][MAX_CODE_LENGTH + 2];
        int[][] perm = new int[groupCount][alphaSize];
        int[] minLength = new int[groupCount];
        for (int group = 0; group < groupCount; group++) {
            int[] lengths = new int[alphaSize];
            int length = readBits(5);
            for (int symbol = 0; symbol < alphaSize; symbol++) {
                while (true) {
                    if (length < 1 || length > MAX_CODE_LENGTH) {
                        throw new IllegalStateException("bzip2 code length");
                    }
                    if (readBits(1) == 0) {
                        break;
                    }
                    length += readBits(1) == 0 ? 1 : -1;
                }
                lengths[symbol] = length;
            }
            buildTable(lengths, alphaSize, limit[group], base[group], perm[group]);
            int min = MAX_CODE_LENGTH;
            for (int symbol = 0; symbol < alphaSize; symbol++) {
                min = Math.min(min, lengths[symbol]);
            }
            minLength[group] = min;
        }

        // Huffman symbols, move-to-front, and runs of the first symbol (RUNA/RUNB) into tt.
        byte[] mtf = new byte[256];
        for (int i = 0; i < 256; i++) {
            mtf[i] = (byte) i;
        }
        int[] counts = new int[256];
        int endOfBlock = alphaSize - 1;
        int count = 0;
        int selector = 0;
        int groupLeft = 0;
        int group = 0;
        int run = 0;
        int runWeight = 1;
        while (true) {
            if (groupLeft == 0) {
                if (selector >= selectorCount) {
                    throw new IllegalStateException("bzip2 selectors run out");
                }
                group = selectors[selector++];
                groupLeft = 50;
            }
            groupLeft--;
            int symbol = nextSymbol(limit[group], base[group], perm[group], minLength[group]);
            if (symbol == RUN_A || symbol == RUN_B) {
                run += (symbol == RUN_A ? 1 : 2) * runWeight;
                runWeight <<= 1;
                if (run > MAX_BLOCK) {
                    throw new IllegalStateException("bzip2 run");
                }
                continue;
            }
            if (run > 0) {
                int value = seqToUnseq[mtf[0] & 255] & 255;
                if (count + run > MAX_BLOCK) {
                    throw new IllegalStateException("bzip2 block size");
                }
                counts[value] += run;
                while (run-- > 0) {
                    tt[count++] = value;
                }
                run = 0;
                runWeight = 1;
            }
            if (symbol == endOfBlock) {
                break;
            }
            int index = symbol - 1;
            byte front = mtf[index];
            System.arraycopy(mtf, 0, mtf, 1, index);
            mtf[0] = front;
            int value = seqToUnseq[front & 255] & 255;
            if (count >= MAX_BLOCK) {
                throw new IllegalStateException("bzip2 block size");
            }
            counts[value]++;
            tt[count++] = value;
        }
        if (origin >= count) {
            throw new IllegalStateException("bzip2 origin");
        }

        // Inverse Burrows-Wheeler transform: the high 24 bits of tt link each byte to the next.
        int[] starts = new int[256];
        for (int i = 1; i < 256; i++) {
            starts[i] = starts[i - 1] + counts[i - 1];
        }
        for (int i = 0; i < count; i++) {
            int value = tt[i] & 255;
            tt[starts[value]++] |= i << 8;
        }

        // Walk the chain, undoing the initial run-length step (4 equal bytes, then a repeat count).
        int next = tt[origin] >>> 8;
        int last = -1;
        int same = 0;
        for (int i = 0; i < count; i++) {
            int entry = tt[next];
            int value = entry & 255;
            next = entry >>> 8;
            if (same == 4) {
                for (int repeat = 0; repeat < value; repeat++) {
                    written = put(out, written, outLength, last);
                }
                same = 0;
                last = -1;
                continue;
            }
            same = value == last ? same + 1 : 1;
            last = value;
            written = put(out, written, outLength, value);
        }
        return written;
    }

    static int put(byte[] out, int written, int outLength, int value) {
        if (written >= outLength) {
            throw new IllegalStateException("bzip2 output longer than " + outLength);
        }
        out[written] = (byte) value;
        return written + 1;
    }

    /**
     * Canonical Huffman tables: perm lists the symbols by code length, and a code of length n is
     * valid when it is at most limit[n]; its symbol is perm[code - base[n]].
     */
    static void buildTable(int[] lengths, int alphaSize, int[] limit, int[] base, int[] perm) {
        int index = 0;
        for (int length = 1; length <= MAX_CODE_LENGTH; length++) {
            for (int symbol = 0; symbol < alphaSize; symbol++) {
                if (lengths[symbol] == length) {
                    perm[index++] = symbol;
                }
            }
        }
        int code = 0;
        index = 0;
        for (int length = 1; length <= MAX_CODE_LENGTH; length++) {
            int countOfLength = 0;
            for (int symbol = 0; symbol < alphaSize; symbol++) {
                if (lengths[symbol] == length) {
                    countOfLength++;
                }
            }
            base[length] = code - index;
            code += countOfLength;
            index += countOfLength;
            limit[length] = code - 1;
            code <<= 1;
        }
    }

    int nextSymbol(int[] limit, int[] base, int[] perm, int minLength) {
        int length = minLength;
        int code = readBits(length);
        while (length <= MAX_CODE_LENGTH) {
            if (code <= limit[length]) {
                int index = code - base[length];
                if (index < 0 || index >= perm.length) {
                    throw new IllegalStateException("bzip2 code");
                }
                return perm[index];
            }
            code = code << 1 | readBits(1);
            length++;
        }
        throw new IllegalStateException("bzip2 code");
    }
}
