package unnamed;

/**
 * Anything the scene draws: a model itself, or an entity (ground item, spot animation, graphics
 * object) that builds its model for the current frame. Entities override one of the model getters;
 * the getters fall through to each other, so the draw methods find the model whichever name the
 * subclass overrides, and a renderable without a model draws nothing. A model draw updates
 * {@link #height}, which overhead text and hit marks are placed by.
 */
public abstract class ModelBase extends AnimBase {
    /**
     * Height above the base of the model drawn last (for a model, its own upward extent); 1000
     * until a model has been drawn. Stored multiplied: read as {@code height * -1271205903}.
     */
    public int height = 1000 * -1985470191;

    /**
     * The model to draw for the current frame, or null when there is nothing to draw.
     */
    protected ModelData2 getModelFor() {
        return getModelA();
    }

    protected ModelData2 getModelA() {
        return createModelWalk();
    }

    protected ModelData2 createModelWalk() {
        return null;
    }

    protected ModelData2 getModelForAlt() {
        return getModelFor();
    }

    protected ModelData2 getModelForAlt2() {
        return getModelFor();
    }

    protected ModelData2 getModelForAlt3() {
        return getModelFor();
    }

    protected ModelData2 getModelForAlt4() {
        return getModelFor();
    }

    protected ModelData2 getModelForChecked(int guard) {
        return getModelFor();
    }

    protected ModelData2 getModelB() {
        return getModelFor();
    }

    protected ModelData2 getModelC() {
        return getModelFor();
    }

    protected ModelData2 getModelD() {
        return getModelFor();
    }

    protected ModelData2 getModelE() {
        return getModelFor();
    }

    protected ModelData2 getModel(int loops) {
        return getModelFor();
    }

    protected ModelData2 createModelIdle() {
        return getModelFor();
    }

    protected ModelData2 createModelDefault() {
        return getModelFor();
    }

    protected ModelData2 createModelRun() {
        return getModelFor();
    }

    protected ModelData2 createModelTurn() {
        return getModelFor();
    }

    protected ModelData2 getModelAtFrame(int guard) {
        return getModelFor();
    }

    /**
     * True when the model of this frame has per-face alpha and so belongs to the alpha pass.
     */
    protected boolean hasAlphaModel() {
        ModelData2 model = getModelFor();
        return model != null && model.faceAlpha != null;
    }

    protected boolean hasAlphaModel(byte check) {
        return hasAlphaModel();
    }

    protected boolean hasTranslucentModel() {
        return hasAlphaModel();
    }

    protected boolean hasSecondaryModel() {
        return hasAlphaModel();
    }

    protected boolean hasAnyModel(byte guard) {
        return hasAlphaModel();
    }

    protected boolean hasModelA() {
        return hasAlphaModel();
    }

    protected boolean hasModelB() {
        return hasAlphaModel();
    }

    protected boolean hasModelReady() {
        return hasAlphaModel();
    }

    protected boolean hasModelReadyAlt() {
        return hasAlphaModel();
    }

    protected boolean hasModelReadyAlt2() {
        return hasAlphaModel();
    }

    protected boolean hasModelReadyChecked(byte guard) {
        return hasAlphaModel();
    }

    /**
     * Length in frames of the animation this renderable plays; 0 for a still one.
     */
    protected int getAnimLength(byte guard) {
        return 0;
    }

    protected int getAnimFrames() {
        return getAnimLength((byte) 0);
    }

    protected int getAnimCount() {
        return getAnimLength((byte) 0);
    }

    protected int getFrameCount() {
        return getAnimLength((byte) 0);
    }

    protected int getFrameSpan() {
        return getAnimLength((byte) 0);
    }

    /**
     * Current frame of the animation this renderable plays; 0 for a still one.
     */
    protected int getFrame(byte check) {
        return 0;
    }

    /**
     * The frame's model, with {@link #height} taken from it; null when there is none.
     */
    private ModelData2 frameModel() {
        ModelData2 model = getModelFor();
        if (model != null) {
            height = model.height;
        }
        return model;
    }

    /**
     * Draws the frame's model at (x, y, z) through the view matrix.
     */
    void draw(int orientation, Bone viewMatrix, int x, int y, int z, long tag) {
        ModelData2 model = frameModel();
        if (model != null) {
            model.draw(orientation, viewMatrix, x, y, z, tag);
        }
    }

    void renderAt(int orientation, Bone viewMatrix, int x, int y, int z, long tag) {
        ModelData2 model = frameModel();
        if (model != null) {
            model.renderAt(orientation, viewMatrix, x, y, z, tag);
        }
    }

    void drawWithMatrix(int orientation, Bone viewMatrix, int x, int y, int z, long tag) {
        ModelData2 model = frameModel();
        if (model != null) {
            model.drawWithMatrix(orientation, viewMatrix, x, y, z, tag);
        }
    }

    /**
     * Draws the frame's model with the camera's pitch and yaw, at (x, y, z) relative to the camera.
     */
    void render(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ,
            long tag, int plane, int flags, boolean pitchOnly) {
        ModelData2 model = frameModel();
        if (model != null) {
            model.render(rotation, pitch, yaw, x, y, z, cameraX, cameraY, cameraZ, tag, plane, flags, pitchOnly);
        }
    }

    void renderScene(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ,
            long tag, int plane, int flags, boolean pitchOnly) {
        render(rotation, pitch, yaw, x, y, z, cameraX, cameraY, cameraZ, tag, plane, flags, pitchOnly);
    }

    void renderView(int rotation, int pitch, int yaw, int x, int y, int z, int cameraX, int cameraY, int cameraZ,
            long tag, int plane, int flags, boolean pitchOnly) {
        render(rotation, pitch, yaw, x, y, z, cameraX, cameraY, cameraZ, tag, plane, flags, pitchOnly);
    }

    void drawCube(int orientation, int pitchSin, int pitchCos, int x, int y, int z, int cameraX, int cameraY,
            int cameraZ, long tag, int extraX, int extraY, boolean flag) {
        ModelData2 model = frameModel();
        if (model != null) {
            model.drawCube(orientation, pitchSin, pitchCos, x, y, z, cameraX, cameraY, cameraZ, tag, extraX, extraY, flag);
        }
    }
}
