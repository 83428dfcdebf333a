package unnamed;

/**
 * Statics that were moved here: the area-sound volume ambient effects scale to, the window mode
 * script op 5306 reads, the NPC definition a new world entity takes, and a long writer.
 */
public class ByteUtil2 {

    /** The instance ByteStream.getCapacity asks. */
    static final ByteUtil2 shared = new ByteUtil2();

    /**
     * The area-sound volume of the player's settings (0 to 127 steps of an ambient effect), 0
     * before any settings are loaded.
     */
    int capacity(int guard) {
        return ConfigHolder2.settings == null ? 0 : ConfigHolder2.settings.getAreaSoundEffectVolume();
    }

    /**
     * The window mode: 1 fixed, 2 resizable.
     */
    static int getValue(int guard) {
        return WindowMode.get(guard);
    }

    /**
     * The NPC definition with this id (a world entity is drawn as it).
     */
    static ConfigDefinition getNpcDefinition(int id, int guard) {
        return ConstantKind.getDefinition(id, (byte) -9);
    }

    /**
     * Eight bytes, big-endian.
     */
    static void writeLongBytes(Buffer2 buffer, long value) {
        buffer.writeLong(value);
    }
}
