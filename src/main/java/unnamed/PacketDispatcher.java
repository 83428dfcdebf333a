package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the game server's packets from the connection and hands each to its handler by opcode;
 * also answers reflection checks and keeps the connection alive.
 *
 * <p>A server packet is its opcode byte (enciphered: the incoming cipher's keystream byte is
 * added), then, for a variable size, the size in one byte (VAR_BYTE) or two bytes (VAR_SHORT),
 * then the body. SIZES gives each opcode's size.
 */
public final class PacketDispatcher {

    static final int VAR_BYTE = -1;
    static final int VAR_SHORT = -2;

    /** The server's game tick; no body. */
    static final int TICK = 0;
    /** The server ends the session; no body. */
    static final int LOGOUT = 1;
    /** A chat-box message: message type byte, then the text. */
    static final int GAME_MESSAGE = 2;
    /** The friend list (SocialManager.applyPacket). */
    static final int FRIEND_LIST = 3;
    /** The hint arrow (SpriteState.readFrom). */
    static final int HINT_ARROW = 4;
    /** A reflection check (DefinitionCacheIterator.loadReflectionTable). */
    static final int REFLECTION_CHECK = 5;
    /** A ground item leaves a tile: plane, x, y, item id (two bytes), quantity (int). */
    static final int GROUND_ITEM_REMOVE = 6;

    /**
     * Body size by opcode; opcodes past the table are unknown and end the session.
     */
    static final int[] SIZES = {0, 0, VAR_BYTE, VAR_SHORT, 6, VAR_SHORT, 9};

    /** Most packets handled in one tick. */
    static final int PACKETS_PER_TICK = 100;

    /** Ticks between two keep-alive packets. */
    static final int KEEPALIVE_TICKS = 50;

    /** Opcode of the packet being read, or -1 between packets. */
    static int opcode = -1;
    /** Body size of the packet being read, or -1 while its size is still to be read. */
    static int size = -1;
    /** Ticks since the last keep-alive. */
    static int idleTicks;
    /** Server ticks seen since login. */
    static int serverTicks;
    /** Packets handled since login. */
    static int packetsHandled;

    private PacketDispatcher() {
    }

    /**
     * Forgets any packet in progress (a new connection starts).
     */
    static void reset() {
        opcode = -1;
        size = -1;
        idleTicks = 0;
        serverTicks = 0;
        packetsHandled = 0;
    }

    /**
     * One tick of the game connection: handles the packets that have arrived, answers reflection
     * checks, sends a keep-alive now and then, and flushes the outgoing queue. A broken connection
     * ends the session (game state 40).
     */
    static void process() {
        BufferedOutput connection = client.connection;
        ByteStream stream = connection.getOutputStream();
        if (stream == null) {
            return;
        }
        try {
            for (int count = 0; count < PACKETS_PER_TICK; ++count) {
                if (!readPacket(connection, stream)) {
                    break;
                }
            }
            answerReflectionChecks();
            if (++idleTicks >= KEEPALIVE_TICKS) {
                idleTicks = 0;
                connection.addNode(ModelLoader.createPacket(ObjectIds.KEEPALIVE, connection.cipher, (byte) 0), 0);
            }
            connection.flushNodes();
        } catch (IOException e) {
            connectionLost();
        }
    }

    /**
     * Reads one packet when all of it has arrived and hands it on. Returns false when it has not.
     */
    static boolean readPacket(BufferedOutput connection, ByteStream stream) throws IOException {
        BitBuffer buffer = connection.buffer;
        if (opcode == -1) {
            if (!stream.canWrite(1, 0)) {
                return false;
            }
            stream.readInto(buffer.data, 0, 1, 0);
            buffer.offset = 0;
            opcode = buffer.readUByte(0);
            if (opcode >= SIZES.length) {
                throw new IOException("unknown server packet " + opcode);
            }
            size = SIZES[opcode];
        }
        if (size == VAR_BYTE) {
            if (!stream.canWrite(1, 0)) {
                return false;
            }
            stream.readInto(buffer.data, 0, 1, 0);
            size = buffer.data[0] & 0xff;
        } else if (size == VAR_SHORT) {
            if (!stream.canWrite(2, 0)) {
                return false;
            }
            stream.readInto(buffer.data, 0, 2, 0);
            size = (buffer.data[0] & 0xff) << 8 | buffer.data[1] & 0xff;
        }
        if (size > 0 && !stream.canWrite(size, 0)) {
            return false;
        }
        if (size > 0) {
            stream.readInto(buffer.data, 0, size, 0);
        }
        buffer.offset = 0;
        int packet = opcode;
        int length = size;
        opcode = -1;
        size = -1;
        dispatch(packet, buffer, length);
        ++packetsHandled;
        return true;
    }

    /**
     * Hands a packet's body (from the buffer's start) to the handler of its opcode.
     */
    static void dispatch(int packet, Buffer2 buffer, int length) {
        switch (packet) {
            case TICK:
                ++serverTicks;
                break;
            case LOGOUT:
                logout();
                break;
            case GAME_MESSAGE: {
                int type = Buffer2.readUnsignedByte(buffer, (byte) 0);
                String text = buffer.readCString(0);
                IntStringEntry.showMessage(type, "", text, (byte) 0);
                break;
            }
            case FRIEND_LIST:
                ScreenEngine.socialManager.applyPacket(buffer, length);
                break;
            case HINT_ARROW: {
                SpriteState arrow = new SpriteState();
                arrow.readFrom(buffer, (byte) 0);
                client.hintArrow = arrow;
                break;
            }
            case REFLECTION_CHECK:
                DefinitionCacheIterator.loadReflectionTable(buffer, length, 0);
                break;
            case GROUND_ITEM_REMOVE: {
                int plane = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int x = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int y = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int itemId = buffer.readUnsignedShort(0);
                int quantity = buffer.readInt();
                if (AsyncSecureRandom.defaultWorldView != null) {
                    AsyncSecureRandom.clearTile(AsyncSecureRandom.defaultWorldView, plane, x, y, itemId, quantity, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Answers every waiting reflection check with REFLECTION_REPLY: the check id, then per slot a
     * status byte (0 done, else the negative error code) and, when done, the value read.
     */
    static void answerReflectionChecks() {
        while (true) {
            ReflectionTable check = (ReflectionTable) ReflectionTableCodec.cache.removeFirst();
            if (check == null) {
                return;
            }
            ByteWriter reply = new ByteWriter();
            reply.writeInt(check.version * -1446068587);
            int slots = check.count * -299547523;
            for (int slot = 0; slot < slots; ++slot) {
                writeSlot(reply, check, slot);
            }
            byte[] body = reply.toArray();
            BufferNode node = ModelLoader.createPacket(ObjectIds.REFLECTION_REPLY, client.connection.cipher, (byte) 0);
            node.buffer.writeByteRawValue(body.length);
            node.buffer.writeBytes(body, 0, body.length, 0);
            client.connection.addNode(node, 0);
        }
    }

    /**
     * One slot of a reflection answer.
     */
    static void writeSlot(ByteWriter reply, ReflectionTable check, int slot) {
        if (check.errors[slot] != 0) {
            reply.writeByte(check.errors[slot]);
            return;
        }
        try {
            switch (check.kinds[slot]) {
                case 0: {
                    Field field = check.fields[slot];
                    field.setAccessible(true);
                    reply.writeByte(0);
                    reply.writeInt(field.getInt(null));
                    break;
                }
                case 1: {
                    Field field = check.fields[slot];
                    field.setAccessible(true);
                    field.setInt(null, check.offsets[slot]);
                    reply.writeByte(0);
                    break;
                }
                case 2:
                    reply.writeByte(0);
                    reply.writeInt(check.fields[slot].getModifiers());
                    break;
                case 3: {
                    Method method = check.methods[slot];
                    byte[][] serialized = check.signatures[slot];
                    Object[] arguments = new Object[serialized.length];
                    for (int i = 0; i < serialized.length; ++i) {
                        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialized[i]))) {
                            arguments[i] = in.readObject();
                        }
                    }
                    method.setAccessible(true);
                    Object result = method.invoke(null, arguments);
                    if (result == null) {
                        reply.writeByte(0);
                    } else if (result instanceof Number) {
                        reply.writeByte(1);
                        reply.writeLong(((Number) result).longValue());
                    } else if (result instanceof String) {
                        reply.writeByte(2);
                        reply.writeString((String) result);
                    } else {
                        reply.writeByte(4);
                    }
                    break;
                }
                case 4:
                    reply.writeByte(0);
                    reply.writeInt(check.methods[slot].getModifiers());
                    break;
                default:
                    reply.writeByte(-6 & 0xff);
                    break;
            }
        } catch (ClassNotFoundException e) {
            reply.writeByte(-10 & 0xff);
        } catch (IOException e) {
            reply.writeByte(-11 & 0xff);
        } catch (IllegalAccessException e) {
            reply.writeByte(-12 & 0xff);
        } catch (IllegalArgumentException e) {
            reply.writeByte(-13 & 0xff);
        } catch (java.lang.reflect.InvocationTargetException e) {
            reply.writeByte(-14 & 0xff);
        } catch (RuntimeException e) {
            reply.writeByte(-15 & 0xff);
        }
    }

    /**
     * The server ended the session: back to the login screen.
     */
    static void logout() {
        LoginSequence.disconnect();
        client.gameState = 10 * -247699637;
    }

    /**
     * The connection broke: the stream is dropped and the game shows the connection as lost.
     */
    static void connectionLost() {
        LoginSequence.disconnect();
        client.gameState = 40 * -247699637;
    }
}
