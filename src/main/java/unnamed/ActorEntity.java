package unnamed;

/**
 * An NPC: an actor whose looks and default animations come from its definition (config). The NPC
 * update blocks (UpdateDecoder) override the animations, the name, the models and colours, the
 * head icons and the recolour for a while.
 */
public class ActorEntity extends ClientState {

    /**
     * Id counters for the model overrides of the two override blocks (read ×-1977108155 and
     * ×2121362237).
     */
    static int idCounterA;
    static int idCounterB;

    /** The NPC's definition. */
    public ConfigDefinition config;
    /** Id of the NPC's definition. */
    public int definitionId = -1;
    /** Combat level shown instead of the definition's, -1 for the definition's (read ×1100713367). */
    public int playerLevel = -1 * -1574452697;
    /** Name shown instead of the definition's, or null. */
    String nameOverride;
    /** A byte value the server sets on the NPC (mask 32768). */
    int baseValue;
    /** Path length when the action animation started (read ×-444240085). */
    public int lastCycle;
    /** Path length counter of the NPC. */
    public int cycleCounter;
    /** Cycles the overhead text is still shown. */
    public int resetFlag;
    /** Run, walk-back, walk-left and further override animations from the animation block. */
    public int priority;
    public int levelA;
    public int levelB;
    public int levelC;
    public int levelD;
    public int levelE;
    public int levelF;
    public int levelG;
    public int levelH;
    public int levelI;
    public int levelJ;
    /** Recolour start and end cycles (read ×1849795045 and ×1424582317). */
    public int worldX;
    public int worldY;
    /** Recolour hue, saturation, lightness and amount. */
    public final Recolour effects = new Recolour();
    /** Model override from the first override block, or null. */
    Sequence modelOverride;
    /** Model override from the second override block, or null. */
    Sequence alternateOverride;
    /** Per-slot overrides (mask 1048576): ids and values, -1 where unset; null when cleared. */
    int[] overrideIds;
    short[] overrideValues;
    /** Head icon groups and indices, -1 where unset. */
    int[] headIconGroups;
    short[] headIconIndices;
    /** Scene key of the NPC (AnimCalc.buildKey), set when it is added to the scene. */
    public int key;
    /** The NPC's model, cached until its looks change, and the form it was built for. */
    ModelData2 cache;
    ConfigDefinition cacheForm;

    public ActorEntity() {
    }

    /**
     * Takes the size and id of a new definition. Runs before config is replaced, so the old
     * definition is still at hand.
     */
    public void applyConfig(ConfigDefinition config) {
        if (config == null) {
            this.definitionId = -1;
            return;
        }
        this.definitionId = config.id * 218377697;
        this.size = Math.max(1, config.size) * 1283255373;
        this.idleAnimationId = config.defaultTransparency * -1339705085 * -1804501961;
        this.reverseDir = config.defaultLevel * 336258841 * 390804923;
        this.altDir = config.defaultGroup * -1478906749 * -1735001215;
        this.defaultDir = config.defaultAlpha * -1091792243 * 1736627783;
        this.releaseCache();
    }

    /**
     * The name shown for the NPC: the server's override, else the definition's.
     */
    public String getDisplayName(byte guard) {
        if (this.nameOverride != null) {
            return this.nameOverride;
        }
        return this.config == null || this.config.name == null ? "" : this.config.name;
    }

    /**
     * Sets the name shown for the NPC; an empty name goes back to the definition's.
     */
    public static void applyName(ActorEntity actor, String name, byte guard) {
        actor.nameOverride = name == null || name.isEmpty() ? null : name;
    }

    public void setBase(int value, int guard) {
        this.baseValue = value;
    }

    /**
     * The overhead text changed: it stays 150 cycles.
     */
    public void refreshText(int guard) {
        this.overheadTextCycle = PlayerList.OVERHEAD_TEXT_CYCLES;
    }

    public void clearText() {
        this.overheadText = null;
        this.overheadTextCycle = 0;
    }

    /**
     * Reads count head icons: an int sprite group and an unsigned short index each.
     */
    public void readExtraUpdate(int count, Buffer2 buffer, byte guard) {
        this.headIconGroups = new int[count];
        this.headIconIndices = new short[count];
        for (int icon = 0; icon < count; icon++) {
            this.headIconGroups[icon] = buffer.readInt();
            this.headIconIndices[icon] = (short) buffer.readUnsignedShort(-1949524749);
        }
    }

    /**
     * Sets the per-slot overrides; a slot with id -1 keeps the definition's value.
     */
    public void setOverrides(int[] ids, short[] values, short guard) {
        this.overrideIds = ids;
        this.overrideValues = values;
        this.releaseCache();
    }

    public static void resetEffects(ActorEntity actor, int guard) {
        actor.overrideIds = null;
        actor.overrideValues = null;
        actor.releaseCache();
    }

    /**
     * Replaces the NPC's models and colours with the override until cleared.
     */
    public void applySequence(Sequence override, int guard) {
        this.modelOverride = override;
        this.releaseCache();
    }

    public static void clearTransforms(ActorEntity actor, int guard) {
        actor.modelOverride = null;
        actor.releaseCache();
    }

    /**
     * Replaces the NPC's head models with the override until cleared.
     */
    public void applyAlternateSequence(Sequence override, int guard) {
        this.alternateOverride = override;
    }

    public void clearAnim(int guard) {
        this.alternateOverride = null;
    }

    /**
     * Per-frame overlay pass for one actor of the view (index counts players, then NPCs): ages the
     * overhead text, drops hit splats whose time is up and stale health bar steps, and, when the
     * actor is inside the viewport (x, y, w, h), keeps its screen anchor for the overlay drawing:
     * z above the top of the model it was last drawn with (its height).
     */
    static void draw(Scene scene, ClientState actor, int index, int x, int y, int z, int w, int h, byte guard) {
        if (actor == null) {
            return;
        }
        int cycle = client.gameCycle * -1675823537;
        if (actor.overheadTextCycle > 0) {
            actor.overheadTextCycle--;
            if (actor.overheadTextCycle == 0) {
                actor.overheadText = null;
            }
        }
        for (int slot = 0; slot < HIT_SPLAT_SLOTS; slot++) {
            if (actor.hitSplatTypes[slot] != -1 && actor.hitSplatCycles[slot] <= cycle) {
                actor.hitSplatTypes[slot] = -1;
                actor.hitSplatTypes2[slot] = -1;
            }
        }
        for (EdgeList bar = (EdgeList) actor.healthBars.first(); bar != null; bar = (EdgeList) actor.healthBars.next()) {
            bar.pollEntry(cycle);
        }
        SessionRecord.projectToScreen(scene, actor.x * -1254596105, actor.y * -1009984759, actor.height * -1271205903 + z, scene.plane * -457350413, 0);
        int screenX = Projection.screenX * 1955653013;
        int screenY = Projection.screenY * 214475281;
        if (screenX >= x && screenX < x + w && screenY >= y && screenY < y + h) {
            actor.overlayX = screenX;
            actor.overlayY = screenY;
        } else {
            actor.overlayX = -1;
            actor.overlayY = -1;
        }
    }

    /**
     * The recolour of the last recolour block while its cycles last, else the actor's own.
     */
    @Override
    public Orientation getOverlayColor(int guard) {
        int cycle = client.gameCycle * -1675823537;
        if (cycle >= this.worldX * 1849795045 && cycle < this.worldY * 1424582317) {
            return new Orientation(this.effects.hue, this.effects.saturation, this.effects.lightness, this.effects.amount);
        }
        return super.getOverlayColor(guard);
    }

    /**
     * An NPC can be drawn once its definition is known.
     */
    @Override
    public boolean isLoaded(int guard) {
        return this.config != null;
    }

    /**
     * Draws a player's actor on its own through viewMatrix at (x, y, z), turned by rotation. The
     * models are shared, so they are drawn at their own size; a scale of 0 or less draws nothing.
     */
    static void drawActor(Scene scene, Player actor, Bone viewMatrix, int x, int y, int z, int rotation, int scale, byte guard) {
        if (actor == null || viewMatrix == null || scale <= 0) {
            return;
        }
        actor.draw(rotation & 2047, viewMatrix, x, y, z, actor.key);
    }

    public void releaseCache() {
        this.cache = null;
    }

    /**
     * The NPC's model for the frame: the models of the form its variable chooses now (its own
     * definition when it has no variants), recoloured and retextured as that form says, merged
     * and lit, in the frames of its animations (ActorLoop.animate); built again when the form
     * changes. Null while a model file is missing or when the form has no models.
     */
    @Override
    protected ModelData2 getModelFor() {
        ConfigDefinition form = this.config == null ? null : this.config.resolveVariant((byte) 0);
        if (form == null) {
            return null;
        }
        if (this.cache == null || this.cacheForm != form) {
            this.cache = buildModel(form, this.modelOverride);
            this.cacheForm = this.cache == null ? null : form;
        }
        return ActorLoop.animate(this, this.cache);
    }

    /**
     * The lit model of a form, or null (see getModelFor); the models, colours and textures of the
     * override, where it has them, stand in for the form's.
     */
    static ModelData2 buildModel(ConfigDefinition form, Sequence override) {
        int[] modelIds = override != null && override.models != null ? override.models : form.modelIds;
        short[] recolours = override != null && override.recolours != null ? override.recolours : form.recolorTo;
        short[] retextures = override != null && override.retextures != null ? override.retextures : form.retextureTo;
        if (modelIds == null || modelIds.length == 0 || ItemDefinition.modelArchive == null) {
            return null;
        }
        ModelGeometry[] parts = new ModelGeometry[modelIds.length];
        for (int i = 0; i < parts.length; ++i) {
            parts[i] = ModelGeometry.tryLoad(ItemDefinition.modelArchive, modelIds[i], 0);
            if (parts[i] == null) {
                return null;
            }
        }
        ModelGeometry merged = parts.length == 1 ? parts[0] : new ModelGeometry(parts, parts.length);
        if (form.defaultRoutes != null) {
            for (int i = 0; i < form.defaultRoutes.length && i < recolours.length; ++i) {
                merged.replaceFaceColor2(form.defaultRoutes[i], recolours[i]);
            }
        }
        if (form.defaultPoints != null) {
            for (int i = 0; i < form.defaultPoints.length && i < retextures.length; ++i) {
                merged.replaceFaceTexture2(form.defaultPoints[i], retextures[i]);
            }
        }
        return merged.light(64, 850, -30, -50, -30);
    }

    @Override
    public void onTimerExpired(int guard) {
        super.onTimerExpired(guard);
        this.modelOverride = null;
        this.releaseCache();
    }

    /**
     * The recolour an NPC shows between its start and end cycles.
     */
    public static final class Recolour {
        public byte hue;
        public byte saturation;
        public byte lightness;
        public byte amount;

        public void update(byte hue, byte saturation, byte lightness, byte amount) {
            this.hue = hue;
            this.saturation = saturation;
            this.lightness = lightness;
            this.amount = amount;
        }
    }
}
