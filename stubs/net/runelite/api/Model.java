// Stand-in for the host's plug-in API: only the members this program implements or calls.
package net.runelite.api;

/**
 * A lit, drawable model as the host sees it.
 */
public interface Model extends Mesh<Model> {
    int[] getFaceColors1();

    int[] getFaceColors2();

    int[] getFaceColors3();

    short[] getUnlitFaceColors();

    byte[] getFaceRenderPriorities();

    byte[] getFaceBias();

    byte[] getTextureFaces();

    int[] getTexIndices1();

    int[] getTexIndices2();

    int[] getTexIndices3();

    int[] getVertexNormalsX();

    int[] getVertexNormalsY();

    int[] getVertexNormalsZ();

    int getSceneId();

    void setSceneId(int sceneId);

    int getBufferOffset();

    void setBufferOffset(int offset);

    int getUvBufferOffset();

    void setUvBufferOffset(int offset);

    int getBottomY();

    int getRadius();

    int getDiameter();

    int getXYZMag();

    boolean useBoundingBox();

    void calculateBoundsCylinder();

    void calculateExtreme(int orientation);

    /**
     * Returns a plain Object in this stub, whereas the RuneLite Model interface returns an AABB
     * for the orientation.
     */
    Object getAABB(int orientation);

    Model getUnskewedModel();

    byte getOverrideAmount();

    byte getOverrideHue();

    byte getOverrideSaturation();

    byte getOverrideLuminance();

    void drawFrustum(int zero, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera);

    void drawOrtho(int zero, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera, int zoom);
}
