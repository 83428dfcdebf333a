package unnamed;

/**
 * The XTEA block cipher (64-bit blocks, 128-bit key, 32 rounds) for the login block.
 */
final class Xtea {

    static final int DELTA = 0x9e3779b9;

    static final int ROUNDS = 32;

    private Xtea() {
    }

    /**
     * Enciphers whole 8-byte blocks of data into a new array; a tail shorter than a block is
     * copied as it is.
     */
    static byte[] encipher(byte[] data, int[] key) {
        byte[] out = data.clone();
        for (int offset = 0; offset + 8 <= out.length; offset += 8) {
            int v0 = readInt(out, offset);
            int v1 = readInt(out, offset + 4);
            int sum = 0;
            for (int round = 0; round < ROUNDS; ++round) {
                v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
                sum += DELTA;
                v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
            }
            writeInt(out, offset, v0);
            writeInt(out, offset + 4, v1);
        }
        return out;
    }

    /**
     * Deciphers whole 8-byte blocks of data into a new array.
     */
    static byte[] decipher(byte[] data, int[] key) {
        byte[] out = data.clone();
        for (int offset = 0; offset + 8 <= out.length; offset += 8) {
            int v0 = readInt(out, offset);
            int v1 = readInt(out, offset + 4);
            int sum = DELTA * ROUNDS;
            for (int round = 0; round < ROUNDS; ++round) {
                v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
                sum -= DELTA;
                v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
            }
            writeInt(out, offset, v0);
            writeInt(out, offset + 4, v1);
        }
        return out;
    }

    static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
    }

    static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }
}
