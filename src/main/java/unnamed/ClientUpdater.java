/*
 * Decodes player-update blocks from a BitBuffer into a Scene's id list, its player map and the
 * shared client.sceneCache, and runs interface-script opcodes that set or read properties of UI
 * components. The two sync methods share one layout: trim the known id list to a new count, walk
 * the remaining ids applying removal, movement and animation records, then read new-player records
 * until the packet's bits run out. The applySlotUpdate methods decode the animation and slot
 * fields for one player. executeScriptOp and executeScriptPush take operands from and write
 * results to the static IntStack arrays, whose depths are kept in SceneRegion.instanceCount and
 * ActorFilter.objectStackSize. Each branch must therefore consume exactly the operands its opcode
 * expects, or every later opcode reads the wrong slots.
 */
package unnamed;

public class ClientUpdater {
    /**
     * 18 is the character code of the ASCII device control 2 character.
     */
    static final int DEVICE_CONTROL_2 = 18;
    /**
     * 123 is the character code of '{'.
     */
    static final int LEFT_BRACE = 123;
    static final String ACCEPT_HEADER = "Accept";
    /**
     * 92 is the character code of the backslash character.
     */
    static final int BACKSLASH = 92;
    public static Registry registry;
    /**
     * 17 is the character code of the ASCII device control 1 character.
     */
    static final int DEVICE_CONTROL_1 = 17;
    static String[] stringTable;
    /** Font of the menu hover text drawn at the top left of the view; set when the fonts load. */
    static FontMetrics font;
    /**
     * Holds the same value, 12, that executeScriptOp tests a component's type against before it
     * fetches a TextEditor; those tests use the literal rather than this constant.
     */
    public static final int EDITOR_TYPE = 12;

    /**
     * Always throws Error, so no instance can be made and the class is reached only through its
     * static members.
     */
    ClientUpdater() throws Throwable {
        throw new Error();
    }

    /**
     * Reads the player update block for the given scene.
     */
    static void syncPlayerUpdates(Scene scene, BitBuffer reader) {
        // Number of previously known ids that this block keeps; the surplus in scene.playerIds is
        // dropped first, and the list is then walked up to this count.
        int count = BufferDecoder.readVarCount(reader, (byte) -8);

        if (count < scene.playerIds.size((byte) -93)) {
            // Trims the ids beyond the new count. For a known list of 5 ids and a count of 3, the
            // ids at positions 3 and 4 are dropped here.
            for (int i = count; i < scene.playerIds.size((byte) 40); i++) {
                int id = scene.playerIds.get(i, (byte) 30);
                // findScene returns null when the cache holds nothing for this id; in that case
                // only the Player's state is cleared.
                Scene entity = CacheLoader.findScene(client.sceneCache, id, (byte) -88);
                if (null != entity) {
                    // Actors listed in client.playerList are removed through the entity's
                    // actor map while the cached scene is still held. Only after that is the id
                    // dropped from client.sceneCache on the next statement.
                    for (int j = 0; j < -273927123 * client.playerList.activeCount; j++) {
                        int id2 = client.playerList.activeIndices[j];
                        PlayerList2.removePlayerEntity(client.playerList, (Player) entity.actors.get(id2), 1610651027);
                    }
                    client.sceneCache.remove(id, -748506671);
                }
                Player p = scene.players.get(id);
                // The Player entry stays in scene.players and only its state is cleared; an id
                // with no Player is skipped.
                if (p != null) {
                    p.clearState();
                }
            }
        }
        // A count larger than the known list has no ids to pair with, so the whole block is
        // rejected here. Trimming only runs when the count is smaller, so nothing has changed yet
        // when this throws.
        if (count > scene.playerIds.size((byte) 98)) {
            throw new RuntimeException("");
        }
        scene.playerIds.clear(-684791948);
        // One Coordinate is reused for every remaining player; Coordinate.assign overwrites it
        // from the player's position before each use, so no value carries over between players.
        Coordinate coord = new Coordinate();
        for (int i = 0; i < count; i++) {
            int id = scene.playerIds.get(i, (byte) 51);
            Player player = scene.players.get(id);
            // The per-player flags select the record kind: 0 removes the player, 1 carries only
            // animations, 2 carries a movement applied with moveTo, and any other nonzero value
            // carries a position set directly with setCoordinate.
            int flags = BufferDecoder.readVarCount(reader, (byte) 84);
            if (0 == flags) {
                // Removal follows the same steps as the trimming loop above: the actors leave
                // client.playerList, then the id leaves the cache, then the Player's state is
                // cleared.
                Scene entity = CacheLoader.findScene(client.sceneCache, id, (byte) -48);
                if (null != entity) {
                    for (int j = 0; j < -273927123 * client.playerList.activeCount; j++) {
                        int id2 = client.playerList.activeIndices[j];
                        PlayerList2.removePlayerEntity(client.playerList, (Player) entity.actors.get(id2), 1610651027);
                    }
                    client.sceneCache.remove(id, -1215530032);
                }
                if (null != player) {
                    player.clearState();
                }
            } else {
                // Every id with a nonzero flags value is removed from scene.playerIds before its
                // movement and animation fields are read.
                scene.playerIds.remove(id, (byte) 93);
                if (1 != flags) {
                    // Starts from a copy of the player's current position. There is no null check,
                    // so a flags value other than 0 or 1 needs a Player in scene.players for this
                    // id.
                    Coordinate.assign(coord, player.getCoordinateCopy((byte) 4), -318949387);
                    // The delta flag byte decides which packed deltas follow. A zero byte means no
                    // delta values are in the stream, and coord keeps the copied position.
                    byte deltaFlags = reader.readFlagByte(323097550);
                    if (0 != deltaFlags) {
                        // Java evaluates the four readPacked calls left to right, so the packed
                        // fields are taken from the reader for bit offsets 0, 2, 4 and 6 of the
                        // flag byte, in that order, before moveBy applies them.
                        coord.moveBy(TileGroup.readPacked(reader, deltaFlags, 0, (byte) 64), TileGroup.readPacked(reader, deltaFlags, 2, (byte) 104),
                                TileGroup.readPacked(reader, deltaFlags, 4, (byte) 67), TileGroup.readPacked(reader, deltaFlags, 6, (byte) 123), 2025516786);
                    }
                    // Flags 2 moves the player through the scene with moveTo, while a flags value
                    // of 3 or more places it with setCoordinate instead. Flags 1 skips both and
                    // keeps the position.
                    if (2 == flags) {
                        player.moveTo(scene, coord, (byte) 39);
                    } else {
                        player.setCoordinate(coord, (byte) 5);
                    }
                }
                // The animation count is read after any movement fields, so for every nonzero
                // flags value the record ends with this count followed by the data that
                // applyAnimations consumes.
                TileUpdater.applyAnimations(player, reader, BufferDecoder.readVarCount(reader, (byte) 11), (byte) 0);
            }
        }
        // New-player records fill the rest of the buffer: reading continues while bytes remain
        // before the end of the packet being read (client.packetLength). Each record is read in a
        // fixed order: id, flags byte, slot, style, packed coords, then the appearance, then the
        // tile updates. A short or misaligned record shifts every record after it.
        while (reader.bitsRemaining(client.packetLength, 1182291587) > 0) {
            int id = reader.readUnsignedShort(1035263075);
            int flags = reader.readUnsignedByte(-1190900501);
            int slot = reader.readId((byte) 28);
            int style = BufferDecoder.readIntValue(reader, 1898450231);
            int coords = BufferDecoder.readVarCount(reader, (byte) 5);
            scene.playerIds.remove(id, (byte) 93);
            // The packed coords value carries two 4-bit fields, each scaled by 8. For example,
            // coords 0x35 gives 8*3 = 24 for the second argument and 8*5 = 40 for the third; the
            // draw distance comes from the current SceneSettings.
            Scene player = client.sceneCache.create(id, 8 * (coords >> 4 & 15), 8 * (coords & 15),
                    SceneSettings.getDrawDistance(), SceneType.DEFAULT, (byte) 119);
            // The new Player is built around the freshly created cached scene and registered in
            // scene.players under its id before any of its fields are set.
            Player newPlayer = new Player(id, player);
            scene.players.put(newPlayer, id);
            newPlayer.id = 755061937 * id;
            newPlayer.lastUpdate = scene.tick * -115976066;
            // The slot read from the record picks the definition passed to setDefinition.
            newPlayer.setDefinition(ByteUtil2.getNpcDefinition(slot, 1969103706), -1491541196);
            // Appearance data is read into newPlayer.appearance before moveTo, which receives that
            // same object as its target, so these two calls cannot be swapped.
            AppearanceReader.readAppearance(reader, newPlayer.appearance, 0, 0, -1606419926);
            newPlayer.moveTo(scene, newPlayer.appearance, (byte) 16);
            // The style value read from the record is looked up among NodeTable.defaultKinds, and
            // the entry found sets the load mode.
            newPlayer.setLoadMode(Enums.lookup(NodeTable.defaultKinds(1148375399), style, 458013770), (byte) 4);
            // New players pass the flags byte read at the start of their record to
            // applyAnimations, whereas existing players read a fresh var count for it.
            TileUpdater.applyAnimations(newPlayer, reader, flags, (byte) 0);
        }
    }

    /**
     * Applies the animation (bit 2) and slot (bit 1) updates to a player.
     */
    static void applySlotUpdateA(Player player, BitBuffer reader, int flags) {
        // Bit 2 carries an animation id and a duration, and bit 1 carries a one-byte slot. When
        // both are set (flags 3), the short, the var count and then the byte are read in that
        // order.
        if ((flags & 2) != 0) {
            int id = reader.readShortId(-1949524749);
            int duration = BufferDecoder.readVarCount(reader, (byte) 21);
            int slot = id;
            // 65535, the largest unsigned 16-bit value, stops the animation: setAnimation gets -1,
            // the frame state is reset, and the delay is still derived from the duration.
            if (65535 == slot) {
                player.animator.setAnimation(-1, -941443304);
                player.animator.resetFrameState(461909079);
                player.delay = -810074297 * duration;
            } else {
                // With no current sequence, the new animation starts unconditionally in the else
                // branch below.
                AnimSequence sequence = player.animator.getSequenceAlt(952142506);
                if (null != sequence) {
                    // Receiving the id that is already playing starts nothing new. Restart mode 1
                    // resets the frame state and delay, mode 2 only resets the frame cycle, and
                    // any other mode leaves the animation as it is.
                    if (slot == Player.currentSeq(player, (byte) 0)) {
                        int mode = sequence.restartMode * -1553941237;
                        if (mode == 1) {
                            player.animator.resetFrameState(461909079);
                            player.delay = -275969367 * duration;
                        }
                        if (2 == mode) {
                            player.animator.resetFrameCycle(1416724464);
                        }
                    } else if (TextureLoader.loadSeqDef(slot, 916621298).priority * -1232992871 >= -1232992871 * sequence.priority) {
                        player.animator.setAnimation(slot, 826214266);
                        player.animator.resetFrameState(461909079);
                        player.delay = -810074297 * duration;
                    }
                } else {
                    player.animator.setAnimation(slot, 826214266);
                    player.animator.resetFrameState(461909079);
                    player.delay = -810074297 * duration;
                }
            }
        }
        if ((flags & 1) != 0) {
            // The slot byte is read only after any animation fields, matching their order in the
            // stream.
            int newSlot = reader.readUnsignedByte(-633005359);
            player.setSlot(newSlot, (short) -6057);
        }
    }

    /**
     * Reads the synced cycle field of the given buffer; a null buffer throws NullPointerException.
     */
    public static int getLastValue(SyncBuffer buffer) {
        return buffer.syncedCycle * 1964399095;
    }

    /**
     * Reads the same fields in the same order as applySlotUpdateA: a short id and a var-count
     * duration under bit 2, then a slot byte under bit 1.
     */
    static void applySlotUpdateB(Player player, BitBuffer reader, int flags) {
        if ((flags & 2) != 0) {
            int id = reader.readShortId(-1949524749);
            int duration = BufferDecoder.readVarCount(reader, (byte) 59);
            int slot = id;
            // As in applySlotUpdateA, the id 65535 clears the animation rather than starting one,
            // and the duration is still read and used.
            if (65535 == slot) {
                player.animator.setAnimation(-1, -1798730614);
                player.animator.resetFrameState(461909079);
                player.delay = -810074297 * duration;
            } else {
                // A null sequence means nothing is playing, and the else branch starts the new id
                // directly.
                AnimSequence sequence = player.animator.getSequenceAlt(1870714705);
                if (null != sequence) {
                    if (slot == Player.currentSeq(player, (byte) 0)) {
                        int mode = sequence.restartMode * -1553941237;
                        if (mode == 1) {
                            player.animator.resetFrameState(461909079);
                            player.delay = 1383289516 * duration;
                        }
                        if (2 == mode) {
                            player.animator.resetFrameCycle(1251977082);
                        }
                    } else if (TextureLoader.loadSeqDef(slot, -1906557084).priority * 1596649398 >= 1993841472 * sequence.priority) {
                        player.animator.setAnimation(slot, -1472032433);
                        player.animator.resetFrameState(461909079);
                        player.delay = -404766165 * duration;
                    }
                } else {
                    player.animator.setAnimation(slot, -1472032433);
                    player.animator.resetFrameState(461909079);
                    player.delay = -404766165 * duration;
                }
            }
        }
        if ((flags & 1) != 0) {
            // The slot byte comes last in the record, after any animation fields.
            int newSlot = reader.readUnsignedByte(1968008686);
            player.setSlot(newSlot, (short) 316);
        }
    }

    /**
     * Consumes the same stream fields as applySlotUpdateA and applySlotUpdateB, in the same order,
     * so a caller may pick any of them without shifting later reads.
     */
    static void applySlotUpdateC(Player player, BitBuffer reader, int flags) {
        if ((flags & 2) != 0) {
            int id = reader.readShortId(-1949524749);
            int duration = BufferDecoder.readVarCount(reader, (byte) -58);
            int slot = id;
            // The id 65535 stops the animation; setAnimation gets -1 instead of the id.
            if (65535 == slot) {
                player.animator.setAnimation(-1, -693903617);
                player.animator.resetFrameState(461909079);
                player.delay = -810074297 * duration;
            } else {
                AnimSequence sequence = player.animator.getSequenceAlt(-51914944);
                if (null != sequence) {
                    // A repeat of the current id branches on the sequence's restart mode, and only
                    // modes 1 and 2 change anything.
                    if (slot == Player.currentSeq(player, (byte) 0)) {
                        int mode = sequence.restartMode * -800156302;
                        if (mode == 1) {
                            player.animator.resetFrameState(461909079);
                            player.delay = -1173386847 * duration;
                        }
                        if (2 == mode) {
                            player.animator.resetFrameCycle(-13655653);
                        }
                    } else if (TextureLoader.loadSeqDef(slot, -307434231).priority * -1232992871 >= 404666364 * sequence.priority) {
                        player.animator.setAnimation(slot, 1707587549);
                        player.animator.resetFrameState(461909079);
                        player.delay = 76258851 * duration;
                    }
                } else {
                    player.animator.setAnimation(slot, 1707587549);
                    player.animator.resetFrameState(461909079);
                    player.delay = 76258851 * duration;
                }
            }
        }
        if ((flags & 1) != 0) {
            // The one-byte slot is applied with setSlot after any animation update.
            int newSlot = reader.readUnsignedByte(-890429425);
            player.setSlot(newSlot, (short) -6478);
        }
    }

    /**
     * Reads the player list update block for the given scene.
     */
    static void syncPlayerList(Scene scene, BitBuffer reader) {
        // Reads the same block layout as syncPlayerUpdates: count, per-player records, then
        // new-player records. Both methods must follow the same stream format.
        int count = BufferDecoder.readVarCount(reader, (byte) -5);

        if (count < scene.playerIds.size((byte) 89)) {
            // Ids beyond the count are dropped the same way as in syncPlayerUpdates: actors leave
            // client.playerList before the id leaves client.sceneCache.
            for (int i = count; i < scene.playerIds.size((byte) 6); i++) {
                int id = scene.playerIds.get(i, (byte) 92);
                Scene entity = CacheLoader.findScene(client.sceneCache, id, (byte) -83);
                if (null != entity) {
                    for (int j = 0; j < -273927123 * client.playerList.activeCount; j++) {
                        int id2 = client.playerList.activeIndices[j];
                        PlayerList2.removePlayerEntity(client.playerList, (Player) entity.actors.get(id2), 1610651027);
                    }
                    client.sceneCache.remove(id, -790075282);
                }
                Player p = scene.players.get(id);
                if (p != null) {
                    p.clearState();
                }
            }
        }
        // Rejects a count beyond the known list; no trimming has happened in that case.
        if (count > scene.playerIds.size((byte) 26)) {
            throw new RuntimeException("");
        }
        scene.playerIds.clear(-1724093109);
        // A single Coordinate serves every remaining player and is overwritten by
        // Coordinate.assign before each use.
        Coordinate coord = new Coordinate();
        for (int i = 0; i < count; i++) {
            int id = scene.playerIds.get(i, (byte) 94);
            Player player = scene.players.get(id);
            // Flags 0 removes, 1 carries animations only, 2 moves with moveTo, and higher values
            // set the coordinate directly.
            int flags = BufferDecoder.readVarCount(reader, (byte) -83);
            if (0 == flags) {
                Scene entity = CacheLoader.findScene(client.sceneCache, id, (byte) -51);
                if (null != entity) {
                    for (int j = 0; j < -273927123 * client.playerList.activeCount; j++) {
                        int id2 = client.playerList.activeIndices[j];
                        PlayerList2.removePlayerEntity(client.playerList, (Player) entity.actors.get(id2), 1610651027);
                    }
                    client.sceneCache.remove(id, 202663498);
                }
                if (null != player) {
                    player.clearState();
                }
            } else {
                scene.playerIds.remove(id, (byte) 93);
                if (1 != flags) {
                    // The current position is copied without a null check, so these flags need an
                    // existing Player for the id.
                    Coordinate.assign(coord, player.getCoordinateCopy((byte) 4), -318949387);
                    byte deltaFlags = reader.readFlagByte(-1601815521);
                    // A zero delta byte reads no packed values; otherwise the four readPacked
                    // calls consume offsets 0, 2, 4 and 6 in argument order.
                    if (0 != deltaFlags) {
                        coord.moveBy(TileGroup.readPacked(reader, deltaFlags, 0, (byte) 31), TileGroup.readPacked(reader, deltaFlags, 2, (byte) 21),
                                TileGroup.readPacked(reader, deltaFlags, 4, (byte) 125), TileGroup.readPacked(reader, deltaFlags, 6, (byte) 119), 520903463);
                    }
                    if (2 == flags) {
                        player.moveTo(scene, coord, (byte) 14);
                    } else {
                        player.setCoordinate(coord, (byte) 5);
                    }
                }
                // As for the first method, the animation count follows any movement fields in the
                // stream.
                TileUpdater.applyAnimations(player, reader, BufferDecoder.readVarCount(reader, (byte) -91), (byte) 0);
            }
        }
        // New-player records continue until no bits remain before client.packetLength, in the same
        // field order as in syncPlayerUpdates.
        while (reader.bitsRemaining(client.packetLength, 1305712101) > 0) {
            int id = reader.readUnsignedShort(486252107);
            int flags = reader.readUnsignedByte(-2096494095);
            int slot = reader.readId((byte) -19);
            int style = BufferDecoder.readIntValue(reader, 1898450231);
            int coords = BufferDecoder.readVarCount(reader, (byte) 4);
            scene.playerIds.remove(id, (byte) 93);
            // Same nibble split as in syncPlayerUpdates: coords 0x35 gives 24 and 40.
            Scene player = client.sceneCache.create(id, 8 * (coords >> 4 & 15), 8 * (coords & 15),
                    SceneSettings.getDrawDistance(), SceneType.DEFAULT, (byte) 46);
            Player newPlayer = new Player(id, player);
            // The Player is registered under its id in scene.players before its fields and
            // appearance are filled in.
            scene.players.put(newPlayer, id);
            newPlayer.id = 365941235 * id;
            newPlayer.lastUpdate = scene.tick * 1903490745;
            newPlayer.setDefinition(ByteUtil2.getNpcDefinition(slot, 397503496), -1346831260);
            // The appearance must be read before moveTo, because moveTo takes newPlayer.appearance
            // as its target.
            AppearanceReader.readAppearance(reader, newPlayer.appearance, 0, 0, -1944610683);
            newPlayer.moveTo(scene, newPlayer.appearance, (byte) 44);
            newPlayer.setLoadMode(Enums.lookup(NodeTable.defaultKinds(1148375399), style, 587292187), (byte) 4);
            // The record's own flags byte, not a separate var count, is handed to applyAnimations.
            TileUpdater.applyAnimations(newPlayer, reader, flags, (byte) 0);
        }
    }

    /**
     * Reads the rectangle's top field; a null rect throws NullPointerException.
     */
    public static int getTop(Rectangle rect) {
        return rect.top * -1738075975;
    }

    /**
     * Consumes the same stream fields in the same order as the other applySlotUpdate methods: an
     * id and duration under bit 2, a slot byte under bit 1.
     */
    static void applySlotUpdateD(Player player, BitBuffer reader, int flags) {
        if ((flags & 2) != 0) {
            int id = reader.readShortId(-1949524749);
            int duration = BufferDecoder.readVarCount(reader, (byte) -67);
            int slot = id;
            // The id 65535 clears the animation with setAnimation(-1) and resets the frame state.
            if (65535 == slot) {
                player.animator.setAnimation(-1, -1076305804);
                player.animator.resetFrameState(461909079);
                player.delay = 1628602387 * duration;
            } else {
                AnimSequence sequence = player.animator.getSequenceAlt(-925575028);
                if (null != sequence) {
                    // For the id already playing, restart mode 1 resets the frame state and delay,
                    // and mode 2 resets only the frame cycle.
                    if (slot == Player.currentSeq(player, (byte) 0)) {
                        int mode = sequence.restartMode * -1553941237;
                        if (mode == 1) {
                            player.animator.resetFrameState(461909079);
                            player.delay = -810074297 * duration;
                        }
                        if (2 == mode) {
                            player.animator.resetFrameCycle(906867074);
                        }
                    } else if (TextureLoader.loadSeqDef(slot, 1033109668).priority * -1232992871 >= 798545758 * sequence.priority) {
                        player.animator.setAnimation(slot, -1264573544);
                        player.animator.resetFrameState(461909079);
                        player.delay = -729477213 * duration;
                    }
                } else {
                    player.animator.setAnimation(slot, -1264573544);
                    player.animator.resetFrameState(461909079);
                    player.delay = -729477213 * duration;
                }
            }
        }
        if ((flags & 1) != 0) {
            // The slot byte is read after any animation fields, as in the other variants.
            int newSlot = reader.readUnsignedByte(-682639570);
            player.setSlot(newSlot, (short) 4793);
        }
    }

    /**
     * Sends the current display mode and the brightness for CacheLoader.preferences through
     * ClientStateOutput.writer. A RuntimeException from either lookup or from the send is
     * rethrown, wrapped by ErrorWrapper.wrap with a fixed tag for this method.
     */
    static final void sendClientState(int i) {
        try {
            ClientStateOutput.writer.send(CacheLoader.preferences.getDisplayMode((byte) 0), UserPreferences.getBrightnessFor(CacheLoader.preferences, 465869533), -1665949775);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cu.gt(" + ')');
        }
    }

    /**
     * Returns the geometry's own grid array, not a copy, so writes through the result change the
     * geometry.
     */
    public static int[][] getGridMatrix(Geometry geometry) {
        return geometry.grid;
    }

    /**
     * Executes the component setter opcodes 1100-1152; opcodes from 2000 on act on a component whose id is
     * popped from the int stack. Returns 1 when the opcode was handled and 2 otherwise.
     */
    static int executeScriptOp(int primeModulus, ScriptContext context, boolean isForeground, byte layered) {
        try {
            Component2 component;
            // Opcodes of 2000 and above are the same setters aimed at an explicit component.
            // Subtracting 1000 maps 2101 to 1101, and the target comes from the id popped here
            // rather than from the script's current component.
            if (primeModulus >= 2000) {
                // Many branches throw IllegalStateException when layered is 3 or more. In some of
                // them, such as 1112, an operand has already been popped by then.
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                primeModulus -= 1000;
                int id = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                component = ComponentUtils.controller.getComponent(id, (byte) -12);
            } else {
                Component2 selected;
                // Without an explicit id, isForeground picks ScriptGlobals.primaryComponent;
                // otherwise IntStack.secondaryComponent is used.
                if (isForeground) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    selected = ScriptGlobals.primaryComponent;
                } else {
                    selected = IntStack.secondaryComponent;
                }
                component = selected;
            }
            // 1100 pops two ints, the deeper one as x and the top one as y. A type 12 component
            // hands them to its TextEditor if it has one, and any other type stores them as scroll
            // offsets clamped to the scrollable extent.
            if (primeModulus == 1100) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                int x = IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                int y = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 1];
                if (1404198381 * component.type == 12) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    TextEditor editor = component.getEditor(-1490859162);
                    if (editor != null) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        if (editor.setScrollPosition(x, y, -215392135) && layered >= 3) {
                            throw new IllegalStateException();
                        }
                    }
                } else {
                    component.scrollX = 410401859 * x;
                    // The upper clamp runs before the lower one, so the offset ends no greater
                    // than scroll width minus width and no less than 0. With a scroll width of 300
                    // and a width of 100, x 250 becomes 200 and x -5 becomes 0; when the content
                    // is narrower than the component, the upper bound is negative and the zero
                    // check that follows leaves 0.
                    if (component.scrollX * 590540907 > 879314393 * component.scrollWidth - -1223437005 * component.width) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        component.scrollX = -302898229 * component.scrollWidth - component.width * -1649754023;
                    }
                    if (590540907 * component.scrollX < 0) {
                        component.scrollX = 0;
                    }
                    component.scrollY = -1143292511 * y;
                    // The vertical offset is clamped the same way, against scroll height minus
                    // height, upper bound first.
                    if (9463393 * component.scrollY > 235919357 * component.scrollHeight - 124430729 * component.height) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        component.scrollY = 1188994845 * component.scrollHeight - component.height * -622279639;
                    }
                    if (component.scrollY * 9463393 < 0) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        component.scrollY = 0;
                    }
                }
                return 1;
            } else if (1101 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.offsetX = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * -1472248907;
                return 1;
            } else if (primeModulus == 1102) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                Component2 target = component;
                boolean flag;
                // Boolean operands are true only for exactly 1; 0, 2 and -1 all give false. The
                // same rule holds for every flag-setting opcode below.
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                target.hidden = flag;
                return 1;
            } else if (1103 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.borderWidth = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * 1658809767;
                return 1;
            } else if (primeModulus == 1104) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.alpha = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * -2082490013;
                return 1;
            } else if (1105 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.fillColor = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * -1277215969;
                return 1;
            } else if (1106 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.borderColor = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * -298869581;
                return 1;
            } else if (primeModulus == 1107) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                Component2 target = component;
                boolean flag;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                target.visible = flag;
                return 1;
            } else if (1108 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // 1108 sets animKey to a fixed value before the texture id is popped and stored.
                component.animKey = -1800825853;
                component.textureId = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * 340962923;
                return 1;
            } else if (primeModulus == 1109) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // 1109 pops six ints. The deepest becomes boundsX and the top boundsExtra, in the
                // order X, Y, W, H, Z, extra.
                SceneRegion.instanceCount -= -1518137962;
                component.boundsX = 1016596669 * IntStack.intStack[SceneRegion.instanceCount * -776631127];
                component.boundsY = -139613485 * IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1];
                component.boundsW = IntStack.intStack[-776631127 * SceneRegion.instanceCount + 2] * 689088879;
                component.boundsH = IntStack.intStack[3 + -776631127 * SceneRegion.instanceCount] * -455174001;
                component.boundsZ = IntStack.intStack[4 + -776631127 * SceneRegion.instanceCount] * 496517315;
                component.boundsExtra = -964578897 * IntStack.intStack[-776631127 * SceneRegion.instanceCount + 5];
                return 1;
            } else if (1110 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                int value = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                // The animation counters restart only when the layout id actually changes; popping
                // the current id again keeps animTick and animFrame running.
                if (component.layoutId * -1754977669 != value) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    component.layoutId = value * 968762547;
                    component.animTick = 0;
                    component.animFrame = 0;
                }
                return 1;
            } else if (primeModulus == 1111) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                Component2 target = component;
                boolean flag;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                target.locked = flag;
                return 1;
            } else if (1112 == primeModulus) {
                // 1112 pops its operand from the object stack, not the int stack, and does so
                // before any layered check.
                String text = (String) IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                // For a type 12 component with an enabled editor, the text goes to the editor and
                // textValue is left as it was. A type 12 component without an editor, or with a
                // disabled one, stores the text in textValue directly.
                if (12 == component.type * 1404198381) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    TextEditor editor = component.getEditor(-1623913455);
                    if (editor != null) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        if (TextEditor.isEnabledState(editor, -2112859411)) {
                            if (layered >= 3) {
                                throw new IllegalStateException();
                            }
                            TextEditor.replaceTextStatic(editor, text, -300527548);
                            return 1;
                        }
                    }
                    component.textValue = text;
                } else if (!text.equals(component.textValue)) {
                    component.textValue = text;
                }
                return 1;
            } else if (1113 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // Setting the focus index also tells a type 12 component's editor to stop editing.
                component.focusIndex = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * -57339867;
                if (12 == 1404198381 * component.type) {
                    TextEditor editor = component.getEditor(-1733517326);
                    if (editor != null) {
                        editor.stopEditingFlag(-984124514);
                    }
                }
                return 1;
            } else if (1114 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // Three ints are read. A type 12 editor uses the first two for its layout mode
                // and the third for its line height; other components take them as minimum size,
                // maximum size and weight. A type 12 component without an editor consumes them
                // without effect.
                SceneRegion.instanceCount -= -759068981;
                if (component.type * 1404198381 == 12) {
                    TextEditor editor = component.getEditor(-1542167732);
                    if (null != editor) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        TextEditor.setLayoutMode(editor, IntStack.intStack[SceneRegion.instanceCount * -776631127], IntStack.intStack[1 + -776631127 * SceneRegion.instanceCount], -942324028);
                        editor.setLineHeight(IntStack.intStack[2 + SceneRegion.instanceCount * -776631127], 1614495542);
                    }
                } else {
                    component.minSize = IntStack.intStack[-776631127 * SceneRegion.instanceCount] * -272676575;
                    component.maxSize = 2097134267 * IntStack.intStack[-776631127 * SceneRegion.instanceCount + 1];
                    component.sizeWeight = IntStack.intStack[SceneRegion.instanceCount * -776631127 + 2] * -1709219775;
                }
                return 1;
            } else if (primeModulus == 1115) {
                Component2 target = component;
                boolean flag;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                target.checked = flag;
                return 1;
            } else if (1116 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.layer = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * -2019917881;
                return 1;
            } else if (1117 == primeModulus) {
                // 1117 pops one int into extra and has no layered check.
                component.extra = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * 468598969;
                return 1;
            } else if (primeModulus == 1118) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                Component2 target = component;
                boolean flag;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                target.selectable = flag;
                return 1;
            } else if (1119 == primeModulus) {
                Component2 target = component;
                boolean flag;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                target.dragging = flag;
                return 1;
            } else if (1120 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                // The deeper of the two popped ints becomes scrollWidth and the top one
                // scrollHeight.
                component.scrollWidth = IntStack.intStack[-776631127 * SceneRegion.instanceCount] * -1601508759;
                component.scrollHeight = -348242603 * IntStack.intStack[1 + SceneRegion.instanceCount * -776631127];
                // A type 0 component has its children reloaded after its scroll size changes;
                // other types only store the new sizes.
                if (1404198381 * component.type == 0) {
                    Component2[] components;
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // An index of -1 takes the children from the controller's components array at
                    // index id >> 16; for example, an id of 0x00050003 selects entry 5. Otherwise
                    // the parent component's children array is used.
                    if (component.index * -2140649577 == -1) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        components = ComponentUtils.controller.components[component.id * 1461045985 >> 16];
                    } else {
                        components = ComponentUtils.controller.getComponent(694320263 * component.parentId, (byte) -93).children;
                    }
                    Component2[] children = components;
                    WidgetLoader.loadChildren(children, component, false, ComponentUtils.controller, client.eventQueue, 1387931102);
                }
                return 1;
            } else if (primeModulus == 1121) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // 1121 pops nothing. It sends the component's id and index together, and then
                // makes the component the controller's selection.
                OpcodeTable.sendPair(1461045985 * component.id, -2140649577 * component.index, (byte) -108);
                ComponentUtils.controller.setSelection(component, (byte) -112);
                return 1;
            } else if (primeModulus == 1122) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.priority = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * 759334455;
                return 1;
            } else if (primeModulus == 1123) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.radius = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * 1919849361;
                return 1;
            } else if (1124 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.spacing = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] * -841553359;
                return 1;
            } else if (1125 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                int value = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                // An id with no matching layout leaves the current model unchanged.
                ContentLayout overlay = Enums.lookup(OverlayTypes.list(803950911), value, 262979246);
                if (null != overlay) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    component.model = overlay;
                }
                return 1;
            } else if (1126 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                boolean value;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                boolean pressed = value;
                component.pressed = pressed;
                return 1;
            } else if (1127 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // 1127 stores the comparison directly, with the same rule that only 1 means true.
                component.dragTarget = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1;
                return 1;
            } else if (primeModulus == 1129) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                component.label = (String) IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
                return 1;
            } else if (1130 == primeModulus) {
                // 1130 pops one string and passes it along with an empty second string, the
                // default cache config and the current Threshold.scaledCounter value.
                component.setOption((String) IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], "", CacheConfig.defaultConfig, Threshold.scaledCounter((byte) 8));
                return 1;
            } else if (1131 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                // 1131 pops two ints and passes them to setOffset, the deeper one first.
                component.setOffset(IntStack.intStack[-776631127 * SceneRegion.instanceCount], IntStack.intStack[SceneRegion.instanceCount * -776631127 + 1], -1639598140);
                return 1;
            } else if (primeModulus == 1132) {
                // Java evaluates arguments left to right, so the string is popped from the object
                // stack before the int is popped; each comes from its own stack.
                component.setSetting((String) IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127],
                        -1257377898);
                return 1;
            } else if (primeModulus == 1133) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // The int operand is popped before the scene utilities are fetched, so it is
                // consumed even when the component has none. The same holds for 1134 and 1136.
                SceneRegion.instanceCount -= -1684678759;
                SceneUtils sceneUtils = component.getSceneUtils(433557637);
                if (null != sceneUtils) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    sceneUtils.flags = IntStack.intStack[SceneRegion.instanceCount * -776631127] * -437058265;
                }
                return 1;
            } else if (primeModulus == 1134) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                SceneUtils sceneUtils = component.getSceneUtils(1480955805);
                if (null != sceneUtils) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    sceneUtils.baseY = 171528145 * IntStack.intStack[-776631127 * SceneRegion.instanceCount];
                }
                return 1;
            } else if (1135 == primeModulus) {
                // The string is popped whatever the component is, and it is stored in editorText
                // only when the component has an editor.
                ActorFilter.objectStackSize -= -211521517;
                if (null != component.getEditor(-1666728989)) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    component.editorText = (String) IntStack.objectStack[-836183525 * ActorFilter.objectStackSize];
                }
                return 1;
            } else if (1136 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                SceneUtils sceneUtils = component.getSceneUtils(1079272719);
                if (null != sceneUtils) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    sceneUtils.baseX = IntStack.intStack[-776631127 * SceneRegion.instanceCount] * 699852069;
                }
                return 1;
            } else if (primeModulus == 1137) {
                // Opcodes 1137 to 1147 pop their operands first and then apply them to the
                // component's TextEditor, if there is one. With no editor, the operands are still
                // consumed.
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-1139226057);
                if (editor != null) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    if (editor.setTextWrapWidth(IntStack.intStack[SceneRegion.instanceCount * -776631127], (byte) 126) && layered >= 3) {
                        throw new IllegalStateException();
                    }
                }
                return 1;
            } else if (primeModulus == 1138) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-1250024763);
                if (editor != null) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // The popped int selects which line removeLineAt removes.
                    if (editor.removeLineAt(IntStack.intStack[SceneRegion.instanceCount * -776631127], (byte) 124) && layered >= 3) {
                        throw new IllegalStateException();
                    }
                }
                return 1;
            } else if (primeModulus == 1139) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-756682881);
                if (null != editor) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    if (editor.setMaxLength(IntStack.intStack[-776631127 * SceneRegion.instanceCount], 1940727097) && layered >= 3) {
                        throw new IllegalStateException();
                    }
                }
                return 1;
            } else if (primeModulus == 1140) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                boolean value;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                boolean focused = value;
                // 1140 resets the key handler every time it runs, before focus is applied. The
                // handler is pointed at this component only when focusing is requested and
                // setFocused returns true.
                KeyHandler.resetState(client.keyHandler, -960124588);
                TextEditor editor = component.getEditor(-1198421969);
                if (null != editor) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    if (editor.setFocused(focused, 2002586330) && focused) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        client.keyHandler.setTarget(component, 114546440);
                    }
                }
                return 1;
            } else if (primeModulus == 1141) {
                boolean value;
                if (IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127] == 1) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                boolean focused = value;
                // Unfocusing resets the key handler only if it currently targets this component,
                // so focus held by another component survives.
                if (!focused && client.keyHandler.target == component) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    KeyHandler.resetState(client.keyHandler, -1303066008);
                }
                TextEditor editor = component.getEditor(-1184278282);
                if (null != editor) {
                    editor.setFocusedFlag(focused, -869441037);
                }
                return 1;
            } else if (1142 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                TextEditor editor = component.getEditor(-1331814710);
                if (null != editor) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // 1142 pops two ints and passes them as the two caret arguments, the deeper
                    // one first.
                    if (editor.setCaretPosition(IntStack.intStack[-776631127 * SceneRegion.instanceCount], IntStack.intStack[1 + SceneRegion.instanceCount * -776631127], (byte) -65) && layered >= 3) {
                        throw new IllegalStateException();
                    }
                }
                return 1;
            } else if (primeModulus == 1143) {
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-1059187441);
                if (editor != null) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // 1143 pops one int and passes it as both caret arguments, so both ends get
                    // the same value.
                    if (editor.setCaretPosition(IntStack.intStack[SceneRegion.instanceCount * -776631127], IntStack.intStack[SceneRegion.instanceCount * -776631127], (byte) -47)) {

                    }
                }
                return 1;
            } else if (1144 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-963645206);
                if (editor != null) {
                    // 1144 passes a single popped int to setMaxLines.
                    editor.setMaxLines(IntStack.intStack[-776631127 * SceneRegion.instanceCount], (byte) 71);
                }
                return 1;
            } else if (primeModulus == 1145) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-1042335482);
                if (null != editor) {
                    editor.setWrapWidth(IntStack.intStack[-776631127 * SceneRegion.instanceCount], 1696215992);
                }
                return 1;
            } else if (primeModulus == 1146) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-1283387706);
                if (null != editor) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // 1146 passes its popped int to setFilteredText.
                    editor.setFilteredText(IntStack.intStack[SceneRegion.instanceCount * -776631127], 454796407);
                }
                return 1;
            } else if (primeModulus == 1147) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                TextEditor editor = component.getEditor(-1146190688);
                if (editor != null) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // 1147 passes its popped int to setMaskMode.
                    editor.setMaskMode(IntStack.intStack[-776631127 * SceneRegion.instanceCount], -1516753832);
                }
                return 1;
            } else if (primeModulus == 1148) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                CharTable charTable = component.getCharTable(-1587502902);
                if (charTable != null) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // 1148 and 1149 pop two ints each and leave them unused when the component has
                    // no char table.
                    CharTable.setChar(charTable, IntStack.intStack[-776631127 * SceneRegion.instanceCount], IntStack.intStack[SceneRegion.instanceCount * -776631127 + 1], (byte) 60);
                }
                return 1;
            } else if (primeModulus == 1149) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= 925609778;
                CharTable charTable = component.getCharTable(-999092036);
                if (null != charTable) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    // The first operand is cast to char, keeping its low 16 bits; 65601 becomes
                    // 65, the code of 'A'.
                    CharTable.setCharCell(charTable, (char) IntStack.intStack[-776631127 * SceneRegion.instanceCount], IntStack.intStack[1 + SceneRegion.instanceCount * -776631127], -1204933043);
                }
                return 1;
            } else if (1150 == primeModulus) {
                // 1150 pops one string for the tooltip and pairs it with the default cache config.
                component.setTooltip((String) IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525], CacheConfig.defaultConfig, (byte) -90);
                return 1;
            } else if (primeModulus == 1151) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // 1151 pops three strings: the deepest is the URL template, and the next two are
                // the further arguments, in order.
                ActorFilter.objectStackSize -= -634564551;
                String url = (String) IntStack.objectStack[-836183525 * ActorFilter.objectStackSize];
                String firstArg = (String) IntStack.objectStack[1 + -836183525 * ActorFilter.objectStackSize];
                String secondArg = (String) IntStack.objectStack[-836183525 * ActorFilter.objectStackSize + 2];
                long userId = Threshold.scaledCounter((byte) 8);
                long userHash = NameEntry.getWorldTime((byte) 1);
                String deviceId = OpcodeTable.getFixedId(DeviceInfo.getInfo(-1117950881), DeviceInfo.getInfo(-23318258).id * -2048773107, -1938580588);
                // Each placeholder is replaced only when its value is available. A user id or hash
                // of -1 leaves %userid% or %userhash% in the URL, and an empty device id leaves
                // %deviceid%.
                if (userId != -1L) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    url = url.replaceAll("%userid%", Long.toString(userId));
                }
                if (-1L != userHash) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    url = url.replaceAll("%userhash%", Long.toString(userHash));
                }
                if (!deviceId.isEmpty()) {
                    url = url.replaceAll("%deviceid%", deviceId);
                }
                // The hash string handed to setDetails is built whether or not a hash was found,
                // so a missing hash arrives as "-1".
                component.setDetails(url, firstArg, secondArg, deviceId, Long.toString(userHash), CacheConfig.defaultConfig, -566809948);
                return 1;
            } else if (1152 == primeModulus) {
                if (layered >= 3) {
                    throw new IllegalStateException();
                }
                // 1152 applies only to type 11 components; any other type throws RuntimeException,
                // which the catch below wraps.
                if (11 == component.type * 1404198381) {
                    if (layered >= 3) {
                        throw new IllegalStateException();
                    }
                    ModelHolder holder = Component2.getModel(component, 794992659);
                    int matched;
                    if (null != holder) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        // The result is 1 only when the component has a model holder, the holder
                        // is ready, and its key matches the current context. Every other case
                        // gives 0.
                        if (holder.isReady((byte) 3)) {
                            if (layered >= 3) {
                                throw new IllegalStateException();
                            }
                            if (StatusCode.matches(ComponentUtils.currentContext((byte) 2), holder.getKey((short) -15950), -2032933431)) {
                                if (layered >= 3) {
                                    throw new IllegalStateException();
                                }
                                matched = 1;
                            } else {
                                matched = 0;
                            }
                        } else {
                            matched = 0;
                        }
                    } else {
                        matched = 0;
                    }
                    int ready = matched;
                    int[] ints = IntStack.intStack;
                    // Here the stack count moves in the opposite direction from a pop, and the
                    // result is written at the new top, so 1152 pushes exactly one int.
                    int index = (SceneRegion.instanceCount -= 1684678759) * -776631127 - 1;
                    int result;
                    if (ready != 0) {
                        if (layered >= 3) {
                            throw new IllegalStateException();
                        }
                        result = 1;
                    } else {
                        result = 0;
                    }
                    ints[index] = result;
                    return 1;
                } else {
                    throw new RuntimeException();
                }
            } else {
                // Any opcode without a branch, such as 1128, returns 2. For opcodes below 2000
                // both stacks are then untouched; for 2000 and above the component id has already
                // been popped.
                return 2;
            }
        } catch (RuntimeException e) {
            // The IllegalStateException from the layered checks is a RuntimeException, so it too
            // leaves here wrapped by ErrorWrapper.wrap.
            throw ErrorWrapper.wrap(e, "cu.au(" + ')');
        }
    }

    /**
     * Executes the component getter opcodes 1500-1506; returns 1 when the opcode was handled and 2 otherwise.
     */
    static int executeScriptPush(int primeModulus, ScriptContext context, boolean isForeground, int layered) {
        try {
            // Getters always read the script's current component; this method has no 2000-range
            // form that pops an id.
            Component2 component = isForeground ? ScriptGlobals.primaryComponent : IntStack.secondaryComponent;
            if (1500 == primeModulus) {
                // Each getter pushes one int at the new top of the int stack and pops nothing.
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -450643537 * component.x;
                return 1;
            } else if (1501 == primeModulus) {
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 214412161 * component.y;
                return 1;
            } else if (1502 == primeModulus) {
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = -1223437005 * component.width;
                return 1;
            } else if (1503 == primeModulus) {
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 124430729 * component.height;
                return 1;
            } else if (primeModulus == 1504) {
                // Opcodes 1504 to 1506 throw IllegalStateException when layered equals one
                // specific value, before anything is pushed.
                if (layered == -1713247771) {
                    throw new IllegalStateException();
                } else {
                    // The selected flag is pushed as 1 for true and 0 for false.
                    IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = component.selectedFlag ? 1 : 0;
                    return 1;
                }
            } else if (primeModulus == 1505) {
                if (layered == -1713247771) {
                    throw new IllegalStateException();
                } else {
                    IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = 694320263 * component.parentId;
                    return 1;
                }
            } else if (primeModulus == 1506) {
                if (layered == -1713247771) {
                    throw new IllegalStateException();
                } else {
                    int parentId = component.parentId * 694320263;
                    // A parent id of -1 leads to a search of the controller's pending widget
                    // handles for a parent.
                    if (parentId == -1) {
                        if (layered == -1713247771) {
                            throw new IllegalStateException();
                        }
                        SceneController controller = ComponentUtils.controller;
                        for (WidgetHandle handle = (WidgetHandle) NodeHashTable.firstNode(controller.pendingCache); null != handle;
                             handle = (WidgetHandle) controller.pendingCache.nextNode()) {
                            if (layered == -1713247771) {
                                throw new IllegalStateException();
                            }
                            // A handle matches when its groupId equals the component id shifted
                            // right by 16. The first match's hash becomes the pushed parent id;
                            // with no match, -1 is pushed.
                            if (-1786860027 * handle.groupId == 1461045985 * component.id >> 16) {
                                if (layered == -1713247771) {
                                    throw new IllegalStateException();
                                }
                                parentId = (int) handle.hash;
                                break;
                            }
                        }
                    }
                    IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = parentId;
                    return 1;
                }
            } else {
                // Other opcodes return 2 without touching the stack.
                return 2;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including IllegalStateException from the layered checks, is
            // rethrown wrapped with this method's fixed tag.
            throw ErrorWrapper.wrap(e, "cu.ad(" + ')');
        }
    }

}
