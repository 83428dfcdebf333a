package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a message of big-endian numbers and zero-ended strings, for the login exchange.
 */
final class ByteWriter {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    void writeByte(int value) {
        bytes.write(value);
    }

    void writeShort(int value) {
        bytes.write(value >> 8);
        bytes.write(value);
    }

    void writeInt(int value) {
        writeShort(value >> 16);
        writeShort(value);
    }

    void writeLong(long value) {
        writeInt((int) (value >> 32));
        writeInt((int) value);
    }

    void writeBytes(byte[] data) {
        bytes.write(data, 0, data.length);
    }

    /**
     * The text in ISO-8859-1, then a zero byte.
     */
    void writeString(String text) {
        writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
        bytes.write(0);
    }

    byte[] toArray() {
        return bytes.toByteArray();
    }

    /**
     * The bytes, with zeros added up to a multiple of block.
     */
    byte[] toPadded(int block) {
        byte[] data = bytes.toByteArray();
        int length = (data.length + block - 1) / block * block;
        byte[] padded = new byte[Math.max(length, block)];
        System.arraycopy(data, 0, padded, 0, data.length);
        return padded;
    }
}
