package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the game server's packets from the connection and hands each to its handler by opcode;
 * also answers reflection checks and keeps the connection alive.
 *
 * <p>A server packet is its opcode byte (enciphered: the incoming cipher's keystream byte is
 * added), then, for a variable size, the size in one byte (VAR_BYTE) or two bytes (VAR_SHORT),
 * then the body. SIZES gives each opcode's size.
 */
public final class PacketDispatcher {

    public static final int VAR_BYTE = -1;
    public static final int VAR_SHORT = -2;

    /** The server's game tick; no body. Moves the transmit cycle on and posts the tick's host events (SyncBuffer.advanceAndFlush). */
    static final int TICK = 0;
    /** The server ends the session; no body. */
    static final int LOGOUT = 1;
    /** A chat-box message: message type byte, then the text. */
    static final int GAME_MESSAGE = 2;
    /** The friend list (SocialManager.applyPacket). */
    public static final int FRIEND_LIST = 3;
    /** The hint arrow (SpriteState.readFrom). */
    static final int HINT_ARROW = 4;
    /** A reflection check (DefinitionCacheIterator.loadReflectionTable). */
    static final int REFLECTION_CHECK = 5;
    /** A ground item leaves a tile: plane, x, y, item id (two bytes), quantity (int). */
    static final int GROUND_ITEM_REMOVE = 6;
    /**
     * The region rebuild (RegionBuilder.rebuild): the first of a session starts with the player
     * snapshot (PlayerList2.initLocalPlayer), then the centre chunk x and y (two bytes each).
     */
    static final int REBUILD_REGION = 7;
    /** The player update (PlayerList2.readPlayerUpdatePacket): movement bits, then the update blocks. */
    static final int PLAYER_INFO = 8;
    /** A ground item appears on a tile: plane, x, y, item id (two bytes), quantity (int). */
    static final int GROUND_ITEM_ADD = 9;
    /** The ignore list, whole after login or changes to it (SocialPackets.ignoreList). */
    public static final int IGNORE_LIST = 10;
    /** The friends chat the player is in, or an empty body after leaving (SocialPackets.friendsChat). */
    public static final int FRIENDS_CHAT = 11;
    /** A friends chat member joins, changes or leaves (SocialPackets.friendsChatMember). */
    public static final int FRIENDS_CHAT_MEMBER = 12;
    /** A whole clan channel (SocialPackets.clanChannel). */
    public static final int CLAN_CHANNEL = 13;
    /** Changes to a clan channel (SocialPackets.clanChannelDelta). */
    public static final int CLAN_CHANNEL_DELTA = 14;
    /** A clan's whole settings (SocialPackets.clanSettings). */
    public static final int CLAN_SETTINGS = 15;
    /** Changes to a clan's settings (SocialPackets.clanSettingsDelta). */
    public static final int CLAN_SETTINGS_DELTA = 16;
    /** One offer slot: slot, flags, item id (two bytes), price, total, done, spent (ints). */
    public static final int OFFER = 17;
    /** Opens a root interface: its group id (two bytes); InterfaceLoop.open. */
    public static final int IF_OPEN_TOP = 18;
    /** Plays a sound effect: sound id (two bytes), loops (byte), delay (two bytes); SoundQueue.playSound. */
    public static final int SOUND_EFFECT = 19;
    /**
     * Plays a music track: its id in the music archive, 65535 to stop, then the wait and the
     * length of the old music's fade-out and those of the new track's fade-in, in ticks (two
     * bytes each); AudioLoop.playSong.
     */
    public static final int MIDI_SONG = 20;
    /**
     * The NPC update (UpdateDecoder.readNpcUpdatePacket): the NPCs of the top-level view that
     * stay, move, leave and come into view, in bits, then their update blocks.
     */
    public static final int NPC_INFO = 21;
    /**
     * A spot animation at a tile: plane, x, y (view tiles, a byte each), the spot animation id (two
     * bytes), the height above the ground (byte) and the delay in cycles (two bytes);
     * GraphicsObjectLoop.add.
     */
    public static final int GRAPHICS_OBJECT = 22;
    /**
     * A timed location change: plane, x, y (view tiles, a byte each), the new location id (two
     * bytes, 65535 removes the location of the shape's layer), shape << 2 | rotation (byte), the
     * ticks until the change is made and the ticks until the old location comes back (two bytes
     * each, 65535 for never); PixelBuffer2.addOrUpdateEntry, made and undone on the server's ticks
     * by ClanSettingsImpl.processClanQueue.
     */
    public static final int LOC_CHANGE = 23;
    /**
     * The trade history of one item (OfferList: the item id, the sales flag, the count, then the
     * entries), which the sort ops 3914-3918 reorder.
     */
    public static final int TRADE_HISTORY = 24;
    /**
     * The world entities of a scene: the scene's id (two bytes), then the entity block of
     * ClientUpdater.syncPlayerList (moves, new entities) to the end; new entities' views are built
     * (RegionBuilder.buildViews).
     */
    public static final int WORLD_ENTITY = 25;
    /**
     * A player variable: its id (two bytes), then its value (int), set in the server's and the
     * client's copy (Masks.serverVariableValues, client.serverVariables) and recorded for the interfaces' var
     * transmit hooks.
     */
    public static final int VARP = 26;
    /**
     * Opens a sub-interface in a host component: the host's packed component id (int), the group
     * (two bytes) and the modal mode (byte); WidgetManager.createWidgetInstance, after closing the
     * one open there (unloaded unless the same group opens again).
     */
    public static final int IF_OPEN_SUB = 27;
    /** Closes the sub-interface of a host component: the host's packed id (int); WidgetManager.closeWidgetAndNotify. */
    public static final int IF_CLOSE_SUB = 28;
    /** Moves the sub-interface of a host component to another host: the two packed ids (ints); WidgetManager.swapWidgetSlots. */
    public static final int IF_MOVE_SUB = 29;
    /**
     * The server flags of a component's slots: its packed id (int), the first and the last slot
     * (two bytes each, 65535 for the component itself), the flags (int; bit 20 makes a drop
     * target); SceneController.setComponentFlags.
     */
    public static final int IF_SET_FLAGS = 30;
    /**
     * A whole item container: its id (two bytes), the slot count (two bytes), then per slot the
     * item id plus one (two bytes, 0 for an empty slot) and the amount (int); emptied
     * (TextEditor.clearContainer), filled slot by slot (PathTable.storeEntry) and recorded for the
     * inventory transmit hooks and the host (SyncBuffer.pushValueEntry).
     */
    public static final int UPDATE_INV_FULL = 31;
    /**
     * Changed slots of an item container: its id (two bytes), then to the end per slot the slot
     * (two bytes), the item id plus one (two bytes, 0 for an empty slot) and the amount (int).
     */
    public static final int UPDATE_INV_PARTIAL = 32;
    /**
     * One stat: the skill (byte, Skill order), the boosted level and the real level (a byte each)
     * and the experience (int), set in client's skill arrays and recorded for the stat transmit
     * hooks and the host (SyncBuffer.pushIntEntry).
     */
    public static final int UPDATE_STAT = 33;
    /**
     * A ground item's new count: plane, x, y, item id (two bytes), the old quantity and the new one
     * (ints in the order of the other ground-item packets); the host hears of it
     * (GroundItem.onQuantityChanged) before the pile changes.
     */
    public static final int GROUND_ITEM_COUNT = 34;
    /**
     * A sound effect at a tile: the world view it sounds in (two bytes, 0 for the top level), the
     * sound id (two bytes), the view tile x and y, the range in tiles, the distance in tiles up to
     * which it sounds at full volume (a byte each), loops (byte) and the delay in ticks (two
     * bytes); SoundQueue.enqueueArea, heard by distance (EntryCodec.playQueuedSounds).
     */
    public static final int AREA_SOUND = 35;
    /**
     * A jingle: its id in the jingle archive (two bytes), played once while the music stops
     * (Config3.queueNotice); the music carries on after it (AudioLoop.carryOnAfterJingle).
     */
    public static final int JINGLE = 36;
    /**
     * The server takes the camera and moves it: view tile x and y (a byte each), the height above
     * the ground there (two bytes), the cycles the move takes, 0 to stand there at once (two
     * bytes), and its easing curve (byte); GameView.moveCamera.
     */
    public static final int CAM_MOVE_TO = 37;
    /**
     * The server takes the camera and turns it to a point: view tile x and y (a byte each), the
     * height above the ground there (two bytes), the cycles the turn takes, 0 to keep looking at
     * the point (two bytes), and its easing curve (byte); GameView.lookAt.
     */
    public static final int CAM_LOOK_AT = 38;
    /** The server gives the camera back (client.cameraLocked); no body. */
    public static final int CAM_RESET = 39;

    /**
     * Body size by opcode; opcodes past the table are unknown and end the session.
     */
    public static final int[] SIZES = {0, 0, VAR_BYTE, VAR_SHORT, 6, VAR_SHORT, 9, VAR_SHORT, VAR_SHORT, 9,
        VAR_SHORT, VAR_SHORT, VAR_BYTE, VAR_SHORT, VAR_SHORT, VAR_SHORT, VAR_SHORT, 20, 2, 5, 10,
        VAR_SHORT, VAR_SHORT, VAR_SHORT, VAR_SHORT, VAR_SHORT, 6, 7, 4, 8, 12, VAR_SHORT, VAR_SHORT,
        7, 13, 11, 2, 7, 7, 0};

    /** Most packets handled in one tick. */
    static final int PACKETS_PER_TICK = 100;

    /** Ticks between two keep-alive packets. */
    static final int KEEPALIVE_TICKS = 50;

    /** Opcode of the packet being read, or -1 between packets. */
    static int opcode = -1;
    /** Body size of the packet being read, or -1 while its size is still to be read. */
    static int size = -1;
    /** Ticks since the last keep-alive. */
    static int idleTicks;
    /** Server ticks seen since login. */
    static int serverTicks;
    /** Packets handled since login. */
    static int packetsHandled;

    private PacketDispatcher() {
    }

    /**
     * Forgets any packet in progress (a new connection starts).
     */
    static void reset() {
        opcode = -1;
        size = -1;
        idleTicks = 0;
        serverTicks = 0;
        packetsHandled = 0;
    }

    /**
     * One tick of the game connection: handles the packets that have arrived, answers reflection
     * checks, sends a keep-alive now and then, and flushes the outgoing queue. A broken connection
     * ends the session (game state 40).
     */
    static void process() {
        BufferedOutput connection = client.connection;
        ByteStream stream = connection.getOutputStream();
        if (stream == null) {
            connectionLost();
            return;
        }
        try {
            for (int count = 0; count < PACKETS_PER_TICK; ++count) {
                if (!readPacket(connection, stream)) {
                    break;
                }
            }
            answerReflectionChecks();
            if (++idleTicks >= KEEPALIVE_TICKS) {
                idleTicks = 0;
                connection.addNode(ModelLoader.createPacket(ObjectIds.KEEPALIVE, connection.cipher, (byte) 0), 0);
            }
        } catch (IOException e) {
            connectionLost();
            return;
        }
        // The tick's one flush of the outgoing queue; a failed write drops the stream, which the
        // next tick takes as the connection lost.
        BufferedOutput.flush(connection, 0);
    }

    /**
     * Reads one packet when all of it has arrived and hands it on. Returns false when it has not.
     */
    static boolean readPacket(BufferedOutput connection, ByteStream stream) throws IOException {
        BitBuffer buffer = connection.buffer;
        if (opcode == -1) {
            if (!stream.canWrite(1, 0)) {
                return false;
            }
            stream.readInto(buffer.data, 0, 1, 0);
            buffer.offset = 0;
            opcode = buffer.readUByte(0);
            if (opcode >= SIZES.length) {
                throw new IOException("unknown server packet " + opcode);
            }
            size = SIZES[opcode];
        }
        if (size == VAR_BYTE) {
            if (!stream.canWrite(1, 0)) {
                return false;
            }
            stream.readInto(buffer.data, 0, 1, 0);
            size = buffer.data[0] & 0xff;
        } else if (size == VAR_SHORT) {
            if (!stream.canWrite(2, 0)) {
                return false;
            }
            stream.readInto(buffer.data, 0, 2, 0);
            size = (buffer.data[0] & 0xff) << 8 | buffer.data[1] & 0xff;
        }
        if (size > 0 && !stream.canWrite(size, 0)) {
            return false;
        }
        if (size > 0) {
            stream.readInto(buffer.data, 0, size, 0);
        }
        buffer.offset = 0;
        int packet = opcode;
        int length = size;
        opcode = -1;
        size = -1;
        dispatch(packet, buffer, length);
        ++packetsHandled;
        return true;
    }

    /**
     * Hands a packet's body (from the buffer's start) to the handler of its opcode.
     */
    static void dispatch(int packet, Buffer2 buffer, int length) {
        switch (packet) {
            case TICK:
                ++serverTicks;
                client.transmitState.advanceAndFlush(0); // the transmit cycle moves on; the host hears BeforeTick, the queued container changes and ClientTick
                break;
            case LOGOUT:
                logout();
                break;
            case GAME_MESSAGE: {
                int type = Buffer2.readUnsignedByte(buffer, (byte) 0);
                String text = buffer.readCString(0);
                IntStringEntry.showMessage(type, "", text, (byte) 0);
                break;
            }
            case FRIEND_LIST:
                ScreenEngine.socialManager.applyPacket(buffer, length);
                break;
            case HINT_ARROW: {
                SpriteState arrow = new SpriteState();
                arrow.readFrom(buffer, (byte) 0);
                client.hintArrow = arrow;
                break;
            }
            case REFLECTION_CHECK:
                DefinitionCacheIterator.loadReflectionTable(buffer, length, 0);
                break;
            case GROUND_ITEM_REMOVE: {
                int plane = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int x = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int y = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int itemId = buffer.readUnsignedShort(0);
                int quantity = buffer.readInt();
                if (AsyncSecureRandom.defaultWorldView != null) {
                    AsyncSecureRandom.removeGroundItem(AsyncSecureRandom.defaultWorldView, plane, x, y, itemId, quantity, 0);
                }
                break;
            }
            case REBUILD_REGION:
                RegionBuilder.rebuild((BitBuffer) buffer, length);
                break;
            case PLAYER_INFO:
                client.packetLength = length;
                PlayerList2.readPlayerUpdatePacket(client.playerList, (BitBuffer) buffer, length, (byte) 2);
                break;
            case GROUND_ITEM_ADD:
                RegionBuilder.addGroundItem(buffer);
                break;
            case IGNORE_LIST:
                SocialPackets.ignoreList(buffer, length);
                break;
            case FRIENDS_CHAT:
                SocialPackets.friendsChat(buffer, length);
                break;
            case FRIENDS_CHAT_MEMBER:
                SocialPackets.friendsChatMember(buffer, length);
                break;
            case CLAN_CHANNEL:
                SocialPackets.clanChannel(buffer, length);
                break;
            case CLAN_CHANNEL_DELTA:
                SocialPackets.clanChannelDelta(buffer, length);
                break;
            case CLAN_SETTINGS:
                SocialPackets.clanSettings(buffer, length);
                break;
            case CLAN_SETTINGS_DELTA:
                SocialPackets.clanSettingsDelta(buffer, length);
                break;
            case OFFER:
                SocialPackets.offer(buffer, length);
                break;
            case IF_OPEN_TOP:
                InterfaceLoop.open(buffer.readUnsignedShort(0));
                break;
            case SOUND_EFFECT: {
                int sound = buffer.readUnsignedShort(0);
                int loops = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int delay = buffer.readUnsignedShort(0);
                AudioLoop.playSound(sound, loops, delay);
                break;
            }
            case MIDI_SONG:
                AudioLoop.playSong(buffer.readUnsignedShort(0), buffer.readUnsignedShort(0), buffer.readUnsignedShort(0),
                    buffer.readUnsignedShort(0), buffer.readUnsignedShort(0));
                break;
            case NPC_INFO:
                if (AsyncSecureRandom.defaultWorldView != null) {
                    UpdateDecoder.readNpcUpdatePacket(AsyncSecureRandom.defaultWorldView, (BitBuffer) buffer, length, (byte) 0);
                }
                break;

            case GRAPHICS_OBJECT: {
                int plane = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int x = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int y = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int id = buffer.readUnsignedShort(0);
                int height = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int delay = buffer.readUnsignedShort(0);
                Scene scene = AsyncSecureRandom.defaultWorldView;
                if (scene != null && scene.isInBounds(x, y, 0)) {
                    GraphicsObjectLoop.add(scene, id, plane, x, y, height, delay);
                }
                break;
            }

            case LOC_CHANGE: {
                int plane = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int x = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int y = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int id = buffer.readUnsignedShort(0);
                int shape = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int wait = buffer.readUnsignedShort(0);
                int ticks = buffer.readUnsignedShort(0);
                Scene scene = AsyncSecureRandom.defaultWorldView;
                if (scene != null && scene.isInBounds(x, y, 0)) {
                    // Ops flags 31: the location's own ops all shown; no op names of the change's own.
                    PixelBuffer2.addOrUpdateEntry(scene, plane, x, y, SceneObject.layerOf(shape >> 2), id == 65535 ? -1 : id, shape >> 2,
                        shape & 3, 31, null, wait, ticks == 65535 ? -1 : ticks, (byte) 0);
                }
                break;
            }

            case TRADE_HISTORY:
                FloorColorLookup.offerList = new OfferList(buffer, false);
                break;

            case WORLD_ENTITY: {
                Scene scene = CacheLoader.findScene(client.sceneCache, buffer.readUnsignedShort(0), (byte) 0);
                if (scene != null) {
                    client.packetLength = length;
                    ClientUpdater.syncPlayerList(scene, (BitBuffer) buffer);
                    RegionBuilder.buildViews(scene);
                }
                break;
            }

            case VARP: {
                int id = buffer.readUnsignedShort(0);
                int value = Buffer2.readInt(buffer, (byte) 0);
                Masks.serverVariableValues[id] = value;
                client.serverVariables[id] = value;
                client.transmitState.pushStack(id);
                break;
            }

            case IF_SET_FLAGS: {
                int component = Buffer2.readInt(buffer, (byte) 0);
                int from = buffer.readUnsignedShort(0);
                int to = buffer.readUnsignedShort(0);
                int flags = Buffer2.readInt(buffer, (byte) 0);
                if (ComponentUtils.controller != null) {
                    ComponentUtils.controller.setComponentFlags(component, from == 65535 ? -1 : from, to == 65535 ? -1 : to, flags);
                }
                break;
            }

            case IF_OPEN_SUB: {
                int host = Buffer2.readInt(buffer, (byte) 0);
                int group = buffer.readUnsignedShort(0);
                int modalMode = Buffer2.readUnsignedByte(buffer, (byte) 0);
                SceneController tree = ComponentUtils.controller;
                // As swapWidgetSlots does with its destination: a host holds one sub-interface.
                WidgetHandle open = (WidgetHandle) NodeHashTable.findNode(tree.pendingCache, host);
                if (open != null) {
                    client.widgetManager.closeWidgetAndNotify(open, open.getId() != group, tree);
                }
                client.widgetManager.createWidgetInstance(host, group, modalMode, tree, client.eventQueue, (byte) 0);
                break;
            }

            case IF_CLOSE_SUB: {
                SceneController tree = ComponentUtils.controller;
                WidgetHandle open = (WidgetHandle) NodeHashTable.findNode(tree.pendingCache, Buffer2.readInt(buffer, (byte) 0));
                if (open != null) {
                    client.widgetManager.closeWidgetAndNotify(open, true, tree);
                }
                break;
            }

            case IF_MOVE_SUB:
                client.widgetManager.swapWidgetSlots(Buffer2.readInt(buffer, (byte) 0), Buffer2.readInt(buffer, (byte) 0), ComponentUtils.controller,
                    client.eventQueue);
                break;

            case UPDATE_INV_FULL: {
                int container = buffer.readUnsignedShort(0);
                int slots = buffer.readUnsignedShort(0);
                TextEditor.clearContainer(container, -1754011223);
                for (int slot = 0; slot < slots; slot++) {
                    int itemId = buffer.readUnsignedShort(0) - 1;
                    PathTable.storeEntry(container, slot, itemId, Buffer2.readInt(buffer, (byte) 0), (byte) 9);
                }
                client.transmitState.pushValueEntry(container);
                break;
            }

            case UPDATE_INV_PARTIAL: {
                int container = buffer.readUnsignedShort(0);
                while (buffer.offset * -661977895 < length) {
                    int slot = buffer.readUnsignedShort(0);
                    int itemId = buffer.readUnsignedShort(0) - 1;
                    PathTable.storeEntry(container, slot, itemId, Buffer2.readInt(buffer, (byte) 0), (byte) 9);
                }
                client.transmitState.pushValueEntry(container);
                break;
            }

            case UPDATE_STAT: {
                int skill = Buffer2.readUnsignedByte(buffer, (byte) 0);
                client.boostedSkillLevels[skill] = Buffer2.readUnsignedByte(buffer, (byte) 0);
                client.realSkillLevels[skill] = Buffer2.readUnsignedByte(buffer, (byte) 0);
                client.skillExperiences[skill] = Buffer2.readInt(buffer, (byte) 0);
                client.transmitState.pushIntEntry(skill);
                break;
            }

            case GROUND_ITEM_COUNT: {
                int plane = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int x = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int y = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int itemId = buffer.readUnsignedShort(0);
                int oldQuantity = buffer.readInt();
                int newQuantity = buffer.readInt();
                Scene scene = AsyncSecureRandom.defaultWorldView;
                LinkedQueue items = scene != null && scene.isInBounds(x, y, 0) ? scene.groundItems[plane][x][y] : null;
                if (items != null) {
                    for (GroundItem item = (GroundItem) items.getFirst(); item != null; item = (GroundItem) items.getNext()) {
                        if (item.getId() == itemId && item.getQuantity() == oldQuantity) {
                            item.onQuantityChanged(newQuantity);
                            item.quantity = newQuantity * -1329750057;
                            break;
                        }
                    }
                    CacheConfig.refreshTile(scene, plane, x, y, 0); // the pile's model follows its count
                }
                break;
            }

            case AREA_SOUND: {
                int source = buffer.readUnsignedShort(0);
                int sound = buffer.readUnsignedShort(0);
                int x = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int y = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int range = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int falloff = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int loops = Buffer2.readUnsignedByte(buffer, (byte) 0);
                int delay = buffer.readUnsignedShort(0);
                AudioLoop.queue().enqueueArea(source, sound, x, y, range, falloff, loops, delay);
                break;
            }
            case JINGLE:
                Config3.queueNotice(buffer.readUnsignedShort(0), 0, 0);
                break;

            case CAM_MOVE_TO:
                GameView.moveCamera(Buffer2.readUnsignedByte(buffer, (byte) 0), Buffer2.readUnsignedByte(buffer, (byte) 0),
                    buffer.readUnsignedShort(0), buffer.readUnsignedShort(0), Buffer2.readUnsignedByte(buffer, (byte) 0));
                break;
            case CAM_LOOK_AT:
                GameView.lookAt(Buffer2.readUnsignedByte(buffer, (byte) 0), Buffer2.readUnsignedByte(buffer, (byte) 0),
                    buffer.readUnsignedShort(0), buffer.readUnsignedShort(0), Buffer2.readUnsignedByte(buffer, (byte) 0));
                break;
            case CAM_RESET:
                client.cameraLocked = false;
                break;

            default:
                break;
        }
    }

    /**
     * Answers every waiting reflection check with REFLECTION_REPLY: the check id, then per slot a
     * status byte (0 done, else the negative error code) and, when done, the value read.
     */
    static void answerReflectionChecks() {
        while (true) {
            ReflectionTable check = (ReflectionTable) ReflectionTableCodec.pendingChecks.removeFirst();
            if (check == null) {
                return;
            }
            BufferNode node = ModelLoader.createPacket(ObjectIds.REFLECTION_REPLY, client.connection.cipher, (byte) 0);
            Buffer2 reply = node.buffer;
            Buffer2.writeByteRaw(reply, 0, 0);
            int start = reply.offset * -661977895;
            reply.writeIntBE(check.version * -1446068587);
            int slots = check.count * -299547523;
            for (int slot = 0; slot < slots; ++slot) {
                writeSlot(reply, check, slot);
            }
            reply.writeByteAt(reply.offset * -661977895 - start, -1985735820);
            client.connection.addNode(node, 0);
        }
    }

    /**
     * One slot of a reflection answer.
     */
    static void writeSlot(Buffer2 reply, ReflectionTable check, int slot) {
        if (check.errors[slot] != 0) {
            Buffer2.writeByteRaw(reply, check.errors[slot], 0);
            return;
        }
        try {
            switch (check.kinds[slot]) {
                case 0: {
                    Field field = check.fields[slot];
                    field.setAccessible(true);
                    int value = field.getInt(null);
                    Buffer2.writeByteRaw(reply, 0, 0);
                    reply.writeIntBE(value);
                    break;
                }
                case 1: {
                    Field field = check.fields[slot];
                    field.setAccessible(true);
                    field.setInt(null, check.offsets[slot]);
                    Buffer2.writeByteRaw(reply, 0, 0);
                    break;
                }
                case 2:
                    Buffer2.writeByteRaw(reply, 0, 0);
                    reply.writeIntBE(check.fields[slot].getModifiers());
                    break;
                case 3: {
                    Method method = check.methods[slot];
                    byte[][] serialized = check.signatures[slot];
                    Object[] arguments = new Object[serialized.length];
                    for (int i = 0; i < serialized.length; ++i) {
                        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialized[i]))) {
                            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;!*"));
                            arguments[i] = in.readObject();
                        }
                    }
                    method.setAccessible(true);
                    Object result = method.invoke(null, arguments);
                    if (result == null) {
                        Buffer2.writeByteRaw(reply, 0, 0);
                    } else if (result instanceof Number) {
                        Buffer2.writeByteRaw(reply, 1, 0);
                        reply.writeLong(((Number) result).longValue());
                    } else if (result instanceof String) {
                        Buffer2.writeByteRaw(reply, 2, 0);
                        reply.writeStringRaw((String) result);
                    } else {
                        Buffer2.writeByteRaw(reply, 4, 0);
                    }
                    break;
                }
                case 4:
                    Buffer2.writeByteRaw(reply, 0, 0);
                    reply.writeIntBE(check.methods[slot].getModifiers());
                    break;
                default:
                    Buffer2.writeByteRaw(reply, -6 & 0xff, 0);
                    break;
            }
        } catch (ClassNotFoundException e) {
            Buffer2.writeByteRaw(reply, -10 & 0xff, 0);
        } catch (IOException e) {
            Buffer2.writeByteRaw(reply, -11 & 0xff, 0);
        } catch (IllegalAccessException e) {
            Buffer2.writeByteRaw(reply, -12 & 0xff, 0);
        } catch (IllegalArgumentException e) {
            Buffer2.writeByteRaw(reply, -13 & 0xff, 0);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Buffer2.writeByteRaw(reply, -14 & 0xff, 0);
        } catch (RuntimeException e) {
            Buffer2.writeByteRaw(reply, -15 & 0xff, 0);
        }
    }

    /**
     * The server ended the session: back to the login screen.
     */
    static void logout() {
        LoginSequence.disconnect();
        client.gameState = 10 * -247699637;
    }

    /**
     * The connection broke: AsyncLoader.updateClient enters game state 40 (connection lost) once
     * client.pendingCount has run out, and the stream is dropped.
     */
    static void connectionLost() {
        AsyncLoader.updateClient(0);
        LoginSequence.disconnect();
    }
}
