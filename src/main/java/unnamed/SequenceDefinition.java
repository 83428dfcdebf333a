package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The sound a location plays around itself: the sound effect (soundId, read ×1077344343, -1 for
 * none), the distance in tiles over which it fades with the listener's distance (x, read
 * ×193667497) and the distance within which it plays at full volume (y, read ×1259083063), and the
 * fade settings (stateHolder).
 */
public class SequenceDefinition extends LinkedNode2 {

    public int soundId = -1 * -1301974169;
    public int x;
    public int y;
    public StateHolder stateHolder = new StateHolder();

    public SequenceDefinition() {
    }

    /**
     * A definition for sound soundId fading out over range tiles, at full volume within
     * fullVolumeRange tiles.
     */
    public SequenceDefinition(int soundId, int range, int fullVolumeRange, StateHolder stateHolder) {
        this.soundId = soundId * -1301974169;
        this.x = range * 1484984985;
        this.y = fullVolumeRange * 1741533319;
        this.stateHolder = stateHolder == null ? new StateHolder() : stateHolder;
    }

    /**
     * Decodes length bytes of data from offset as UTF-8 text.
     */
    static String decodeBytes(byte[] data, int offset, int length, byte guard) {
        return new String(data, offset, length, StandardCharsets.UTF_8);
    }
}
