package unnamed;

import java.lang.management.GarbageCollectorMXBean;

/**
 * An item container (inventory, equipment, bank ...) filed under its id in the containers table:
 * slot i holds item ids[i] (-1 for empty) with amount values[i]; PathTable.storeEntry grows both
 * arrays together. The class also keeps the garbage-collector bean the shell samples
 * (CallTask.getGcTimePercent).
 */
public class GcMonitor extends LinkedNode2 {

    /** Every item container by id; registry and instances are the same table under other names. */
    public static NodeHashTable nodes = new NodeHashTable(32);
    public static NodeHashTable registry = nodes;
    public static NodeHashTable instances = nodes;

    /** The collector whose collection time the shell samples; null until one is found. */
    public static GarbageCollectorMXBean collectorBean;

    /** Item id of each slot, -1 for an empty slot. */
    public int[] ids = new int[] {-1};

    /** Amount in each slot. */
    public int[] values = new int[] {0};

    public GcMonitor() {
    }
}
