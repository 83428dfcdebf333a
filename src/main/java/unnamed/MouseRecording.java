package unnamed;

/**
 * The mouse recorder's two ends in the game loop. The shell starts a SampleRecorder on its own
 * thread with the game (SceneRegion.cacheLoader, which ClientCallbacks.resetClientState stops);
 * it samples the mouse position and its last move time every 50 ms. Each tick in the game, once
 * {@link #BATCH} samples have gathered, they go to the server in one MOUSE_SAMPLES packet: a
 * length byte, then per sample the milliseconds since the previous sample's move time (u16, at
 * most 65535), x and y (u16 each, 65535 while the mouse is outside the canvas). Outside the game
 * the samples are dropped.
 */
final class MouseRecording {

    /** Samples a packet carries: 6 bytes each, within the 255 of a VAR_BYTE body. */
    static final int BATCH = 40;

    /** The move time of the last sample sent, ms; 0 before the first. */
    static long lastStamp;

    private MouseRecording() {
    }

    /** Creates the recorder and starts its thread. */
    static void start() {
        SampleRecorder recorder = new SampleRecorder();
        SceneRegion.cacheLoader = recorder;
        Thread thread = new Thread(recorder, "Mouse recorder");
        thread.setDaemon(true);
        thread.start();
    }

    /** The tick's duty: sends a batch once one has gathered (in the game), else drops the samples. */
    static void tick() {
        SampleRecorder recorder = SceneRegion.cacheLoader;
        if (recorder == null) {
            return;
        }
        synchronized (recorder.lock) {
            int count = recorder.count * 1005020963;
            if (client.getState() != 30) {
                recorder.count = 0;
                lastStamp = 0L;
                return;
            }
            if (count < BATCH) {
                return;
            }
            BufferNode node = ModelLoader.createPacket(ObjectIds.MOUSE_SAMPLES, client.connection.cipher, (byte) 0);
            Buffer2 out = node.buffer;
            Buffer2.writeByteRaw(out, 0, 0);
            int start = out.offset * -661977895;
            for (int i = 0; i < BATCH; i++) {
                long stamp = recorder.stamps[i];
                out.writeShort((int) Math.min(65535L, lastStamp == 0L ? 0L : Math.max(0L, stamp - lastStamp)));
                out.writeShort(recorder.values[i] & 0xffff);
                out.writeShort(recorder.codes[i] & 0xffff);
                lastStamp = stamp;
            }
            out.writeByteAt(out.offset * -661977895 - start, -1985735820);
            client.connection.addNode(node, 0);
            int rest = count - BATCH;
            System.arraycopy(recorder.values, BATCH, recorder.values, 0, rest);
            System.arraycopy(recorder.codes, BATCH, recorder.codes, 0, rest);
            System.arraycopy(recorder.stamps, BATCH, recorder.stamps, 0, rest);
            recorder.count = rest * -462880629;
        }
    }
}
