package unnamed;

import java.util.ArrayList;

/**
 * What the client knows of one player slot (PlayerList2.players[slot]): where the player is (the
 * tile in position while in view, a region-level packed location in pendingIndex while not), the
 * skip flags of the update passes (mode), the movement type (priority), and what the update blocks
 * said about it. The player is drawn by one actor (a Player) per world view it is seen in; those
 * actors are kept in entities, made by createEntityWithFlags, and given each update block as it
 * arrives.
 */
public class PlayerList extends Locatable {

    /** The local player's actor in the top-level view, or null before login. */
    static Player localPlayer;

    /** Scratch ints for map loading. */
    static int[] scratchInts;

    /** The three lines of the last login-screen message. */
    static String messageLine1 = "";
    static String messageLine2 = "";
    static String messageLine3 = "";

    /** Ticks a spoken or set overhead text stays. */
    static final int OVERHEAD_TEXT_CYCLES = 150;

    /** The slot. */
    final int index;
    /** The tile while in view. */
    final Location position = new Location();
    /** Region-level packed location while out of view (read ×-104994775). */
    int pendingIndex;
    /** Skip flags of the update passes: bit 0 this sync, bit 1 the next. */
    int mode;
    /** Movement type. */
    DrawPriority priority = DrawPriority.NONE;
    /** Plane of the pending location. */
    int plane;
    /** True while the player is in view. */
    boolean present;
    /** The player's actors, one per world view it is seen in. */
    final ArrayList entities = new ArrayList();

    /** Appearance: name, gender, icons, equipment and colours, the animations, levels and team. */
    Token name;
    int gender;
    int skullIcon = -1;
    int prayerIcon = -1;
    final int[] equipment = new int[12];
    final int[] colours = new int[5];
    int idleAnimation = -1;
    int turnLeftAnimation = -1;
    int turnRightAnimation = -1;
    int walkAnimation = -1;
    int walkBackAnimation = -1;
    int walkLeftAnimation = -1;
    int walkRightAnimation = -1;
    int runAnimation = -1;
    int combatLevel;
    int skillLevel;
    boolean hidden;
    int team;
    boolean appearanceLoaded;

    /** The right-click actions the server gave the player (three), null where none. */
    final String[] actions = new String[3];
    /** Chat effects and type of the last overhead chat, and whether it was automatic. */
    int chatEffects;
    ChatOptions chatType;
    boolean autoChat;
    /** Recolour: start and end cycle, hue, saturation, lightness and amount. */
    int recolourStart;
    int recolourEnd;
    int recolourHue;
    int recolourSaturation;
    int recolourLightness;
    int recolourAmount;

    public PlayerList(int index) {
        this.index = index;
        this.resetEntityState(-1, (byte) 1);
    }

    /**
     * The three lines shown on the login screen after a code was entered.
     */
    static void storeNames(String line1, String line2, String line3, int guard) {
        messageLine1 = line1;
        messageLine2 = line2;
        messageLine3 = line3;
    }

    @Override
    int getPlane(int guard) {
        return this.present ? this.position.plane * 1846813669 : this.plane;
    }

    /**
     * True while the player is in view (listed as active).
     */
    boolean isIdle(int guard) {
        return this.present;
    }

    /**
     * Forgets the slot and leaves the player out of view at the packed region location (-1 for
     * none).
     */
    void resetEntityState(int location, byte guard) {
        this.present = false;
        this.pendingIndex = location * 1483486233;
        this.plane = location == -1 ? 0 : Location.unpackPlane(location, 0) & 3;
        this.mode = 0;
        this.priority = DrawPriority.NONE;
    }

    /**
     * Empties the slot: out of view, no appearance, no actors.
     */
    void clear(int guard) {
        this.resetEntityState(-1, (byte) 1);
        this.appearanceLoaded = false;
        this.name = null;
        this.entities.clear();
    }

    /**
     * Brings the player into view at world tile (x, y) on the plane of its pending location.
     */
    void setPlaneLevel(int x, int y, int guard) {
        int packed = this.pendingIndex * -104994775;
        int plane = packed == -1 ? this.plane : Location.unpackPlane(packed, 0) & 3;
        this.position.plane = plane * 615342573;
        this.position.x = x * -1810751103;
        this.position.y = y * -1225554487;
        this.present = true;
        this.priority = DrawPriority.DEFAULT;
    }

    void updatePlane(int plane, byte guard) {
        this.plane = plane & 3;
    }

    /**
     * Takes the player out of view, keeping its place at region level.
     */
    void syncPendingIndex(int guard) {
        int plane = this.position.plane * 1846813669 & 3;
        int regionX = (this.position.x * -621797759) >> 6 & 255;
        int regionY = (this.position.y * 1479124089) >> 6 & 255;
        this.plane = plane;
        this.pendingIndex = Location.packLocation(plane, regionX, regionY, 0) * 1483486233;
        this.present = false;
    }

    void syncPosition(int guard) {
        this.syncPendingIndex(guard);
    }

    void addEntity(Player actor, int guard) {
        this.entities.add(actor);
    }

    static void removeEntity(PlayerList player, Player actor, int guard) {
        player.entities.remove(actor);
    }

    void clearEntities(int guard) {
        this.entities.clear();
    }

    /**
     * Makes the player's actor for scene, placed on its tile and dressed in its appearance.
     */
    static Player createEntityWithFlags(PlayerList player, int slot, Scene scene, byte guard) {
        Player actor = new Player();
        actor.index = slot * 529565779;
        actor.sceneId = scene.id * 1674941469;
        applyAppearance(player, actor);
        placeOnTile(player, actor, scene, true);
        if (slot == client.localPlayerIndex * 750844961 && scene.id * 1674941469 == 0) {
            localPlayer = actor;
        }
        return actor;
    }

    /**
     * Moves the actor to the player's tile in scene: directly when teleporting or farther than a
     * run step from where its queued steps end, else as a step the actor walks (or runs, for a
     * run step) over the next ticks (ActorLoop.stepPath).
     */
    static void placeOnTile(PlayerList player, Player actor, Scene scene, boolean teleport) {
        int size = actor.size * -2106839931;
        int tileX = player.position.x * -621797759 - scene.baseX * -106081977;
        int tileY = player.position.y * 1479124089 - scene.baseY * -1497807591;
        int queued = actor.queueSize * -1010277063;
        int fromX = queued > 0 ? actor.pathX[0] : actor.x * -1254596105 - size * 64 >> 7;
        int fromY = queued > 0 ? actor.pathY[0] : actor.y * -1009984759 - size * 64 >> 7;
        int dx = tileX - fromX;
        int dy = tileY - fromY;
        if (!teleport && Math.abs(dx) <= 2 && Math.abs(dy) <= 2) {
            if (dx != 0 || dy != 0) {
                boolean run = Math.abs(dx) > 1 || Math.abs(dy) > 1;
                int animation = run && player.runAnimation != -1 ? player.runAnimation : player.walkAnimation;
                ActorLoop.queueStep(actor, tileX, tileY, animation);
            }
        } else {
            ClientState.clearPath(actor, (byte) 0);
            actor.x = (tileX * 128 + size * 64) * 1315745735;
            actor.y = (tileY * 128 + size * 64) * 153690937;
        }
        actor.plane = player.position.plane * 1846813669 & 3;
        actor.slot = actor.plane * 491439851;
    }

    /**
     * Hands the tile the player moved to on to its actors; priority is the movement type to use.
     */
    void updatePriorities(DrawPriority priority, byte guard) {
        if (priority != null) {
            this.priority = priority;
        }
        for (int i = 0; i < this.entities.size(); i++) {
            Player actor = (Player) this.entities.get(i);
            Scene scene = CacheLoader.findScene(client.sceneCache, actor.sceneId, (byte) 0);
            if (scene != null) {
                placeOnTile(this, actor, scene, false);
            }
        }
    }

    private static void applyAppearance(PlayerList player, Player actor) {
        actor.name = player.name;
        actor.combatLevel = player.combatLevel;
        actor.hidden = player.hidden;
        actor.teamId = player.team * -145493335;
        actor.appearanceLoaded = player.appearanceLoaded;
        actor.equipment = player.equipment.clone();
        actor.idleAnimationId = player.idleAnimation * -1804501961;
        actor.reverseDir = player.turnLeftAnimation * 390804923;
        actor.altDir = player.turnRightAnimation * -1735001215;
        actor.defaultDir = player.walkAnimation * 1736627783;
        actor.refresh(0);
    }

    /**
     * Reads the appearance block: gender, skull and prayer icons, twelve equipment ids, five
     * colours, eight animation ids (idle, turn left and right, walk forward, back, left and right,
     * run; 65535 for none), the name, combat and skill level, the hidden flag and the team.
     */
    static void decodeAppearance(PlayerList player, Buffer2 buffer, byte guard) {
        player.gender = buffer.readUnsignedByte();
        player.skullIcon = buffer.readByte(-1134409442);
        player.prayerIcon = buffer.readByte(-1134409442);
        for (int slot = 0; slot < player.equipment.length; slot++) {
            player.equipment[slot] = buffer.readUnsignedShort(-1949524749);
        }
        for (int i = 0; i < player.colours.length; i++) {
            player.colours[i] = buffer.readUnsignedByte();
        }
        int[] animations = new int[8];
        for (int i = 0; i < animations.length; i++) {
            int id = buffer.readUnsignedShort(-1949524749);
            animations[i] = id == 65535 ? -1 : id;
        }
        player.idleAnimation = animations[0];
        player.turnLeftAnimation = animations[1];
        player.turnRightAnimation = animations[2];
        player.walkAnimation = animations[3];
        player.walkBackAnimation = animations[4];
        player.walkLeftAnimation = animations[5];
        player.walkRightAnimation = animations[6];
        player.runAnimation = animations[7];
        player.name = new Token(buffer.readStringNullTerminated(0));
        player.combatLevel = buffer.readUnsignedByte();
        player.skillLevel = buffer.readUnsignedShort(-1949524749);
        player.hidden = buffer.readUnsignedByte() == 1;
        player.team = buffer.readUnsignedByte();
        player.appearanceLoaded = true;
        for (int i = 0; i < player.entities.size(); i++) {
            applyAppearance(player, (Player) player.entities.get(i));
        }
    }

    /**
     * Starts (or restarts) an action animation after delay ticks; -1 stops it.
     */
    void setSequence(int animationId, int delay, byte guard) {
        for (int i = 0; i < this.entities.size(); i++) {
            Player actor = (Player) this.entities.get(i);
            if (animationId == -1) {
                actor.actionAnimation.reset(0);
            } else {
                actor.actionAnimation.setAnimation(animationId, 0);
                actor.actionAnimation.resetFrameState(0);
            }
            actor.animationDelay = delay * 234859663;
        }
    }

    /**
     * Text shown over the player's head for a while.
     */
    void setOverheadText(String text, int guard) {
        for (int i = 0; i < this.entities.size(); i++) {
            Player actor = (Player) this.entities.get(i);
            actor.overheadText = text;
            actor.overheadTextCycle = OVERHEAD_TEXT_CYCLES;
        }
    }

    /**
     * Public chat: shown over the player's head, and in the chat box (type 2, 90 for an automatic
     * line) under the player's name behind the chat type's icon; the effects, type and automatic
     * flag are kept.
     */
    void setOverheadChat(int effects, ChatOptions type, boolean automatic, String text, byte[] extra, byte guard) {
        this.chatEffects = effects;
        this.chatType = type;
        this.autoChat = automatic;
        this.setOverheadText(text, 0);
        int icon = type.code * -308601617;
        String name = this.name == null ? "" : this.name.toString();
        Messages.add(automatic ? 90 : 2, icon == -1 ? name : "<img=" + icon + ">" + name, text, null, 0);
    }

    void addGraphic(int slot, int graphicId, int height, int delay, int guard) {
        for (int i = 0; i < this.entities.size(); i++) {
            ((Player) this.entities.get(i)).addGraphic(slot, graphicId, height, delay, (byte) 0);
        }
    }

    void queueGraphic(int slot, int graphicId, int height, int delay, int guard) {
        this.addGraphic(slot, graphicId, height, delay, guard);
    }

    /**
     * Reads count spot animations: a slot byte, an id and an int of height (high half) and delay
     * (low half) each.
     */
    static void readSpotAnimations(PlayerList player, int count, Buffer2 buffer, int guard) {
        for (int i = 0; i < count; i++) {
            int slot = buffer.readUnsignedByte();
            int graphicId = buffer.readUnsignedShort(-1949524749);
            int packed = buffer.readInt();
            player.addGraphic(slot, graphicId, packed >> 16, packed & 65535, guard);
        }
    }

    /**
     * A health bar change: bar type, delay, duration, start and end value.
     */
    void addHitsplat(int type, int delay, int duration, int value, int endValue, int guard) {
        int cycle = client.gameCycle * -1675823537;
        for (int i = 0; i < this.entities.size(); i++) {
            ((Player) this.entities.get(i)).updateHealthBar(type, cycle, delay, duration, value, endValue, 0);
        }
    }

    static void removeHitsplat(PlayerList player, int type, int guard) {
        for (int i = 0; i < player.entities.size(); i++) {
            ((Player) player.entities.get(i)).removeHealthBar(type, 0);
        }
    }

    /**
     * A hit splat: type and value, and a second type and value.
     */
    static void addHealthBar(PlayerList player, int type, int value, int secondType, int secondValue, int guard) {
        int cycle = client.gameCycle * -1675823537;
        for (int i = 0; i < player.entities.size(); i++) {
            ((Player) player.entities.get(i)).addHitSplat(type, value, cycle, secondType, secondValue, (byte) 0);
        }
    }

    /**
     * A recolour between two cycles: hue, saturation, lightness and amount.
     */
    void setExactMove(int startCycle, int endCycle, int hue, int saturation, int lightness, int amount, int guard) {
        this.recolourStart = startCycle;
        this.recolourEnd = endCycle;
        this.recolourHue = hue;
        this.recolourSaturation = saturation;
        this.recolourLightness = lightness;
        this.recolourAmount = amount;
        Orientation colour = new Orientation((byte) hue, (byte) saturation, (byte) lightness, (byte) amount);
        int ticks = Math.max(1, (endCycle - client.gameCycle * -1675823537) / 30);
        for (int i = 0; i < this.entities.size(); i++) {
            Player actor = (Player) this.entities.get(i);
            actor.overlayColor = colour;
            actor.timer = ticks * 98943793;
        }
    }

    /**
     * A forced move: from (startX, startY) to (endX, endY) tiles relative to the player's tile,
     * between the two cycles, facing direction at the end.
     */
    void setForceMovement(int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction, short guard) {
        for (int i = 0; i < this.entities.size(); i++) {
            Player actor = (Player) this.entities.get(i);
            int tileX = actor.x * -1254596105 >> 7;
            int tileY = actor.y * -1009984759 >> 7;
            actor.startX = (tileX + startX) * 801314783;
            actor.startY = (tileY + startY) * -366519347;
            actor.endX = (tileX + endX) * -725275729;
            actor.endY = (tileY + endY) * -1314563731;
            actor.moveStartCycle = startCycle * -287255445;
            actor.moveEndCycle = endCycle * -139656625;
            actor.exactMoveDirection = direction * -2077547763;
        }
    }

    void setActions(String[] actions, byte guard) {
        for (int i = 0; i < this.actions.length; i++) {
            String action = actions[i];
            this.actions[i] = action == null || action.isEmpty() ? null : action;
        }
    }

    /**
     * Turns the player to face a direction (0..2047); instant turns at once.
     */
    void setFaceEntity(int direction, int instant, byte guard) {
        for (int i = 0; i < this.entities.size(); i++) {
            Player actor = (Player) this.entities.get(i);
            actor.destination = (direction & 2047) * 449826529;
            if (instant == 1) {
                actor.orientation = (direction & 2047) * -450034243;
            }
        }
    }

    /**
     * The actor the player interacts with; 65535 for none.
     */
    void setInteracting(int target, int guard) {
        for (int i = 0; i < this.entities.size(); i++) {
            ((Player) this.entities.get(i)).targetIndex = target == 65535 ? -1 : target;
        }
    }

    void setTargetIndex(int target, int guard) {
        this.setInteracting(target, guard);
    }
}
