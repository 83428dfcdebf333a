package unnamed;

/**
 * Whether the mouse ray passes through a model's bounding box.
 */
public final class HitTest {
    private HitTest() {
    }

    /**
     * Tests the ray through the mouse against the box of the model turned to orientation and
     * placed at (x, y, z) relative to the camera.
     */
    static boolean containsMouse(ModelData2 model, int orientation, int x, int y, int z, float pitchSin, float pitchCos,
            float yawSin, float yawCos, int centerX, int centerY, int zoom, int guard) {
        BoundingBox box = model.getAABB(orientation);
        if (box == null) {
            return false;
        }
        float[] direction = ProjectionSetup.ray(pitchSin, pitchCos, yawSin, yawCos, centerX, centerY, zoom);
        float[] center = {x + box.centerX, y + box.centerY, z + box.centerZ};
        float[] extent = {box.getExtentX(), box.getExtentY(), box.getExtentZ()};
        return slab(new float[3], direction, center, extent) >= 0.0F;
    }

    /**
     * Slab test of the ray origin + t * direction against the box; the smallest t >= 0 where the
     * ray is inside the box, or -1 when it misses.
     */
    static float slab(float[] origin, float[] direction, float[] center, float[] extent) {
        float near = 0.0F;
        float far = Float.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            float min = center[axis] - extent[axis];
            float max = center[axis] + extent[axis];
            if (Math.abs(direction[axis]) < 1.0E-6F) {
                if (origin[axis] < min || origin[axis] > max) {
                    return -1.0F;
                }
                continue;
            }
            float t0 = (min - origin[axis]) / direction[axis];
            float t1 = (max - origin[axis]) / direction[axis];
            near = Math.max(near, Math.min(t0, t1));
            far = Math.min(far, Math.max(t0, t1));
            if (near > far) {
                return -1.0F;
            }
        }
        return near;
    }

    /**
     * Tests the ray through the mouse against the bounding sphere of the model's box, the model
     * placed by the view matrix (model at x, y, z turned to orientation, then the camera).
     */
    static boolean intersects(ModelData2 model, int orientation, int x, int y, int z, Bone viewMatrix, int centerX,
            int centerY, int zoom, int guard) {
        return rayDistance(model, orientation, x, y, z, viewMatrix, centerX, centerY, zoom) >= 0.0F;
    }

    /**
     * Distance along the view-space mouse ray to the model's bounding sphere, or -1 on a miss.
     */
    static float rayDistance(ModelData2 model, int orientation, int x, int y, int z, Bone view, int centerX,
            int centerY, int zoom) {
        BoundingBox box = model.getAABB(orientation);
        if (box == null) {
            return -1.0F;
        }
        float wx = x + box.centerX;
        float wy = y + box.centerY;
        float wz = z + box.centerZ;
        float vx = view.m0 * wx + view.m4 * wy + view.m8 * wz + view.m12;
        float vy = view.m1 * wx + view.m5 * wy + view.m9 * wz + view.m13;
        float vz = view.m2 * wx + view.m6 * wy + view.m10 * wz + view.m14;
        float dx = FrameTiming.pickX * 1348149579 - centerX;
        float dy = FrameTiming.pickY * 1743370615 - centerY;
        float dz = zoom;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        dx /= length;
        dy /= length;
        dz /= length;
        float along = vx * dx + vy * dy + vz * dz;
        float ex = box.getExtentX();
        float ey = box.getExtentY();
        float ez = box.getExtentZ();
        float radiusSquared = ex * ex + ey * ey + ez * ez;
        float offSquared = vx * vx + vy * vy + vz * vz - along * along;
        if (along < 0.0F || offSquared > radiusSquared) {
            return -1.0F;
        }
        return along - (float) Math.sqrt(radiusSquared - offSquared);
    }
}
