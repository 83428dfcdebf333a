package unnamed;

/**
 * Sends the client's window state to the server (the WINDOW_STATUS packet): a setting byte and
 * the brightness as four bytes of its float bits.
 */
public class ClientStateOutput {

    static final ClientStateOutput writer = new ClientStateOutput();

    void send(int setting, float brightness, int guard) {
        BufferNode packet = ModelLoader.createPacket(ObjectIds.WINDOW_STATUS, client.connection.cipher, (byte) 0);
        BufferUtil.writeLength(packet.buffer, setting, 0);
        BufferUtil.writeIntValue(packet.buffer, Float.floatToIntBits(brightness), (byte) 0);
        client.connection.addNode(packet, -2068682552);
    }
}
