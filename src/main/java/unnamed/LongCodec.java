/*
 * Implements ObjectCodec2 for Long values by delegating to Buffer2's long read and write, and also
 * holds a static packet builder. buildEncodedName writes a placeholder byte, a mode, two prefix
 * codes parsed off the front of the text, any custom prefix bytes, the encoded text and an
 * optional extra byte. It then writes a length derived from the buffer offset recorded after the
 * placeholder. The read methods return the long read from the buffer, and the write methods cast
 * to Long and write its bytes.
 */
package unnamed;

final class LongCodec implements ObjectCodec2 {
    static final int MIN_SIZE = 5;
    public static final int ENCODED_SIZE = 35;

    /**
     * Returns the element count of the model's data field, which it reads directly, so data must
     * already be set.
     */
    public static int length(SequenceData model) {
        if (model == null) {
            model.prepare();
        }

        return model.data.length;
    }

    /**
     * Builds a packet using the client connection's cipher. A leading type prefix and a following
     * effect prefix are each removed from the text and replaced by a numeric code.
     */
    public static BufferNode buildEncodedName(int mode, String name, WorldHost config, int extra, int check) {
        try {
            BufferNode packet = ModelLoader.createPacket(ObjectIds.messagePacket, client.connection.cipher, (byte) -126);
            Buffer2.writeByte(packet.buffer, 0, -1258676067);
            // The start offset is taken after the placeholder byte, so the length written at the
            // end covers the mode byte onward.
            int start = packet.buffer.offset * -661977895;
            Buffer2.writeByte(packet.buffer, mode, -1459390596);
            // Prefixes are matched against this lower-cased copy, but the substring is cut from
            // the original, so the remaining text keeps its case.
            String lower = name.toLowerCase();
            int prefixType = 0;
            byte[] prefixBytes = null;

            // A leading type prefix is stripped from the text and sent as its index instead.
            if (lower.startsWith(ClientSettings.typePrefix0)) {
                if (check >= -2073002108) throw new IllegalStateException();
                // Only the first matching prefix is removed. The checks run in index order, so if
                // one prefix begins with another, the one checked first wins.
                prefixType = 0;
                name = name.substring(ClientSettings.typePrefix0.length());
            } else if (lower.startsWith(ClientSettings.typePrefix1)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 1;
                name = name.substring(ClientSettings.typePrefix1.length());
            } else if (lower.startsWith(ClientSettings.typePrefix2)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 2;
                name = name.substring(ClientSettings.typePrefix2.length());
            } else if (lower.startsWith(ClientSettings.typePrefix3)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 3;
                name = name.substring(ClientSettings.typePrefix3.length());
            } else if (lower.startsWith(ClientSettings.typePrefix4)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 4;
                name = name.substring(ClientSettings.typePrefix4.length());
            } else if (lower.startsWith(ClientSettings.typePrefix5)) {
                prefixType = 5;
                name = name.substring(ClientSettings.typePrefix5.length());
            } else if (lower.startsWith(ClientSettings.typePrefix6)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 6;
                name = name.substring(ClientSettings.typePrefix6.length());
            } else if (lower.startsWith(ClientSettings.typePrefix7)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 7;
                name = name.substring(ClientSettings.typePrefix7.length());
            } else if (lower.startsWith(ClientSettings.typePrefix8)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 8;
                name = name.substring(ClientSettings.typePrefix8.length());
            } else if (lower.startsWith(ClientSettings.typePrefix9)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 9;
                name = name.substring(ClientSettings.typePrefix9.length());
            } else if (lower.startsWith(ClientSettings.typePrefix10)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 10;
                name = name.substring(ClientSettings.typePrefix10.length());
            } else if (lower.startsWith(ClientSettings.typePrefix11)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 11;
                name = name.substring(ClientSettings.typePrefix11.length());
            } else if (lower.startsWith(ClientSettings.typePrefix12)) {
                if (check >= -2073002108) throw new IllegalStateException();
                prefixType = 12;
                name = name.substring(ClientSettings.typePrefix12.length());
            } else if (lower.startsWith(ClientSettings.customTypePrefix)) {
                if (check >= -2073002108) throw new IllegalStateException();
                // custom prefix carries its own bytes; the type is 12 plus their count
                prefixBytes = SceneObject.parsePrefixBytes(lower, -307875875);
                // The cut removes the custom prefix, one character per parsed byte, and one more
                // character. For example, a 4-character prefix with 2 bytes removes 7 characters
                // and gives type 14. If parsing returns null, the text is left whole and the type
                // stays 0.
                if (null != prefixBytes) {
                    if (check >= -2073002108) throw new IllegalStateException();
                    prefixType = prefixBytes.length + 12;
                    name = name.substring(ClientSettings.customTypePrefix.length() + prefixBytes.length + 1);
                }
            }

            // Uses a fresh lower-cased copy because name may already be shorter, so in the input
            // an effect prefix has to come after any type prefix.
            String lowerSuffix = name.toLowerCase();
            int suffixType = 0;

            // A second, optional effect prefix may follow the type prefix.
            if (lowerSuffix.startsWith(ClientSettings.effectPrefix1)) {
                if (check >= -2073002108) throw new IllegalStateException();
                suffixType = 1;
                name = name.substring(ClientSettings.effectPrefix1.length());
            } else if (lowerSuffix.startsWith(ClientSettings.effectPrefix2)) {
                if (check >= -2073002108) throw new IllegalStateException();
                suffixType = 2;
                name = name.substring(ClientSettings.effectPrefix2.length());
            } else if (lowerSuffix.startsWith(ClientSettings.effectPrefix3)) {
                if (check >= -2073002108) throw new IllegalStateException();
                suffixType = 3;
                name = name.substring(ClientSettings.effectPrefix3.length());
            } else if (lowerSuffix.startsWith(ClientSettings.effectPrefix4)) {
                if (check >= -2073002108) throw new IllegalStateException();
                suffixType = 4;
                name = name.substring(ClientSettings.effectPrefix4.length());
            } else if (lowerSuffix.startsWith(ClientSettings.effectPrefix5)) {
                if (check >= -2073002108) throw new IllegalStateException();
                suffixType = 5;
                name = name.substring(ClientSettings.effectPrefix5.length());
            }

            // Order after the mode byte is type code, effect code, custom prefix bytes, encoded
            // text, then the optional extra byte.
            Buffer2.writeByte(packet.buffer, prefixType, -461525435);
            Buffer2.writeByte(packet.buffer, suffixType, 160457674);

            if (prefixBytes != null) {
                // Written only for a custom prefix, and there are as many bytes as the type code
                // minus 12.
                for (int index = 0; index < prefixBytes.length; index++) {
                    Buffer2.writeByte(packet.buffer, prefixBytes[index], -1629966267);
                }
            }

            // Encodes the text that remains after both prefixes have been stripped.
            TextEncoder.encode(packet.buffer, name, 950202837);

            // The extra byte is written only when mode equals the id of
            // ComponentDrawer.selectedMode; for any other mode, extra has no effect on the packet.
            if (mode == ComponentDrawer.selectedMode.getId(-1652958600)) {
                if (check >= -2073002108) throw new IllegalStateException();
                Buffer2.writeByte(packet.buffer, extra, -571578781);
            }

            // size of everything written after the length placeholder
            packet.buffer.writeLengthByte(packet.buffer.offset * -661977895 - start, -1985735820);
            return packet;
        } catch (RuntimeException e) {
            // Any failure while building, such as a null name, is rethrown through ErrorWrapper
            // with this method's tag.
            throw ErrorWrapper.wrap(e, "yi.ak(" + ')');
        }
    }

    /**
     * Writes the value's bytes with writeLongBytes, as writeLongValue does, but as a static
     * method.
     */
    public static void writeStatic(LongCodec codec, Long value, Buffer2 buffer) {
        if (codec == null) {
            codec.readValue(buffer);
        }

        buffer.writeLongBytes(value);
    }

    /**
     * Returns the boxed long produced by Buffer2.readLong.
     */
    @Override
    public Object readValue(Buffer2 buffer) {
        return buffer.readLong(203143117);
    }

    @Override
    public Object readIndexed(Buffer2 buffer, int index) {
        try {
            return buffer.readLong(186640615);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "yi.ag(" + ')');
        }
    }

    /**
     * Same read as readValue.
     */
    @Override
    public Object readRaw(Buffer2 buffer) {
        return buffer.readLong(-1929308636);
    }

    /**
     * Common target of writeChecked, writeRaw and writeValue. Any failure is rethrown through
     * ErrorWrapper.
     */
    void writeLong(Long value, Buffer2 buffer, int flags) {
        try {
            buffer.writeLongBytes(value);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "yi.ak(" + ')');
        }
    }

    /**
     * Casts to Long first, so a value of another type fails with ClassCastException, which the
     * catch then wraps.
     */
    @Override
    public void writeChecked(Object value, Buffer2 buffer, byte flags) {
        try {
            this.writeLong((Long) value, buffer, -2097605185);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "yi.az(" + ')');
        }
    }

    /**
     * A non-Long value throws ClassCastException from the cast, before writeLong's own wrapping
     * applies.
     */
    @Override
    public void writeRaw(Object value, Buffer2 buffer) {
        this.writeLong((Long) value, buffer, -1184964057);
    }

    /**
     * Typed variant that needs no cast and does no wrapping.
     */
    void writeLongValue(Long value, Buffer2 buffer) {
        buffer.writeLongBytes(value);
    }

    /**
     * Same path as writeRaw: cast to Long, then writeLong.
     */
    @Override
    public void writeValue(Object value, Buffer2 buffer) {
        this.writeLong((Long) value, buffer, 1322177405);
    }
}
