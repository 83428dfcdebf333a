package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One reflection check that the server asked for: per slot, the kind of check (0 read an int
 * field, 1 write an int field, 2 read field modifiers, 3 call a method with serialized
 * arguments, 4 read method modifiers), the field or method it resolved to, and an error code
 * when resolving failed. The check waits in ReflectionTableCodec.pendingChecks until it is answered.
 */
public class ReflectionTable extends LinkedNode2 {

    /**
     * Number of slots, kept multiplied (read as count * -299547523).
     */
    int count;

    /**
     * Id of the check, echoed in the answer; kept multiplied (read as version * -1446068587).
     */
    int version;

    int[] kinds;

    int[] errors;

    Field[] fields;

    Method[] methods;

    /**
     * The value that a kind 1 check writes.
     */
    int[] offsets;

    /**
     * Serialized arguments of a kind 3 check.
     */
    byte[][][] signatures;

    ReflectionTable() {
    }
}
