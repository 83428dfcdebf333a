package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A character-keyed table from config group 8 (script ops 8020/8021): containsChar selects a key,
 * getValue returns the value of the selected key.
 *
 * <p>File format: entry count (u8), then per entry the key character (u8, Cp1252) and its value
 * (zero-terminated string).
 */
public class CharBuffer extends AnimBase {

    /** Decoded tables by id, 64 deep (LoadMode.loadDefinition fills it). */
    public static ObjectCache cache = new ObjectCache(64);

    final Map<Character, String> values = new HashMap<>();
    /** The key selected by the last containsChar or put. */
    public char current;

    public void decode(Buffer2 buffer, int check) {
        int count = buffer.readUnsignedByteAlt();
        for (int i = 0; i < count; i++) {
            char key = (char) buffer.readUnsignedByteAlt();
            values.put(key, buffer.readStringNullTerminated(0));
        }
    }

    /** Selects c; false when the table has no such key. */
    public boolean containsChar(char c, int check) {
        if (!values.containsKey(c)) {
            return false;
        }
        current = c;
        return true;
    }

    public boolean containsCharAlt(char c, byte check) {
        return containsChar(c, check);
    }

    /** The value of the selected key. */
    public String getValue(int check) {
        return values.get(current);
    }

    public String getValueAlt(int check) {
        return values.get(current);
    }

    /** The value stored under a key, "" when the table has none (client.getEnum). */
    public String getStringValue(int key) {
        String value = values.get((char) key);
        return value == null ? "" : value;
    }

    /** Selects c whether or not the table has it. */
    public void put(char c) {
        current = c;
    }
}
