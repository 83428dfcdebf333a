package unnamed;

/**
 * An animated location in the scene: a location whose definition has an animation or whose look
 * depends on a variable (Definition.transforms). Each time the scene asks for its model it advances
 * the animation by the client cycles passed since the last frame, resolves the definition again and
 * builds the frame's model, turned and fitted to the terrain like a static location.
 *
 * <p>Also the holder of two lookups: the curve extrapolation type stored under a code, and the
 * class named in a reflection check.
 */
public class ClassResolver extends ModelBase {

    final Scene scene;
    final int id;
    final int type;
    final int rotation;
    /** The plane whose heights the model is fitted to (the level above on a bridge). */
    final int plane;
    final int x;
    final int y;
    /** The animation played, null for a location that only changes with its variable. */
    AnimSequence sequence;
    int frame;
    /** The client cycle the current frame started at. */
    int frameStart;
    /** The model of the location this one replaces, shown until the first frame is built. */
    ModelBase previous;

    ClassResolver(Scene scene, int id, int type, int rotation, int plane, int x, int y, int animationId,
            boolean randomStart, ModelBase previous) {
        this.scene = scene;
        this.id = id;
        this.type = type;
        this.rotation = rotation;
        this.plane = plane;
        this.x = x;
        this.y = y;
        this.previous = previous;
        if (animationId != -1) {
            this.sequence = AnimSequence.getAnimSequenceById(animationId);
            this.frame = 0;
            this.frameStart = client.gameCycle * -1675823537 - 1;
            // A random start spreads identical locations (torches, fountains) over the animation.
            int frames = this.sequence.getDuration();
            if (randomStart && frames > 1) {
                this.frame = (int) (Math.random() * frames);
                this.frameStart -= (int) (Math.random() * this.frameLength(this.frame));
            }
        }
    }

    /** How many client cycles frame lasts; Maya sequences advance one frame a cycle. */
    int frameLength(int frame) {
        if (this.sequence.isMayaAnim() || this.sequence.frameLengths == null) {
            return 1;
        }
        int length = this.sequence.frameLengths[frame];
        return length > 0 ? length : 1;
    }

    /** Moves the animation on to the frame of the current client cycle, looping at its end. */
    void advance() {
        int now = client.gameCycle * -1675823537;
        int elapsed = now - this.frameStart;
        int frames = this.sequence.getDuration();
        if (frames <= 0) {
            return;
        }
        // A long absence (the location off screen for many cycles) is cut to one loop.
        if (elapsed > 100 && this.sequence.frameStep * 780273437 > 0) {
            elapsed = 100;
        }
        while (elapsed > this.frameLength(this.frame)) {
            elapsed -= this.frameLength(this.frame);
            ++this.frame;
            if (this.frame >= frames) {
                int step = this.sequence.frameStep * 780273437;
                this.frame = step > 0 && step <= frames ? frames - step : 0;
            }
        }
        this.frameStart = now - elapsed;
    }

    @Override
    protected ModelData2 getModelFor() {
        Definition definition = LoadMode2.loadDefinition(this.id, 239270537);
        if (definition != null && definition.transforms != null) {
            definition = definition.resolve((byte) 0);
        }
        if (definition == null) {
            return null;
        }
        if (this.sequence != null) {
            this.advance();
        }
        int width = definition.sizeX * 1444253843;
        int length = definition.sizeY * 695712753;
        if (this.rotation == 1 || this.rotation == 3) {
            int swap = width;
            width = length;
            length = swap;
        }
        int sizeX = this.scene.sizeX * -1334495393;
        int sizeY = this.scene.sizeY * 930798681;
        int minX = this.x + (width >> 1);
        int maxX = this.x + (width + 1 >> 1);
        int minY = this.y + (length >> 1);
        int maxY = this.y + (length + 1 >> 1);
        if (maxX > sizeX) {
            minX = this.x;
            maxX = this.x + 1;
        }
        if (maxY > sizeY) {
            minY = this.y;
            maxY = this.y + 1;
        }
        int[][] heights = this.scene.heights[this.plane];
        int height = heights[minX][minY] + heights[maxX][minY] + heights[minX][maxY] + heights[maxX][maxY] >> 2;
        int worldX = (this.x << 7) + (width << 6);
        int worldY = (this.y << 7) + (length << 6);
        ModelBase built = Definition.buildModel(definition, this.type, this.rotation, heights, worldX, height, worldY, (byte) 0);
        if (!(built instanceof ModelData2)) {
            return built == null && this.previous != null ? this.previous.getModelFor() : null;
        }
        ModelData2 model = (ModelData2) built;
        if (this.sequence != null) {
            model = this.sequence.buildDefaultFrame(model, this.frame, this.rotation, (byte) 0);
        }
        return model;
    }

    @Override
    protected int getAnimLength(byte guard) {
        return this.sequence == null ? 0 : this.sequence.getDuration();
    }

    @Override
    protected int getFrame(byte check) {
        return this.frame;
    }

    /** The extrapolation type stored under code; codes no type uses give CONSTANT. */
    static CurveType resolveClass(int code, byte guard) {
        for (CurveType type : CurveType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return CurveType.CONSTANT;
    }

    /**
     * The class a reflection check names: the one-letter JVM codes (B, I, S, J, Z, F, D, C) and
     * "void" give the primitive types, any other name is loaded by name.
     */
    static Class loadClass(String name, int guard) throws ClassNotFoundException {
        switch (name) {
            case "B":
                return Byte.TYPE;
            case "I":
                return Integer.TYPE;
            case "S":
                return Short.TYPE;
            case "J":
                return Long.TYPE;
            case "Z":
                return Boolean.TYPE;
            case "F":
                return Float.TYPE;
            case "D":
                return Double.TYPE;
            case "C":
                return Character.TYPE;
            case "void":
                return Void.TYPE;
            default:
                return Class.forName(name);
        }
    }
}
