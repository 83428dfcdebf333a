package unnamed;

/**
 * The Windows-1252 code page: the characters of bytes 0x80-0x9f (0 where the code page has none),
 * plus the sending of a component's op and the target mask of a component's flags.
 */
public class Cp1252Table {

    /** Unicode characters of bytes 0x80..0x9f; 0 marks an unmapped byte. */
    static final char[] chars = {
        '\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
        '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0,
        0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
        '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'
    };

    /** The same table under the name the map-label decoder uses. */
    static final char[] table = chars;

    /**
     * Sends a component's op (IF_BUTTON): the component's packed id, its slot (65535 for a static
     * component) and the op number from 1. A key bound to the op (WidgetManager's input pass,
     * through MessageHandler.sendButtonOp) and the op's menu row send it here.
     */
    public static void sendButtonOp(int op, int componentId, int slot, int itemId, String text, int guard) {
        BufferNode node = ModelLoader.createPacket(ObjectIds.IF_BUTTON, client.connection.cipher, (byte) 0);
        node.buffer.writeIntBE(componentId);
        node.buffer.writeShort(slot & 0xffff);
        Buffer2.putByte(node.buffer, op, 0);
        client.connection.addNode(node, 0);
    }

    /** The kinds of thing a targeting component may be used on: bits 11-16 of its flags. */
    public static int toTargetMask(int flags, int guard) {
        return flags >> 11 & 63;
    }

    /** True when c is a character the code page can carry (a printable one). */
    static boolean isPrintable(char c) {
        if (c >= ' ' && c <= '~') {
            return true;
        }
        if (c >= '\u00a0' && c <= '\u00ff') {
            return true;
        }
        if (c == 0) {
            return false;
        }
        for (char mapped : chars) {
            if (mapped == c) {
                return true;
            }
        }
        return false;
    }
}
