package unnamed;

/**
 * Depth at which the mouse ray meets a model's bounding box.
 */
public final class HoverDepth {
    /**
     * X of the mouse ray's origin, set by ProjectionSetup.setCamera; read as cameraX * -218757885.
     */
    static int cameraX;

    private HoverDepth() {
    }

    /**
     * Distance along the ray (origin ox,oy,oz, direction dx,dy,dz scaled to
     * ProjectionSetup.RAY_LENGTH) to the box of a model at (x, y, z); the distance to the box
     * centre when the ray misses it or there is no box.
     */
    static int compute(int x, int y, int z, int ox, int oy, int oz, int dx, int dy, int dz, BoundingBox box, int guard) {
        float[] origin = {ox, oy, oz};
        float[] direction = {dx / (float) ProjectionSetup.RAY_LENGTH, dy / (float) ProjectionSetup.RAY_LENGTH,
                dz / (float) ProjectionSetup.RAY_LENGTH};
        if (box == null) {
            double cx = (double) x - ox;
            double cy = (double) y - oy;
            double cz = (double) z - oz;
            return (int) Math.sqrt(cx * cx + cy * cy + cz * cz);
        }
        float[] center = {x + box.centerX, y + box.centerY, z + box.centerZ};
        float[] extent = {box.getExtentX(), box.getExtentY(), box.getExtentZ()};
        float hit = HitTest.slab(origin, direction, center, extent);
        if (hit < 0.0F) {
            float cx = center[0] - ox;
            float cy = center[1] - oy;
            float cz = center[2] - oz;
            return (int) Math.sqrt(cx * cx + cy * cy + cz * cz);
        }
        return (int) hit;
    }

    /**
     * Depth at which the view-space mouse ray meets the model's bounding sphere; the depth of the
     * model origin when it misses.
     */
    static int computeFor(ModelData2 model, int orientation, int x, int y, int z, Bone viewMatrix, int centerX,
            int centerY, int zoom, int guard) {
        float hit = HitTest.rayDistance(model, orientation, x, y, z, viewMatrix, centerX, centerY, zoom);
        if (hit < 0.0F) {
            return (int) (viewMatrix.m2 * x + viewMatrix.m6 * y + viewMatrix.m10 * z + viewMatrix.m14);
        }
        return (int) hit;
    }
}
