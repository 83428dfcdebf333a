package unnamed;

import java.io.ByteArrayOutputStream;

/** Builds packet bodies for tests: bit fields (most significant bit first) and bytes. */
final class TestBits {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int current;
    private int used;

    TestBits bits(int count, int value) {
        for (int bit = count - 1; bit >= 0; --bit) {
            current = current << 1 | value >> bit & 1;
            if (++used == 8) {
                bytes.write(current);
                current = 0;
                used = 0;
            }
        }
        return this;
    }

    /** Ends the bit run at the next whole byte. */
    TestBits align() {
        if (used > 0) {
            bits(8 - used, 0);
        }
        return this;
    }

    TestBits bytes(int... values) {
        for (int value : values) {
            bytes.write(value);
        }
        return this;
    }

    byte[] toArray() {
        return bytes.toByteArray();
    }
}
