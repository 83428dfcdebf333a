package unnamed;

/**
 * Reads the bits of a Vorbis stream: least significant bit of each byte first, values assembled
 * from their lowest bit up.
 */
public class BitReader {

    byte[] data;
    /** Byte and bit position of the next bit. */
    int bytePosition;
    int bitPosition;

    public BitReader() {
    }

    /**
     * Starts reading data at byte offset.
     */
    void setBuffer(byte[] data, int offset, int guard) {
        this.data = data;
        this.bytePosition = offset;
        this.bitPosition = 0;
    }

    /**
     * The next bit, 0 or 1.
     */
    int readBit(int guard) {
        int bit = this.data[this.bytePosition] >> this.bitPosition & 1;
        this.bitPosition++;
        if (this.bitPosition == 8) {
            this.bitPosition = 0;
            this.bytePosition++;
        }
        return bit;
    }

    /**
     * The next bit, 0 or 1 (a flag).
     */
    int readFlagBit(int guard) {
        return this.readBit(guard);
    }

    /**
     * The next count bits (0 to 32) as an unsigned value, the first bit lowest.
     */
    static int readBits(BitReader reader, int count, int guard) {
        long value = 0L;
        int done = 0;
        while (done < count) {
            int available = 8 - reader.bitPosition;
            int take = Math.min(available, count - done);
            int bits = (reader.data[reader.bytePosition] & 0xff) >> reader.bitPosition & (1 << take) - 1;
            value |= (long) bits << done;
            done += take;
            reader.bitPosition += take;
            if (reader.bitPosition == 8) {
                reader.bitPosition = 0;
                reader.bytePosition++;
            }
        }
        return (int) value;
    }
}
