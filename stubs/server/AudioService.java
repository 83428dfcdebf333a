// Stand-in for the game server: the sounds (a sound effect after login, the music).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import unnamed.ObjectIds;
import unnamed.PacketDispatcher;

/**
 * After login the server plays sound effect 1 of its cache (data/4/1.dat: a synthesised rising
 * tone of 400 ms), twice, after a delay of 25 client ticks (half a second), and music track 1
 * (data/6/1.dat: four notes on instrument patch 0, data/15/0.dat, whose sample is data/4/2.dat).
 * A chat line "music" switches to track 2 ({@link #addTo}: eight falling notes on the same
 * patch): the first fades out over two seconds while the second, after one second, fades in over
 * two. A chat line "ring" plays sound effect 1 once on the tree's tile (AREA_SOUND), heard
 * {@link #RING_RANGE} tiles off and louder the nearer the player stands; a chat line "jingle"
 * plays jingle 1 (data/11/1.dat: four rising notes), after which the music plays on.
 */
final class AudioService implements GameServer.Service {

    static final int SOUND = 1;
    static final int LOOPS = 2;
    static final int DELAY = 25;
    static final int SONG = 1;
    static final int SECOND_SONG = 2;
    /** The music archive. */
    static final int MUSIC = 6;
    /** Fade-out wait and length, fade-in wait and length of the switch, in client ticks (20 ms). */
    static final int[] FADES = {0, 100, 50, 100};
    /** The tree's tile in the client's view of the start region (scene tile 56, 54). */
    static final int TREE_X = WorldService.START_X + 2 - LocationService.viewBase(WorldService.START_X);
    static final int TREE_Y = WorldService.START_Y + 4 - LocationService.viewBase(WorldService.START_Y);
    /** The ring's range and the distance up to which it sounds at full volume, in tiles. */
    static final int RING_RANGE = 10;
    static final int RING_FULL = 1;
    static final int JINGLE = 1;

    @Override
    public void loggedIn(GameServer.Session session) throws IOException {
        session.sendPacket(PacketDispatcher.SOUND_EFFECT, new byte[] {
            (byte) (SOUND >> 8), (byte) SOUND, (byte) LOOPS, (byte) (DELAY >> 8), (byte) DELAY});
        session.sendPacket(PacketDispatcher.MIDI_SONG, song(SONG, 0, 0, 0, 0));
    }

    @Override
    public boolean handle(GameServer.Session session, ObjectIds type, byte[] body) throws IOException {
        String line = type == ObjectIds.REQUEST_TYPE ? ChatService.text(body).trim() : "";
        if (line.equalsIgnoreCase("music")) {
            session.sendPacket(PacketDispatcher.MIDI_SONG, song(SECOND_SONG, FADES[0], FADES[1], FADES[2], FADES[3]));
        } else if (line.equalsIgnoreCase("ring")) {
            session.sendPacket(PacketDispatcher.AREA_SOUND, new byte[] {0, 0, (byte) (SOUND >> 8), (byte) SOUND,
                (byte) TREE_X, (byte) TREE_Y, (byte) RING_RANGE, (byte) RING_FULL, 1, 0, 0});
            System.out.println("ring: sound " + SOUND + " at " + TREE_X + ", " + TREE_Y);
        } else if (line.equalsIgnoreCase("jingle")) {
            session.sendPacket(PacketDispatcher.JINGLE, new byte[] {(byte) (JINGLE >> 8), (byte) JINGLE});
            System.out.println("jingle: " + JINGLE);
        }
        return false;
    }

    /** The body of MIDI_SONG: the track and the four fade settings, two bytes each. */
    static byte[] song(int song, int... fades) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInCache.writeShort(out, song);
        for (int fade : fades) {
            StandInCache.writeShort(out, fade);
        }
        return out.toByteArray();
    }

    /**
     * Adds track 2 to the music archive: a MIDI file (one track, 96 ticks a beat) of eight
     * quavers falling from C5 to C4 on program 0.
     */
    static void addTo(int archive, Map<Integer, Map<Integer, byte[]>> groups) {
        if (archive != MUSIC) {
            return;
        }
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        track.write(new byte[] {0, (byte) 0xc0, 0}, 0, 3);
        for (int key : new int[] {72, 71, 69, 67, 65, 64, 62, 60}) {
            track.write(new byte[] {0, (byte) 0x90, (byte) key, 100, 48, (byte) 0x80, (byte) key, 64}, 0, 8);
        }
        track.write(new byte[] {0, (byte) 0xff, 0x2f, 0}, 0, 4);
        ByteArrayOutputStream midi = new ByteArrayOutputStream();
        midi.writeBytes(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k'});
        StandInCache.writeInt(midi, track.size());
        midi.writeBytes(track.toByteArray());
        RenderData.merge(groups, SECOND_SONG, Map.of(0, midi.toByteArray()));
    }
}
