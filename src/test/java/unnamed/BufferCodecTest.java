/*
 * Tests Buffer2 and BitBuffer on JUnit 5: the keystream cipher on packet opcodes, XTEA, the smart,
 * var-int and string codecs, the CRC check, bit reads and the typed values of the settings store.
 * Each test writes with one method and reads back with its counterpart, checking the byte position
 * through position.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

/**
 * The byte and bit buffers, their ciphers and the value codecs, as the login, the packet code and
 * the settings store use them.
 */
class BufferCodecTest {

    /**
     * The byte position of a buffer as the tests count it, taken from its offset field.
     */
    static int position(Buffer2 buffer) {
        return buffer.offset * -661977895;
    }

    /** Packets written by the client's writer decode with the server's stream of the same keys, in order. */
    @Test
    void opcodesOfSuccessivePacketsDecodeWithTheSameKeystream() {
        // Two ciphers seeded with the same keys give the same keystream; each side takes one byte
        // per packet, in step.
        int[] keys = {11, 22, 33, 44};
        RequestHandler clientCipher = new RequestHandler(keys);
        RequestHandler serverCipher = new RequestHandler(keys);
        RequestHandler otherStream = new RequestHandler(new int[] {61, 72, 83, 94});
        ObjectIds[] sent = {ObjectIds.KEEPALIVE, ObjectIds.FRIEND_ADD, ObjectIds.KEEPALIVE, ObjectIds.REFLECTION_REPLY};
        boolean otherMatchesAll = true;
        for (ObjectIds type : sent) {
            // createPacket writes only the ciphered opcode, so the position is 1 and the opcode is
            // the wire byte less the next keystream byte, mod 256.
            BufferNode node = ModelLoader.createPacket(type, clientCipher, (byte) 0);
            assertEquals(1, position(node.buffer));
            int wire = node.buffer.data[0] & 0xff;
            assertEquals(type.opcode, wire - RequestHandler.keystreamByte(serverCipher, 0) & 0xff);
            // A stream of other keys may match one opcode by chance, but not all four.
            otherMatchesAll &= (wire - RequestHandler.keystreamByte(otherStream, 0) & 0xff) == type.opcode;
        }
        assertFalse(otherMatchesAll);
    }

    /** The client's reader takes the keystream off incoming bytes; a peek does not use a key up. */
    @Test
    void cipheredReadsUseOneKeyPerByteAndPeeksUseNone() {
        int[] keys = {5, 6, 7, 8};
        RequestHandler server = new RequestHandler(keys);
        BitBuffer in = new BitBuffer(16);
        int[] plain = {0x81, 0x02, 0x05, 200};
        for (int i = 0; i < plain.length; i++) {
            // Each plain byte is ciphered with the next byte of a keystream from the same keys, as
            // the server would send it.
            in.data[i] = (byte) (plain[i] + RequestHandler.keystreamByte(server, 0));
        }
        // Seeds the reader's own keystream with the same keys; from here each byte read has the
        // next key byte subtracted.
        in.setData(keys, (byte) 0);
        // hasMore deciphers the next byte without using its key, so two calls on 0x81 both give
        // true.
        assertTrue(in.hasMore());
        assertTrue(in.hasMore());
        // 0x81 has its top bit set, so the smart takes two bytes: 0x8102 - 0x8000 = 0x102.
        assertEquals(0x102, in.readSmart((byte) 32));
        // The next byte deciphers to 0x05, top bit clear, so hasMore is false and the smart is
        // that single byte.
        assertFalse(in.hasMore());
        assertEquals(5, in.readSmart((byte) 32));
        assertEquals(200, in.readUByte(0));
    }

    /** XTEA of the published test vector, and the decrypt form undoing it with a tail left alone. */
    @Test
    void xteaMatchesTheReferenceVectorAndDecryptsBack() {
        int[] key = {0x00010203, 0x04050607, 0x08090a0b, 0x0c0d0e0f};
        byte[] data = {0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 1, 2, 3};
        Buffer2 buffer = new Buffer2(data.clone());
        // The offset marks the end of all 11 bytes; only the whole 8-byte block before it turns
        // into the reference ciphertext, leaving the position at 8 and the 3-byte tail unchanged.
        buffer.offset = data.length * 228932457;
        buffer.decryptXteaBlocks(key, (byte) 45);
        assertEquals(8, position(buffer));
        // Each 4-byte half of the block is read big-endian, from offset 0 and from offset 4.
        assertEquals(0x497df3d0, Buffer2.readUnsignedInt(new Buffer2(buffer.data), (byte) 0));
        Buffer2 second = new Buffer2(buffer.data);
        second.offset = 4 * 228932457;
        assertEquals(0x72612cb5, Buffer2.readUnsignedInt(second, (byte) 0));
        assertArrayEquals(new byte[] {1, 2, 3}, java.util.Arrays.copyOfRange(buffer.data, 8, 11));

        // decryptXteaRange restores bytes 0 to 11 and leaves the offset at the 5 set here.
        buffer.offset = 5 * 228932457;
        buffer.decryptXteaRange(key, 0, data.length);
        assertEquals(5, position(buffer));
        assertArrayEquals(data, buffer.data);
    }

    /** Smarts: one byte up to 127, two with the marker bit up to 32767, nothing past that. */
    @Test
    void smartBoundaries() {
        Buffer2 buffer = new Buffer2(new byte[16]);
        // 0 and 127 take one byte, 128 and 32767 two, 6 in all; 128 is written as 0x8000 + 128 =
        // 0x8080, so byte 2 is 0x80.
        for (int value : new int[] {0, 127, 128, 32767}) {
            buffer.writeSmartAt(value, -1878902870);
        }
        assertEquals(1 + 1 + 2 + 2, position(buffer));
        assertEquals(0x80, buffer.data[2] & 0xff);
        // 32768 needs more than the 15 bits of the two-byte form and -1 has no form; both throw.
        assertThrows(RuntimeException.class, () -> buffer.writeSmartAt(32768, -1878902870));
        assertThrows(RuntimeException.class, () -> buffer.writeSmartAt(-1, -1878902870));
        buffer.offset = 0;
        assertEquals(0, buffer.readSmartShortPart((byte) 0));
        assertEquals(127, buffer.readSmartShortPart((byte) 0));
        assertEquals(128, buffer.readSmartShortPart((byte) 0));
        assertEquals(32767, buffer.readSmartShortPart((byte) 0));
    }

    /** Var ints: a byte per seven bits, high group first or low group first, five for a negative. */
    @Test
    void varIntBoundariesInBothGroupOrders() {
        int[] values = {0, 127, 128, 16383, 16384, Integer.MAX_VALUE, -1};
        // Seven bits a byte: 127 = 2^7 - 1 fits one, 16383 = 2^14 - 1 two, 16384 three; -1 fills
        // all 32 bits and takes five, like Integer.MAX_VALUE's 31.
        int[] sizes = {1, 1, 2, 2, 3, 5, 5};
        for (int i = 0; i < values.length; i++) {
            Buffer2 high = new Buffer2(new byte[8]);
            high.writeVarInt(values[i]);
            assertEquals(sizes[i], position(high), "high first " + values[i]);
            high.offset = 0;
            assertEquals(values[i], high.readSmartCompact((short) 0));

            Buffer2 low = new Buffer2(new byte[8]);
            // The low-group-first writer gives the same sizes; only the order of the groups
            // differs.
            Buffer2.writeVarIntLoopStatic(low, values[i], 0);
            assertEquals(sizes[i], position(low), "low first " + values[i]);
            low.offset = 0;
            assertEquals(values[i], low.readVarIntSimple());
        }
        Buffer2 sample = new Buffer2(new byte[2]);
        sample.writeVarInt(300);
        // 300 = 0b10_0101100: the high group 2 carries the continuation bit as 0x82, then comes
        // the low group 0x2c.
        assertArrayEquals(new byte[] {(byte) 0x82, 0x2c}, sample.data);
    }

    /** Strings end at their zero byte; CP-1252 survives; a NUL inside is refused; a lone zero can mean null. */
    @Test
    void stringsEndAtTheirTerminator() {
        Buffer2 buffer = new Buffer2(new byte[64]);
        // An empty string writes only its zero byte and reads back as "".
        buffer.writeStringRaw("");
        // é and € each fit one CP-1252 byte, so these 7 characters take 8 bytes with the zero.
        buffer.writeStringRaw("caf\u00e9 \u20ac5");
        buffer.writeCString("marked", -1496673441);
        // A lone zero byte, which readStringOrNull reads as null.
        Buffer2.writeByteRaw(buffer, 0, 0);
        int end = position(buffer);
        // Refused before anything is written, so the position stays at end.
        assertThrows(RuntimeException.class, () -> buffer.writeStringRaw("a\0b"));
        assertEquals(end, position(buffer));

        buffer.offset = 0;
        assertEquals("", buffer.readStringNullTerminated(0));
        assertEquals("caf\u00e9 \u20ac5", buffer.readStringNullTerminated(0));
        assertEquals("marked", buffer.readString(-106981643));
        assertNull(buffer.readStringOrNull(0));
        assertEquals(end, position(buffer));
    }

    /** The appended CRC is the standard CRC-32; checkHash accepts it and refuses a changed byte. */
    @Test
    void crcIsTheStandardOneAndCatchesAChangedByte() {
        Buffer2 buffer = new Buffer2(new byte[32]);
        // "cache index", its zero byte and the 4-byte int make 16 bytes, the data the CRC covers.
        buffer.writeStringRaw("cache index");
        buffer.writeIntBE(0xcafebabe);
        int length = position(buffer);
        // Equals java.util.zip.CRC32 over the same 16 bytes.
        int crc = buffer.computeCrc(0, 0);
        CRC32 reference = new CRC32();
        reference.update(buffer.data, 0, length);
        assertEquals((int) reference.getValue(), crc);
        // checkHash leaves the position 4 bytes past the data, beyond the CRC it compares.
        assertTrue(buffer.checkHash());
        assertEquals(length + 4, position(buffer));
        // One flipped bit in the data makes the check fail.
        buffer.data[3] ^= 1;
        assertFalse(buffer.checkHash());
    }

    /** Bit reads run most significant first across byte boundaries; aligning moves on to a whole byte. */
    @Test
    void bitReadsCrossByteBoundaries() {
        BitBuffer buffer = new BitBuffer(16);
        byte[] bits = {(byte) 0b10110011, (byte) 0b01011100, (byte) 0xff, (byte) 0x80, 0x01, 0x7f};
        System.arraycopy(bits, 0, buffer.data, 0, bits.length);
        buffer.markByteEnd(0);
        // From 10110011 the top three bits give 101; the next seven take 10011 and the top two of
        // 01011100, 1001101; six more finish that byte, 011100.
        assertEquals(0b101, buffer.readBits(3, -106081977));
        assertEquals(0b1001101, buffer.readBits(7, -106081977));
        assertEquals(0b011100, buffer.readBits(6, -106081977));
        assertEquals(0xff, buffer.readBits(8, -106081977));
        // The top bit of 0x80; aligning then moves on to byte 4, past the partly read byte.
        assertEquals(1, buffer.readBits(1, -106081977));
        buffer.alignToByte();
        assertEquals(4, position(buffer));
        // Bit reading starts again at the aligned byte: 0x01, 0x7f give 0x017f.
        buffer.markByteEnd(0);
        assertEquals(0x017f, buffer.readBits(16, -106081977));
        BitBuffer word = new BitBuffer(8);
        word.data[0] = (byte) 0x80;
        word.data[3] = 1;
        word.data[4] = (byte) 0xc0;
        word.markByteEnd(0);
        // All 32 bits at once: 0x80, 0, 0, 1 give 0x80000001; the next two bits are the top of
        // 0xc0, 0b11 = 3.
        assertEquals(0x80000001, word.readBits(32, -106081977));
        assertEquals(3, word.readBits(2, -106081977));
    }

    /** Settings values as the client-variable store writes them: type id byte, value; read back by that id. */
    @Test
    void settingValuesRoundTripByTheirTypeId() {
        // A string array of two elements, filled with "a" and "bc".
        TypedArray names = new TypedArray(Config3.STRING, null, 2, 2);
        TypedArray.storeValue(names, 0, "a", (byte) 0);
        TypedArray.storeValue(names, 1, "bc", (byte) 0);
        Object[] values = {-7, Long.MIN_VALUE + 3, "volume", names};
        Buffer2 buffer = new Buffer2(new byte[128]);
        for (Object value : values) {
            // Each value is preceded by one byte, the type id of its class, and then written by
            // writeObject.
            Buffer2.writeByte(buffer, -1347456803 * Config3.forClassChecked(value.getClass(), (byte) 125).sizeCode, 0);
            Config3.writeObject(value, buffer, (byte) 7);
        }
        // 31 bytes: an int of 4, a long of 8, "volume" as 7 with its zero, and the array's bytes,
        // each after its type-id byte.
        assertEquals(1 + 4 + 1 + 8 + 1 + 7 + 1 + 2 + 1 + 2 + 3, position(buffer));
        buffer.offset = 0;
        for (int i = 0; i < 3; i++) {
            int typeId = Buffer2.readUnsignedByte(buffer, (byte) 0);
            // The type id picks the type among allTypes, which reads back a value equal to the one
            // written.
            assertEquals(values[i], Enums.forId(Config3.allTypes(), typeId, 0).readElement(buffer, (byte) 27));
        }
        int typeId = Buffer2.readUnsignedByte(buffer, (byte) 0);
        TypedArray read = (TypedArray) Enums.forId(Config3.allTypes(), typeId, 0).readElement(buffer, (byte) 27);
        assertEquals(Config3.STRING, read.type);
        assertEquals(2, read.getSize(0));
        // Only the first two elements are compared, since the data array may be longer than the
        // size.
        assertArrayEquals(new Object[] {"a", "bc"}, java.util.Arrays.copyOf(read.getObjectData((short) 0), 2));

        assertEquals(Config3.INT, Config3.forClass(Integer.class));
        // forClass gives null for Number, and writeObject throws for a Double, a class no type
        // here covers.
        assertNull(Config3.forClass(Number.class));
        assertThrows(RuntimeException.class, () -> Config3.writeObject(2.5, buffer, (byte) 7));
        assertNotEquals(Config3.INT.getValue(0), Config3.LONG.getValue(0));
    }
}
