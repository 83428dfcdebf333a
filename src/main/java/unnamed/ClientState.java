package unnamed;

import net.runelite.api.events.AnimationChanged;

/**
 * The actor base: what players and NPCs share. Position and turning, the forced-move path, the
 * three animation tracks (movement, base pose and the action sent by the server), spot animations,
 * hit splats, health bars and the recolour timer.
 *
 * <p>Integer fields are held scaled, as everywhere in this client: each one is read with one
 * constant and written with its inverse. The read constants are noted on the fields.
 */
public abstract class ClientState extends ModelBase {

    /**
     * Set while an actor is being updated for the tick; AnimationState then marks bit 2 of
     * eventFlags instead of posting AnimationChanged at once, and endUpdate posts it.
     */
    public static boolean deferEvents;

    /** True while the player list is applying its update blocks. */
    public static boolean updatingPlayers;

    /** The friends chat whose member flags are rebuilt when the friend lists change. */
    public static FriendsChat chatPanel;

    /** The actor whose cached models are dropped when the caches are reset. */
    public static ClientState instance;

    /** Number of hit splat slots an actor shows at once. */
    static final int HIT_SPLAT_SLOTS = 4;

    /** Fine x in 1/128 tile (read ×-1254596105). */
    public int x;
    /** Fine y in 1/128 tile (read ×-1009984759). */
    public int y;
    /** Size in tiles (read ×-2106839931). */
    public int size = 1283255373;
    /** Plane (0 to 3) the actor is on. */
    public int plane;
    /** Id of the world view the actor is in (0 for the top-level view). */
    public int sceneId;
    /** Slot index of the actor (read ×-1857618981). */
    public int index;
    /** Current orientation 0..2047 (read ×1559125397). */
    public int orientation;
    /** Orientation the actor turns towards (read ×2119824673). */
    public int destination;
    /** Turn speed in orientation units per tick (read ×1581158923). */
    public int stepSize = -1395136093 * 32;
    /** Ticks spent turning (read ×-2080232115). */
    public int idleTicks;
    /** Idle (standing) animation id (read ×760936839). */
    public int idleAnimationId = 1804501961;
    /** Turn-left animation id (read ×183519091). */
    public int reverseDir = -390804923;
    /** Turn-right animation id (read ×211698817). */
    public int altDir = 1735001215;
    /** Walk animation id, used when no turn animation applies (read ×-126880905). */
    public int defaultDir = -1736627783;
    /** Ticks left before the action animation starts (read ×791409263). */
    public int animationDelay;
    /** Cycle a forced move starts (read ×-900515773). */
    public int moveStartCycle;
    /** Cycle a forced move ends (read ×-309406545). */
    public int moveEndCycle;
    /** Forced-move start tile x (read ×1402168351). */
    public int startX;
    /** Forced-move start tile y (read ×1074071813). */
    public int startY;
    /** Forced-move end tile x (read ×-1528231089). */
    public int endX;
    /** Forced-move end tile y (read ×-143157147). */
    public int endY;
    /** Orientation after a forced move (read ×-46111803). */
    public int exactMoveDirection;
    /** Steps taken along the current path. */
    public int stepCounter;
    /** Number of queued path steps (read ×-1010277063). */
    public int queueSize;
    /** Queued path, tile x per step, newest first. */
    public int[] pathX = new int[10];
    /** Queued path, tile y per step, newest first. */
    public int[] pathY = new int[10];
    /** True while a path is being walked; cleared once the actor stops turning. */
    public boolean hasPath;
    /** The walk or run animation the queued steps are taken with, -1 for none (ActorLoop.stepPath). */
    public int moveAnimationId = -1;
    /** Fine units a tick the queued steps are taken at. */
    public int moveSpeed = 4;
    /** Movement track: idle, walk, run and turn animations. */
    public final AnimationState currentAnimation = new AnimationState();
    /** Base pose track, following the idle animation. */
    public final AnimationState baseAnimation = new AnimationState();
    /** Action track: the animation the server sends in update blocks. */
    public final AnimationState actionAnimation = new AnimationState();
    /** True when the action animation's sequence is marked enabled. */
    public boolean sequenceEnabled;
    /** Deferred event bits; bit 2 is a pending AnimationChanged. */
    public int eventFlags;
    /** Number of live spot animations (read ×-1126782829). */
    public int spotAnimCount;
    /** Spot animations keyed by slot. */
    public NodeHashTable spotAnims = new NodeHashTable(4);
    /** Ticks left on the recolour override (read ×-997542447). */
    public int timer;
    /** The model and colour override the timer runs for, or null. */
    public Sequence timedData;
    /** Cycle the actor was last placed in the scene (read ×-885411951). */
    public int lastUpdateCycle;
    /** Height of the ground under the actor when last placed (read ×1288048209). */
    public int renderHeight;
    /** True while the actor moves, so the scene graph treats it as dynamic. */
    public boolean movable;
    /** Interaction target index, -1 for none. */
    public int targetIndex = -1;
    /** Tile the actor faces once its path ends, packed as x << 16 | y, -1 for none. */
    public int faceTile = -1;
    /** True when the face tile is to be faced at once rather than turned to. */
    public boolean faceInstantly;
    /** Hit splat types per slot, -1 when empty. */
    public final int[] hitSplatTypes = new int[HIT_SPLAT_SLOTS];
    /** Hit splat values per slot. */
    public final int[] hitSplatValues = new int[HIT_SPLAT_SLOTS];
    /** Second hit splat types per slot, -1 when none. */
    public final int[] hitSplatTypes2 = new int[HIT_SPLAT_SLOTS];
    /** Second hit splat values per slot. */
    public final int[] hitSplatValues2 = new int[HIT_SPLAT_SLOTS];
    /** Cycle each hit splat disappears. */
    public final int[] hitSplatCycles = new int[HIT_SPLAT_SLOTS];
    /** Number of hit splats shown so far; the next one takes slot count % 4. */
    public int hitSplatCount;
    /** Health bars, one EdgeList per bar type. */
    public final LinkedQueue healthBars = new LinkedQueue();
    /** Overhead text, or null. */
    public String overheadText;
    /** Cycles the overhead text stays. */
    public int overheadTextCycle;
    /** Menu and sort order key of the actor (read ×1129140675). */
    public int sortKey;
    /** Draw mode of the actor's menu entries. */
    public Mode mode;
    /** Screen position of the overlay anchor above the head, -1 when off screen. */
    public int overlayX = -1;
    public int overlayY = -1;
    /** Bounds mode the actor's spot animations use: 1 turns the bounding box on. */
    public int boundsMode;
    /** Recolour laid over the actor's spot animations (hue, saturation, lightness, amount), or null. */
    public Orientation overlayColor;
    /** Height scale of the actor's spot animations (a factor, ModelData2.scaleY), 1 is unscaled. */
    public int scaleValue = 1;
    /** Lift of the actor's spot animations. */
    public int yOffset;

    /**
     * Only the action track tells the host of changes (AnimationChanged is about the animation the
     * server set); the movement and base tracks are set again every tick (SlotComparator.processActor).
     */
    protected ClientState() {
        this.actionAnimation.actor = this;
        for (int slot = 0; slot < HIT_SPLAT_SLOTS; slot++) {
            this.hitSplatTypes[slot] = -1;
            this.hitSplatTypes2[slot] = -1;
        }
    }

    /**
     * Starts the tick's update of one actor: animation changes are held back until endUpdate.
     */
    public static void beginUpdate(Scene scene, ClientState state, int mode) {
        deferEvents = true;
        state.eventFlags &= ~2;
    }

    /**
     * Ends the tick's update of one actor and posts the AnimationChanged it held back.
     */
    public static void endUpdate(Scene scene, ClientState state, int mode) {
        deferEvents = false;
        if ((state.eventFlags & 2) != 0) {
            state.eventFlags &= ~2;
            AnimationChanged changed = new AnimationChanged();
            changed.setActor(state);
            ClientContext.instance.getCallbacks().post(changed);
        }
    }

    /**
     * Sets or clears one bit of the deferred event flags.
     */
    public void updateFlag(int bit, boolean set) {
        if (set) {
            this.eventFlags |= 1 << bit;
        } else {
            this.eventFlags &= ~(1 << bit);
        }
    }

    /**
     * Drops the queued path; the actor stays where it is.
     */
    public static void clearPath(ClientState state, byte guard) {
        state.queueSize = 0;
        state.stepCounter = 0;
        state.movable = false;
    }

    /**
     * True while the actor has path steps left or a forced move runs.
     */
    public boolean isMoving(int guard) {
        return this.queueSize * -1010277063 > 0
            || this.moveEndCycle * -309406545 > client.gameCycle * -1675823537;
    }

    /**
     * True while a forced move waits for its animation: the action animation is still playing and
     * its delay has run out.
     */
    public boolean isAnimating(int guard) {
        return this.actionAnimation.hasSequence(0) && this.animationDelay * 791409263 <= 0;
    }

    /**
     * The id of the movement animation playing now, -1 for none.
     */
    public int readDirectionAt(byte guard) {
        return this.currentAnimation.getAnimationId();
    }

    /**
     * Switches the movement track to the given animation.
     */
    public void setDirection(int animationId, byte guard) {
        this.currentAnimation.setAnimation(animationId, 0);
    }

    public NodeHashTable getSpotAnims(int guard) {
        return this.spotAnims;
    }

    /**
     * The id of the action animation the actor plays, -1 for none.
     */
    public static int getAttributeValue(ClientState actor, int guard) {
        return actor.actionAnimation.getAnimationId();
    }

    /**
     * Sets the interaction target from an update block: 65535 clears it, otherwise extra gives the
     * high bits of the index.
     */
    public static void applyActorUpdate(ClientState actor, int target, int extra, byte guard) {
        actor.targetIndex = target == 65535 ? -1 : target + (extra << 16);
    }

    /**
     * Sets the tile the actor faces; 65535 clears it.
     */
    public static void applyActorToggle(ClientState actor, int packedTile, boolean instant, int guard) {
        actor.faceTile = packedTile == 65535 ? -1 : packedTile;
        actor.faceInstantly = instant;
    }

    /**
     * Adds or replaces the spot animation in slot. The animation starts delay cycles from now; an
     * id of 65535 removes the slot.
     */
    public void addGraphic(int slot, int graphicId, int height, int delay, byte guard) {
        SpotAnimActor previous = (SpotAnimActor) NodeHashTable.lookup(this.spotAnims, slot);
        if (previous != null) {
            previous.removeFromList();
            this.spotAnimCount -= 1187558811;
        }
        if (graphicId == 65535 || graphicId == -1) {
            return;
        }
        SpotAnimActor spotAnim = new SpotAnimActor(graphicId, height, client.gameCycle * -1675823537 + delay, this);
        this.spotAnims.put(spotAnim, slot);
        this.spotAnimCount += 1187558811;
    }

    /**
     * Shows a hit splat until cycle + 70. The oldest of the four slots is reused.
     */
    public void addHitSplat(int type, int value, int cycle, int secondType, int secondValue, byte guard) {
        int slot = this.hitSplatCount % HIT_SPLAT_SLOTS;
        this.hitSplatTypes[slot] = type;
        this.hitSplatValues[slot] = value;
        this.hitSplatTypes2[slot] = secondType;
        this.hitSplatValues2[slot] = secondValue;
        this.hitSplatCycles[slot] = cycle + 70;
        this.hitSplatCount++;
    }

    /**
     * Starts a health bar change of the given bar type: from the bar's current width to value,
     * ending at endValue after duration cycles, delay cycles from cycle.
     */
    public void updateHealthBar(int type, int cycle, int delay, int duration, int value, int endValue, int guard) {
        EdgeConfig config = EdgeConfig.lookup(type);
        EdgeList bar = null;
        for (EdgeList each = (EdgeList) this.healthBars.first(); each != null; each = (EdgeList) this.healthBars.next()) {
            if (each.owner == config) {
                bar = each;
                break;
            }
        }
        if (bar == null) {
            bar = new EdgeList(config);
            this.healthBars.addLast(bar);
        }
        bar.insertSorted(cycle + delay, value, endValue, duration);
    }

    /**
     * Removes the health bar of the given type.
     */
    public void removeHealthBar(int type, int guard) {
        EdgeConfig config = EdgeConfig.lookup(type);
        for (EdgeList each = (EdgeList) this.healthBars.first(); each != null; each = (EdgeList) this.healthBars.next()) {
            if (each.owner == config) {
                each.removeFromList();
                return;
            }
        }
    }

    /**
     * Called once the recolour timer runs out: the override is gone.
     */
    public void onTimerExpired(int guard) {
        this.overlayColor = null;
    }

    /**
     * Ground height sampling margin around the actor's centre, half its footprint.
     */
    public int heightOffset(byte guard) {
        return this.size * -2106839931 * 64;
    }

    public int getPlane() {
        return this.plane;
    }

    /**
     * True once the actor has what it needs to be drawn.
     */
    public boolean isLoaded(int guard) {
        return true;
    }

    public int getBoundsMode(byte guard) {
        return this.boundsMode;
    }

    public Orientation getOverlayColor(int guard) {
        return this.overlayColor;
    }

    public int getScaleValue(int guard) {
        return this.scaleValue;
    }

    public int getYOffset(int guard) {
        return this.yOffset;
    }

    /**
     * Number of frames of the action animation, 0 without one.
     */
    public int getAnimLength(byte guard) {
        AnimSequence sequence = this.actionAnimation.getSequence();
        return sequence == null || sequence.frameLengths == null ? 0 : sequence.frameLengths.length;
    }

    /**
     * Drops the actor's transient state: spot animations, hit splats, health bars, the path.
     */
    public void release(byte guard) {
        for (SpotAnimActor each = (SpotAnimActor) NodeHashTable.first(this.spotAnims); each != null; each = (SpotAnimActor) NodeHashTable.nextOf(this.spotAnims)) {
            each.removeFromList();
        }
        this.spotAnimCount = 0;
        this.healthBars.clear();
        for (int slot = 0; slot < HIT_SPLAT_SLOTS; slot++) {
            this.hitSplatTypes[slot] = -1;
            this.hitSplatTypes2[slot] = -1;
        }
        clearPath(this, guard);
    }

    /**
     * The dot product of two vectors.
     */
    public static float dotProduct(Vector3 first, Vector3 second, byte guard) {
        return Vector3.dot(first, second);
    }

    /**
     * Joins the strings of a script array with between in between.
     */
    public static String joinWith(TypedArray parts, String between, int guard) {
        return PooledRenderState.joinStrings(parts, between, guard);
    }
}
