// Stand-in for the game server: the sounds (a sound effect after login).
package server;

import java.io.IOException;

import unnamed.PacketDispatcher;

/**
 * After login the server plays sound effect 1 of its cache (data/4/1.dat: a synthesised rising
 * tone of 400 ms), twice, after a delay of 25 client ticks (half a second), and music track 1
 * (data/6/1.dat: four notes on instrument patch 0, data/15/0.dat, whose sample is data/4/2.dat).
 */
final class AudioService implements GameServer.Service {

    static final int SOUND = 1;
    static final int LOOPS = 2;
    static final int DELAY = 25;
    static final int SONG = 1;

    @Override
    public void loggedIn(GameServer.Session session) throws IOException {
        session.sendPacket(PacketDispatcher.SOUND_EFFECT, new byte[] {
            (byte) (SOUND >> 8), (byte) SOUND, (byte) LOOPS, (byte) (DELAY >> 8), (byte) DELAY});
        session.sendPacket(PacketDispatcher.MIDI_SONG, new byte[] {(byte) (SONG >> 8), (byte) SONG});
    }
}
