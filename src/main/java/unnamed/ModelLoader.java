package unnamed;

import java.util.Date;

/**
 * Makes outgoing packets: a pooled node whose buffer starts with the packet's opcode, written
 * through the connection's cipher (its keystream byte is added, as BitBuffer.writeByte does).
 * The packet's size is the kind's fixed size or, for a VAR_BYTE kind, the length the sender
 * writes next. Also the check of typed dates.
 */
public class ModelLoader {

    /** A packet of the given kind, ready for its body. */
    public static BufferNode createPacket(ObjectIds type, RequestHandler cipher, byte guard) {
        BufferNode node = ReverseOrderComparator.newPooled((byte) 0);
        node.buffer.cipher = cipher;
        if (cipher != null) {
            node.buffer.writeByte(type.opcode, 0);
        } else {
            node.buffer.data[(node.buffer.offset += 228932457) * -661977895 - 1] = (byte) type.opcode;
        }
        node.length = type.size * 1481414135;
        return node;
    }

    public static BufferNode create(ObjectIds type, RequestHandler cipher, byte guard) {
        return createPacket(type, cipher, guard);
    }

    public static BufferNode createNode(ObjectIds type, RequestHandler cipher, byte guard) {
        return createPacket(type, cipher, guard);
    }

    public static BufferNode getPacketNode(ObjectIds type, RequestHandler cipher, byte guard) {
        return createPacket(type, cipher, guard);
    }

    public static BufferNode newPacket(ObjectIds type, RequestHandler cipher, byte guard) {
        return createPacket(type, cipher, guard);
    }

    /** True when a typed date is a real one on or after 1 January 1900 and not in the future. */
    public static boolean isValid(Date date, int guard) {
        if (date == null) {
            return false;
        }
        java.util.Calendar earliest = java.util.Calendar.getInstance();
        earliest.clear();
        earliest.set(1900, java.util.Calendar.JANUARY, 1);
        return !date.before(earliest.getTime()) && !date.after(new Date());
    }
}
