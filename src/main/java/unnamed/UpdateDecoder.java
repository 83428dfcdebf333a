/*
 * Decodes the server's NPC view update and applies it to a Scene. readNpcUpdatePacket reads a
 * bit-packed list that keeps, moves, removes and adds entries in scene.entities, and records which
 * of them carry an update block. It then switches to byte access and hands those indices to
 * decodePlayerUpdate, which reads each block's mask and applies the flagged parts in a fixed wire
 * order. client.updatedActorCount and client.updatedActorIndices are the state the two share, so
 * the blocks must be decoded right after the list that fills them. stepNpc and the STEP_X/STEP_Y
 * tables turn 3-bit directions into queued tile steps. The class also serves as a CacheStore by
 * handing back shared static objects, and holds small helpers for the first 24 bytes of
 * ResourcePaths.file, wrapping a value to within 1024 of SoundEngine.cameraYaw, the low detail
 * flag, frame group release and clearing ColorDef.cache.
 */
package unnamed;

import java.io.IOException;

public class UpdateDecoder implements CacheStore {

   static final float LOAD_FACTOR = 0.6666667F;
   static int frameCounter = 0;
   static final int BUFFER_SIZE = 103;
   static final int MAX_POSITION = 8388607;
   static String label;
   public static final int VERSION = 12;

   // Reads 24 bytes; an all-zero result counts as a failure, and on any failure every byte is set to -1.
   public static byte[] fillBuffer(byte check) {
      try {
         // The file is sought to position 0 first, so each call reads the same first 24 bytes
         // however the file was used before.
         byte[] buffer = new byte[24];

         try {
            ResourcePaths.file.seek(0L);
            ResourcePaths.file.readFully(buffer, (byte)-17);
            int index = 0;

            // Scans for the first non-zero byte. Finding one leaves the loop and returns the bytes
            // as read; a scan that reaches index 24 means all zeros and throws IOException, so the
            // catch below fills the result. Example: bytes 0, 0, 7, ... stop the scan at index 2
            // and are returned unchanged.
            while(true) {
               if(index < 24) {
                  checkByte: {
                     // check must not be 24. With it each path throws IllegalStateException, which
                     // the catch below also catches and throws again at index 0, so the caller
                     // gets the wrapped exception instead of a buffer.
                     if(check == 24) {
                        throw new IllegalStateException();
                     }

                     if(buffer[index] == 0) {
                        ++index;
                        continue;
                     }

                     if(check != 24) {
                        break checkByte;
                     }

                     throw new IllegalStateException();
                  }
               }

               if(index < 24) {
                  if(check != 24) {
                     break;
                  }

                  throw new IllegalStateException();
               }

               if(check == 24) {
                  throw new IllegalStateException();
               }

               throw new IOException();
            }
         } catch (Exception e) {
            // Any exception from seek, readFully or the all-zero test lands here. The array
            // allocated before the try is overwritten in place, so bytes from a partial read never
            // reach the caller.
            for(int index = 0; index < 24; ++index) {
               if(check == 24) {
                  throw new IllegalStateException();
               }

               buffer[index] = -1;
            }
         }

         return buffer;
      } catch (RuntimeException e) {
         // Runtime failures, including the IllegalStateException from check 24, are rethrown
         // through ErrorWrapper.wrap with the method's tag.
         throw ErrorWrapper.wrap(e, "bv.ae(" + ')');
      }
   }

   /**
    * Each CacheStore accessor reads its shared static at call time. getFiTable, getFiDefault and
    * getFiAlt all give client.widgetRegistry, and the Fz, De, Wl, Cn and Pi groups follow the same
    * pattern for their own object.
    */
   @Override
   public WidgetRegistry getFiTable(int check) {
      try {
         return client.widgetRegistry;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.ak(" + ')');
      }
   }

   @Override
   public IntList getFzTable(int check) {
      try {
         return client.keyEvents;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.ag(" + ')');
      }
   }

   @Override
   public UrlRequester getDeTable(int check) {
      try {
         return WorldHost.instance;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.az(" + ')');
      }
   }

   UpdateDecoder() {
   }

   /**
    * Script op 3189: mode 1 turns low detail on (fewer players keep draw priority in crowds), any
    * other mode turns it off.
    */
   static void setMode(int mode, byte guard) {
      client.lowDetailMode = mode == 1;
   }

   @Override
   public ClearableState getWlTable(int check) {
      try {
         // The shared state is fetched through ClockUtil.getSharedState on each call, with the
         // same argument that getWlDefault and getWlAlt pass.
         return ClockUtil.getSharedState((byte)1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.ae(" + ')');
      }
   }

   @Override
   public UserPreferences getCnTable(int check) {
      try {
         // getCnDefault, getCnAlt, getCnOther, getCnFallback and getCnLast return this same
         // ConfigHolder2.settings without the wrapping try.
         return ConfigHolder2.settings;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.ah(" + ')');
      }
   }

   @Override
   public IntList getFzDefault() {
      return client.keyEvents;
   }

   static void processLocation(int id, byte check) {
      try {
         // The sequence is looked up by id in ClanActionRegistry. A sequence without a sprite is
         // skipped, and on that path a check of 0 or above throws IllegalStateException, so
         // callers must pass a negative check.
         AnimSequence sequence = ClanActionRegistry.getAnimSequence(id, 1984743805);
         if(!sequence.hasSprite(-844258176)) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

         } else {
            // Only a status of 2 from ValueUtil.checkStatus for the sequence's frame group queues
            // that group in client.frameGroupsToRelease; any other status leaves it. The same
            // negative-check rule applies before the add.
            if(ValueUtil.checkStatus(sequence.frameGroupId * -2142444285, -1594681059) == 2) {
               if(check >= 0) {
                  throw new IllegalStateException();
               }

               client.frameGroupsToRelease.add(Integer.valueOf(sequence.frameGroupId * -2142444285));
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.hx(" + ')');
      }
   }

   // Shifts the value by 2048 towards the reference when they lie more than 1024 apart.
   static final int wrapOffset(int value, int check) {
      try {
         // Only a gap strictly over 1024 is shifted, and only once. Reference 100 with value 1500
         // (gap 1400) gives 1500 - 2048 = -548, which is 648 away. A gap of exactly 1024 is
         // returned unchanged, and a gap of 5000 only shrinks to 2952.
         if(Math.abs(value - SoundEngine.cameraYaw * -334119141) > 1024) {
            int direction;
            // Whenever a shift is needed, check must be above -1684678759, or
            // IllegalStateException is thrown and wrapped.
            if(check <= -1684678759) {
               throw new IllegalStateException();
            }

            if(value < SoundEngine.cameraYaw * -334119141) {
               if(check <= -1684678759) {
                  throw new IllegalStateException();
               }

               // A value below the reference moves up: value 0 with reference 2000 becomes 2048,
               // which is 48 away.
               direction = 1;
            } else {
               direction = -1;
            }

            value += 2048 * direction;
         }

         return value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.bp(" + ')');
      }
   }

   @Override
   public IntList getFzAlt() {
      return client.keyEvents;
   }

   @Override
   public UrlRequester getDeDefault() {
      return WorldHost.instance;
   }

   @Override
   public DataTable getPiTable(int check) {
      try {
         return client.dataTable;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.av(" + ')');
      }
   }

   @Override
   public DataTable getPiDefault() {
      return client.dataTable;
   }

   @Override
   public UrlRequester getDeAlt() {
      return WorldHost.instance;
   }

   @Override
   public ClearableState getWlDefault() {
      return ClockUtil.getSharedState((byte)1);
   }

   @Override
   public WidgetRegistry getFiDefault() {
      return client.widgetRegistry;
   }

   @Override
   public UserPreferences getCnDefault() {
      return ConfigHolder2.settings;
   }

   @Override
   public UserPreferences getCnAlt() {
      return ConfigHolder2.settings;
   }

   @Override
   public UserPreferences getCnOther() {
      return ConfigHolder2.settings;
   }

   @Override
   public UserPreferences getCnFallback() {
      return ConfigHolder2.settings;
   }

   @Override
   public WidgetRegistry getFiAlt() {
      return client.widgetRegistry;
   }

   @Override
   public UserPreferences getCnLast() {
      return ConfigHolder2.settings;
   }

   @Override
   public ClearableState getWlAlt() {
      return ClockUtil.getSharedState((byte)1);
   }

   @Override
   public DataTable getPiAlt() {
      return client.dataTable;
   }

   public static void init(byte check) {
      try {
         // The only work is clearing ColorDef.cache through ObjectCache.clearCache, with any
         // runtime failure wrapped under the tag.
         ObjectCache.clearCache(ColorDef.cache);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.ag(" + ')');
      }
   }

   /**
    * The NPC update (PacketDispatcher.NPC_INFO), in the manner of the player update
    * (PlayerList2.readPlayerUpdatePacket): a bit list, to the byte, then the update blocks of the
    * NPCs it flags (decodePlayerUpdate), in the order it flags them. The bits:
    * <ul>
    * <li>8 bits: how many NPCs of the last list (scene.entityIds, in order) are listed again; the
    * ones past that count leave the view;</li>
    * <li>for each of them 1 bit, 0 when it stays as it is, else 2 bits: 0 it has an update block,
    * 1 it walks a step (3 bits of direction), 2 it runs two steps (3 bits each), 3 it leaves the
    * view; after a step, 1 bit tells whether it has an update block;</li>
    * <li>then each NPC that comes into view, until an index of 65535: its index (16 bits), its
    * definition id (16 bits), its tile x and y in the view (7 bits each) and 1 bit telling
    * whether it has an update block.</li>
    * </ul>
    * The directions are the player update's: 0 south-west, 1 south, 2 south-east, 3 west, 4
    * east, 5 north-west, 6 north, 7 north-east. The packet must be consumed exactly.
    */
   static void readNpcUpdatePacket(Scene scene, BitBuffer packet, int length, byte guard) {
      try {
         // This is the byte offset before bit access. The final test compares it with the offset
         // after the update blocks, so length must cover the bit list and every block.
         int start = packet.offset * -661977895;
         // Resets the record of NPCs with update blocks, so decodePlayerUpdate sees only entries
         // flagged by this packet.
         client.updatedActorCount = 0;
         BitBuffer.startBitAccess(packet, 0);
         int kept = packet.readBits(8, -106081977);
         int listed = scene.entityIds.size((byte)0);
         // More kept entries than the scene lists makes the packet malformed; the exception
         // message carries both counts, such as "12 9".
         if(kept > listed) {
            throw new RuntimeException(kept + " " + listed);
         }

         // The old order is copied before any removal, so the loops below read the list as it
         // stood when the packet arrived.
         int[] indices = new int[listed];
         for(int i = 0; i < listed; ++i) {
            indices[i] = scene.entityIds.get(i, (byte)0);
         }

         // NPCs past the kept count get no bits of their own. With 9 listed and 6 kept, indices[6]
         // to indices[8] are removed here before any further bit is read.
         for(int i = kept; i < listed; ++i) {
            scene.entities.remove(indices[i], (byte)0);
         }

         for(int i = 0; i < kept; ++i) {
            int index = indices[i];
            // A 0 bit means no movement and no update block, so the NPC stays and its index is not
            // recorded.
            if(packet.readBits(1, -106081977) == 0) {
               continue;
            }

            int type = packet.readBits(2, -106081977);
            // A removal reads no more bits for this NPC.
            if(type == 3) {
               scene.entities.remove(index, (byte)0);
               continue;
            }

            // A kept index must still be present in scene.entities, and the cast requires an
            // ActorEntity there.
            ActorEntity npc = (ActorEntity)scene.entities.get(index);
            // Type 1 reads one 3-bit direction and type 2 reads two, each queued after the last.
            // Type 2 with directions 6 and 6 moves the NPC two tiles north.
            if(type != 0) {
               stepNpc(npc, packet.readBits(3, -106081977));
               if(type == 2) {
                  stepNpc(npc, packet.readBits(3, -106081977));
               }
            }

            // Type 0 is the update-only case and is recorded without reading a bit. The || means
            // the extra bit is read only for types 1 and 2, so reversing the test would consume a
            // bit the packet does not hold for type 0.
            if(type == 0 || packet.readBits(1, -106081977) == 1) {
               // Entries are appended in packet order, which is the order in which
               // decodePlayerUpdate reads the blocks.
               client.updatedActorIndices[(client.updatedActorCount += 2012869705) * 1900822009 - 1] = index;
            }
         }

         // Each new NPC costs 47 bits (16 index, 16 definition, 7 x, 7 y, 1 flag). An index of
         // 65535 ends the list and is never added.
         for(int index = packet.readBits(16, -106081977); index != 65535; index = packet.readBits(16, -106081977)) {
            ConfigDefinition config = ActorConfigLoader.load(packet.readBits(16, -106081977), (byte)-9);
            ActorEntity npc = new ActorEntity();
            // Index, scene id and plane are taken from the scene this packet is for, before the
            // definition is applied.
            npc.index = index * 529565779;
            npc.sceneId = scene.id * 1674941469;
            npc.plane = scene.plane * -457350413;
            npc.applyConfig(config);
            npc.config = config;
            int size = npc.size * -2106839931;
            // Tiles are 128 units wide and the NPC stands in the middle of its footprint. Tile x
            // 10 gives 1280 + 64 = 1344 for size 1, or 1280 + 128 = 1408 for size 2; stepNpc turns
            // both back into tile 10.
            npc.x = (packet.readBits(7, -106081977) * 128 + size * 64) * 1315745735;
            npc.y = (packet.readBits(7, -106081977) * 128 + size * 64) * 153690937;
            // Any entity already at this index is removed first, so a repeated index replaces the
            // old NPC instead of keeping both.
            scene.entities.remove(index, (byte)0);
            scene.entities.put(npc, index);
            if(packet.readBits(1, -106081977) == 1) {
               client.updatedActorIndices[(client.updatedActorCount += 2012869705) * 1900822009 - 1] = index;
            }
         }

         // Ends bit access at the next whole byte, where the update blocks begin.
         packet.markByteStart(0);
         decodePlayerUpdate(scene, packet, 0);
         // Any leftover or overrun byte makes the packet fail, with the consumed and expected
         // lengths in the message.
         if(packet.offset * -661977895 - start != length) {
            throw new RuntimeException(packet.offset * -661977895 - start + " " + length);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bv.npc(" + ')');
      }
   }

   /** Tile steps of the eight directions (see readNpcUpdatePacket). */
   static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
   /**
    * Direction d moves by (STEP_X[d], STEP_Y[d]). y grows northward, so direction 7 is (+1, +1)
    * and direction 1 is (0, -1).
    */
   static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};

   /**
    * Queues a step of the NPC in the direction, from the tile its queued steps end on, taken with
    * its walk animation (ActorLoop.stepPath walks it).
    */
   static void stepNpc(ActorEntity npc, int direction) {
      int size = npc.size * -2106839931;
      int queued = npc.queueSize * -1010277063;
      // With steps already queued, the new step starts from pathX[0]/pathY[0]; otherwise it starts
      // from the tile under the NPC. Subtraction binds tighter than the shift, so a size 2 NPC at
      // position 1408 gives (1408 - 128) >> 7 = 10.
      int fromX = queued > 0 ? npc.pathX[0] : npc.x * -1254596105 - size * 64 >> 7;
      int fromY = queued > 0 ? npc.pathY[0] : npc.y * -1009984759 - size * 64 >> 7;
      // The target is one tile from that start. From tile (10, 20), direction 2 (south-east)
      // queues (11, 19).
      ActorLoop.queueStep(npc, fromX + STEP_X[direction], fromY + STEP_Y[direction], npc.defaultDir * -126880905);
   }

   static final void decodePlayerUpdate(Scene scene, BitBuffer buffer, int check) {
      try {
         // Reads one block per recorded index, in recording order. Each block is a mask followed
         // by the parts it flags, in the order of the tests below, so reordering a test or
         // skipping a part without reading it shifts every later byte. check must not be
         // 727166919: with it, the first recorded entry throws IllegalStateException.
         for(int index = 0; index < client.updatedActorCount * 1900822009; ++index) {
            if(check == 727166919) {
               throw new IllegalStateException();
            }

            int actorIndex = client.updatedActorIndices[index];
            // The recorded index must still hold an ActorEntity in scene.entities.
            ActorEntity actor = (ActorEntity)scene.entities.get(actorIndex);
            // The mask grows a byte at a time. Bit 2 brings a second byte at bits 8-15, bit 256
            // (inside that byte) a third at bits 16-23, and bit 131072 (inside the third) a fourth
            // at bits 24-31. First byte 0x02 and second byte 0x01 give 2 + 256 = 258, so a third
            // byte follows.
            int mask = Buffer2.readUnsignedByteFrom(buffer, (byte)-75);
            if(0 != (mask & 2)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               mask += Buffer2.readUnsignedByteFrom(buffer, (byte)-12) << 8;
            }

            if(0 != (mask & 256)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               mask += Buffer2.readUnsignedByteFrom(buffer, (byte)54) << 16;
            }

            if((mask & 131072) != 0) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               mask += Buffer2.readUnsignedByteFrom(buffer, (byte)-13) << 24;
            }

            if((mask & 16) != 0) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 16: an unsigned short (add variant) and a smart go to
               // ClientState.applyActorUpdate.
               ClientState.applyActorUpdate(actor, buffer.readUnsignedShortAdd(794095956), Buffer2.readSmartUnsignedFrom(buffer, 1898450231), (byte)42);
            }

            if(0 != (mask & 8192)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 8192: one unsigned short (add, little-endian) is stored in playerLevel.
               actor.playerLevel = buffer.readUnsignedShortAddLE(1274797101) * -1574452697;
            }

            // Read and discarded.
            if((mask & 64) != 0) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Four single bytes, consumed only so the following parts start at the right byte.
               buffer.readUnsignedByteNeg(-1709235813);
               buffer.readUnsignedByte(1072821124);
               buffer.readUnsignedByte(-479374172);
               Buffer2.readUnsignedByteFrom(buffer, (byte)-15);
            }

            if(0 != (mask & 4194304)) {
               if(check == 727166919) {
                  return;
               }

               // Bit 4194304: an unsigned little-endian short, then a smart whose value 1 turns
               // the toggle on; any other value turns it off.
               int value = buffer.readUnsignedShortLE((byte)1);
               boolean enabled;
               if(Buffer2.readSmartUnsignedFrom(buffer, 1898450231) == 1) {
                  if(check == 727166919) {
                     return;
                  }

                  enabled = true;
               } else {
                  enabled = false;
               }

               ClientState.applyActorToggle(actor, value, enabled, 1299083104);
            }

            animation: {
               if((mask & 8) != 0) {
                  // Bit 8: 65535 stands for no animation and becomes -1. The delay byte is always
                  // read right after it.
                  int animationId = buffer.readUnsignedShort(-1949524749);
                  if(animationId == 65535) {
                     animationId = -1;
                  }

                  int delay = buffer.readUnsignedByte(1500538901);
                  AnimSequence current = actor.actionAnimation.getSequenceAlt(-266276921);
                  // For the same id that ClientState.getAttributeValue returns for the actor, the
                  // current sequence's restartMode decides. Mode 1 restarts its frames and sets
                  // the delay, mode 2 calls reset, and any other mode lets it run on.
                  if(animationId == ClientState.getAttributeValue(actor, 85592568) && animationId != -1) {
                     int restartMode = current.restartMode * -1553941237;
                     if(restartMode == 1) {
                        if(check == 727166919) {
                           return;
                        }

                        actor.actionAnimation.resetFrameState(461909079);
                        actor.animationDelay = delay * 234859663;
                     }

                     if(restartMode == 2) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        actor.actionAnimation.reset(83126811);
                     }
                  } else {
                     // A different, real id is refused when a sequence is running and the new
                     // one's priority is lower. An id of -1, or no running sequence, always leads
                     // to setAnimation.
                     if(animationId != -1) {
                        if(check == 727166919) {
                           return;
                        }

                        if(actor.actionAnimation.hasSequence(1204426167)) {
                           if(check == 727166919) {
                              return;
                           }

                           // A running animation of higher priority is kept.
                           if(ClanActionRegistry.getAnimSequence(animationId, 24153358).priority * -1232992871 < -1232992871 * current.priority) {
                              break animation;
                           }

                           if(check == 727166919) {
                              throw new IllegalStateException();
                           }
                        }
                     }

                     // The delay byte was read before any branch, so a refused change still leaves
                     // the stream aligned. On a change, the frames restart with the new delay.
                     actor.actionAnimation.setAnimation(animationId, -1932914994);
                     actor.actionAnimation.resetFrameState(461909079);
                     actor.animationDelay = delay * 234859663;
                     actor.lastCycle = 261216131 * actor.cycleCounter;
                  }
               }
            }

            if(0 != (mask & 2048)) {
               if(check == 727166919) {
                  return;
               }

               // Bit 2048: a string handed to ActorEntity.applyName.
               ActorEntity.applyName(actor, buffer.readString(-175374935), (byte)104);
            }

            if((mask & 32768) != 0) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 32768: one byte passed to setBase.
               actor.setBase(Buffer2.readUnsignedByteFrom(buffer, (byte)5), 1675800422);
            }

            if(0 != (mask & 2097152)) {
               // Bit 2097152: a count byte, then per entry a slot byte, an unsigned short id and
               // an int split in two. Packed 0x00050064 gives 5 and 100. The >> is arithmetic, so
               // a set top bit makes the first part negative, while & 65535 stays within 0-65535.
               int count = buffer.readUnsignedByte(1752626329);

               for(int entry = 0; entry < count; ++entry) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  int slot = buffer.readUnsignedByte(-1331509297);
                  int graphicId = buffer.readUnsignedShortAdd(2011570229);
                  int packed = buffer.readInt(-2124090416);
                  actor.addGraphic(slot, graphicId, packed >> 16, packed & 65535, (byte)-110);
               }
            }

            if((mask & 16777216) != 0) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 16777216: health bar entries, each starting with a type and a delay as short
               // smarts. With delay 0 no end byte is read and endValue equals value; with a delay
               // above 0 a further byte is the end value. Times come from client.gameCycle.
               int count = buffer.readUnsignedByteNeg(-20545956);
               if(count > 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  for(int entry = 0; entry < count; ++entry) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     int type = buffer.readShortSmart((byte)17);
                     int delay = buffer.readShortSmart((byte)-91);
                     // 32767 marks a removal.
                     if(delay != 32767) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        int duration = buffer.readShortSmart((byte)-45);
                        int value = Buffer2.readUnsignedByteFrom(buffer, (byte)-64);
                        int endValue = delay > 0?buffer.readUnsignedByte(996744555):value;
                        actor.updateHealthBar(type, client.gameCycle * -1675823537, delay, duration, value, endValue, -1778737047);
                     } else {
                        actor.removeHealthBar(type, 1100355631);
                     }
                  }
               }
            }

            if(0 != (mask & 262144)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Each flag bit selects a value from the buffer instead of the config default.
               int flags = Buffer2.readFlagsFrom(buffer, (byte)-75);
               // Fifteen fields follow, each from the buffer when its bit (1 to 16384) is set,
               // else from the config default; every set bit costs two bytes, read in bit order.
               // flags 5 reads reverseDir (unsigned short) and defaultDir (unsigned short add),
               // and takes the other thirteen from actor.config.
               int value;
               if(0 != (flags & 1)) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = buffer.readUnsignedShort(-1949524749);
               } else {
                  // actor.config here is the definition in effect before any change made by the
                  // bit 1 part later in this block.
                  value = actor.config.defaultLevel * 336258841;
               }

               actor.reverseDir = value * 390804923;
               if(0 != (flags & 2)) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = buffer.readUnsignedShortAdd(859074156);
               } else {
                  value = actor.config.defaultGroup * -1478906749;
               }

               actor.altDir = value * -1735001215;
               if(0 != (flags & 4)) {
                  value = buffer.readUnsignedShortAdd(1973184112);
               } else {
                  value = actor.config.defaultAlpha * -1091792243;
               }

               actor.defaultDir = value * 1736627783;
               if((flags & 8) != 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = buffer.readUnsignedShortLE((byte)1);
               } else {
                  value = actor.config.defaultCapacity * -1851976721;
               }

               actor.priority = value * -906384375;
               if((flags & 16) != 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = buffer.readUnsignedShort(-1949524749);
               } else {
                  value = actor.config.defaultWidth * 210253519;
               }

               actor.levelA = value * 302068843;
               if((flags & 32) != 0) {
                  value = buffer.readUnsignedShort(-1949524749);
               } else {
                  value = actor.config.defaultHeight * -475101711;
               }

               actor.levelB = value * 1430908963;
               if(0 != (flags & 64)) {
                  if(check == 727166919) {
                     return;
                  }

                  value = buffer.readUnsignedShortAdd(1750346712);
               } else {
                  value = actor.config.defaultTint * -255667527;
               }

               actor.levelC = value * -1064017983;
               if(0 != (flags & 128)) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  // Bits 128 and 256 are read as signed shorts through Buffer2.readShortFrom,
                  // unlike the unsigned readers used for the other bits.
                  value = Buffer2.readShortFrom(buffer, (byte)33);
               } else {
                  value = actor.config.defaultMask * -1499633401;
               }

               actor.levelD = value * -723732983;
               if((flags & 256) != 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = Buffer2.readShortFrom(buffer, (byte)60);
               } else {
                  value = actor.config.defaultScale * 1388456395;
               }

               actor.levelE = value * 1891294377;
               if((flags & 512) != 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = buffer.readUnsignedShortLE((byte)1);
               } else {
                  value = actor.config.defaultSpeed * 1464675467;
               }

               actor.levelF = value * 2026858021;
               if((flags & 1024) != 0) {
                  if(check == 727166919) {
                     return;
                  }

                  value = buffer.readUnsignedShort(-1949524749);
               } else {
                  value = actor.config.defaultShade * 2060519443;
               }

               actor.levelG = value * 1193412131;
               if((flags & 2048) != 0) {
                  if(check == 727166919) {
                     return;
                  }

                  value = buffer.readUnsignedShort(-1949524749);
               } else {
                  value = actor.config.defaultDepth * 741240633;
               }

               actor.levelH = value * -1154485879;
               if((flags & 4096) != 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = buffer.readUnsignedShortAdd(413718879);
               } else {
                  value = actor.config.defaultRadius * 1075284735;
               }

               actor.levelI = value * 1351494141;
               if((flags & 8192) != 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  value = buffer.readUnsignedShort(-1949524749);
               } else {
                  value = actor.config.defaultLayer * 927763251;
               }

               actor.levelJ = value * 1841939653;
               if(0 != (flags & 16384)) {
                  value = buffer.readUnsignedShort(-1949524749);
               } else {
                  value = actor.config.defaultTransparency * -1339705085;
               }

               actor.idleAnimationId = value * -1804501961;
            }

            if(0 != (mask & 32)) {
               // Bit 32: the string is stored first, then refreshText runs and resetFlag is set.
               actor.overheadText = buffer.readString(-1528037850);
               actor.refreshText(-1);
               actor.resetFlag = 1304444708;
            }

            if(0 != (mask & 1024)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 1024: four signed byte offsets, two unsigned short cycle offsets added to
               // client.gameCycle, and a signed short direction. The offsets are made relative to
               // the first path tile further down: a start byte of -2 with pathX[0] 50 gives
               // startX 48.
               actor.startX = buffer.readByte(1971620389) * 801314783;
               actor.startY = buffer.readByteAdd(-906377001) * -366519347;
               actor.endX = buffer.readByteNeg(-1929967812) * -725275729;
               actor.endY = buffer.readByteSub(-1134409442) * -1314563731;
               actor.moveStartCycle = (buffer.readUnsignedShort(-1949524749) + client.gameCycle * -1675823537) * -287255445;
               actor.moveEndCycle = (buffer.readUnsignedShortAdd(492183133) + -1675823537 * client.gameCycle) * -139656625;
               actor.exactMoveDirection = Buffer2.readShortFrom(buffer, (byte)117) * -2077547763;
               actor.cycleCounter = 0;
               actor.lastCycle = 0;
               actor.startX += actor.pathX[0] * 801314783;
               actor.startY += -366519347 * actor.pathY[0];
               actor.endX += actor.pathX[0] * -725275729;
               actor.endY += actor.pathY[0] * -1314563731;
            }

            if(0 != (mask & 65536)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 65536: a count byte, then four short smarts per hit splat (type, value,
               // second type, second value), stamped with the current game cycle.
               int count = Buffer2.readUnsignedByteFrom(buffer, (byte)-9);
               if(count > 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  for(int entry = 0; entry < count; ++entry) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     int type = buffer.readShortSmart((byte)83);
                     int value = buffer.readShortSmart((byte)12);
                     int secondType = buffer.readShortSmart((byte)7);
                     int secondValue = buffer.readShortSmart((byte)37);
                     actor.addHitSplat(type, value, -1675823537 * client.gameCycle, secondType, secondValue, (byte)-86);
                  }
               }
            }

            // Read and discarded.
            if((mask & 4096) != 0) {
               // One smart, two single bytes and three shorts, consumed so later parts stay
               // aligned.
               Buffer2.readSmartUnsignedFrom(buffer, 1898450231);
               buffer.readUnsignedByteNeg(223920816);
               buffer.readUnsignedShort(-1949524749);
               buffer.readUnsignedShortAdd(810751768);
               buffer.readUnsignedShortLE((byte)1);
               Buffer2.readUnsignedByteFrom(buffer, (byte)-53);
            }

            if((mask & 1) != 0) {
               if(check == 727166919) {
                  return;
               }

               // Bit 1: a new definition id (unsigned little-endian short). It is applied, stored
               // and announced through ActorEvents.onConfigChanged, and the parts for bits 8388608
               // and 524288 that follow take their route and point counts from it.
               ConfigDefinition config = ActorConfigLoader.load(buffer.readUnsignedShortLE((byte)1), (byte)-9);
               actor.applyConfig(config);
               actor.config = config;
               ActorEvents.onConfigChanged(actor, (byte)113);
            }

            if(0 != (mask & 128)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 128: a type byte, after which readExtraUpdate reads its own data from the
               // same buffer.
               actor.readExtraUpdate(buffer.readUnsignedByte(128597814), buffer, (byte)-32);
            }

            // Read and discarded.
            if(0 != (mask & 4)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // An unsigned short and an int, six bytes in all, consumed to keep alignment.
               buffer.readUnsignedShort(-1949524749);
               buffer.readInt(-2088407929);
            }

            if(0 != (mask & 1048576)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 1048576: a smart slot mask. A mask of 0 resets the effects; otherwise bit s
               // set means slot s carries an id and a value, and bits above 7 are not examined.
               // Mask 5 (0b101) reads slots 0 and 2 and sets the other six to -1.
               int slots = Buffer2.readSmartUnsignedFrom(buffer, 1898450231);
               if(slots == 0) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  ActorEntity.resetEffects(actor, -2041361568);
               } else {
                  int[] ids = new int[8];
                  short[] values = new short[8];

                  for(int slot = 0; slot < 8; ++slot) {
                     if(check == 727166919) {
                        return;
                     }

                     if((slots & 1 << slot) != 0) {
                        if(check == 727166919) {
                           return;
                        }

                        ids[slot] = buffer.readUnsignedShortSub((byte)-118);
                        values[slot] = (short)buffer.readShortSignedChecked(1156269875);
                     } else {
                        ids[slot] = -1;
                        values[slot] = -1;
                     }
                  }

                  actor.setOverrides(ids, values, (short)-21618);
               }
            }

            // Read and discarded.
            if((mask & 512) != 0) {
               Buffer2.readSmartUnsignedFrom(buffer, 1898450231);
               Buffer2.readUnsignedByteFrom(buffer, (byte)-75);
               buffer.readUnsignedShortAdd(706915349);
               buffer.readUnsignedShortAdd(1813791644);
               Buffer2.readShortFrom(buffer, (byte)40);
               Buffer2.readUnsignedByteFrom(buffer, (byte)122);
            }

            if((mask & 8388608) != 0) {
               if(check == 727166919) {
                  return;
               }

               // Bit 8388608: a flags byte (negated read). Bit 1 clears the transforms and reads
               // nothing more. Otherwise bit 2 brings a byte count and that many entries, bits 4
               // and 8 bring one short per entry of config.defaultRoutes or defaultPoints, and bit
               // 16 brings one byte, where 1 means enabled.
               int flags = buffer.readUnsignedByteNeg(582277868);
               if(1 == (flags & 1)) {
                  if(check == 727166919) {
                     throw new IllegalStateException();
                  }

                  ActorEntity.clearTransforms(actor, 70884293);
               } else {
                  int[] models = null;
                  if(2 == (flags & 2)) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     int count = Buffer2.readUnsignedByteFrom(buffer, (byte)-38);
                     models = new int[count];

                     for(int entry = 0; entry < count; ++entry) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        models[entry] = Buffer2.readFlagFrom(buffer, (byte)61);
                     }
                  }

                  short[] routes = null;
                  if(4 == (flags & 4)) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     int count = 0;
                     // The route count is not sent: it is the length of the definition's
                     // defaultRoutes, so both sides must agree on the definition. With null
                     // defaultRoutes, an empty array is still built and nothing is read.
                     if(actor.config.defaultRoutes != null) {
                        if(check == 727166919) {
                           return;
                        }

                        count = actor.config.defaultRoutes.length;
                     }

                     routes = new short[count];

                     for(int entry = 0; entry < count; ++entry) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        routes[entry] = (short)buffer.readUnsignedShortLE((byte)1);
                     }
                  }

                  short[] points = null;
                  if(8 == (flags & 8)) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     int count = 0;
                     if(null != actor.config.defaultPoints) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        count = actor.config.defaultPoints.length;
                     }

                     points = new short[count];

                     for(int entry = 0; entry < count; ++entry) {
                        if(check == 727166919) {
                           return;
                        }

                        points[entry] = (short)Buffer2.readShortFrom(buffer, (byte)56);
                     }
                  }

                  boolean enabled = false;
                  if((flags & 16) != 0) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     enabled = Buffer2.readUnsignedByteFrom(buffer, (byte)-33) == 1;
                  }

                  // Each applied set gets an id from ActorEntity.idCounterA, which is advanced on
                  // every use, and is wrapped in a new Sequence.
                  long sequenceId = (long)((ActorEntity.idCounterA += 1655828877) * -1977108155 - 1);
                  actor.applySequence(new Sequence(sequenceId, models, routes, points, enabled), -1631846114);
               }
            }

            if(0 != (mask & 524288)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 524288 mirrors the part above with other encodings. It uses a smart flags
               // value, a smart model count with an int per model, signed shorts for routes and
               // points, and a plain unsigned byte for bit 16. Its id comes from idCounterB and it
               // goes to applyAlternateSequence; bit 1 calls clearAnim instead.
               int flags = Buffer2.readSmartUnsignedFrom(buffer, 1898450231);
               if(0 != (flags & 1)) {
                  actor.clearAnim(-1573802115);
               } else {
                  int[] models = null;
                  if(0 != (flags & 2)) {
                     if(check == 727166919) {
                        return;
                     }

                     int count = Buffer2.readSmartUnsignedFrom(buffer, 1898450231);
                     models = new int[count];

                     for(int entry = 0; entry < count; ++entry) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        models[entry] = buffer.readInt(-2061596857);
                     }
                  }

                  short[] routes = null;
                  if(4 == (flags & 4)) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     int count = 0;
                     if(actor.config.defaultRoutes != null) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        count = actor.config.defaultRoutes.length;
                     }

                     routes = new short[count];

                     for(int entry = 0; entry < count; ++entry) {
                        if(check == 727166919) {
                           return;
                        }

                        routes[entry] = (short)Buffer2.readShortFrom(buffer, (byte)26);
                     }
                  }

                  short[] points = null;
                  if((flags & 8) == 8) {
                     if(check == 727166919) {
                        throw new IllegalStateException();
                     }

                     int count = 0;
                     if(actor.config.defaultPoints != null) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        count = actor.config.defaultPoints.length;
                     }

                     points = new short[count];

                     for(int entry = 0; entry < count; ++entry) {
                        if(check == 727166919) {
                           throw new IllegalStateException();
                        }

                        points[entry] = (short)Buffer2.readShortFrom(buffer, (byte)67);
                     }
                  }

                  boolean enabled = false;
                  if(0 != (flags & 16)) {
                     boolean flag;
                     if(buffer.readUnsignedByte(1561466228) == 1) {
                        if(check == 727166919) {
                           return;
                        }

                        flag = true;
                     } else {
                        flag = false;
                     }

                     enabled = flag;
                  }

                  long sequenceId = (long)((ActorEntity.idCounterB -= 596753387) * 2121362237 - 1);
                  actor.applyAlternateSequence(new Sequence(sequenceId, models, routes, points, enabled), -776631127);
               }
            }

            if(0 != (mask & 16384)) {
               if(check == 727166919) {
                  throw new IllegalStateException();
               }

               // Bit 16384: two unsigned shorts become cycle offsets from client.gameCycle for
               // worldX and worldY. Four bytes (one negated, one unsigned narrowed to byte) go to
               // effects.update in read order.
               int startOffset = buffer.readUnsignedShort(-1949524749);
               int endOffset = buffer.readUnsignedShort(-1949524749);
               byte first = buffer.readByte(1453360341);
               byte second = buffer.readByteNeg(-2025545866);
               byte third = buffer.readByte(1812139816);
               byte fourth = (byte)Buffer2.readUnsignedByteFrom(buffer, (byte)5);
               actor.worldX = (-1675823537 * client.gameCycle + startOffset) * 1547875309;
               actor.worldY = (-1675823537 * client.gameCycle + endOffset) * 63892773;
               actor.effects.update(first, second, third, fourth);
            }
         }

      } catch (RuntimeException e) {
         // Any runtime failure while reading a block is rethrown through ErrorWrapper.wrap with
         // this method's tag, and readNpcUpdatePacket wraps it again under its own.
         throw ErrorWrapper.wrap(e, "bv.em(" + ')');
      }
   }
}
