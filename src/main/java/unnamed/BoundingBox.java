package unnamed;

/**
 * A model's axis-aligned bounding box for one orientation, kept in a list on the model (its
 * groupHead) so each orientation is measured once. Centre and half-extents are relative to the
 * model origin; the x and z half-extents are stored multiplied (read as extentX * -2112914411 and
 * extentZ * 1999164469) and the orientation as id * 1634242191.
 */
public class BoundingBox {
    /**
     * Next box of the model's list.
     */
    BoundingBox next;
    int id;
    int centerX;
    int centerY;
    int centerZ;
    int extentX;
    int extentY;
    int extentZ;

    BoundingBox(int orientation, int centerX, int centerY, int centerZ, int extentX, int extentY, int extentZ) {
        this.id = orientation * -37040017;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.extentX = extentX * -775261379;
        this.extentY = extentY;
        this.extentZ = extentZ * -835527139;
    }

    int getExtentX() {
        return this.extentX * -2112914411;
    }

    int getExtentY() {
        return this.extentY;
    }

    int getExtentZ() {
        return this.extentZ * 1999164469;
    }
}
