package unnamed;

/**
 * A definition from config archive 15 (AnimSequence.getConfigType). It has the layout of the
 * other group-15 definitions, ObjectDef.
 */
public class ConfigType extends ObjectDef {

    /** Decoded types by id, 64 deep. */
    public static ObjectCache cache = new ObjectCache(64);

    public ConfigType() {
    }

    public void decode(Buffer2 buffer, byte check) {
        decodeAll(buffer);
    }
}
