package unnamed;

/**
 * A scene point (x, y, z) with the entity it belongs to; HeightComparator sorts these by their
 * projected depth. The coordinates are stored multiplied: read as {@code x * -564370133},
 * {@code y * 1163057641} and {@code z * -502866077}.
 */
public class Placement {

    int x;
    int y;
    int z;
    /** The entity the point is drawn for (the local player's own entry is raised). */
    Object owner;

    Placement(int x, int y, int z, Object owner) {
        this.x = x * -1366216317;
        this.y = y * -270823847;
        this.z = z * -1033266613;
        this.owner = owner;
    }
}
