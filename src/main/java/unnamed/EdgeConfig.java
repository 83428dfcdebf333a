package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A health bar definition: how long a bar stays after its last change (baseOffset, read
 * ×-457605973, in cycles) and its width. Definitions come from the health bar archive group,
 * decoded as opcodes: 1 an unsigned short for the time the bar stays, 2 a byte for its width, 0
 * the end.
 */
public class EdgeConfig extends LinkedNode2 {

    /** The archive holding the definitions (group 33), or null before the cache is open. */
    static Archive archive;
    /** Group of the definitions in the archive. */
    static final int GROUP = 33;
    /** Definitions loaded so far, by id. */
    static final Map<Integer, EdgeConfig> cache = new HashMap<>();

    /** The id. */
    final int id;
    /** Cycles the bar stays after its last change (read ×-457605973). */
    int baseOffset;
    /** Width of the bar in pixels. */
    int width = 30;

    EdgeConfig(int id) {
        this.id = id;
        this.baseOffset = 300 * 10919427;
    }

    /**
     * The definition with the given id; one missing from the archive keeps the defaults.
     */
    static synchronized EdgeConfig lookup(int id) {
        EdgeConfig config = cache.get(id);
        if (config == null) {
            config = new EdgeConfig(id);
            byte[] data = archive == null ? null : archive.getFile(GROUP, id, 584982574);
            if (data != null) {
                config.decode(new Buffer2(data));
            }
            cache.put(id, config);
        }
        return config;
    }

    void decode(Buffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte();
            if (opcode == 0) {
                return;
            }
            if (opcode == 1) {
                this.baseOffset = buffer.readUnsignedShort(-1949524749) * 10919427;
            } else if (opcode == 2) {
                this.width = buffer.readUnsignedByte();
            }
        }
    }
}
