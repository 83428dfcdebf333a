/*
 * Represents a placed, animated graphics object in a scene. The constructor stores the scene,
 * position, level and start cycle, starts an animation taken from the object definition looked up
 * by id, and then posts a GraphicsObjectCreated event through the client callbacks. The per-frame
 * methods run only while a sequence is active. Each one binds the shared Packet.scratch to the
 * object's decoded position, advances the animation state through Renderer.apply, and closes with
 * RenderCleanup.finish, in that order. The model getters build the definition's model transformed
 * to the current frame group. The transparency checks test the current animation frame first, then
 * the base model's faceAlpha.
 */
package unnamed;

import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.GraphicsObjectCreated;

public final class CachedGraphicsObject extends ModelBase implements GraphicsObject {
    /**
     * Holds the playing sequence. A null sequence means finished(), and the draw methods only
     * advance while a sequence is present.
     */
    AnimationState animationState;
    Scene worldView;
    /**
     * level, id, x, y, z and startCycle are stored multiplied by a constant and read back through
     * getters that apply their own multiplier. Code that touches these fields directly must use
     * the same multipliers as the constructor and getters.
     */
    int level;
    int id;
    int x;
    int y;
    int z;
    /**
     * Holds cycle + delay. For example, cycle 100 with delay 20 stores the encoded form of 120.
     */
    int startCycle;
    public static final int STEP_SMALL = 2;
    public static final int STEP_LARGE = 6;
    static Object[] resourceEntries;
    static int sharedCount;

    /**
     * Static counterpart of drawFrame for a given object. loops is passed unchanged to
     * Renderer.apply.
     */
    public static void render(CachedGraphicsObject obj, int loops) {
        if (obj == null) {
            obj.getWorldView();
        }
        if (obj.isReady(2137407920)) return;

        Packet.scratch.bind(obj.worldView, 1790360641 * obj.x, obj.y * -1815087979, false, 1415794631);

        int ready = Renderer.apply(obj.animationState, loops, Packet.scratch, -1605986167);
        RenderCleanup.finish(Packet.scratch, 1990840535);
        // Bit 0 of the apply result (the sequence wrapped round to its start) resets the animation.
        if ((ready & 0x1) != 0) {
            obj.animationState.reset(1324385609);
        }
    }

    @Override
    protected boolean hasTranslucentModel() {
        // The animation frame is checked first. The base model is built and tested for a faceAlpha
        // array only when there is no sequence or its frame has no transparency.
        if (this.animationState.hasSequence(-1452882688) && AnimSequence.hasTransparency(this.animationState.getSequenceAlt(1633447380), this.animationState.getFrameGroup(1207031604), (byte) 121))
            return true;
        ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -1759384637), -1087944226);
        return null != model && null != model.faceAlpha;
    }

    @Override
    protected boolean hasModelA() {
        // Same test as hasTranslucentModel.
        if (this.animationState.hasSequence(266102022) && AnimSequence.hasTransparency(this.animationState.getSequenceAlt(1789778555), this.animationState.getFrameGroup(-1229609299), (byte) 67))
            return true;
        ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -994097293), -1546493761);
        return null != model && null != model.faceAlpha;
    }

    @Override
    protected boolean hasModelB() {
        // Same test as hasTranslucentModel.
        if (this.animationState.hasSequence(2111746978) && AnimSequence.hasTransparency(this.animationState.getSequenceAlt(525850924), this.animationState.getFrameGroup(-1516786779), (byte) 103))
            return true;
        ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -1788338956), 2081787870);
        return null != model && null != model.faceAlpha;
    }

    @Override
    protected final ModelData2 getModelA() {
        // Returns null while the animation state reports a frame delay above 30; otherwise returns
        // the definition's model transformed to the current frame group. getModelB to getModelE
        // and loadModel compute the same result.
        return this.animationState.isFrameDelayAbove(30) ? null : ObjectDefinition2.buildTransformedModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -1079816255), this.animationState.getFrameGroup(242191704), 1001839035);
    }

    @Override
    protected final ModelData2 getModelB() {
        return this.animationState.isFrameDelayAbove(30) ? null : ObjectDefinition2.buildTransformedModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -2087455794), this.animationState.getFrameGroup(1003943931), 703984283);
    }

    @Override
    protected final ModelData2 getModelC() {
        return this.animationState.isFrameDelayAbove(30) ? null : ObjectDefinition2.buildTransformedModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -1245385926), this.animationState.getFrameGroup(-1447162464), 1573667248);
    }

    @Override
    protected final ModelData2 getModelD() {
        return this.animationState.isFrameDelayAbove(30) ? null : ObjectDefinition2.buildTransformedModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -1845434447), this.animationState.getFrameGroup(999383684), 1136126533);
    }

    @Override
    protected final ModelData2 getModelE() {
        return this.animationState.isFrameDelayAbove(30) ? null : ObjectDefinition2.buildTransformedModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -1047527842), this.animationState.getFrameGroup(-53991398), 1712494653);
    }

    @Override
    protected boolean hasAlphaModel(byte check) {
        try {
            if (this.animationState.hasSequence(1143245912)) {
                if (check == 20) {
                    throw new IllegalStateException();
                }
                if (AnimSequence.hasTransparency(this.animationState.getSequenceAlt(-380922136), this.animationState.getFrameGroup(-1831134554), (byte) 73)) {
                    if (check == 20) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            ModelData2 model = ObjectDefinition2.buildModel(DefinitionLoader.getDefinition(-1719870661 * this.id, -1973785795), -106100964);
            if (null != model) {
                if (check == 20) {
                    throw new IllegalStateException();
                }
                if (null != model.faceAlpha) {
                    if (check == 20) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.av(" + ')');
        }
    }

    /**
     * getModel delegates here, so this is the model the renderer receives.
     */
    public ModelData2 loadModel() {
        try {
            return this.animationState.isFrameDelayAbove(30) ? null : ObjectDefinition2.buildTransformedModel(DefinitionLoader.getDefinition(id * -1719870661, -1153529989), this.animationState.getFrameGroup(692703677), 625799989);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.az(" + ')');
        }
    }

    /**
     * isIdle, isPaused and isPlaying all return true when no sequence is present, the same as
     * isReady without its guard.
     */
    boolean isIdle() {
        return !this.animationState.hasSequence(-888296827);
    }

    @Override
    protected int getFrameCount() {
        // Decoded frameCount of the current sequence, or 0 when there is none. getFrameSpan and
        // getFrame compute the same value.
        return this.animationState.hasSequence(1838305629) ? this.animationState.getSequenceAlt(-185606641).frameCount * 67262061 : 0;
    }

    @Override
    protected int getFrameSpan() {
        return this.animationState.hasSequence(451449310) ? this.animationState.getSequenceAlt(2095291313).frameCount * 67262061 : 0;
    }

    @Override
    protected int getFrame(byte check) {
        try {
            int frame;
            if (this.animationState.hasSequence(827629112)) {
                if (check != -1) {
                    throw new IllegalStateException();
                }
                frame = this.animationState.getSequenceAlt(980910802).frameCount * 67262061;
            } else {
                frame = 0;
            }
            return frame;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.ae(" + ')');
        }
    }

    CachedGraphicsObject(Scene worldView, int id, int level, int x, int y, int z, int cycle, int delay) {
        this.animationState = new AnimationState();
        this.worldView = worldView;
        this.id = id * 501171699;
        this.level = level * -1015856157;
        this.x = x * -1133292607;
        this.y = -652396867 * y;
        this.z = z * 1243172323;
        this.startCycle = 1902109263 * (cycle + delay);
        // Reads this.id back through its decoding multiplier, so this line must come after the id
        // is assigned.
        this.animationState.setAnimation(158714689 * DefinitionLoader.getDefinition(this.id * -1719870661, -1074329539).textureId, 1241692829);
        // Posted last, so event subscribers see every field set and the animation already started.
        this.postCreated();
    }

    boolean isPaused() {
        return !this.animationState.hasSequence(1547453022);
    }

    boolean isPlaying() {
        return !this.animationState.hasSequence(-100148566);
    }

    final void drawAlt(int loops, int extra) {
        this.drawInternal(loops);
    }

    final void drawFrame(int loops) {
        if (!this.isReady(2073859330)) {
            Packet.scratch.bind(this.worldView, 1790360641 * x, y * -1815087979, false, 1415794631);

            int ready = Renderer.apply(this.animationState, loops, Packet.scratch, -524966454);
            RenderCleanup.finish(Packet.scratch, 2004166962);
            if ((ready & 1) != 0) {
                this.animationState.reset(444761018);
            }
        }

    }

    public void drawInternal(int loops) {
        try {
            if (!this.isReady(1970204588)) {
                Packet.scratch.bind(this.worldView, 1790360641 * x, y * -1815087979, false, 1415794631);

                int ready = Renderer.apply(this.animationState, loops, Packet.scratch, -993117819);
                RenderCleanup.finish(Packet.scratch, 1999755801);
                if ((ready & 1) != 0) {
                    this.animationState.reset(-1322009900);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.ag(" + ')');
        }
    }

    /**
     * Decodes state.objectId with its multiplier.
     */
    public static int getObjectId(MouseState state) {
        return state.objectId * -1101707591;
    }

    @Override
    public LocalPoint getLocation() {
        // Built from the decoded x and y together with this object's scene.
        return new LocalPoint(this.getX(), this.getY(), this.worldView);
    }

    public void postCreated() {
        GraphicsObjectCreated created = new GraphicsObjectCreated(this);
        ClientContext.instance.getCallbacks().post(created);
    }

    @Override
    public AnimSequence getAnimation() {
        return this.animationState.getSequenceAlt(0);
    }

    @Override
    public int getAnimationFrame() {
        return this.animationState.getFrameIndex();
    }

    @Override
    public boolean finished() {
        return this.animationState.sequence == null;
    }

    public int getX() {
        return this.x * 1790360641;
    }

    public int getY() {
        return -1815087979 * this.y;
    }

    @Override
    public int getZ() {
        return this.z * -598188085;
    }

    @Override
    public int getLevel() {
        return this.level * 128457163;
    }

    @Override
    public Scene getWorldView() {
        return this.worldView;
    }

    @Override
    public int getId() {
        return -1719870661 * this.id;
    }

    @Override
    public int getStartCycle() {
        return this.startCycle * -319818577;
    }

    /**
     * Encodes with the same multiplier the constructor uses, so getX keeps returning the value set
     * here; setY does the same for y.
     */
    public void setX(int x) {
        this.x = x * -1133292607;
    }

    public void setY(int y) {
        this.y = y * -652396867;
    }

    /**
     * Leaves animationState null, so it must be assigned before any model, draw or animation call.
     */
    public CachedGraphicsObject() {
    }

    @Override
    public void setFinished(boolean finished) {
        if (!finished) {
            throw new UnsupportedOperationException();
        }
        this.animationState.clearAnimation();
    }

    final void refresh(int loops) {
        if (!this.isReady(2005738184)) {
            Packet.scratch.bind(this.worldView, 1790360641 * x, y * -1815087979, false, 1415794631);

            int ready = Renderer.apply(this.animationState, loops, Packet.scratch, -280838551);
            RenderCleanup.finish(Packet.scratch, 1999823758);
            if ((ready & 1) != 0) {
                this.animationState.reset(-688459003);
            }
        }

    }

    @Override
    protected final ModelData2 getModel(int loops) {
        // loops is ignored; the model depends only on the animation state.
        return this.loadModel();
    }

    // True while the animation state has no active sequence.
    boolean isReady(int check) {
        try {
            boolean ready;
            if (!this.animationState.hasSequence(804259197)) {
                if (check <= 1614219854) {
                    throw new IllegalStateException();
                }

                ready = true;
            } else {
                ready = false;
            }

            return ready;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bt.ak(" + ')');
        }
    }


}
