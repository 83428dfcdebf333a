package unnamed;

/**
 * The direction flag table that RegionCollisionMap.initCollisionFlags fills: one entry per 128
 * units of a 2048-unit turn, indexed from 1 (entry 0 is cleared).
 */
public class CollisionTables {

    static int[] flags = new int[17];

    CollisionTables() {
    }
}
