package unnamed;

/**
 * A player in a world view, and also a world entity (a moving piece of world with a world view of
 * its own, held in scene). The player update code fills the character side: slot index, draw
 * state, friend and team flags. The world-entity update code fills the other side: id, position
 * and turn (appearance), the definition, two animation tracks and the load mode.
 */
public class Player extends ClientState {

    /** World-entity id (read ×-1930088645). */
    public int id;
    /** The world view this world entity carries. */
    public Scene scene;
    /** Update tick of the world view when this entity was created. */
    public int lastUpdate;
    /** Position and turn of the world entity in its parent view, in fine units. */
    public final Coordinate appearance = new Coordinate();
    /** The world entity's definition. */
    public ConfigDefinition config;
    /** How the world entity's view is loaded. */
    LoadMode2 loadMode = LoadMode2.LOAD_NONE;
    /** Animation of the world entity itself. */
    public final AnimationState animator = new AnimationState();
    /** First extra animation track of the world entity. */
    public final AnimationState primaryTable = new AnimationState();
    /** Second extra animation track of the world entity. */
    public final AnimationState secondaryTable = new AnimationState();
    /** Ticks before the world entity's animation steps (read ×526957175). */
    public int delay;
    /** Animation slot of the world entity. */
    int animationSlot;
    /** The owning world entity, or null. */
    public Player owner;
    /** Scene key of the entity, for matching it against others. */
    public long key;
    /** Tile the world entity was last placed on. */
    public final TileTracker tileTracker = new TileTracker();
    /** Copy mode byte of the player's text. */
    public int modeData;
    /** Render quality the world entity's view needs. */
    RenderQuality renderQuality = RenderQuality.DEFAULT;
    /** Game cycles a move takes: one server tick (600 ms) of 20 ms cycles. */
    static final int MOVE_CYCLES = 30;
    /** Eases the world entity from where it was to where the last move sends it. */
    final RouteTween route = new RouteTween();
    /** The end of the move: its coordinate (buffer) and the cycle it is due (refCount). */
    final PacketHolder move = new PacketHolder();
    /** Whether a move is on its way (stepRoutes steps it). */
    boolean moving;

    /** Plane slot the player is drawn on (read ×956740035). */
    public int slot;
    /** True when the player is not drawn. */
    public boolean hidden;
    /** True when the player is drawn above others this cycle (crowded scenes). */
    public boolean priority;
    /** Draw state the player must be in to keep priority (read ×760936839). */
    public int expectedState = 1804501961;
    /** Draw state now. */
    int drawState;
    /** Model attached to the player for a while (a transformation), or null. */
    public ModelBase attachedModel;
    /** Cycle the attached model starts (read ×-628777755). */
    public int attachStart;
    /** Cycle the attached model ends (read ×531981267). */
    public int attachEnd;
    /** Bounds of the attached model in tiles (read ×-1728293973, ×-1351237605, ×-1283912451, ×1174367459). */
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    /** Team number, 0 for none (read ×1123602841). */
    public int teamId;
    /** Combat level shown with the name. */
    int combatLevel;
    /** Name, or null before the appearance arrives. */
    public Token name;
    /** Cached friend, friends-chat and clan answers: -1 unknown, 0 no, 1 yes. */
    int friendState = -1;
    int chatState = -1;
    int clanState = -1;
    int primaryState = -1;
    int secondaryState = -1;
    /** True once the appearance (model) arrived. */
    boolean appearanceLoaded;
    /**
     * What the player wears, by slot, as the appearance block sent it: 0 nothing, 512 and above
     * the item id + 512 (lower values name body kits, which this cache has none of).
     */
    int[] equipment;
    /** The worn items' model, and the equipment it was built for. */
    ModelData2 appearanceModel;
    int[] appearanceModelFor;

    /**
     * A player character in slot index.
     */
    public Player() {
    }

    /**
     * A world entity with the given id carrying the world view scene.
     */
    /** The view's table this actor is stored in, and its key there (see unlink). */
    Scene.EntityTable<?> table;
    int tableKey;

    /**
     * Leaves the list it is linked in and the view's table it is stored in: an actor that left
     * the view is unlinked (PlayerList2.refreshPlayersFor).
     */
    @Override
    public void unlink() {
        super.unlink();
        if (table != null && table.get(tableKey) == this) {
            table.remove(tableKey, (byte) 0);
        }
        table = null;
    }

    public Player(int id, Scene scene) {
        this.id = id * 365941235;
        this.scene = scene;
    }

    /**
     * The id of the current world-entity animation, -1 for none.
     */
    public static int currentSeq(Player player, byte guard) {
        return player.animator.getAnimationId();
    }

    public void setSlot(int slot, short guard) {
        this.animationSlot = slot;
    }

    public void setDefinition(ConfigDefinition config, int guard) {
        this.config = config;
    }

    /**
     * Where the server last put the world entity (the end of its move, while one runs).
     */
    public Coordinate getCoordinateCopy(byte guard) {
        Coordinate copy = new Coordinate();
        Coordinate.assign(copy, this.move.buffer, -318949387);
        return copy;
    }

    /**
     * Places the world entity at coord, and moves its own view along.
     */
    public void setCoordinate(Coordinate coord, byte guard) {
        Coordinate.assign(this.move.buffer, coord, -318949387);
        this.moving = false;
        this.place(coord);
    }

    /**
     * Moves the world entity to coord: it is eased there from where it is drawn now (route) over
     * MOVE_CYCLES game cycles, stepped by stepRoutes. The coordinate a new entity is read into
     * (its appearance) places it at once.
     */
    public void moveTo(Scene scene, Coordinate coord, byte guard) {
        if (coord == this.appearance) {
            this.setCoordinate(coord, guard);
            return;
        }
        Coordinate.assign(this.move.buffer, coord, -318949387);
        this.move.refCount = (client.gameCycle * -1675823537 + MOVE_CYCLES) * 748974733;
        this.route.renderWithDefaults(this.appearance, this.move, client.gameCycle * -1675823537);
        this.moving = true;
    }

    /** Draws the world entity at coord (its appearance) and turns it to coord's rotation. */
    void place(Coordinate coord) {
        if (coord != this.appearance) {
            Coordinate.assign(this.appearance, coord, -318949387);
        }
        this.x = this.appearance.getX((byte) 0) * 1315745735;
        this.y = this.appearance.getZ() * 153690937;
        this.orientation = (this.appearance.getRotation() & 2047) * -450034243;
        this.destination = (this.appearance.getRotation() & 2047) * 449826529;
    }

    /**
     * The game cycle's step of the moves: each world entity of each view that is on its way is
     * put where its route has it now, until the route ends.
     */
    static void stepRoutes() {
        int cycle = client.gameCycle * -1675823537;
        for (Object view : client.worldViews) {
            for (Player entity : ((Scene) view).worldEntities) {
                if (entity.moving) {
                    entity.moving = !entity.route.renderTile(entity.appearance, cycle, 0);
                    entity.place(entity.appearance);
                }
            }
        }
    }

    public LoadMode2 getLoadMode(int guard) {
        return this.loadMode;
    }

    public void setLoadMode(LoadMode2 mode, byte guard) {
        this.loadMode = mode == null ? LoadMode2.LOAD_NONE : mode;
    }

    /**
     * Drops the world entity's animations and view link when it leaves the update list.
     */
    public void clearState() {
        this.animator.setAnimation(-1, 0);
        this.primaryTable.setAnimation(-1, 0);
        this.secondaryTable.setAnimation(-1, 0);
        this.delay = 0;
        this.movable = false;
        this.moving = false;
    }

    public int getX(int guard) {
        return this.appearance.getX((byte) 0);
    }

    public int getY(int guard) {
        return this.appearance.getZ();
    }

    public int getTileX(int guard) {
        return this.appearance.getX((byte) 0) >> 7;
    }

    public int getTileY(int guard) {
        return this.appearance.getZ() >> 7;
    }

    /**
     * Footprint of the world entity in tiles: the width of its view.
     */
    public int getSize(int guard) {
        return this.scene == null ? 1 : Math.max(1, this.scene.sizeX * -1334495393);
    }

    public ModelBase getRenderable(int guard) {
        return this;
    }

    /**
     * The player's model for the frame: the equipment models of the items worn, recoloured as
     * each item says, merged and lit; built again when the equipment changes. Null before the
     * appearance arrives, while a model file is missing or when nothing is worn.
     */
    @Override
    protected ModelData2 getModelFor() {
        if (!this.appearanceLoaded || this.equipment == null) {
            return null;
        }
        if (this.appearanceModel == null || !java.util.Arrays.equals(this.equipment, this.appearanceModelFor)) {
            this.appearanceModel = buildAppearance(this.equipment);
            this.appearanceModelFor = this.appearanceModel == null ? null : this.equipment.clone();
        }
        return ActorLoop.animate(this, this.appearanceModel); // the frames of its animations
    }

    static ModelData2 buildAppearance(int[] equipment) {
        java.util.List<ModelGeometry> parts = new java.util.ArrayList<>();
        for (int worn : equipment) {
            if (worn < 512) {
                continue;
            }
            ItemDefinition item = ItemDefinition.forId(worn - 512);
            for (int modelId : new int[] {item.primaryId, item.secondaryId * 1535670989}) {
                if (modelId == -1) {
                    continue;
                }
                ModelGeometry part = ItemDefinition.modelArchive == null ? null : ModelGeometry.tryLoad(ItemDefinition.modelArchive, modelId, 0);
                if (part == null) {
                    return null;
                }
                if (item.recolorFrom != null) {
                    for (int i = 0; i < item.recolorFrom.length; ++i) {
                        part.replaceFaceColor2(item.recolorFrom[i], item.recolorTo[i]);
                    }
                }
                parts.add(part);
            }
        }
        if (parts.isEmpty()) {
            return null;
        }
        ModelGeometry merged = parts.size() == 1 ? parts.get(0) : new ModelGeometry(parts.toArray(new ModelGeometry[0]), parts.size());
        return merged.light(64, 850, -30, -50, -30);
    }

    /**
     * Scene-key type of a world entity.
     */
    public int getTypeId(int guard) {
        return 5;
    }

    public int getCombatLevel() {
        return this.combatLevel;
    }

    public RenderQuality getRenderQuality(int guard) {
        return this.renderQuality;
    }

    public int getId(int guard) {
        return this.id * -1930088645;
    }

    /**
     * The copy mode of the player's text: MODE_ONE in the current view, else from modeData.
     */
    public CopyMode getCopyMode(boolean sameScene, int guard) {
        if (sameScene) {
            return CopyMode.MODE_ONE;
        }
        CopyMode mode = Enums.findById(new CopyMode[] {CopyMode.MODE_ZERO, CopyMode.MODE_ONE, CopyMode.MODE_TWO, CopyMode.MODE_THREE}, this.modeData, 0);
        return mode == null ? CopyMode.MODE_ZERO : mode;
    }

    public CopyMode getCopyMode(boolean sameScene) {
        return this.getCopyMode(sameScene, 0);
    }

    /**
     * Steps the world entity's animation and turn for this cycle; first marks it for the view.
     */
    public void update(boolean first, int guard) {
        if (first) {
            this.lastUpdateCycle = client.gameCycle * -333254287;
        }
        int delta = this.destination * 2119824673 - this.orientation * 1559125397 & 2047;
        if (delta != 0) {
            int step = Math.min(32, delta > 1024 ? 2048 - delta : delta);
            int turned = this.orientation * 1559125397 + (delta > 1024 ? -step : step);
            this.orientation = (turned & 2047) * -450034243;
        }
    }

    /**
     * Maps a point (x, z) of the world entity's own view into its parent view: turned by the
     * entity's orientation about the view centre, then moved to the entity's position.
     */
    public static Vector3 offsetOf(Player player, int x, int z, int guard) {
        int half = player.getSize(0) * 64;
        double angle = (player.orientation * 1559125397 & 2047) * Math.PI / 1024.0D;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        double localX = x - half;
        double localZ = z - half;
        float outX = (float) (localX * cos + localZ * sin) + player.getX(0);
        float outZ = (float) (localZ * cos - localX * sin) + player.getY(0);
        return AnimLoadThreadFactory.acquire(outX, 0.0F, outZ, (byte) 0);
    }

    /**
     * The inverse of offsetOf: maps a point of the parent view into this entity's own view.
     */
    public Vector3 localOffset(int x, int z, int guard) {
        int half = this.getSize(0) * 64;
        double angle = (this.orientation * 1559125397 & 2047) * Math.PI / 1024.0D;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        double dx = x - this.getX(0);
        double dz = z - this.getY(0);
        float outX = (float) (dx * cos - dz * sin) + half;
        float outZ = (float) (dz * cos + dx * sin) + half;
        return AnimLoadThreadFactory.acquire(outX, 0.0F, outZ, (byte) 0);
    }

    /**
     * True once the player's appearance has arrived, so there is a model to draw.
     */
    public boolean isLoaded(int guard) {
        return this.appearanceLoaded;
    }

    public boolean isVisible(int guard) {
        return this.appearanceLoaded && !this.hidden;
    }

    public int getState(byte guard) {
        return this.drawState;
    }

    /**
     * True when the player is on the friend list (asked once, then cached until refresh).
     */
    public boolean isFriend(int guard) {
        if (this.friendState == -1) {
            this.friendState = this.name != null && ScreenEngine.socialManager != null
                && ScreenEngine.socialManager.friendList.containsKey(this.name, -948188672) ? 1 : 0;
        }
        return this.friendState == 1;
    }

    /**
     * True when the player is in the friends chat.
     */
    public boolean isHighlighted(byte guard) {
        if (this.chatState == -1) {
            this.chatState = this.name != null && ClientState.chatPanel != null
                && ClientState.chatPanel.containsKey(this.name) ? 1 : 0;
        }
        return this.chatState == 1;
    }

    /**
     * True when the player is a member of the own clan's channel (the minimap's clan member dot).
     */
    public boolean isPriority(byte guard) {
        if (this.clanState == -1) {
            ClanChannelModel channel = client.clanChannels[0];
            this.clanState = this.name != null && channel != null
                && channel.indexOfDisplayName(this.name.toString(), 0) != -1 ? 1 : 0;
        }
        return this.clanState == 1;
    }

    public boolean isPrimaryMatch(byte guard) {
        if (this.primaryState == -1) {
            this.primaryState = this.isFriend(0) ? 1 : 0;
        }
        return this.primaryState == 1;
    }

    public boolean isSecondaryMatch(byte guard) {
        if (this.secondaryState == -1) {
            this.secondaryState = this.isHighlighted((byte) 0) || this.isPriority((byte) 0) ? 1 : 0;
        }
        return this.secondaryState == 1;
    }

    /**
     * Forgets the cached friend and chat answers, so they are asked again.
     */
    public void refresh(int guard) {
        this.friendState = -1;
        this.chatState = -1;
        this.clanState = -1;
        this.primaryState = -1;
        this.secondaryState = -1;
    }

    public void refresh() {
        this.refresh(0);
    }

    /**
     * Takes the player out of its scene: its spot animations and attached model go.
     */
    public void detach() {
        this.release((byte) 0);
        this.attachedModel = null;
        this.unlink();
    }

    /**
     * Tracks the scene tile a world entity was placed on.
     */
    public static final class TileTracker {
        Tile tile;

        public void setTile(Tile tile, int guard) {
            this.tile = tile;
        }
    }
}
