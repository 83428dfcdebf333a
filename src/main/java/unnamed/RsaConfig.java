/*
 * Holds two BigInteger constants parsed from hexadecimal in the static initializer, a modulus and
 * the exponent 0x10001, alongside static client helpers. The helpers send a packet through the
 * client connection, keep a scene graph's entities to one cycle, load object definitions through
 * client.objectCache, and place loaded actor entities and their due spot animations into the scene
 * each cycle. Because the constructor throws, the class is used only through its static members.
 */
package unnamed;

import java.math.BigInteger;

public class RsaConfig {
    static final BigInteger modulus;
    static final BigInteger exponent;
    static RenderContext interfaceArchive;
    static int counter;
    static final int KEY_SIZE_INDEX = 9;

    static {
        // Parsed in radix 16 during class initialisation; an unparsable string would throw
        // NumberFormatException there and the class would fail to load.
        modulus = new BigInteger("a7b1ae885e95f7c5ea4e2fcdde65a02ea9e37539818a80e81e923f874a7454426401a58defc93f41f7f1209fac21dcbe31517b3bb090a2ab114c507703c15a454047b103ed22cc16199c820c87a073c6ec3fa0252d2522c53c4f78ed393e065ef5b0ed32aa4fd9f1d37d33589237457b380ecbe58d100e975d539167f318f8f3", 16);
        exponent = new BigInteger("10001", 16);
    }


    /**
     * Builds a packet for ObjectIds.id with the connection's cipher, then writes the length,
     * client.mode (or 0 when useMode is false), value and entryId in that order, and queues it on
     * the connection. The write order is the layout the receiver reads, so it cannot be
     * rearranged. check is not read.
     */
    public static void sendPacket(int entryId, int value, int length, boolean useMode, byte check) {
        try {
            BufferNode packet = ModelLoader.createPacket(ObjectIds.id, client.connection.cipher, (byte) -35);
            packet.buffer.writeLength(length, -652374910);
            Buffer2.writeValue(packet.buffer, useMode ? -942631889 * client.mode : 0, -1444815553);
            Buffer2.writeByteValue(packet.buffer, value, -150440565);
            packet.buffer.writeId(entryId, -68735139);
            client.connection.addNode(packet, -2053308088);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bu.he(" + ')');
        }
    }

    /**
     * Keeps a scene graph's entities to one game cycle: the first actor placed in a new cycle
     * (FriendsChat.processPlayerChatJoin) drops the entities placed in the cycles before.
     */
    static void update(EventSender graph, int cycle) {
        // Comparing against the stored cycle makes repeat calls within one cycle do nothing. For
        // example, with a stored cycle of 6, calls for 7, 7 and 8 clear the entities twice, on the
        // first 7 and on the 8.
        if (graph.entityCycle != cycle) {
            graph.clearEntities();
            graph.entityCycle = cycle;
        }
    }

    /**
     * Decodes the tile's maxLines with its multiplier.
     */
    public static int getOffset(SceneTile buffer) {
        return 1509271129 * buffer.maxLines;
    }

    /**
     * Returns the cached ObjectDefinition for id, or on a miss creates one from the default
     * context, Minimap.hashOf(id) and CacheFiles.extractBits(id). A definition that is not ready
     * is returned as null and not stored, so a later call builds it again; a ready one is stored
     * under id. On a miss, check must be above 558796766.
     */
    static ObjectDefinition loadCached(int id, int check) {
        try {
            ObjectDefinition definition = (ObjectDefinition) client.objectCache.get(id);
            if (definition == null) {
                if (check <= 558796766) {
                    throw new IllegalStateException();
                }

                definition = new ObjectDefinition(DefinitionContext.defaultContext, Minimap.hashOf(id, -1987685408), CacheFiles.extractBits(id, -2064520104));

                if (!definition.isReady((short) 189)) {
                    return null;
                }

                ObjectCache.store(client.objectCache, definition, id);
            }

            return definition;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bu.hv(" + ')');
        }
    }

    /**
     * Walks every index in context.entities and handles the slots that hold a loaded ActorEntity
     * whose config plane is the given one and is blocking. Each such entity is added to the scene
     * at its fine position when its tile is in bounds. Positions are in 1/128-tile units:
     * shiftRight7 turns x 3264 into tile 25, and (x & 127) == 64 marks a tile's centre.
     */
    static final void processLocations(Scene context, ChatEventType plane, int check) {
        try {
            for (int index = 0; index < context.entities.size((byte) -78); ++index) {
                if (check >= 1003509737) {
                    throw new IllegalStateException();
                }
                ActorEntity entity = (ActorEntity) context.entitySlots.get(context.entities.idAt(index, (byte) 12));
                if (null != entity) {
                    if (check >= 1003509737) {
                        return;
                    }
                    if (entity.isLoaded(1646425248)) {
                        if (check >= 1003509737) {
                            return;
                        }
                        if (entity.config.plane == plane) {
                            if (check >= 1003509737) {
                                return;
                            }
                            if (entity.config.isBlocking(-1019607204)) {
                                if (check >= 1003509737) {
                                    throw new IllegalStateException();
                                }
                                int level = -457350413 * context.plane;
                                int tileX = Location.shiftRight7(-1254596105 * entity.x, -1684678759);
                                int tileY = Location.shiftRight7(entity.y * -1009984759, -1684678759);
                                if (context.isInBounds(tileX, tileY, 1853908949)) {
                                    // A 1x1 entity centred on its tile is only added once per cycle.
                                    if (1 == entity.size * -2106839931) {
                                        if (check >= 1003509737) {
                                            throw new IllegalStateException();
                                        }
                                        if ((entity.x * -1254596105 & 127) == 64) {
                                            if (check >= 1003509737) {
                                                return;
                                            }
                                            if ((-1009984759 * entity.y & 127) == 64) {
                                                // tileDrawCycles records the encoded draw cycle in
                                                // which a tile last took a centred 1x1 entity; a
                                                // match skips the entity with continue.
                                                if (client.drawCycle * 1935543171 == context.tileDrawCycles[tileX][tileY]) {
                                                    if (check >= 1003509737) {
                                                        return;
                                                    }
                                                    continue;
                                                }

                                                context.tileDrawCycles[tileX][tileY] = 1935543171 * client.drawCycle;
                                            }
                                        }
                                    }

                                    boolean enabled;
                                    if (!entity.config.disabled) {
                                        if (check >= 1003509737) {
                                            throw new IllegalStateException();
                                        }
                                        enabled = true;
                                    } else {
                                        enabled = false;
                                    }
                                    // Packs the entity index, scene id and enabled flag into one
                                    // tag. Spot animations that report ready reuse this tag, and
                                    // the others get -1.
                                    long tag = KeyCodec.encode(0, 0, 0, 1, enabled, entity.index * -1857618981, context.id * 1674941469, (byte) 39);
                                    entity.lastUpdateCycle = -333254287 * client.gameCycle;
                                    // The result of PathFinder.findPath is used as the height for
                                    // both the entity and its spot animations.
                                    int height = PathFinder.findPath(context, entity.x * -1254596105, entity.y * -1009984759, level, entity.heightOffset((byte) 49), (byte) 2);
                                    int size = entity.size * -1693769408 - 64 + 60;

                                    entity.key = AnimCalc.buildKey(entity, (byte) 127);

                                    // Spot animations are rendered only when addLink accepts the
                                    // entity.
                                    if (context.scene.addLink(level, entity.x * -1254596105, -1009984759 * entity.y, height, size, entity, 1559125397 * entity.orientation, tag, entity.movable)) {
                                        if (check >= 1003509737) {
                                            throw new IllegalStateException();
                                        }
                                        // With no spot animations nothing more is drawn. Otherwise
                                        // every spot animation whose start cycle has arrived is
                                        // rendered with the NPC.
                                        if (entity.spotAnimCount * -1126782829 == 0) {
                                            if (check >= 1003509737) {
                                                throw new IllegalStateException();
                                            }
                                            continue;
                                        }

                                        NodeHashTable spotAnims = entity.spotAnims;

                                        for (SpotAnimActor link = (SpotAnimActor) NodeHashTable.first(spotAnims); null != link; link = (SpotAnimActor) NodeHashTable.nextOf(spotAnims)) {
                                            if (check >= 1003509737) {
                                                return;
                                            }
                                            // A spot animation whose start cycle is still ahead is
                                            // skipped this cycle and checked again on a later one.
                                            if (client.gameCycle * -1675823537 < -982125955 * link.startCycle) {
                                                if (check >= 1003509737) {
                                                    return;
                                                }
                                            } else {
                                                long linkTag = link.isReady((byte) -21) ? tag : -1L;
                                                CollisionMap.renderEntry(context.scene, level, entity.x * -1254596105, entity.y * -1009984759, height, link, 1559125397 * entity.orientation, linkTag);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "bu.cm(" + ')');
        }

    }





    /**
     * Throws so that no instance can exist; everything here is static.
     */
    RsaConfig() throws Throwable {
        throw new Error();
    }

    /**
     * Returns the pendingBuffer of the slot at actor.slot in SlotTable.DEFAULT_INSTANCE;
     * actor.slot must index that slots array.
     */
    public static Bone getStructDef(ModelBuilder actor, byte check) {
        if (actor == null) {
            actor.checkState(check);
        }

        return SlotTable.DEFAULT_INSTANCE.slots[actor.slot].pendingBuffer;
    }
}
