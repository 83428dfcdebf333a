/*
 * Decodes the per-cycle player update stream for a table of 2048 player slots and keeps each world
 * view's player actors in step with it. A sync reads four bit-packed sections in a fixed order:
 * active slots whose carried-over mode bit is clear, active slots whose bit is set, then inactive
 * slots with the bit set, then inactive slots with it clear. Within those sections run-length
 * skips, movement steps and coarse region updates are decoded, and slots that carry extra data are
 * queued in pendingMaskIndices. After the bit sections, idle slots lose their actors and every
 * world view is rescanned so that in-bounds active players gain an actor and out-of-bounds ones
 * lose theirs. Then the byte-aligned extended blocks are parsed per queued slot under a mask, and
 * dirty slots get their draw priority applied. Several methods repeat these steps nearly line for
 * line under other names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.api.events.PlayerDespawned;

/**
 * Keeps every per-slot array in parallel, indexed by the same slot number from 0 to 2047, so a
 * slot taken from any of the index lists can be used directly in players, dirtyFlags and
 * appearances. The four index lists hold those slot numbers, and each list has its own count
 * field.
 */
public class PlayerList2 {
   /**
    * Slots queued for an extended-info block during the current packet, in the order their mask
    * bit was read. readExtendedInfo consumes the byte section in exactly this order, so the bit
    * section and the byte section must agree on it. The sync wrappers empty the queue by setting
    * pendingCount to 0 before each sync.
    */
   final int[] pendingMaskIndices;
   /**
    * One PlayerList per slot, created up front in the constructor; the sync code indexes this
    * array directly with slot numbers from the packet and the index lists, without null checks.
    */
   final PlayerList[] players;
   /**
    * Slots read with readMovement in the first two bit sections and scanned whenever scenes are
    * refreshed or priorities flushed. It is rebuilt at the end of each sync from the slots whose
    * isIdle call returns true; right after an init the local slot is its only entry.
    */
   final int[] activeIndices = new int[2048];
   /**
    * Slots that reported movement type 0 without a mask during the current sync.
    * notifyAddedPlayers and the flush methods strip their actors from every world view; idleCount
    * restarts at 0 at the start of each sync.
    */
   final int[] idleIndices;
   /**
    * Set when a movement step changes a slot's position, so that processActiveFlags calls
    * updatePriorities once for it and then clears the flag. Type-0 updates that carry a mask,
    * absolute placements and force-movement blocks clear it without that call.
    */
   final boolean[] dirtyFlags;
   /**
    * The DrawPriority handed to updatePriorities for each slot. Every movement refreshes it from
    * player.priority, and the priority blocks in the extended info can replace it afterwards.
    */
   final DrawPriority[] appearances;
   /**
    * Scratch buffer of 5000 bytes shared by the chat and mask-128 blocks of every slot. Its offset
    * is reset before and after each copy, and the next block that uses it overwrites its contents.
    */
   final Buffer2 buffer;
   /**
    * Slots not in activeIndices after the last rebuild; the last two bit sections read them with
    * readPlayerUpdate instead of readMovement.
    */
   final int[] inactiveIndices;
   static final int LOCAL_SLOT_BITS = 29;
   /**
    * Number of entries in idleIndices for the current sync; the flush loops use it as their bound.
    */
   int idleCount;
   static final int FLAG_ONE = 1;
   /**
    * Three-element array that each mask-1024 block refills and passes as a whole to setActions.
    */
   final String[] playerNames;
   /**
    * Length of inactiveIndices. The rebuild at the end of a sync sets it together with
    * activeCount, and the init methods fill it with every slot except slot 0 and the local one.
    */
   int inactiveCount;
   /**
    * Length of activeIndices. In the shown code only resetAllPlayers, the init methods and the
    * end-of-sync rebuild rewrite it, never a section loop that is still iterating the list.
    */
   int activeCount;
   /**
    * Number of queued slots in pendingMaskIndices. Every movement or update that reads a set mask
    * bit bumps it, and every extended-info loop uses it as its bound.
    */
   int pendingCount;
   /**
    * Same value that indexOfActive and indexOfActiveSlot return when a slot is absent from
    * activeIndices.
    */
   public static final int NO_SLOT = -1;
   static final int FLAG_TWO = 2;

   /**
    * Empties the active list and calls clear on all 2048 players. The init methods call it first
    * so that no per-slot state survives before the full position table is read again; they reset
    * inactiveCount themselves right afterwards.
    */
   void resetAllPlayers(int guard) {
      try {
         this.activeCount = 0;

         for(int slot = 0; slot < 2048; ++slot) {
            this.players[slot].clear(1991707552);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.an(" + ')');
      }
   }

   /**
    * Brings one scene's actors in line with the active list. For each active slot it tests whether
    * the stored position lies strictly inside the scene's box. It creates and registers an actor
    * when the position is inside and no actor exists yet, and removes and unlinks the existing
    * actor when the position is outside.
    */
   public static void refreshPlayersFor(PlayerList2 list, Scene scene, int guard) {
      if(list == null) {
         list.updateVisibleLocal(scene, guard);
         return;
      }

      try {
         for(int i = 0; i < list.activeCount * -273927123; ++i) {
            if(guard >= -344962779) {
               return;
            }

            int slot = list.activeIndices[i];
            PlayerList player = list.players[slot];
            Location location = player.position;
            Player actor = (Player)scene.playerEntities.get(slot);
            // Both bounds are exclusive. With baseX 100 and sizeX 104, only x from 101 to 203
            // counts as in view, so a player standing on x 100 or 204 loses its actor in this
            // scene.
            boolean inView = location.x * -621797759 > scene.baseX * -106081977 && location.y * 1479124089 > scene.baseY * -1497807591 && location.x * -621797759 < scene.baseX * -106081977 + scene.sizeX * -1334495393 && location.y * 1479124089 < scene.baseY * -1497807591 + scene.sizeY * 930798681;
            // For the local slot, a scene with a nonzero id that contains the player becomes
            // client.activeWorldView. refreshAllViews sets the value to 0 first and visits every
            // scene, so the last matching scene wins, and 0 remains when only the scene with id 0
            // matches.
            if(client.localPlayerIndex * 750844961 == slot) {
               if(guard >= -344962779) {
                  throw new IllegalStateException();
               }

               if(inView && 0 != scene.id * 1674941469) {
                  if(guard >= -344962779) {
                     throw new IllegalStateException();
                  }

                  client.activeWorldView = -1784608945 * scene.id;
               }
            }

            if(inView) {
               if(guard >= -344962779) {
                  throw new IllegalStateException();
               }

               // An actor is created only when this scene has none for the slot. It is added both
               // to the player's own list and to scene.playerEntities, so later refreshes find it
               // and do not create a second one.
               if(actor == null) {
                  actor = PlayerList.createEntityWithFlags(player, slot, scene, (byte)0);
                  player.addEntity(actor, -1629734723);
                  scene.playerEntities.put(actor, slot);
                  continue;
               }
            }

            if(!inView) {
               if(guard >= -344962779) {
                  return;
               }

               // An out-of-view actor is detached from its PlayerList through removeEntity and
               // then unlinked; an in-view actor that already exists is left as it is.
               if(null != actor) {
                  if(guard >= -344962779) {
                     throw new IllegalStateException();
                  }

                  PlayerList.removeEntity(player, actor, 428324790);
                  actor.unlink();
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ar(" + ')');
      }
   }

   /**
    * Rebuilds the whole slot table from a full position snapshot. The local player receives an
    * exact 30-bit position and becomes the only active slot; every other slot from 1 to 2047
    * receives an 18-bit coarse location and joins the inactive list. Slot 0 is never read. With
    * the local player in slot 5 the bit section is 30 + 2046 × 18 = 36858 bits long before
    * markByteStart closes it.
    */
   final void initLocalPlayer(BitBuffer packet, int guard) {
      try {
         this.resetAllPlayers(1892411727);
         BitBuffer.startBitAccess(packet, 1835603047);
         // The local slot comes from client.localPlayerIndex, so that field must already be set
         // when this snapshot is parsed.
         int localSlot = client.localPlayerIndex * 750844961;
         PlayerList localPlayer = this.players[localSlot];
         int packedLocation = packet.readBits(30, -106081977);
         // The local slot is reset with -1 and then gets its real coordinates from the 30-bit
         // value, while every other slot is reset with its packed coarse location instead.
         localPlayer.resetEntityState(-1, (byte)1);
         Location.resetFromPacked(localPlayer.position, packedLocation, 1511929594);
         localPlayer.mode = 0;
         // activeCount is cleared and then bumped once, which leaves localSlot at index 0 of the
         // active list.
         this.activeCount = 0;
         this.activeIndices[(this.activeCount -= 9684059) * -273927123 - 1] = localSlot;
         this.inactiveCount = 0;

         // The loop skips localSlot, so the number of 18-bit entries depends on where the local
         // player sits: 2046 entries for a local slot from 1 to 2047, and 2047 entries for local
         // slot 0.
         for(int slot = 1; slot < 2048; ++slot) {
            if(guard != -1207804782) {
               throw new IllegalStateException();
            }

            if(slot == localSlot) {
               if(guard != -1207804782) {
                  return;
               }
            } else {
               int packed = packet.readBits(18, -106081977);
               // The 18 bits split into 2 bits of plane, 8 bits of x and 8 bits of y. For example
               // 0x1050A gives plane 1, x 5 and y 10, which packLocation then combines again.
               int plane = packed >> 16;
               int x = packed >> 8 & 255;
               int y = packed & 255;
               int location = Location.packLocation(plane, x, y, 265991461);
               this.players[slot].resetEntityState(location, (byte)1);
               this.inactiveIndices[(this.inactiveCount -= 260300649) * 1540972327 - 1] = slot;
            }
         }

         // markByteStart ends the bit section, so any byte-level reads after this method continue
         // from there.
         packet.markByteStart(872525068);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ag(" + ')');
      }
   }

   /**
    * Resets client.activeWorldView to 0 and then runs refreshPlayersFor on each world view in
    * client.worldViews. The for header performs the refresh after each next(), so each scene is
    * refreshed exactly once, in iteration order.
    */
   void refreshAllViews(int guard) {
      try {
         client.activeWorldView = 0;

         Scene scene;
         for(Iterator iterator = client.worldViews.iterator(); iterator.hasNext(); refreshPlayersFor(this, scene, -1496394045)) {
            if(guard == 1199024922) {
               return;
            }

            scene = (Scene)iterator.next();
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.as(" + ')');
      }
   }

   /**
    * Reads the four bit sections of one sync. Each section opens bit access, ends with
    * markByteStart, and must consume its skip run exactly, or a RuntimeException aborts the
    * packet. A slot that is skipped, or whose inactive update returns true, gets mode bit 1. The
    * final loop shifts mode right so that this bit becomes next cycle's bit 0, and sorts slots 1
    * to 2047 into the two lists again.
    */
   void readPlayerSync(BitBuffer packet, byte guard) {
      try {
         // idleCount restarts for each packet; readMovement appends to idleIndices during the
         // first two sections.
         this.idleCount = 0;
         // skip carries a run across slots within one section; each section must end with it back
         // at 0.
         int skip = 0;
         BitBuffer.startBitAccess(packet, 1354976927);

         int i;
         int slot;
         for(i = 0; i < -273927123 * this.activeCount; ++i) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            slot = this.activeIndices[i];
            // The first section takes only active slots whose mode bit 0 is clear; the second
            // section takes the rest, so each active slot is read exactly once per sync.
            if((this.players[slot].mode & 1) == 0) {
               // While a run is pending, the slot reads no bits at all and only gets mode bit 1.
               if(skip > 0) {
                  --skip;
                  this.players[slot].mode |= 2;
               } else if(0 == packet.readBits(1, -106081977)) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  skip = this.readVarLength(packet, 196256772);
                  this.players[slot].mode |= 2;
               } else {
                  // A 1 bit means the slot has an update, and readMovement reads its mask flag,
                  // movement type and movement data.
                  this.readMovement(packet, slot, (byte)-87);
               }
            }
         }

         packet.markByteStart(934723216);
         // A run that asks for more slots than the section has left ends the section with skip
         // above zero, so the packet does not match the current lists and is rejected.
         if(skip != 0) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            throw new RuntimeException();
         } else {
            // Bit access is reopened after markByteStart, so each section begins on a fresh byte
            // boundary in the stream.
            BitBuffer.startBitAccess(packet, 934871781);

            for(i = 0; i < this.activeCount * -273927123; ++i) {
               slot = this.activeIndices[i];
               // The second section mirrors the first for active slots whose mode bit 0 is set,
               // that is, slots skipped or flagged in the previous sync.
               if(0 != (this.players[slot].mode & 1)) {
                  if(skip > 0) {
                     --skip;
                     this.players[slot].mode |= 2;
                  } else if(packet.readBits(1, -106081977) == 0) {
                     skip = this.readVarLength(packet, 539464846);
                     this.players[slot].mode |= 2;
                  } else {
                     this.readMovement(packet, slot, (byte)41);
                  }
               }
            }

            packet.markByteStart(-903449990);
            if(skip != 0) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            } else {
               BitBuffer.startBitAccess(packet, -613165895);

               // Inactive slots go through readPlayerUpdate, which rewrites only coarse position
               // data unless it returns true for a full placement.
               for(i = 0; i < 1540972327 * this.inactiveCount; ++i) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  slot = this.inactiveIndices[i];
                  if((this.players[slot].mode & 1) != 0) {
                     if(guard >= 1) {
                        return;
                     }

                     if(skip > 0) {
                        --skip;
                        this.players[slot].mode |= 2;
                     } else if(packet.readBits(1, -106081977) == 0) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        skip = this.readVarLength(packet, -270786553);
                        this.players[slot].mode |= 2;
                     } else if(this.readPlayerUpdate(packet, slot, (byte)-12)) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        this.players[slot].mode |= 2;
                     }
                  }
               }

               packet.markByteStart(1868826832);
               if(skip != 0) {
                  throw new RuntimeException();
               } else {
                  BitBuffer.startBitAccess(packet, 1363379217);

                  for(i = 0; i < this.inactiveCount * 1540972327; ++i) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     slot = this.inactiveIndices[i];
                     // The last section covers the inactive slots whose bit 0 is clear, completing
                     // the four-way split by list and bit.
                     if(0 == (this.players[slot].mode & 1)) {
                        if(skip > 0) {
                           if(guard >= 1) {
                              return;
                           }

                           --skip;
                           this.players[slot].mode |= 2;
                        } else if(packet.readBits(1, -106081977) == 0) {
                           skip = this.readVarLength(packet, 1887156882);
                           this.players[slot].mode |= 2;
                        } else if(this.readPlayerUpdate(packet, slot, (byte)-79)) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           this.players[slot].mode |= 2;
                        }
                     }
                  }

                  packet.markByteStart(1477499512);
                  if(0 != skip) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException();
                  } else {
                     // The lists are rebuilt only after all four sections, so every section
                     // iterates the lists as they stood when the packet began.
                     this.activeCount = 0;
                     this.inactiveCount = 0;

                     // The rebuild starts at slot 1, so slot 0 stays out of both lists, matching
                     // the init methods, which never place it in either.
                     for(i = 1; i < 2048; ++i) {
                        if(guard >= 1) {
                           return;
                        }

                        // Shifting drops the old bit 0 and moves this cycle's bit 1 down: mode 3
                        // and mode 2 both become 1, and mode 1 becomes 0.
                        this.players[i].mode >>= 1;
                        // isIdle decides the list for each slot: a true result appends the slot to
                        // activeIndices, otherwise it goes to inactiveIndices, and slot order is
                        // kept ascending in both.
                        if(this.players[i].isIdle(1349718386)) {
                           if(guard >= 1) {
                              return;
                           }

                           this.activeIndices[(this.activeCount -= 9684059) * -273927123 - 1] = i;
                        } else {
                           this.inactiveIndices[(this.inactiveCount -= 260300649) * 1540972327 - 1] = i;
                        }
                     }

                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.av(" + ')');
      }
   }

   /**
    * Reads a skip-run length whose width is picked by a 2-bit prefix: type 0 means 0, 1 reads 5
    * bits (up to 31), 2 reads 8 bits (up to 255), and 3 reads 11 bits (up to 2047). A run of 40
    * therefore costs 2 + 8 = 10 bits.
    */
   int readVarLength(BitBuffer packet, int guard) {
      try {
         int type = packet.readBits(2, -106081977);
         int length;
         if(0 == type) {
            if(guard <= -756247824) {
               throw new IllegalStateException();
            }

            length = 0;
         } else if(1 == type) {
            if(guard <= -756247824) {
               throw new IllegalStateException();
            }

            length = packet.readBits(5, -106081977);
         } else if(type == 2) {
            if(guard <= -756247824) {
               throw new IllegalStateException();
            }

            length = packet.readBits(8, -106081977);
         } else {
            length = packet.readBits(11, -106081977);
         }

         return length;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ae(" + ')');
      }
   }

   /**
    * Parses the byte-aligned extended blocks for each slot queued in pendingMaskIndices, in queue
    * order, after the bit sections are finished. Each block starts with a mask of one to three
    * bytes, and the assembled mask goes to readExtendedFlags.
    */
   public static void readExtendedInfo(PlayerList2 list, BitBuffer packet, int guard) {
      if(list == null) {
         list.readExtendedAll(packet, guard);
         return;
      }

      try {
         for(int i = 0; i < list.pendingCount * -910506503; ++i) {
            if(guard == 915197995) {
               throw new IllegalStateException();
            }

            // The slot comes from the queue rather than from the stream, so a slot queued twice in
            // one packet has two blocks read for it.
            int slot = list.pendingMaskIndices[i];
            int mask = Buffer2.readFlagByte(packet, (byte)-1);
            // When the first byte has the 0x2 bit, a second byte follows and lands in bits 8 to
            // 15.
            if((mask & 2) != 0) {
               if(guard == 915197995) {
                  return;
               }

               mask += Buffer2.readFlagByte(packet, (byte)14) << 8;
            }

            // The 0x4000 bit lies inside the second byte, so a third byte, placed in bits 16 to
            // 23, can only follow a second one. The bytes 0x02, 0x40, 0x02 give mask 0x24002,
            // which selects the hitsplat block.
            if(0 != (mask & '\u4000')) {
               if(guard == 915197995) {
                  throw new IllegalStateException();
               }

               mask += Buffer2.readFlagByte(packet, (byte)-13) << 16;
            }

            // 0x2 and 0x4000 only announce extra mask bytes; readExtendedFlags has no data block
            // of its own for either bit.
            readExtendedFlags(list, packet, slot, mask, -2088174785);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.af(" + ')');
      }
   }

   /**
    * Reads the movement of one active slot whose update bit was 1. A leading bit queues the slot
    * for an extended block. A 2-bit type then picks one of four cases: no movement (0), one of
    * eight short steps (1), one of sixteen longer moves (2), or an explicit delta (3).
    */
   void readMovement(BitBuffer packet, int slot, byte guard) {
      try {
         boolean flagged;
         if(packet.readBits(1, -106081977) == 1) {
            if(guard == 33) {
               throw new IllegalStateException();
            }

            flagged = true;
         } else {
            flagged = false;
         }

         // The slot is queued before its movement is read, so the order of extended blocks follows
         // the order of slots in the bit section.
         boolean hasMask = flagged;
         if(hasMask) {
            if(guard == 33) {
               throw new IllegalStateException();
            }

            this.pendingMaskIndices[(this.pendingCount -= 1004737463) * -910506503 - 1] = slot;
         }

         // The movement type is read only after the mask flag, so the flag always comes first in
         // the stream.
         int type = packet.readBits(2, -106081977);
         PlayerList player = this.players[slot];
         int direction;
         if(type == 0) {
            if(guard == 33) {
               throw new IllegalStateException();
            }

            // With type 0 and a queued mask, only the dirty flag is cleared; the position is
            // untouched and the block is read later from the byte section.
            if(hasMask) {
               if(guard == 33) {
                  return;
               }

               this.dirtyFlags[slot] = false;
               return;
            } else {
               // Type 0 without a mask records the slot in idleIndices so that its actors are
               // removed after the bit sections. The local slot on this path throws and aborts the
               // packet.
               if(750844961 * client.localPlayerIndex == slot) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException();
               }

               // This call comes before the optional readPlayerUpdate, which reads and rewrites
               // the player's pendingIndex.
               player.syncPendingIndex(-178250224);
               // One more bit decides whether a coarse update for this slot follows immediately in
               // the same bit stream.
               if(packet.readBits(1, -106081977) != 0) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  this.readPlayerUpdate(packet, slot, (byte)71);
               }

               // The slot is appended whether or not the coarse update was present.
               this.idleIndices[(this.idleCount += 727166919) * 450716151 - 1] = slot;
            }
         } else {
            Location location;
            if(type == 1) {
               // The 3-bit code picks one of eight neighbour steps: codes 1 and 6 change only y,
               // codes 3 and 4 change only x, and codes 0, 2, 5 and 7 change both.
               direction = packet.readBits(3, -106081977);
               location = player.position;
               if(direction == 0) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= -1810751103;
                  location.y -= -1225554487;
               } else if(1 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.y -= -1225554487;
               } else if(direction == 2) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y -= -1225554487;
               } else if(3 == direction) {
                  if(guard == 33) {
                     return;
                  }

                  location.x -= -1810751103;
               } else if(4 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
               } else if(direction == 5) {
                  location.x -= -1810751103;
                  location.y -= 1225554487;
               } else if(6 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.y -= 1225554487;
               } else if(7 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y -= 1225554487;
               }

               // Every real movement marks the slot dirty and copies player.priority into
               // appearances. processActiveFlags later passes that value to updatePriorities
               // unless an extended block replaces it first.
               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            } else if(type == 2) {
               // The 4-bit code selects among sixteen moves: codes 7 and 8 change only x, codes 2
               // and 13 change only y, and the other twelve change both, some by the same step
               // sizes as the 3-bit moves.
               direction = packet.readBits(4, -106081977);
               location = player.position;
               if(0 == direction) {
                  location.x -= 673465090;
                  location.y -= 1843858322;
               } else if(1 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= -1810751103;
                  location.y -= 1843858322;
               } else if(direction == 2) {
                  if(guard == 33) {
                     return;
                  }

                  location.y -= 1843858322;
               } else if(direction == 3) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y -= 1843858322;
               } else if(direction == 4) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
                  location.y -= 1843858322;
               } else if(direction == 5) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 673465090;
                  location.y -= -1225554487;
               } else if(direction == 6) {
                  if(guard == 33) {
                     return;
                  }

                  location.x += 673465090;
                  location.y -= -1225554487;
               } else if(7 == direction) {
                  location.x -= 673465090;
               } else if(direction == 8) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
               } else if(direction == 9) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 673465090;
                  location.y -= 1225554487;
               } else if(direction == 10) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
                  location.y -= 1225554487;
               } else if(direction == 11) {
                  if(guard == 33) {
                     return;
                  }

                  location.x -= 673465090;
                  location.y += 1843858322;
               } else if(12 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= -1810751103;
                  location.y += 1843858322;
               } else if(direction == 13) {
                  location.y += 1843858322;
               } else if(direction == 14) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y += 1843858322;
               } else if(15 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
                  location.y += 1843858322;
               }

               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            } else {
               // Type 3 has its own 1-bit switch: 0 reads a 12-bit relative delta, and 1 reads a
               // 30-bit delta that is added with wraparound.
               if(0 == packet.readBits(1, -106081977)) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  direction = packet.readBits(12, -106081977);
                  // Bits 10 to 11 hold a plane delta, and bits 5 to 9 and 0 to 4 hold 5-bit signed
                  // x and y deltas. The 12-bit value 1150 gives plane +1, x +3, and y 30 − 32 =
                  // −2.
                  int planeDelta = direction >> 10;
                  int deltaX = direction >> 5 & 31;
                  // Values 16 to 31 stand for −16 to −1, so the x and y deltas each range from −16
                  // to 15.
                  if(deltaX > 15) {
                     deltaX -= 32;
                  }

                  int deltaY = direction & 31;
                  if(deltaY > 15) {
                     if(guard == 33) {
                        throw new IllegalStateException();
                     }

                     deltaY -= 32;
                  }

                  location = player.position;
                  // The plane is kept in 0 to 3 by masking the sum, so plane 3 plus a delta of 1
                  // becomes plane 0.
                  location.plane = 615342573 * (byte)(location.plane * 1846813669 + planeDelta & 3);
                  location.x += deltaX * -1810751103;
                  location.y += deltaY * -1225554487;
                  this.dirtyFlags[slot] = true;
                  this.appearances[slot] = player.priority;
               } else {
                  // The wide form covers larger jumps and reuses the Location unpack helpers on
                  // the 30-bit value.
                  direction = packet.readBits(30, -106081977);
                  int planeDelta = Location.unpackPlane(direction, 680113809);
                  int deltaX = Location.unpackX(direction, 531864745);
                  int deltaY = Location.unpackY(direction, 2079555429);
                  location = player.position;
                  location.plane = (byte)(planeDelta + location.plane * 1846813669 & 3) * 615342573;
                  // The new x and y wrap at 16384 by masking, so x 16380 plus a delta of 10 lands
                  // on 6, and the plane wraps at 4 the same way.
                  location.x = -1810751103 * (deltaX + location.x * -621797759 & 16383);
                  location.y = -1225554487 * (location.y * 1479124089 + deltaY & 16383);
                  this.dirtyFlags[slot] = true;
                  this.appearances[slot] = player.priority;
               }

            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ah(" + ')');
      }
   }

   /**
    * Static form of the four-section sync for a given list. It reads the same skip runs and mode
    * bits, and it rewrites the list's index arrays and counts in place.
    */
   public static void readSyncPackets(PlayerList2 list, BitBuffer packet) {
      if(list == null) {
         list.initLocalPlayerFull(packet);
      }

      // Zeroing idleCount here means idle slots from an earlier packet are forgotten even if they
      // were never flushed.
      list.idleCount = 0;
      int skip = 0;
      BitBuffer.startBitAccess(packet, 895686739);

      int i;
      int slot;
      for(i = 0; i < -273927123 * list.activeCount; ++i) {
         slot = list.activeIndices[i];
         if((list.players[slot].mode & 1) == 0) {
            if(skip > 0) {
               --skip;
               list.players[slot].mode |= 2;
            } else if(0 == packet.readBits(1, -106081977)) {
               skip = list.readVarLength(packet, -426564967);
               list.players[slot].mode |= 2;
            } else {
               list.readMovement(packet, slot, (byte)-34);
            }
         }
      }

      // Each section must end on a byte boundary before the skip check, so markByteStart comes
      // first.
      packet.markByteStart(1671762047);
      if(skip != 0) {
         throw new RuntimeException();
      } else {
         BitBuffer.startBitAccess(packet, -1634664914);

         for(i = 0; i < list.activeCount * -273927123; ++i) {
            slot = list.activeIndices[i];
            if(0 != (list.players[slot].mode & 1)) {
               if(skip > 0) {
                  --skip;
                  list.players[slot].mode |= 2;
               } else if(packet.readBits(1, -106081977) == 0) {
                  skip = list.readVarLength(packet, 1442253107);
                  list.players[slot].mode |= 2;
               } else {
                  list.readMovement(packet, slot, (byte)-61);
               }
            }
         }

         packet.markByteStart(519795553);
         if(skip != 0) {
            throw new RuntimeException();
         } else {
            BitBuffer.startBitAccess(packet, -2049525542);

            // Inactive slots flagged in the previous cycle are handled before the unflagged ones,
            // in the same order readPlayerSync uses.
            for(i = 0; i < 1540972327 * list.inactiveCount; ++i) {
               slot = list.inactiveIndices[i];
               if((list.players[slot].mode & 1) != 0) {
                  if(skip > 0) {
                     --skip;
                     list.players[slot].mode |= 2;
                  } else if(packet.readBits(1, -106081977) == 0) {
                     skip = list.readVarLength(packet, -626022447);
                     list.players[slot].mode |= 2;
                  } else if(list.readPlayerUpdate(packet, slot, (byte)38)) {
                     list.players[slot].mode |= 2;
                  }
               }
            }

            packet.markByteStart(-1099543678);
            if(skip != 0) {
               throw new RuntimeException();
            } else {
               BitBuffer.startBitAccess(packet, -758833977);

               for(i = 0; i < list.inactiveCount * 1540972327; ++i) {
                  slot = list.inactiveIndices[i];
                  if(0 == (list.players[slot].mode & 1)) {
                     if(skip > 0) {
                        --skip;
                        list.players[slot].mode |= 2;
                     } else if(packet.readBits(1, -106081977) == 0) {
                        skip = list.readVarLength(packet, 276873181);
                        list.players[slot].mode |= 2;
                     } else if(list.readPlayerUpdate(packet, slot, (byte)50)) {
                        list.players[slot].mode |= 2;
                     }
                  }
               }

               packet.markByteStart(-1827357665);
               if(0 != skip) {
                  throw new RuntimeException();
               } else {
                  // Both counts restart at zero because the rebuild appends every slot from 1 to
                  // 2047 to one list or the other.
                  list.activeCount = 0;
                  list.inactiveCount = 0;

                  for(i = 1; i < 2048; ++i) {
                     // After the shift, bit 0 records whether this sync marked the slot, which
                     // decides its section in the next sync.
                     list.players[i].mode >>= 1;
                     if(list.players[i].isIdle(467706174)) {
                        list.activeIndices[(list.activeCount -= 9684059) * -273927123 - 1] = i;
                     } else {
                        list.inactiveIndices[(list.inactiveCount -= 260300649) * 1540972327 - 1] = i;
                     }
                  }

               }
            }
         }
      }
   }

   /**
    * Reads the update for one inactive slot and returns true only for type 0, which the callers
    * turn into mode bit 1. Types 1 to 3 only rewrite pendingIndex, the packed plane, x and y,
    * together with updatePlane, and return false.
    */
   boolean readPlayerUpdate(BitBuffer packet, int slot, byte guard) {
      try {
         PlayerList player = this.players[slot];
         // The 2-bit type selects one of four cases: a full placement (0), a plane change (1), a
         // one-unit region step (2), or an 18-bit region delta (3).
         int type = packet.readBits(2, -106081977);
         int value;
         if(type == 0) {
            if(guard == 8) {
               throw new IllegalStateException();
            }

            // An optional nested update for the same slot is read first, recursively. The type-0
            // bit order is therefore: flag, nested update, two 13-bit values, mask flag.
            if(packet.readBits(1, -106081977) != 0) {
               if(guard == 8) {
                  throw new IllegalStateException();
               }

               this.readPlayerUpdate(packet, slot, (byte)26);
            }

            // The two 13-bit values, each up to 8191, go to setPlaneLevel unchanged.
            value = packet.readBits(13, -106081977);
            int absoluteY = packet.readBits(13, -106081977);
            boolean flagged;
            if(packet.readBits(1, -106081977) == 1) {
               if(guard == 8) {
                  throw new IllegalStateException();
               }

               flagged = true;
            } else {
               flagged = false;
            }

            // The mask flag here queues the slot for an extended block exactly as readMovement
            // does.
            boolean hasMask = flagged;
            if(hasMask) {
               this.pendingMaskIndices[(this.pendingCount -= 1004737463) * -910506503 - 1] = slot;
            }

            // A type-0 update for a slot whose isIdle already returns true aborts the packet.
            // Otherwise setPlaneLevel takes the two values and the dirty flag is cleared.
            if(player.isIdle(2066800489)) {
               if(guard == 8) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            } else {
               player.setPlaneLevel(value, absoluteY, 230632533);
               this.dirtyFlags[slot] = false;
               return true;
            }
         } else if(1 == type) {
            if(guard == 8) {
               throw new IllegalStateException();
            } else {
               // Type 1 changes only the plane. The 2-bit delta is added to the plane that sits at
               // bit 28 and above, the sum is wrapped to 0 to 3, and the low 28 bits are kept.
               value = packet.readBits(2, -106081977);
               int packed = -104994775 * player.pendingIndex;
               int shiftedPlane = (value + Location.unpackPlane(packed, 680113809) & 3) << 28;
               int coordinates = packed & 268435455;
               player.updatePlane(shiftedPlane >> 28, (byte)45);
               // Plane 3 plus a delta of 2 gives 1, which is stored back as 1 << 28 over the
               // unchanged low 28 bits.
               player.pendingIndex = 1483486233 * (shiftedPlane + coordinates);
               return false;
            }
         } else if(2 == type) {
            // The 5 bits hold a 2-bit plane delta over a 3-bit direction. The value 0b01110, for
            // example, means plane +1 and direction 6.
            value = packet.readBits(5, -106081977);
            int planeDelta = value >> 3;
            int direction = value & 7;
            int packed = -104994775 * player.pendingIndex;
            int plane = Location.unpackPlane(packed, 680113809) + planeDelta & 3;
            // x is taken from bits 14 to 21 and y from bits 0 to 7 of the packed value, and each
            // changes by one unit at most.
            int regionX = packed >> 14 & 255;
            int regionY = packed & 255;
            // Direction codes: 0 decreases both x and y, 1 decreases y, 2 increases x and
            // decreases y, 3 decreases x, 4 increases x, 5 decreases x and increases y, 6
            // increases y, and 7 increases both.
            if(0 == direction) {
               --regionX;
               --regionY;
            }

            if(direction == 1) {
               --regionY;
            }

            if(direction == 2) {
               ++regionX;
               --regionY;
            }

            if(3 == direction) {
               if(guard == 8) {
                  throw new IllegalStateException();
               }

               --regionX;
            }

            if(direction == 4) {
               if(guard == 8) {
                  throw new IllegalStateException();
               }

               ++regionX;
            }

            if(5 == direction) {
               if(guard == 8) {
                  throw new IllegalStateException();
               }

               --regionX;
               ++regionY;
            }

            if(6 == direction) {
               if(guard == 8) {
                  throw new IllegalStateException();
               }

               ++regionY;
            }

            if(7 == direction) {
               ++regionX;
               ++regionY;
            }

            // The plane is passed to updatePlane before repacking, so the player and pendingIndex
            // agree on it.
            player.updatePlane(plane, (byte)45);
            player.pendingIndex = 1483486233 * Location.packLocation(plane, regionX, regionY, 217877946);
            return false;
         } else {
            // Type 3 adds 8-bit x and y deltas modulo 256 and a 2-bit plane delta modulo 4. x 250
            // plus 10 becomes 4.
            value = packet.readBits(18, -106081977);
            int planeDelta = value >> 16;
            int deltaX = value >> 8 & 255;
            int deltaY = value & 255;
            int packed = player.pendingIndex * -104994775;
            int plane = Location.unpackPlane(packed, 680113809) + planeDelta & 3;
            deltaX = Location.unpackX(packed, 1465366437) + deltaX & 255;
            deltaY = Location.unpackY(packed, -456129369) + deltaY & 255;
            player.updatePlane(plane, (byte)45);
            // The repacked value takes its plane from getPlane after updatePlane, not from the
            // local plane variable.
            player.pendingIndex = 1483486233 * Location.packLocation(player.getPlane(1970928487), deltaX, deltaY, 1937725108);
            return false;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.aw(" + ')');
      }
   }

   /**
    * Instance reader for one slot's extended block, given an already assembled mask. The blocks
    * are read in the same fixed order as in readExtendedFlags, so each present block begins
    * exactly where the previous one ended.
    */
   void readPlayerExtended(BitBuffer packet, int slot, int mask) {
      PlayerList player = this.players[slot];
      // override keeps this initial value throughout the method, so the mask-2048 block below
      // always copies the new priority into appearances.
      int override = Integer.MAX_VALUE;
      int value;
      int i;
      int first;
      // Hitsplat block: a count byte followed by that many entries; a count of 0 reads nothing
      // more.
      if((mask & 131072) != 0) {
         value = packet.readUnsignedByte(-830871970);
         if(value > 0) {
            for(i = 0; i < value; ++i) {
               first = packet.readSmartShort((byte)88);
               int second = packet.readSmartShort((byte)-105);
               // A second value of 32767 means removal: only the first value is used, and no
               // further fields follow for that entry.
               if(second != 32767) {
                  int third = packet.readSmartShort((byte)33);
                  int fourth = Buffer2.readFlagByte(packet, (byte)-46);
                  // The fifth value is read only when the second is positive; otherwise the fourth
                  // is reused, so that entry is one byte shorter.
                  int fifth = second > 0?Buffer2.readOffsetByte(packet, 1898450231):fourth;
                  player.addHitsplat(first, second, third, fourth, fifth, -168989512);
               } else {
                  PlayerList.removeHitsplat(player, first, 201272883);
               }
            }
         }
      }

      if(0 != (mask & 256)) {
         // The high byte of this 16-bit value sets how many extra bytes trail the chat text: 13 to
         // 20 map to 1 to 8, and anything else maps to none. A value of 0x0F00 means 3 extra
         // bytes. The full value is still passed to setOverheadChat.
         value = packet.readShortLE((byte)1);
         i = value >> 8;
         if(i >= 13 && i <= 20) {
            i -= 12;
         } else {
            i = 0;
         }

         // The chat kind is looked up by the id in the next byte from the set that
         // SizePreset.getKinds returns.
         ChatOptions chatType = Enums.findById(SizePreset.getKinds((byte)8), Buffer2.readOffsetByte(packet, 1898450231), 1643793529);
         first = Buffer2.readOffsetByte(packet, 1898450231);
         // Only a byte equal to 1 sets the automatic flag; any other value leaves it false.
         boolean autoChat = first == 1;
         int textLength = packet.readUnsignedByte(-2054249748);
         // The text is first copied into the shared buffer, with the offset reset on both sides,
         // so readString starts at the first copied byte.
         this.buffer.offset = 0;
         packet.readBytes(this.buffer.data, 0, textLength, (byte)8);
         this.buffer.offset = 0;
         // The decoded text is passed through formatSentence and then escapeTags before it reaches
         // the player.
         String text = StringEntry.formatSentence(MapIconElement.readString(this.buffer, (byte)-114), -793949605);
         text = FontMetrics.escapeTags(text);
         byte[] extra = null;
         // The extra bytes follow the text in the stream, so they are read only after the copy;
         // without them, extra stays null.
         if(i > 0 && i <= 8) {
            extra = new byte[i];

            for(int j = 0; j < i; ++j) {
               extra[j] = packet.readByte(-1134409442);
            }
         }

         player.setOverheadChat(value, chatType, autoChat, text, extra, (byte)-60);
      }

      if(0 != (mask & 8)) {
         PlayerList.readSpotAnimations(player, Buffer2.readOffsetByte(packet, 1898450231), packet, -1243308823);
      }

      // Overhead text is a single null-terminated string with no length prefix.
      if((mask & 16) != 0) {
         player.setOverheadText(packet.readStringNullTerminated(166496896), -1286278843);
      }

      // The new priority is set on the player and also recorded in appearances, where
      // processActiveFlags uses it if the slot is dirty.
      if((mask & 2048) != 0) {
         player.priority = Enums.findById(SceneObject.getPriorities(-824479380), packet.readByteNegated(-1708285175), 902855244);
         if(override == Integer.MAX_VALUE) {
            this.appearances[slot] = player.priority;
         }
      }

      // Graphics block: a count, then for each entry a byte, a mixed short and an int that is
      // split in two.
      if((mask & 65536) != 0) {
         value = Buffer2.readFlagByte(packet, (byte)-6);

         for(i = 0; i < value; ++i) {
            first = packet.readUnsignedByte(351777336);
            int second = Buffer2.readMixedShort(packet, (byte)86);
            int packed = Buffer2.readMiddleInt(packet, (byte)-7);
            // The int is split into the bits above 16 and the low 16 bits before being passed to
            // addGraphic.
            int high = packed >> 16;
            int low = packed & '\uffff';
            player.addGraphic(first, second, high, low, 1523497849);
         }
      }

      // The 0x8000 block replaces only appearances[slot] and leaves player.priority as it is.
      if((mask & '耀') != 0) {
         byte priorityId = packet.readByteAdded(1309128811);
         // Id 127 selects DrawPriority.DEFAULT instead of a table lookup.
         if(priorityId == 127) {
            this.appearances[slot] = DrawPriority.DEFAULT;
         } else {
            this.appearances[slot] = Enums.findById(SceneObject.getPriorities(-1241675626), priorityId, 995877537);
         }
      }

      // Java evaluates arguments left to right, so the six reads in this call happen in argument
      // order; moving them into locals must keep that order.
      if((mask & 4096) != 0) {
         player.setExactMove(client.gameCycle * -1675823537 + packet.readUnsignedShortAdd(-1949524749), client.gameCycle * -1675823537 + packet.readShortLE((byte)1), packet.readByteNegated(-1985742420), packet.readByteNegated(-1894270363), packet.readByteNegated(-1628943203), (byte)Buffer2.readFlagByte(packet, (byte)-9), 1946956526);
      }

      // These fields are read only to move the stream past this block; no value from it reaches
      // the player.
      if((mask & 128) != 0) {
         packet.readShortLE((byte)1);
         Buffer2.readOffsetByte(packet, 1898450231);
         packet.readInt(-1527157562);
         first = Buffer2.readFlagByte(packet, (byte)-5);
         this.buffer.offset = 0;
         packet.readBytesReversed(this.buffer.data, 0, first, -1297020828);
         this.buffer.offset = 0;
      }

      // Three strings are always read, and setActions receives the shared playerNames array.
      if(0 != (mask & 1024)) {
         for(value = 0; value < 3; ++value) {
            this.playerNames[value] = packet.readStringNullTerminated(1705045318);
         }

         player.setActions(this.playerNames, (byte)-37);
      }

      // Health-bar block: a count followed by four smart shorts per entry, handed to addHealthBar
      // in stream order.
      if((mask & 262144) != 0) {
         value = Buffer2.readOffsetByte(packet, 1898450231);
         if(value > 0) {
            for(i = 0; i < value; ++i) {
               PlayerList.addHealthBar(player, packet.readSmartShort((byte)-59), packet.readSmartShort((byte)39), packet.readSmartShort((byte)27), packet.readSmartShort((byte)-21), 2070569461);
            }
         }
      }

      // The mixed short is read before the byte, again following argument order.
      if((mask & 64) != 0) {
         player.setFaceEntity(Buffer2.readMixedShort(packet, (byte)43), Buffer2.readOffsetByte(packet, 1898450231), (byte)1);
      }

      // Sequence block: a short id, then a byte, both handed to setSequence.
      if((mask & 1) != 0) {
         value = packet.readUnsignedShortAdd(-1949524749);
         // 65535 means no sequence and is passed on as −1.
         if(value == 65535) {
            value = -1;
         }

         i = packet.readUnsignedByte(673920706);
         player.setSequence(value, i, (byte)8);
      }

      // A fresh buffer of exactly the announced length receives the appearance bytes, separate
      // from the shared scratch buffer.
      if(0 != (mask & 4)) {
         value = packet.readUnsignedByte(-1743252765);
         byte[] data = new byte[value];
         Buffer2 appearance = new Buffer2(data);
         packet.readBytesAdded(data, 0, value, -1928562144);
         PlayerList.decodeAppearance(player, appearance, (byte)-127);
      }

      // The interacting target is a single short handed to setInteracting.
      if(0 != (mask & 32)) {
         player.setInteracting(packet.readUnsignedShortAdd(-1949524749), 326977321);
      }

      // Force movement reads seven values in argument order; two of them are shorts offset by
      // client.gameCycle.
      if((mask & 8192) != 0) {
         player.setForceMovement(packet.readByteAdded(1127100194), packet.readByteSubtracted(1469597225), packet.readByteNegated(-1984396702), packet.readByte(-1134409442), Buffer2.readMixedShort(packet, (byte)25) + client.gameCycle * -1675823537, packet.readShortLE((byte)1) + client.gameCycle * -1675823537, Buffer2.readMixedShort(packet, (byte)125), (short)26850);
         // Clearing the dirty flag keeps processActiveFlags from calling updatePriorities for this
         // slot in the same packet.
         this.dirtyFlags[slot] = false;
      }

   }

   /**
    * Posts a RuneLite PlayerDespawned event for a non-null actor through the client callbacks; a
    * null actor posts nothing.
    */
   public void onPlayerDespawned(Player actor) {
      if(actor != null) {
         ClientContext.instance.getCallbacks().post(new PlayerDespawned(actor));
      }
   }

   /**
    * Static extended-block reader used by the packet path. Blocks are read in a fixed order of
    * mask bits, not in numeric order: 0x20000, 0x100, 0x8, 0x10, 0x800, 0x10000, 0x8000, 0x1000,
    * 0x80, 0x400, 0x40000, 0x40, 0x1, 0x4, 0x20, 0x2000. The byte layout depends on this order, so
    * moving a block changes where every later field is read.
    */
   public static void readExtendedFlags(PlayerList2 list, BitBuffer packet, int slot, int mask, int guard) {
      if(list == null) {
         list.readExtendedFlagsAlt(packet, slot, slot, slot);
         return;
      }

      try {
         // All blocks below change this one slot's PlayerList or its entries in appearances and
         // dirtyFlags.
         PlayerList player = list.players[slot];
         int override = Integer.MAX_VALUE;
         int value;
         int i;
         int first;
         // Each hitsplat entry reads two smart values and stops there when the second is 32767.
         if((mask & 131072) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = packet.readUnsignedByte(1780898315);
            if(value > 0) {
               if(guard >= -2049343944) {
                  return;
               }

               for(i = 0; i < value; ++i) {
                  if(guard >= -2049343944) {
                     throw new IllegalStateException();
                  }

                  first = packet.readSmartShort((byte)93);
                  int second = packet.readSmartShort((byte)81);
                  if(second != 32767) {
                     if(guard >= -2049343944) {
                        throw new IllegalStateException();
                     }

                     int third = packet.readSmartShort((byte)-69);
                     int fourth = Buffer2.readFlagByte(packet, (byte)37);
                     int fifth;
                     if(second > 0) {
                        if(guard >= -2049343944) {
                           return;
                        }

                        fifth = Buffer2.readOffsetByte(packet, 1898450231);
                     } else {
                        fifth = fourth;
                     }

                     player.addHitsplat(first, second, third, fourth, fifth, -1788903067);
                  } else {
                     PlayerList.removeHitsplat(player, first, 201272883);
                  }
               }
            }
         }

         int length;
         // extraLength is worked out before any other chat field is read, but its bytes are read
         // last.
         if(0 != (mask & 256)) {
            value = packet.readShortLE((byte)1);
            i = value >> 8;
            if(i >= 13) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               if(i <= 20) {
                  if(guard >= -2049343944) {
                     throw new IllegalStateException();
                  }

                  first = i - 12;
               } else {
                  first = 0;
               }
            } else {
               first = 0;
            }

            // Example: a high byte of 20 gives 8 extra bytes, the maximum, while 21 gives none.
            int extraLength = first;
            ChatOptions chatType = Enums.findById(SizePreset.getKinds((byte)8), Buffer2.readOffsetByte(packet, 1898450231), 756911157);
            boolean flagged;
            if(Buffer2.readOffsetByte(packet, 1898450231) == 1) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               flagged = true;
            } else {
               flagged = false;
            }

            boolean autoChat = flagged;
            length = packet.readUnsignedByte(710815630);
            // The shared buffer is reset around the copy; a later chat or mask-128 block
            // overwrites it.
            list.buffer.offset = 0;
            packet.readBytes(list.buffer.data, 0, length, (byte)8);
            list.buffer.offset = 0;
            String text = StringEntry.formatSentence(MapIconElement.readString(list.buffer, (byte)77), -1545916930);
            text = FontMetrics.escapeTags(text);
            byte[] extra = null;
            if(extraLength > 0) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               if(extraLength <= 8) {
                  if(guard >= -2049343944) {
                     return;
                  }

                  extra = new byte[extraLength];

                  for(int j = 0; j < extraLength; ++j) {
                     if(guard >= -2049343944) {
                        throw new IllegalStateException();
                     }

                     extra[j] = packet.readByte(-1134409442);
                  }
               }
            }

            player.setOverheadChat(value, chatType, autoChat, text, extra, (byte)71);
         }

         // The spot-animation count byte is read here and passed along with the packet, so
         // readSpotAnimations reads the rest of that block itself.
         if(0 != (mask & 8)) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            PlayerList.readSpotAnimations(player, Buffer2.readOffsetByte(packet, 1898450231), packet, -1243308823);
         }

         if((mask & 16) != 0) {
            if(guard >= -2049343944) {
               return;
            }

            player.setOverheadText(packet.readString(-1592067221), -1286278843);
         }

         // Both player.priority and appearances[slot] change, so a dirty slot ends up with this
         // priority in updatePriorities.
         if((mask & 2048) != 0) {
            player.priority = Enums.findById(SceneObject.getPriorities(-1925779397), packet.readByteNegated(-1510198870), 224763094);
            if(override == Integer.MAX_VALUE) {
               list.appearances[slot] = player.priority;
            }
         }

         // The graphics count comes from readFlagByte, and each entry consumes a byte, a mixed
         // short and an int.
         if((mask & 65536) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = Buffer2.readFlagByte(packet, (byte)-18);

            for(i = 0; i < value; ++i) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               first = packet.readUnsignedByte(462641390);
               int second = Buffer2.readMixedShort(packet, (byte)120);
               length = Buffer2.readMiddleInt(packet, (byte)49);
               int high = length >> 16;
               int low = length & '\uffff';
               player.addGraphic(first, second, high, low, -1640076571);
            }
         }

         // The 0x8000 block runs after the 0x800 block, so when a mask has both bits, this value
         // is the one left in appearances.
         if((mask & '耀') != 0) {
            if(guard >= -2049343944) {
               return;
            }

            byte priorityId = packet.readByteAdded(809298492);
            if(priorityId == 127) {
               list.appearances[slot] = DrawPriority.DEFAULT;
            } else {
               list.appearances[slot] = Enums.findById(SceneObject.getPriorities(-2042151594), priorityId, 1303853183);
            }
         }

         // Both times are offsets from client.gameCycle and are stored as absolute cycles.
         if((mask & 4096) != 0) {
            if(guard >= -2049343944) {
               return;
            }

            player.setExactMove(client.gameCycle * -1675823537 + packet.readUnsignedShortAdd(-1949524749), client.gameCycle * -1675823537 + packet.readShortLE((byte)1), packet.readByteNegated(-2138521840), packet.readByteNegated(-1873587485), packet.readByteNegated(-2021156308), (byte)Buffer2.readFlagByte(packet, (byte)14), -1278270422);
         }

         // The reversed copy into the shared buffer only advances the stream, by the length that
         // the flag byte announces.
         if((mask & 128) != 0) {
            if(guard >= -2049343944) {
               return;
            }

            packet.readShortLE((byte)1);
            Buffer2.readOffsetByte(packet, 1898450231);
            packet.readInt(-519527577);
            first = Buffer2.readFlagByte(packet, (byte)10);
            list.buffer.offset = 0;
            packet.readBytesReversed(list.buffer.data, 0, first, -1541353078);
            list.buffer.offset = 0;
         }

         // The three strings are read in order into indexes 0, 1 and 2 before setActions is called
         // once.
         if(0 != (mask & 1024)) {
            for(value = 0; value < 3; ++value) {
               list.playerNames[value] = packet.readStringNullTerminated(1955261850);
            }

            player.setActions(list.playerNames, (byte)-94);
         }

         // Health bars use four smart shorts each, so an entry takes between four and eight bytes
         // depending on the values.
         if((mask & 262144) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = Buffer2.readOffsetByte(packet, 1898450231);
            if(value > 0) {
               if(guard >= -2049343944) {
                  return;
               }

               for(i = 0; i < value; ++i) {
                  if(guard >= -2049343944) {
                     throw new IllegalStateException();
                  }

                  PlayerList.addHealthBar(player, packet.readSmartShort((byte)-47), packet.readSmartShort((byte)-38), packet.readSmartShort((byte)47), packet.readSmartShort((byte)-32), 1572844042);
               }
            }
         }

         if((mask & 64) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            player.setFaceEntity(Buffer2.readMixedShort(packet, (byte)49), Buffer2.readOffsetByte(packet, 1898450231), (byte)1);
         }

         // 65535 becomes −1 before setSequence, so callers of setSequence never see the raw value.
         if((mask & 1) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = packet.readUnsignedShortAdd(-1949524749);
            if(value == 65535) {
               value = -1;
            }

            i = packet.readUnsignedByte(829956722);
            player.setSequence(value, i, (byte)8);
         }

         // The announced length byte bounds both the new array and the number of bytes copied into
         // it.
         if(0 != (mask & 4)) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = packet.readUnsignedByte(1941856304);
            byte[] data = new byte[value];
            Buffer2 appearance = new Buffer2(data);
            packet.readBytesAdded(data, 0, value, 1382587346);
            PlayerList.decodeAppearance(player, appearance, (byte)-119);
         }

         if(0 != (mask & 32)) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            player.setInteracting(packet.readUnsignedShortAdd(-1949524749), 598308189);
         }

         // This is the last block, so its final short marks where the next slot's mask begins.
         if((mask & 8192) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            player.setForceMovement(packet.readByteAdded(815912735), packet.readByteSubtracted(1513370254), packet.readByteNegated(-1956679190), packet.readByte(-1134409442), Buffer2.readMixedShort(packet, (byte)41) + client.gameCycle * -1675823537, packet.readShortLE((byte)1) + client.gameCycle * -1675823537, Buffer2.readMixedShort(packet, (byte)65), (short)15083);
            // The flag is cleared only after setForceMovement has been called.
            list.dirtyFlags[slot] = false;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.au(" + ')');
      }
   }

   /**
    * Returns null for any slot outside 0 to 2047 instead of throwing; players.length is fixed at
    * 2048 by the constructor.
    */
   Locatable getPlayer(int slot) {
      return slot >= 0 && slot < this.players.length?this.players[slot]:null;
   }

   /**
    * Instance loop over the queued slots, assembling the one-to-three byte mask the same way
    * readExtendedInfo does and delegating to readExtendedFlags.
    */
   void applyExtendedInfo(BitBuffer packet) {
      for(int i = 0; i < this.pendingCount * -910506503; ++i) {
         int slot = this.pendingMaskIndices[i];
         int mask = Buffer2.readFlagByte(packet, (byte)-95);
         if((mask & 2) != 0) {
            mask += Buffer2.readFlagByte(packet, (byte)-24) << 8;
         }

         if(0 != (mask & '\u4000')) {
            mask += Buffer2.readFlagByte(packet, (byte)14) << 16;
         }

         readExtendedFlags(this, packet, slot, mask, -2134460834);
      }

   }

   /**
    * Movement reader with the same layout as readMovement: mask flag, 2-bit type, then the type's
    * data.
    */
   void readMovementUpdate(BitBuffer packet, int slot) {
      boolean hasMask = packet.readBits(1, -106081977) == 1;
      if(hasMask) {
         this.pendingMaskIndices[(this.pendingCount -= 1004737463) * -910506503 - 1] = slot;
      }

      int type = packet.readBits(2, -106081977);
      PlayerList player = this.players[slot];
      int direction;
      // Type 0 either just clears the dirty flag when a mask is queued, or records the slot as
      // idle after an optional coarse update.
      if(type == 0) {
         if(hasMask) {
            this.dirtyFlags[slot] = false;
            return;
         } else {
            if(750844961 * client.localPlayerIndex == slot) {
               throw new RuntimeException();
            }

            player.syncPendingIndex(1606003730);
            if(packet.readBits(1, -106081977) != 0) {
               this.readPlayerUpdate(packet, slot, (byte)-37);
            }

            // The idle entry is what later lets the flush methods strip this slot's actors from
            // each scene.
            this.idleIndices[(this.idleCount += 727166919) * 450716151 - 1] = slot;
         }
      } else {
         Location location;
         if(type == 1) {
            direction = packet.readBits(3, -106081977);
            location = player.position;
            if(direction == 0) {
               location.x -= -1810751103;
               location.y -= -1225554487;
            } else if(1 == direction) {
               location.y -= -1225554487;
            } else if(direction == 2) {
               location.x -= 1810751103;
               location.y -= -1225554487;
            } else if(3 == direction) {
               location.x -= -1810751103;
            } else if(4 == direction) {
               location.x -= 1810751103;
            } else if(direction == 5) {
               location.x -= -1810751103;
               location.y -= 1225554487;
            } else if(6 == direction) {
               location.y -= 1225554487;
            } else if(7 == direction) {
               location.x -= 1810751103;
               location.y -= 1225554487;
            }

            this.dirtyFlags[slot] = true;
            this.appearances[slot] = player.priority;
         } else if(type == 2) {
            direction = packet.readBits(4, -106081977);
            location = player.position;
            if(0 == direction) {
               location.x -= 673465090;
               location.y -= 1843858322;
            } else if(1 == direction) {
               location.x -= -1810751103;
               location.y -= 1843858322;
            } else if(direction == 2) {
               location.y -= 1843858322;
            } else if(direction == 3) {
               location.x -= 1810751103;
               location.y -= 1843858322;
            } else if(direction == 4) {
               location.x += 673465090;
               location.y -= 1843858322;
            } else if(direction == 5) {
               location.x -= 673465090;
               location.y -= -1225554487;
            } else if(direction == 6) {
               location.x += 673465090;
               location.y -= -1225554487;
            } else if(7 == direction) {
               location.x -= 673465090;
            } else if(direction == 8) {
               location.x += 673465090;
            } else if(direction == 9) {
               location.x -= 673465090;
               location.y -= 1225554487;
            } else if(direction == 10) {
               location.x += 673465090;
               location.y -= 1225554487;
            } else if(direction == 11) {
               location.x -= 673465090;
               location.y += 1843858322;
            } else if(12 == direction) {
               location.x -= -1810751103;
               location.y += 1843858322;
            } else if(direction == 13) {
               location.y += 1843858322;
            } else if(direction == 14) {
               location.x -= 1810751103;
               location.y += 1843858322;
            } else if(15 == direction) {
               location.x += 673465090;
               location.y += 1843858322;
            }

            this.dirtyFlags[slot] = true;
            this.appearances[slot] = player.priority;
         } else {
            // Relative 12-bit deltas and absolute-wrap 30-bit deltas both mark the slot dirty and
            // copy its priority.
            if(0 == packet.readBits(1, -106081977)) {
               direction = packet.readBits(12, -106081977);
               int planeDelta = direction >> 10;
               int deltaX = direction >> 5 & 31;
               if(deltaX > 15) {
                  deltaX -= 32;
               }

               int deltaY = direction & 31;
               if(deltaY > 15) {
                  deltaY -= 32;
               }

               location = player.position;
               location.plane = 615342573 * (byte)(location.plane * 1846813669 + planeDelta & 3);
               location.x += deltaX * -1810751103;
               location.y += deltaY * -1225554487;
               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            } else {
               direction = packet.readBits(30, -106081977);
               int planeDelta = Location.unpackPlane(direction, 680113809);
               int deltaX = Location.unpackX(direction, -507976300);
               int deltaY = Location.unpackY(direction, 1432092800);
               location = player.position;
               location.plane = (byte)(planeDelta + location.plane * 1846813669 & 3) * 615342573;
               location.x = -1810751103 * (deltaX + location.x * -621797759 & 16383);
               location.y = -1225554487 * (location.y * 1479124089 + deltaY & 16383);
               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            }
         }
      }

   }

   /**
    * Linear search of the active list that returns the slot's position or −1, taking up to
    * activeCount comparisons.
    */
   int indexOfActive(int slot, int guard) {
      try {
         for(int i = 0; i < this.activeCount * -273927123; ++i) {
            if(guard != 1464483175) {
               throw new IllegalStateException();
            }

            if(slot == this.activeIndices[i]) {
               if(guard != 1464483175) {
                  throw new IllegalStateException();
               }

               return i;
            }
         }

         return -1;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.aa(" + ')');
      }
   }

   /**
    * Bounds-checked lookup: a negative slot or one of 2048 and above yields null.
    */
   Locatable getPlayerOrNull(int slot) {
      return slot >= 0 && slot < this.players.length?this.players[slot]:null;
   }

   /**
    * Full-snapshot init with the same layout as initLocalPlayer: a 30-bit local position followed
    * by 18-bit entries for every other slot from 1 up.
    */
   final void initLocalPlayerFull(BitBuffer packet) {
      this.resetAllPlayers(1576106432);
      BitBuffer.startBitAccess(packet, -379543771);
      int localSlot = client.localPlayerIndex * 750844961;
      PlayerList localPlayer = this.players[localSlot];
      int packedLocation = packet.readBits(30, -106081977);
      localPlayer.resetEntityState(-1, (byte)1);
      Location.resetFromPacked(localPlayer.position, packedLocation, 1994604055);
      localPlayer.mode = 0;
      this.activeCount = 0;
      this.activeIndices[(this.activeCount -= 9684059) * -273927123 - 1] = localSlot;
      this.inactiveCount = 0;

      // Every non-local slot is reset and listed as inactive, so after this call only the local
      // slot is active.
      for(int slot = 1; slot < 2048; ++slot) {
         if(slot != localSlot) {
            int packed = packet.readBits(18, -106081977);
            int plane = packed >> 16;
            int x = packed >> 8 & 255;
            int y = packed & 255;
            int location = Location.packLocation(plane, x, y, 812951229);
            this.players[slot].resetEntityState(location, (byte)1);
            this.inactiveIndices[(this.inactiveCount -= 260300649) * 1540972327 - 1] = slot;
         }
      }

      packet.markByteStart(292636571);
   }

   /**
    * Handles one complete player update packet of the given byte length. It sets
    * ClientState.updatingPlayers, runs the bit sections, strips idle actors, refreshes all scenes,
    * parses extended blocks and applies dirty priorities. Only when exactly length bytes were
    * consumed does it clear the flag and refresh actors through notifyCallbacks.
    */
   public static void readPlayerUpdatePacket(PlayerList2 list, BitBuffer packet, int length, byte guard) {
      if(list == null) {
         list.readMovementAlt(packet, length, guard);
      }

      // The flag is raised before parsing starts.
      list.setSyncFlag(packet, length);

      try {
         // The starting offset is saved so that the byte count check at the end covers both the
         // bit sections and the extended blocks.
         int start = packet.offset * -661977895;
         // pendingCount must be zeroed before the sync, or slots queued by the previous packet
         // would have their blocks read again from this packet's bytes.
         list.pendingCount = 0;
         list.readPlayerSync(packet, (byte)-1);
         // Idle actors are removed before the scene refresh, which looks only at active slots.
         list.notifyAddedPlayers((byte)48);
         list.refreshAllViews(1266968455);
         // Extended blocks follow the bit sections in the byte stream, so they can only be read
         // after readPlayerSync has closed its last section.
         readExtendedInfo(list, packet, -1676625560);
         // Priorities are applied after the extended info because those blocks may replace
         // appearances[slot] or clear the dirty flag.
         processActiveFlags(list, 1217613053);
         // A mismatch is reported as the consumed and the expected byte counts, for example "812
         // 810" when two bytes too many were read.
         if(packet.offset * -661977895 - start != length) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            throw new RuntimeException(packet.offset * -661977895 - start + " " + length);
         } else {
            // Actors are refreshed only when the packet was consumed exactly; an exception skips
            // this step.
            list.notifyCallbacks(packet, length);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.az(" + ')');
      }
   }

   /**
    * Another bounds-checked slot lookup that returns null outside 0 to 2047.
    */
   Locatable getPlayerChecked(int slot) {
      return slot >= 0 && slot < this.players.length?this.players[slot]:null;
   }

   /**
    * Same snapshot reset as initLocalPlayer: the local slot is placed exactly, and every other
    * slot from 1 to 2047 is placed coarsely and listed as inactive.
    */
   final void resetLocalPlayer(BitBuffer packet) {
      this.resetAllPlayers(1442419582);
      BitBuffer.startBitAccess(packet, -1765525869);
      int localSlot = client.localPlayerIndex * 750844961;
      PlayerList localPlayer = this.players[localSlot];
      int packedLocation = packet.readBits(30, -106081977);
      localPlayer.resetEntityState(-1, (byte)1);
      Location.resetFromPacked(localPlayer.position, packedLocation, -483414489);
      localPlayer.mode = 0;
      this.activeCount = 0;
      this.activeIndices[(this.activeCount -= 9684059) * -273927123 - 1] = localSlot;
      this.inactiveCount = 0;

      for(int slot = 1; slot < 2048; ++slot) {
         if(slot != localSlot) {
            int packed = packet.readBits(18, -106081977);
            int plane = packed >> 16;
            int x = packed >> 8 & 255;
            int y = packed & 255;
            int location = Location.packLocation(plane, x, y, 621601430);
            this.players[slot].resetEntityState(location, (byte)1);
            this.inactiveIndices[(this.inactiveCount -= 260300649) * 1540972327 - 1] = slot;
         }
      }

      packet.markByteStart(366283578);
   }

   /**
    * For every slot recorded in idleIndices during this sync, removes and unlinks its actor in
    * each world view, then clears the player's own entity list.
    */
   void notifyAddedPlayers(byte guard) {
      try {
         for(int i = 0; i < 450716151 * this.idleCount; ++i) {
            if(guard <= 0) {
               return;
            }

            int slot = this.idleIndices[i];
            PlayerList player = this.players[slot];
            // Every world view is checked, because a player can have an actor in more than one
            // scene.
            Iterator iterator = client.worldViews.iterator();

            while(iterator.hasNext()) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               Scene scene = (Scene)iterator.next();
               Player actor = (Player)scene.playerEntities.get(slot);
               if(actor != null) {
                  if(guard <= 0) {
                     return;
                  }

                  PlayerList.removeEntity(player, actor, -559196352);
                  actor.unlink();
               }
            }

            // The player's entity list is cleared after all scenes are done, even if no scene held
            // an actor for the slot.
            player.clearEntities(751745270);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ay(" + ')');
      }
   }

   /**
    * Updates the first ground item on one tile whose id and quantity both match, overriding one
    * color, one texture and the model id. −1 leaves an index or the model id unchanged, and the
    * tile is invalidated afterwards.
    */
   static void updateTileItems(Scene scene, int plane, int x, int y, int itemId, int quantity, short color, int colorIndex, short texture, int textureIndex, int modelId, byte guard) {
      try {
         // Tiles without an item list are left alone, and no invalidation happens for them.
         LinkedQueue items = scene.groundItems[plane][x][y];
         if(items != null) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            for(GroundItem item = (GroundItem)items.first(); item != null; item = (GroundItem)items.next()) {
               if(guard >= 7) {
                  throw new IllegalStateException();
               }

               // Only the first item that matches both id and quantity is changed; the break stops
               // the scan there.
               if(500879017 * item.itemId == itemId && quantity == -1736653849 * item.quantity) {
                  if(guard >= 7) {
                     return;
                  }

                  // The item's current model holder is reused when it has one, so earlier
                  // overrides on it are kept.
                  ItemDef model = item.getModelHolder(853948365);
                  if(model == null) {
                     if(guard >= 7) {
                        throw new IllegalStateException();
                     }

                     // When the item has no model holder yet, a fresh ItemDef for the id is
                     // created here and stored on the item below.
                     model = new ItemDef(itemId);
                  }

                  // The color override is applied only when the definition has colors.
                  if(model.hasColors((byte)-1)) {
                     if(guard >= 7) {
                        throw new IllegalStateException();
                     }

                     // −1 or any index past the end of the array leaves colors untouched; textures
                     // below follow the same rule.
                     if(colorIndex > -1 && colorIndex < model.colors.length) {
                        model.colors[colorIndex] = color;
                     }
                  }

                  if(ItemDef.hasTextures(model, (byte)53)) {
                     if(guard >= 7) {
                        throw new IllegalStateException();
                     }

                     // A texture override needs an index from 0 up to one less than the texture
                     // array's length.
                     if(textureIndex > -1) {
                        if(guard >= 7) {
                           throw new IllegalStateException();
                        }

                        if(textureIndex < model.textures.length) {
                           if(guard >= 7) {
                              return;
                           }

                           model.textures[textureIndex] = texture;
                        }
                     }
                  }

                  // A new model id also clears cachedModel.
                  if(modelId > -1) {
                     if(guard >= 7) {
                        throw new IllegalStateException();
                     }

                     model.modelId = 1659238233 * modelId;
                     model.cachedModel = null;
                  }

                  // The edited definition is stored back on the item even if no override applied.
                  item.setModelHolderChecked(model, -2091273894);
                  break;
               }
            }

            // The tile is invalidated whenever it has an item list, even when no item matched.
            BufferLink.invalidateTile(plane, x, y, 1192229927);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.dy(" + ')');
      }
   }

   /**
    * Removes and unlinks the actors of every idle slot in each world view, then clears each such
    * player's entity list.
    */
   void flushPlayers() {
      for(int i = 0; i < 450716151 * this.idleCount; ++i) {
         int slot = this.idleIndices[i];
         PlayerList player = this.players[slot];
         Iterator iterator = client.worldViews.iterator();

         while(iterator.hasNext()) {
            Scene scene = (Scene)iterator.next();
            Player actor = (Player)scene.playerEntities.get(slot);
            if(actor != null) {
               PlayerList.removeEntity(player, actor, -1878357570);
               actor.unlink();
            }
         }

         // Clearing happens once per idle slot, after its last scene has been checked.
         player.clearEntities(-1789026075);
      }

   }

   /**
    * Allocates every per-slot array at 2048 entries and fills players with one PlayerList per
    * slot, so no slot is null afterwards. All counts start at 0, so nothing is active until an
    * init reads a snapshot.
    */
   PlayerList2() {
      this.players = new PlayerList[2048];
      this.dirtyFlags = new boolean[2048];
      this.appearances = new DrawPriority[2048];
      // 5000 bytes of scratch space for text and skipped blocks, shared by all slots.
      this.buffer = new Buffer2(new byte[5000]);
      // Three entries, matching the three strings that each mask-1024 block reads.
      this.playerNames = new String[3];
      this.inactiveIndices = new int[2048];
      this.idleIndices = new int[2048];
      this.pendingMaskIndices = new int[2048];
      this.activeCount = 0;
      this.inactiveCount = 0;
      this.idleCount = 0;
      this.pendingCount = 0;

      // Each PlayerList is told its own slot number when it is created.
      for(int slot = 0; slot < 2048; ++slot) {
         this.players[slot] = new PlayerList(slot);
      }

   }

   /**
    * Posts the despawn event for the actor, then detaches it from the PlayerList that its own
    * index field points at. A null actor is ignored after the event call.
    */
   public static void removePlayerEntity(PlayerList2 list, Player actor, int guard) {
      if(list == null) {
         list.removePlayerEntityAlt(actor, guard);
      }

      // The event is posted before removeEntity runs.
      list.onPlayerDespawned(actor);

      try {
         if(actor == null) {
            if(guard != 1610651027) {
               throw new IllegalStateException();
            }

            return;
         }

         // The slot comes from the actor, not from a caller argument, so the actor is removed from
         // its own player's list.
         PlayerList.removeEntity(list.players[-1857618981 * actor.index], actor, -611577879);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ax(" + ')');
      }
   }

   /**
    * Four-section sync with the same skip, mode and rebuild rules as readPlayerSync.
    */
   void readFullSync(BitBuffer packet) {
      this.idleCount = 0;
      int skip = 0;
      BitBuffer.startBitAccess(packet, 836096032);

      int i;
      int slot;
      for(i = 0; i < -273927123 * this.activeCount; ++i) {
         slot = this.activeIndices[i];
         if((this.players[slot].mode & 1) == 0) {
            if(skip > 0) {
               --skip;
               this.players[slot].mode |= 2;
            } else if(0 == packet.readBits(1, -106081977)) {
               skip = this.readVarLength(packet, 1896914067);
               this.players[slot].mode |= 2;
            } else {
               this.readMovement(packet, slot, (byte)-1);
            }
         }
      }

      // A pending run at the end of a section means the packet and the lists disagree, so parsing
      // stops.
      packet.markByteStart(-1118488724);
      if(skip != 0) {
         throw new RuntimeException();
      } else {
         BitBuffer.startBitAccess(packet, 502767353);

         for(i = 0; i < this.activeCount * -273927123; ++i) {
            slot = this.activeIndices[i];
            if(0 != (this.players[slot].mode & 1)) {
               if(skip > 0) {
                  --skip;
                  this.players[slot].mode |= 2;
               } else if(packet.readBits(1, -106081977) == 0) {
                  skip = this.readVarLength(packet, -352563614);
                  this.players[slot].mode |= 2;
               } else {
                  this.readMovement(packet, slot, (byte)16);
               }
            }
         }

         packet.markByteStart(-1487355310);
         if(skip != 0) {
            throw new RuntimeException();
         } else {
            BitBuffer.startBitAccess(packet, 740331866);

            for(i = 0; i < 1540972327 * this.inactiveCount; ++i) {
               slot = this.inactiveIndices[i];
               if((this.players[slot].mode & 1) != 0) {
                  if(skip > 0) {
                     --skip;
                     this.players[slot].mode |= 2;
                  } else if(packet.readBits(1, -106081977) == 0) {
                     skip = this.readVarLength(packet, 1691837623);
                     this.players[slot].mode |= 2;
                  } else if(this.readPlayerUpdate(packet, slot, (byte)96)) {
                     this.players[slot].mode |= 2;
                  }
               }
            }

            packet.markByteStart(639822474);
            if(skip != 0) {
               throw new RuntimeException();
            } else {
               BitBuffer.startBitAccess(packet, -1624596660);

               for(i = 0; i < this.inactiveCount * 1540972327; ++i) {
                  slot = this.inactiveIndices[i];
                  if(0 == (this.players[slot].mode & 1)) {
                     if(skip > 0) {
                        --skip;
                        this.players[slot].mode |= 2;
                     } else if(packet.readBits(1, -106081977) == 0) {
                        skip = this.readVarLength(packet, -271097813);
                        this.players[slot].mode |= 2;
                     } else if(this.readPlayerUpdate(packet, slot, (byte)-63)) {
                        this.players[slot].mode |= 2;
                     }
                  }
               }

               packet.markByteStart(521791823);
               if(0 != skip) {
                  throw new RuntimeException();
               } else {
                  // Lists are rebuilt only after the fourth section has passed its skip check.
                  this.activeCount = 0;
                  this.inactiveCount = 0;

                  for(i = 1; i < 2048; ++i) {
                     this.players[i].mode >>= 1;
                     if(this.players[i].isIdle(786239521)) {
                        this.activeIndices[(this.activeCount -= 9684059) * -273927123 - 1] = i;
                     } else {
                        this.inactiveIndices[(this.inactiveCount -= 260300649) * 1540972327 - 1] = i;
                     }
                  }

               }
            }
         }
      }
   }

   /**
    * Another four-section sync reader following the same order: active-clear, active-set,
    * inactive-set, inactive-clear.
    */
   void readDeltaSync(BitBuffer packet) {
      this.idleCount = 0;
      int skip = 0;
      BitBuffer.startBitAccess(packet, -2097965206);

      int i;
      int slot;
      for(i = 0; i < -273927123 * this.activeCount; ++i) {
         slot = this.activeIndices[i];
         if((this.players[slot].mode & 1) == 0) {
            if(skip > 0) {
               --skip;
               this.players[slot].mode |= 2;
            } else if(0 == packet.readBits(1, -106081977)) {
               skip = this.readVarLength(packet, 1770819933);
               this.players[slot].mode |= 2;
            } else {
               this.readMovement(packet, slot, (byte)65);
            }
         }
      }

      // Each of the four markByteStart calls separates one section from the next.
      packet.markByteStart(-582404284);
      if(skip != 0) {
         throw new RuntimeException();
      } else {
         BitBuffer.startBitAccess(packet, -259252045);

         for(i = 0; i < this.activeCount * -273927123; ++i) {
            slot = this.activeIndices[i];
            if(0 != (this.players[slot].mode & 1)) {
               if(skip > 0) {
                  --skip;
                  this.players[slot].mode |= 2;
               } else if(packet.readBits(1, -106081977) == 0) {
                  skip = this.readVarLength(packet, 701584633);
                  this.players[slot].mode |= 2;
               } else {
                  this.readMovement(packet, slot, (byte)-30);
               }
            }
         }

         packet.markByteStart(-2043446941);
         if(skip != 0) {
            throw new RuntimeException();
         } else {
            BitBuffer.startBitAccess(packet, -2134816069);

            for(i = 0; i < 1540972327 * this.inactiveCount; ++i) {
               slot = this.inactiveIndices[i];
               if((this.players[slot].mode & 1) != 0) {
                  if(skip > 0) {
                     --skip;
                     this.players[slot].mode |= 2;
                  } else if(packet.readBits(1, -106081977) == 0) {
                     skip = this.readVarLength(packet, 901029536);
                     this.players[slot].mode |= 2;
                  } else if(this.readPlayerUpdate(packet, slot, (byte)81)) {
                     this.players[slot].mode |= 2;
                  }
               }
            }

            packet.markByteStart(-249702873);
            if(skip != 0) {
               throw new RuntimeException();
            } else {
               BitBuffer.startBitAccess(packet, 1188762499);

               for(i = 0; i < this.inactiveCount * 1540972327; ++i) {
                  slot = this.inactiveIndices[i];
                  if(0 == (this.players[slot].mode & 1)) {
                     if(skip > 0) {
                        --skip;
                        this.players[slot].mode |= 2;
                     } else if(packet.readBits(1, -106081977) == 0) {
                        skip = this.readVarLength(packet, -160690296);
                        this.players[slot].mode |= 2;
                     } else if(this.readPlayerUpdate(packet, slot, (byte)39)) {
                        this.players[slot].mode |= 2;
                     }
                  }
               }

               // A leftover run in the last section rejects the packet before any list is rebuilt.
               packet.markByteStart(-1984317787);
               if(0 != skip) {
                  throw new RuntimeException();
               } else {
                  this.activeCount = 0;
                  this.inactiveCount = 0;

                  for(i = 1; i < 2048; ++i) {
                     this.players[i].mode >>= 1;
                     if(this.players[i].isIdle(461887062)) {
                        this.activeIndices[(this.activeCount -= 9684059) * -273927123 - 1] = i;
                     } else {
                        this.inactiveIndices[(this.inactiveCount -= 260300649) * 1540972327 - 1] = i;
                     }
                  }

               }
            }
         }
      }
   }

   /**
    * Movement reader for one active slot with the same layout as readMovement.
    */
   void readSinglePlayer(BitBuffer packet, int slot) {
      boolean hasMask = packet.readBits(1, -106081977) == 1;
      if(hasMask) {
         this.pendingMaskIndices[(this.pendingCount -= 1004737463) * -910506503 - 1] = slot;
      }

      int type = packet.readBits(2, -106081977);
      PlayerList player = this.players[slot];
      int direction;
      // For type 0, the queued-mask case returns before any idle bookkeeping.
      if(type == 0) {
         if(hasMask) {
            this.dirtyFlags[slot] = false;
            return;
         } else {
            if(750844961 * client.localPlayerIndex == slot) {
               throw new RuntimeException();
            }

            player.syncPendingIndex(-1152427193);
            if(packet.readBits(1, -106081977) != 0) {
               this.readPlayerUpdate(packet, slot, (byte)19);
            }

            // Only unmasked type-0 slots reach idleIndices.
            this.idleIndices[(this.idleCount += 727166919) * 450716151 - 1] = slot;
         }
      } else {
         Location location;
         if(type == 1) {
            direction = packet.readBits(3, -106081977);
            location = player.position;
            if(direction == 0) {
               location.x -= -1810751103;
               location.y -= -1225554487;
            } else if(1 == direction) {
               location.y -= -1225554487;
            } else if(direction == 2) {
               location.x -= 1810751103;
               location.y -= -1225554487;
            } else if(3 == direction) {
               location.x -= -1810751103;
            } else if(4 == direction) {
               location.x -= 1810751103;
            } else if(direction == 5) {
               location.x -= -1810751103;
               location.y -= 1225554487;
            } else if(6 == direction) {
               location.y -= 1225554487;
            } else if(7 == direction) {
               location.x -= 1810751103;
               location.y -= 1225554487;
            }

            this.dirtyFlags[slot] = true;
            this.appearances[slot] = player.priority;
         } else if(type == 2) {
            direction = packet.readBits(4, -106081977);
            location = player.position;
            if(0 == direction) {
               location.x -= 673465090;
               location.y -= 1843858322;
            } else if(1 == direction) {
               location.x -= -1810751103;
               location.y -= 1843858322;
            } else if(direction == 2) {
               location.y -= 1843858322;
            } else if(direction == 3) {
               location.x -= 1810751103;
               location.y -= 1843858322;
            } else if(direction == 4) {
               location.x += 673465090;
               location.y -= 1843858322;
            } else if(direction == 5) {
               location.x -= 673465090;
               location.y -= -1225554487;
            } else if(direction == 6) {
               location.x += 673465090;
               location.y -= -1225554487;
            } else if(7 == direction) {
               location.x -= 673465090;
            } else if(direction == 8) {
               location.x += 673465090;
            } else if(direction == 9) {
               location.x -= 673465090;
               location.y -= 1225554487;
            } else if(direction == 10) {
               location.x += 673465090;
               location.y -= 1225554487;
            } else if(direction == 11) {
               location.x -= 673465090;
               location.y += 1843858322;
            } else if(12 == direction) {
               location.x -= -1810751103;
               location.y += 1843858322;
            } else if(direction == 13) {
               location.y += 1843858322;
            } else if(direction == 14) {
               location.x -= 1810751103;
               location.y += 1843858322;
            } else if(15 == direction) {
               location.x += 673465090;
               location.y += 1843858322;
            }

            this.dirtyFlags[slot] = true;
            this.appearances[slot] = player.priority;
         } else {
            if(0 == packet.readBits(1, -106081977)) {
               direction = packet.readBits(12, -106081977);
               int planeDelta = direction >> 10;
               int deltaX = direction >> 5 & 31;
               if(deltaX > 15) {
                  deltaX -= 32;
               }

               int deltaY = direction & 31;
               if(deltaY > 15) {
                  deltaY -= 32;
               }

               location = player.position;
               location.plane = 615342573 * (byte)(location.plane * 1846813669 + planeDelta & 3);
               location.x += deltaX * -1810751103;
               location.y += deltaY * -1225554487;
               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            } else {
               direction = packet.readBits(30, -106081977);
               int planeDelta = Location.unpackPlane(direction, 680113809);
               int deltaX = Location.unpackX(direction, 2054832409);
               int deltaY = Location.unpackY(direction, 277297510);
               location = player.position;
               location.plane = (byte)(planeDelta + location.plane * 1846813669 & 3) * 615342573;
               location.x = -1810751103 * (deltaX + location.x * -621797759 & 16383);
               location.y = -1225554487 * (location.y * 1479124089 + deltaY & 16383);
               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            }
         }
      }

   }

   /**
    * Runs the same packet steps as readPlayerUpdatePacket but does not touch
    * ClientState.updatingPlayers or call notifyCallbacks.
    */
   final void readSyncWithCheck(BitBuffer packet, int length) {
      // The saved start offset lets the final check measure the whole packet.
      int start = packet.offset * -661977895;
      this.pendingCount = 0;
      this.readPlayerSync(packet, (byte)-42);
      this.notifyAddedPlayers((byte)34);
      this.refreshAllViews(1256262501);
      readExtendedInfo(this, packet, -1698084881);
      processActiveFlags(this, 1217613053);
      // The thrown message lists the consumed count before the expected one.
      if(packet.offset * -661977895 - start != length) {
         throw new RuntimeException(packet.offset * -661977895 - start + " " + length);
      }
   }

   /**
    * Static bounds-checked lookup on the given list; an out-of-range slot gives null.
    */
   public static Locatable lookupPlayer(PlayerList2 list, int slot, byte guard) {
      if(list == null) {
         list.getPlayerFallback(slot, guard);
      }

      try {
         if(slot >= 0) {
            if(guard == 2) {
               throw new IllegalStateException();
            }

            if(slot < list.players.length) {
               return list.players[slot];
            }

            if(guard == 2) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ak(" + ')');
      }
   }

   /**
    * Same packet sequence as readSyncWithCheck: reset the queue, sync, drop idle actors, refresh
    * scenes, read extended info, apply priorities, check the length.
    */
   final void readSyncAlt(BitBuffer packet, int length) {
      int start = packet.offset * -661977895;
      this.pendingCount = 0;
      this.readPlayerSync(packet, (byte)-38);
      this.notifyAddedPlayers((byte)101);
      this.refreshAllViews(-1430480506);
      readExtendedInfo(this, packet, -1997951482);
      processActiveFlags(this, 1217613053);
      if(packet.offset * -661977895 - start != length) {
         throw new RuntimeException(packet.offset * -661977895 - start + " " + length);
      }
   }

   /**
    * Marks that a player update is in progress; notifyCallbacks clears the mark again. Neither
    * argument is read.
    */
   public void setSyncFlag(BitBuffer packet, int length) {
      ClientState.updatingPlayers = true;
   }

   /**
    * Static flush of idle slots: removes and unlinks each idle slot's actors in every world view,
    * then clears its entity list.
    */
   public static void flushPlayerFlags(PlayerList2 list) {
      if(list == null) {
         list.flushPlayers();
         return;
      }

      for(int i = 0; i < 450716151 * list.idleCount; ++i) {
         int slot = list.idleIndices[i];
         PlayerList player = list.players[slot];
         Iterator iterator = client.worldViews.iterator();

         while(iterator.hasNext()) {
            Scene scene = (Scene)iterator.next();
            Player actor = (Player)scene.playerEntities.get(slot);
            if(actor != null) {
               PlayerList.removeEntity(player, actor, -654740915);
               actor.unlink();
            }
         }

         player.clearEntities(-545932035);
      }

   }

   /**
    * Coarse update reader with the same four types as readPlayerUpdate; only type 0 returns true.
    * Its nested update calls go to readPlayerUpdate.
    */
   boolean readPlayerUpdateLite(BitBuffer packet, int slot) {
      PlayerList player = this.players[slot];
      int type = packet.readBits(2, -106081977);
      int value;
      if(type == 0) {
         if(packet.readBits(1, -106081977) != 0) {
            this.readPlayerUpdate(packet, slot, (byte)14);
         }

         value = packet.readBits(13, -106081977);
         int absoluteY = packet.readBits(13, -106081977);
         boolean hasMask = packet.readBits(1, -106081977) == 1;
         if(hasMask) {
            this.pendingMaskIndices[(this.pendingCount -= 1004737463) * -910506503 - 1] = slot;
         }

         // Type 0 rejects a slot whose isIdle already returns true.
         if(player.isIdle(1646902685)) {
            throw new RuntimeException();
         } else {
            player.setPlaneLevel(value, absoluteY, 1849567894);
            this.dirtyFlags[slot] = false;
            return true;
         }
      } else if(1 == type) {
         // The plane delta wraps at 4 and replaces the bits from 28 up, leaving the 28 coordinate
         // bits as they were.
         value = packet.readBits(2, -106081977);
         int packed = -104994775 * player.pendingIndex;
         int shiftedPlane = (value + Location.unpackPlane(packed, 680113809) & 3) << 28;
         int coordinates = packed & 268435455;
         player.updatePlane(shiftedPlane >> 28, (byte)45);
         player.pendingIndex = 1483486233 * (shiftedPlane + coordinates);
         return false;
      } else if(2 == type) {
         // The same 2-bit plane and 3-bit direction split as in readPlayerUpdate, with one-unit
         // steps on the 8-bit x and y.
         value = packet.readBits(5, -106081977);
         int planeDelta = value >> 3;
         int direction = value & 7;
         int packed = -104994775 * player.pendingIndex;
         int plane = Location.unpackPlane(packed, 680113809) + planeDelta & 3;
         int regionX = packed >> 14 & 255;
         int regionY = packed & 255;
         if(0 == direction) {
            --regionX;
            --regionY;
         }

         if(direction == 1) {
            --regionY;
         }

         if(direction == 2) {
            ++regionX;
            --regionY;
         }

         if(3 == direction) {
            --regionX;
         }

         if(direction == 4) {
            ++regionX;
         }

         if(5 == direction) {
            --regionX;
            ++regionY;
         }

         if(6 == direction) {
            ++regionY;
         }

         if(7 == direction) {
            ++regionX;
            ++regionY;
         }

         player.updatePlane(plane, (byte)45);
         player.pendingIndex = 1483486233 * Location.packLocation(plane, regionX, regionY, -751061436);
         return false;
      } else {
         // The 18-bit delta is added modulo 256 per axis; y 3 plus 255 gives 2.
         value = packet.readBits(18, -106081977);
         int planeDelta = value >> 16;
         int deltaX = value >> 8 & 255;
         int deltaY = value & 255;
         int packed = player.pendingIndex * -104994775;
         int plane = Location.unpackPlane(packed, 680113809) + planeDelta & 3;
         deltaX = Location.unpackX(packed, -684653224) + deltaX & 255;
         deltaY = Location.unpackY(packed, -837474970) + deltaY & 255;
         player.updatePlane(plane, (byte)45);
         player.pendingIndex = 1483486233 * Location.packLocation(player.getPlane(740887796), deltaX, deltaY, -1959918400);
         return false;
      }
   }

   /**
    * Coarse update reader identical in layout to readPlayerUpdateLite; callers mark the slot when
    * it returns true.
    */
   boolean readPlayerDelta(BitBuffer packet, int slot) {
      PlayerList player = this.players[slot];
      int type = packet.readBits(2, -106081977);
      int value;
      if(type == 0) {
         if(packet.readBits(1, -106081977) != 0) {
            this.readPlayerUpdate(packet, slot, (byte)87);
         }

         value = packet.readBits(13, -106081977);
         int absoluteY = packet.readBits(13, -106081977);
         boolean hasMask = packet.readBits(1, -106081977) == 1;
         if(hasMask) {
            this.pendingMaskIndices[(this.pendingCount -= 1004737463) * -910506503 - 1] = slot;
         }

         if(player.isIdle(-475022545)) {
            throw new RuntimeException();
         } else {
            player.setPlaneLevel(value, absoluteY, 155167432);
            this.dirtyFlags[slot] = false;
            return true;
         }
      } else if(1 == type) {
         value = packet.readBits(2, -106081977);
         int packed = -104994775 * player.pendingIndex;
         int shiftedPlane = (value + Location.unpackPlane(packed, 680113809) & 3) << 28;
         int coordinates = packed & 268435455;
         player.updatePlane(shiftedPlane >> 28, (byte)45);
         player.pendingIndex = 1483486233 * (shiftedPlane + coordinates);
         return false;
      } else if(2 == type) {
         value = packet.readBits(5, -106081977);
         int planeDelta = value >> 3;
         int direction = value & 7;
         int packed = -104994775 * player.pendingIndex;
         int plane = Location.unpackPlane(packed, 680113809) + planeDelta & 3;
         int regionX = packed >> 14 & 255;
         int regionY = packed & 255;
         if(0 == direction) {
            --regionX;
            --regionY;
         }

         if(direction == 1) {
            --regionY;
         }

         if(direction == 2) {
            ++regionX;
            --regionY;
         }

         if(3 == direction) {
            --regionX;
         }

         if(direction == 4) {
            ++regionX;
         }

         if(5 == direction) {
            --regionX;
            ++regionY;
         }

         if(6 == direction) {
            ++regionY;
         }

         if(7 == direction) {
            ++regionX;
            ++regionY;
         }

         player.updatePlane(plane, (byte)45);
         player.pendingIndex = 1483486233 * Location.packLocation(plane, regionX, regionY, 1132560375);
         return false;
      } else {
         value = packet.readBits(18, -106081977);
         int planeDelta = value >> 16;
         int deltaX = value >> 8 & 255;
         int deltaY = value & 255;
         int packed = player.pendingIndex * -104994775;
         int plane = Location.unpackPlane(packed, 680113809) + planeDelta & 3;
         deltaX = Location.unpackX(packed, 963751516) + deltaX & 255;
         deltaY = Location.unpackY(packed, -1569615600) + deltaY & 255;
         player.updatePlane(plane, (byte)45);
         player.pendingIndex = 1483486233 * Location.packLocation(player.getPlane(-524841822), deltaX, deltaY, -557250635);
         return false;
      }
   }

   /**
    * Removes every idle slot's actors from all world views and then clears the player's entity
    * list, the same steps as flushPlayers.
    */
   void flushPlayerEvents() {
      for(int i = 0; i < 450716151 * this.idleCount; ++i) {
         int slot = this.idleIndices[i];
         PlayerList player = this.players[slot];
         Iterator iterator = client.worldViews.iterator();

         while(iterator.hasNext()) {
            Scene scene = (Scene)iterator.next();
            Player actor = (Player)scene.playerEntities.get(slot);
            if(actor != null) {
               PlayerList.removeEntity(player, actor, 1271443610);
               actor.unlink();
            }
         }

         player.clearEntities(-1931965696);
      }

   }

   /**
    * Same prefix scheme as readVarLength: a 2-bit type followed by 0, 5, 8 or 11 bits, so a run of
    * 3 costs 2 + 5 = 7 bits.
    */
   int readVarLengthInt(BitBuffer packet) {
      int type = packet.readBits(2, -106081977);
      int length;
      if(0 == type) {
         length = 0;
      } else if(1 == type) {
         length = packet.readBits(5, -106081977);
      } else if(type == 2) {
         length = packet.readBits(8, -106081977);
      } else {
         length = packet.readBits(11, -106081977);
      }

      return length;
   }

   /**
    * Resets client.activeWorldView to 0, then refreshes each world view so the local player's
    * scene can set it again.
    */
   void refreshAllScenes() {
      client.activeWorldView = 0;
      Iterator iterator = client.worldViews.iterator();

      while(iterator.hasNext()) {
         Scene scene = (Scene)iterator.next();
         refreshPlayersFor(this, scene, -372757021);
      }

   }

   /**
    * Same steps as refreshAllScenes: reset activeWorldView, then refresh every world view in turn.
    */
   void resetScenes() {
      client.activeWorldView = 0;
      Iterator iterator = client.worldViews.iterator();

      while(iterator.hasNext()) {
         Scene scene = (Scene)iterator.next();
         refreshPlayersFor(this, scene, -579489706);
      }

   }

   /**
    * Per-scene refresh without try or guard: creates an actor for each in-view active slot lacking
    * one, and removes the actor of each out-of-view slot that has one.
    */
   void updateVisiblePlayers(Scene scene) {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         int slot = this.activeIndices[i];
         PlayerList player = this.players[slot];
         Location location = player.position;
         Player actor = (Player)scene.playerEntities.get(slot);
         // The strict bounds mean a scene of size 104 offers 103 in-view columns, from baseX + 1
         // to baseX + 103.
         boolean inView = location.x * -621797759 > scene.baseX * -106081977 && location.y * 1479124089 > scene.baseY * -1497807591 && location.x * -621797759 < scene.baseX * -106081977 + scene.sizeX * -1334495393 && location.y * 1479124089 < scene.baseY * -1497807591 + scene.sizeY * 930798681;
         if(client.localPlayerIndex * 750844961 == slot && inView && 0 != scene.id * 1674941469) {
            client.activeWorldView = -1784608945 * scene.id;
         }

         // The two branches are exclusive, and an in-view slot that already has an actor is left
         // unchanged.
         if(inView && actor == null) {
            actor = PlayerList.createEntityWithFlags(player, slot, scene, (byte)0);
            player.addEntity(actor, -1226907778);
            scene.playerEntities.put(actor, slot);
         } else if(!inView && null != actor) {
            PlayerList.removeEntity(player, actor, 203874006);
            actor.unlink();
         }
      }

   }

   /**
    * Same in-view test and actor bookkeeping as updateVisiblePlayers, for one scene.
    */
   void updateVisibleFor(Scene scene) {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         int slot = this.activeIndices[i];
         PlayerList player = this.players[slot];
         Location location = player.position;
         Player actor = (Player)scene.playerEntities.get(slot);
         boolean inView = location.x * -621797759 > scene.baseX * -106081977 && location.y * 1479124089 > scene.baseY * -1497807591 && location.x * -621797759 < scene.baseX * -106081977 + scene.sizeX * -1334495393 && location.y * 1479124089 < scene.baseY * -1497807591 + scene.sizeY * 930798681;
         if(client.localPlayerIndex * 750844961 == slot && inView && 0 != scene.id * 1674941469) {
            client.activeWorldView = -1784608945 * scene.id;
         }

         if(inView && actor == null) {
            actor = PlayerList.createEntityWithFlags(player, slot, scene, (byte)0);
            player.addEntity(actor, -602451377);
            scene.playerEntities.put(actor, slot);
         } else if(!inView && null != actor) {
            PlayerList.removeEntity(player, actor, 177458037);
            actor.unlink();
         }
      }

   }

   /**
    * Reads the mask and block for each queued slot in queue order; the loop ends after
    * pendingCount slots, whatever bytes remain.
    */
   void readExtendedInfoAll(BitBuffer packet) {
      for(int i = 0; i < this.pendingCount * -910506503; ++i) {
         int slot = this.pendingMaskIndices[i];
         int mask = Buffer2.readFlagByte(packet, (byte)-1);
         if((mask & 2) != 0) {
            mask += Buffer2.readFlagByte(packet, (byte)41) << 8;
         }

         if(0 != (mask & '\u4000')) {
            mask += Buffer2.readFlagByte(packet, (byte)-30) << 16;
         }

         readExtendedFlags(this, packet, slot, mask, -2091823155);
      }

   }

   /**
    * Bounds-checked lookup returning null outside 0 to 2047.
    */
   Locatable getPlayerSafe(int slot) {
      return slot >= 0 && slot < this.players.length?this.players[slot]:null;
   }

   /**
    * For each dirty active slot, calls updatePriorities with its recorded priority and clears the
    * flag; inactive slots are not visited.
    */
   void flushPendingUpdates() {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         int slot = this.activeIndices[i];
         if(this.dirtyFlags[slot]) {
            this.players[slot].updatePriorities(this.appearances[slot], (byte)40);
            this.dirtyFlags[slot] = false;
         }
      }

   }

   /**
    * Applies pending priorities for dirty active slots and clears their flags.
    */
   void flushQueued() {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         int slot = this.activeIndices[i];
         if(this.dirtyFlags[slot]) {
            this.players[slot].updatePriorities(this.appearances[slot], (byte)-5);
            this.dirtyFlags[slot] = false;
         }
      }

   }

   /**
    * Same priority flush over the active list; a slot is updated at most once per call because its
    * flag is cleared right away.
    */
   void flushQueuedNew() {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         int slot = this.activeIndices[i];
         if(this.dirtyFlags[slot]) {
            this.players[slot].updatePriorities(this.appearances[slot], (byte)-50);
            this.dirtyFlags[slot] = false;
         }
      }

   }

   /**
    * Snapshot init with the standard layout: 30 bits for the local slot, then 18 bits per other
    * slot from 1 to 2047.
    */
   final void initLocalPlayerFallback(BitBuffer packet) {
      this.resetAllPlayers(1664051548);
      BitBuffer.startBitAccess(packet, -901582417);
      int localSlot = client.localPlayerIndex * 750844961;
      PlayerList localPlayer = this.players[localSlot];
      int packedLocation = packet.readBits(30, -106081977);
      localPlayer.resetEntityState(-1, (byte)1);
      Location.resetFromPacked(localPlayer.position, packedLocation, 1612377218);
      localPlayer.mode = 0;
      this.activeCount = 0;
      this.activeIndices[(this.activeCount -= 9684059) * -273927123 - 1] = localSlot;
      this.inactiveCount = 0;

      for(int slot = 1; slot < 2048; ++slot) {
         if(slot != localSlot) {
            int packed = packet.readBits(18, -106081977);
            int plane = packed >> 16;
            int x = packed >> 8 & 255;
            int y = packed & 255;
            int location = Location.packLocation(plane, x, y, 296991851);
            this.players[slot].resetEntityState(location, (byte)1);
            this.inactiveIndices[(this.inactiveCount -= 260300649) * 1540972327 - 1] = slot;
         }
      }

      packet.markByteStart(1972545492);
   }

   /**
    * Priority flush over active slots with dirty flags, clearing each flag after the call.
    */
   void flushPendingUpdatesB() {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         int slot = this.activeIndices[i];
         if(this.dirtyFlags[slot]) {
            this.players[slot].updatePriorities(this.appearances[slot], (byte)15);
            this.dirtyFlags[slot] = false;
         }
      }

   }

   /**
    * Detaches a non-null actor from the PlayerList chosen by its own index; null is ignored.
    */
   void removeLocalEntity(Player actor) {
      if(actor == null) {
         return;
      }

      PlayerList.removeEntity(this.players[-1857618981 * actor.index], actor, 590190817);
   }

   /**
    * Static bounds-checked lookup that returns null for slots outside the players array.
    */
   public static Locatable lookupPlayerStatic(PlayerList2 list, int slot) {
      if(list == null) {
         list.flushPlayers();
      }

      return slot >= 0 && slot < list.players.length?list.players[slot]:null;
   }

   /**
    * Removes a non-null actor from its own slot's PlayerList.
    */
   void removeEntityAlt(Player actor) {
      if(actor == null) {
         return;
      }

      PlayerList.removeEntity(this.players[-1857618981 * actor.index], actor, -180868292);
   }

   /**
    * Applies pending priorities: each active slot whose dirty flag is set gets updatePriorities
    * with its appearances entry, and the flag is cleared so the next packet starts clean. Dirty
    * flags on inactive slots are not consumed here.
    */
   public static void processActiveFlags(PlayerList2 list, int guard) {
      if(list == null) {
         list.flushQueuedFlags(guard);
      }

      try {
         for(int i = 0; i < list.activeCount * -273927123; ++i) {
            if(guard != 1217613053) {
               throw new IllegalStateException();
            }

            int slot = list.activeIndices[i];
            if(list.dirtyFlags[slot]) {
               if(guard != 1217613053) {
                  return;
               }

               list.players[slot].updatePriorities(list.appearances[slot], (byte)76);
               list.dirtyFlags[slot] = false;
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.al(" + ')');
      }
   }

   /**
    * Removes from the table every key whose component reports an attribute equal to expected. It
    * iterates the key list as it stood before the call, and skips keys whose component slot is
    * null.
    */
   public static void purgeEntries(Hashtable2 table, int attributeId, Object expected, Object argument) {
      int[] keys = table.activeKeys;
      int count = table.count * 384561597;
      // The active and spare key arrays are swapped and the count is zeroed before the scan, so
      // the loop walks the old key array, held in keys, using the count taken beforehand.
      table.activeKeys = table.spareKeys;
      table.count = 0;
      table.spareKeys = keys;

      // Each old key is checked once, in its stored order.
      for(int i = 0; i < count; ++i) {
         Component2 component = table.owner.components[keys[i]];
         if(null != component) {
            Object value = component.getAttribute(attributeId, argument, -2091685662);
            // A match is either the same reference, which covers both being null, or a non-null
            // value that equals expected.
            if(expected == value || null != value && value.equals(expected)) {
               table.remove(keys[i], (byte)-99);
            }
         }
      }

   }

   /**
    * Detaches a non-null actor from the PlayerList at its own index.
    */
   void removeEntityB(Player actor) {
      if(actor == null) {
         return;
      }

      PlayerList.removeEntity(this.players[-1857618981 * actor.index], actor, 230404865);
   }

   /**
    * Linear search for slot in the active list, returning its position or −1.
    */
   int indexOfActiveSlot(int slot) {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         if(slot == this.activeIndices[i]) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Same linear search; with activeCount 0 the loop does not run and −1 comes back at once.
    */
   int indexOfActiveSlotB(int slot) {
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         if(slot == this.activeIndices[i]) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Static movement reader for one slot with the same bit layout as readMovement: mask flag,
    * 2-bit type, then that type's data.
    */
   public static void readPlayerMask(PlayerList2 list, BitBuffer packet, int slot) {
      if(list == null) {
         list.getPlayerChecked(slot);
      }

      boolean hasMask = packet.readBits(1, -106081977) == 1;
      if(hasMask) {
         list.pendingMaskIndices[(list.pendingCount -= 1004737463) * -910506503 - 1] = slot;
      }

      int type = packet.readBits(2, -106081977);
      PlayerList player = list.players[slot];
      int direction;
      if(type == 0) {
         if(hasMask) {
            list.dirtyFlags[slot] = false;
            return;
         } else {
            if(750844961 * client.localPlayerIndex == slot) {
               throw new RuntimeException();
            }

            player.syncPendingIndex(-1190222514);
            if(packet.readBits(1, -106081977) != 0) {
               list.readPlayerUpdate(packet, slot, (byte)51);
            }

            list.idleIndices[(list.idleCount += 727166919) * 450716151 - 1] = slot;
         }
      } else {
         Location location;
         if(type == 1) {
            direction = packet.readBits(3, -106081977);
            location = player.position;
            if(direction == 0) {
               location.x -= -1810751103;
               location.y -= -1225554487;
            } else if(1 == direction) {
               location.y -= -1225554487;
            } else if(direction == 2) {
               location.x -= 1810751103;
               location.y -= -1225554487;
            } else if(3 == direction) {
               location.x -= -1810751103;
            } else if(4 == direction) {
               location.x -= 1810751103;
            } else if(direction == 5) {
               location.x -= -1810751103;
               location.y -= 1225554487;
            } else if(6 == direction) {
               location.y -= 1225554487;
            } else if(7 == direction) {
               location.x -= 1810751103;
               location.y -= 1225554487;
            }

            list.dirtyFlags[slot] = true;
            list.appearances[slot] = player.priority;
         } else if(type == 2) {
            direction = packet.readBits(4, -106081977);
            location = player.position;
            if(0 == direction) {
               location.x -= 673465090;
               location.y -= 1843858322;
            } else if(1 == direction) {
               location.x -= -1810751103;
               location.y -= 1843858322;
            } else if(direction == 2) {
               location.y -= 1843858322;
            } else if(direction == 3) {
               location.x -= 1810751103;
               location.y -= 1843858322;
            } else if(direction == 4) {
               location.x += 673465090;
               location.y -= 1843858322;
            } else if(direction == 5) {
               location.x -= 673465090;
               location.y -= -1225554487;
            } else if(direction == 6) {
               location.x += 673465090;
               location.y -= -1225554487;
            } else if(7 == direction) {
               location.x -= 673465090;
            } else if(direction == 8) {
               location.x += 673465090;
            } else if(direction == 9) {
               location.x -= 673465090;
               location.y -= 1225554487;
            } else if(direction == 10) {
               location.x += 673465090;
               location.y -= 1225554487;
            } else if(direction == 11) {
               location.x -= 673465090;
               location.y += 1843858322;
            } else if(12 == direction) {
               location.x -= -1810751103;
               location.y += 1843858322;
            } else if(direction == 13) {
               location.y += 1843858322;
            } else if(direction == 14) {
               location.x -= 1810751103;
               location.y += 1843858322;
            } else if(15 == direction) {
               location.x += 673465090;
               location.y += 1843858322;
            }

            list.dirtyFlags[slot] = true;
            list.appearances[slot] = player.priority;
         } else {
            if(0 == packet.readBits(1, -106081977)) {
               direction = packet.readBits(12, -106081977);
               int planeDelta = direction >> 10;
               int deltaX = direction >> 5 & 31;
               if(deltaX > 15) {
                  deltaX -= 32;
               }

               int deltaY = direction & 31;
               if(deltaY > 15) {
                  deltaY -= 32;
               }

               location = player.position;
               location.plane = 615342573 * (byte)(location.plane * 1846813669 + planeDelta & 3);
               location.x += deltaX * -1810751103;
               location.y += deltaY * -1225554487;
               list.dirtyFlags[slot] = true;
               list.appearances[slot] = player.priority;
            } else {
               direction = packet.readBits(30, -106081977);
               int planeDelta = Location.unpackPlane(direction, 680113809);
               int deltaX = Location.unpackX(direction, 622706364);
               int deltaY = Location.unpackY(direction, 1489238009);
               location = player.position;
               location.plane = (byte)(planeDelta + location.plane * 1846813669 & 3) * 615342573;
               location.x = -1810751103 * (deltaX + location.x * -621797759 & 16383);
               location.y = -1225554487 * (location.y * 1479124089 + deltaY & 16383);
               list.dirtyFlags[slot] = true;
               list.appearances[slot] = player.priority;
            }
         }
      }

   }

   /**
    * Static snapshot init on the given list: the local slot is placed from 30 bits and made the
    * only active slot, and the others are placed from 18 bits each and listed as inactive.
    */
   public static void initLocalPlayerStatic(PlayerList2 list, BitBuffer packet) {
      if(list == null) {
         list.flushQueued();
         return;
      }

      list.resetAllPlayers(1876152777);
      BitBuffer.startBitAccess(packet, -367097064);
      int localSlot = client.localPlayerIndex * 750844961;
      PlayerList localPlayer = list.players[localSlot];
      int packedLocation = packet.readBits(30, -106081977);
      localPlayer.resetEntityState(-1, (byte)1);
      Location.resetFromPacked(localPlayer.position, packedLocation, 541676652);
      localPlayer.mode = 0;
      list.activeCount = 0;
      list.activeIndices[(list.activeCount -= 9684059) * -273927123 - 1] = localSlot;
      list.inactiveCount = 0;

      for(int slot = 1; slot < 2048; ++slot) {
         if(slot != localSlot) {
            int packed = packet.readBits(18, -106081977);
            int plane = packed >> 16;
            int x = packed >> 8 & 255;
            int y = packed & 255;
            int location = Location.packLocation(plane, x, y, -647206287);
            list.players[slot].resetEntityState(location, (byte)1);
            list.inactiveIndices[(list.inactiveCount -= 260300649) * 1540972327 - 1] = slot;
         }
      }

      packet.markByteStart(-1404776600);
   }

   /**
    * Instance loop over queued slots that assembles each mask of up to three bytes and passes it
    * to readExtendedFlags.
    */
   void readExtendedAll(BitBuffer packet, int guard) {
      try {
         for(int i = 0; i < this.pendingCount * -910506503; ++i) {
            if(guard == 915197995) {
               throw new IllegalStateException();
            }

            int slot = this.pendingMaskIndices[i];
            int mask = Buffer2.readFlagByte(packet, (byte)-1);
            if((mask & 2) != 0) {
               if(guard == 915197995) {
                  return;
               }

               mask += Buffer2.readFlagByte(packet, (byte)14) << 8;
            }

            if(0 != (mask & '\u4000')) {
               if(guard == 915197995) {
                  throw new IllegalStateException();
               }

               mask += Buffer2.readFlagByte(packet, (byte)-13) << 16;
            }

            readExtendedFlags(this, packet, slot, mask, -2088174785);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.af(" + ')');
      }
   }

   /**
    * Same strict bounds test as refreshPlayersFor, but actors are looked up with lookup, inserted
    * into scene.entityTable and released with detach, and the local player's scene id goes to
    * client.focusedWorldView.
    */
   void updateVisibleLocal(Scene scene, int guard) {
      try {
         for(int i = 0; i < this.activeCount * -273927123; ++i) {
            if(guard >= -344962779) {
               return;
            }

            int slot = this.activeIndices[i];
            PlayerList player = this.players[slot];
            Location location = player.position;
            // The existing actor comes from scene.playerEntities through lookup, while new actors
            // go into entityTable below.
            Player actor = (Player)scene.playerEntities.lookup(slot);
            boolean inView = location.x * -621797759 > scene.baseX * -106081977 && location.y * 1479124089 > scene.baseY * -1497807591 && location.x * -621797759 < scene.baseX * -106081977 + scene.sizeX * -1334495393 && location.y * 1479124089 < scene.baseY * -1497807591 + scene.sizeY * 930798681;
            if(client.localPlayerIndex * 750844961 == slot) {
               if(guard >= -344962779) {
                  throw new IllegalStateException();
               }

               if(inView && 0 != scene.id * 1674941469) {
                  if(guard >= -344962779) {
                     throw new IllegalStateException();
                  }

                  // For the local slot, only an in-view scene with a nonzero id updates
                  // focusedWorldView.
                  client.focusedWorldView = -1784608945 * scene.id;
               }
            }

            if(inView) {
               if(guard >= -344962779) {
                  throw new IllegalStateException();
               }

               if(actor == null) {
                  actor = PlayerList.createEntityWithFlags(player, slot, scene, (byte)0);
                  player.addEntity(actor, -1629734723);
                  // A newly created actor is attached to the player and inserted under its slot
                  // before the loop moves on.
                  scene.entityTable.insert(actor, slot);
                  continue;
               }
            }

            if(!inView) {
               if(guard >= -344962779) {
                  return;
               }

               if(null != actor) {
                  if(guard >= -344962779) {
                     throw new IllegalStateException();
                  }

                  PlayerList.removeEntity(player, actor, 428324790);
                  // An out-of-view actor is detached after removeEntity drops it from the player.
                  actor.detach();
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ar(" + ')');
      }
   }

   /**
    * Static extended-block reader with the same block order and field layout as readExtendedFlags,
    * except that the mask-1024 strings are read with readString.
    */
   public static void readExtendedFlagsStatic(PlayerList2 list, BitBuffer packet, int slot, int mask) {
      PlayerList player = list.players[slot];
      int override = Integer.MAX_VALUE;
      int value;
      int i;
      int first;
      if((mask & 131072) != 0) {
         value = packet.readUnsignedByte(-1886740181);
         if(value > 0) {
            for(i = 0; i < value; ++i) {
               first = packet.readSmartShort((byte)-59);
               int second = packet.readSmartShort((byte)25);
               if(second != 32767) {
                  int third = packet.readSmartShort((byte)45);
                  int fourth = Buffer2.readFlagByte(packet, (byte)-88);
                  int fifth;
                  if(second > 0) {
                     fifth = Buffer2.readOffsetByte(packet, 1898450231);
                  } else {
                     fifth = fourth;
                  }

                  player.addHitsplat(first, second, third, fourth, fifth, -714844734);
               } else {
                  PlayerList.removeHitsplat(player, first, 201272883);
               }
            }
         }
      }

      if(0 != (mask & 256)) {
         value = packet.readShortLE((byte)1);
         i = value >> 8;
         if(i >= 13 && i <= 20) {
            i -= 12;
         } else {
            i = 0;
         }

         ChatOptions chatType = Enums.findById(SizePreset.getKinds((byte)8), Buffer2.readOffsetByte(packet, 1898450231), 749455446);
         first = Buffer2.readOffsetByte(packet, 1898450231);
         boolean autoChat = first == 1;
         int textLength = packet.readUnsignedByte(1856209281);
         list.buffer.offset = 0;
         packet.readBytes(list.buffer.data, 0, textLength, (byte)8);
         list.buffer.offset = 0;
         String text = StringEntry.formatSentence(MapIconElement.readString(list.buffer, (byte)4), -2014099659);
         text = FontMetrics.escapeTags(text);
         byte[] extra = null;
         if(i > 0 && i <= 8) {
            extra = new byte[i];

            for(int j = 0; j < i; ++j) {
               extra[j] = packet.readByte(-1134409442);
            }
         }

         player.setOverheadChat(value, chatType, autoChat, text, extra, (byte)5);
      }

      if(0 != (mask & 8)) {
         PlayerList.readSpotAnimations(player, Buffer2.readOffsetByte(packet, 1898450231), packet, -1243308823);
      }

      if((mask & 16) != 0) {
         player.setOverheadText(packet.readStringNullTerminated(1086031367), -1286278843);
      }

      if((mask & 2048) != 0) {
         player.priority = Enums.findById(SceneObject.getPriorities(-769087485), packet.readByteNegated(-1843574869), -526466612);
         if(override == Integer.MAX_VALUE) {
            list.appearances[slot] = player.priority;
         }
      }

      if((mask & 65536) != 0) {
         value = Buffer2.readFlagByte(packet, (byte)-87);

         for(i = 0; i < value; ++i) {
            first = packet.readUnsignedByte(-209724113);
            int second = Buffer2.readMixedShort(packet, (byte)80);
            int packed = Buffer2.readMiddleInt(packet, (byte)6);
            int high = packed >> 16;
            int low = packed & '\uffff';
            player.addGraphic(first, second, high, low, -1840383453);
         }
      }

      if((mask & '耀') != 0) {
         byte priorityId = packet.readByteAdded(-23463823);
         if(priorityId == 127) {
            list.appearances[slot] = DrawPriority.DEFAULT;
         } else {
            list.appearances[slot] = Enums.findById(SceneObject.getPriorities(-549387871), priorityId, 1669376429);
         }
      }

      if((mask & 4096) != 0) {
         player.setExactMove(client.gameCycle * -1675823537 + packet.readUnsignedShortAdd(-1949524749), client.gameCycle * -1675823537 + packet.readShortLE((byte)1), packet.readByteNegated(-2129449402), packet.readByteNegated(-1528258303), packet.readByteNegated(-1800096019), (byte)Buffer2.readFlagByte(packet, (byte)-40), 1786837581);
      }

      if((mask & 128) != 0) {
         packet.readShortLE((byte)1);
         Buffer2.readOffsetByte(packet, 1898450231);
         packet.readInt(976110331);
         first = Buffer2.readFlagByte(packet, (byte)-87);
         list.buffer.offset = 0;
         packet.readBytesReversed(list.buffer.data, 0, first, -549130521);
         list.buffer.offset = 0;
      }

      // The three action strings are read with readString rather than the null-terminated reader
      // used elsewhere.
      if(0 != (mask & 1024)) {
         for(value = 0; value < 3; ++value) {
            list.playerNames[value] = packet.readString(-347592161);
         }

         player.setActions(list.playerNames, (byte)-84);
      }

      if((mask & 262144) != 0) {
         value = Buffer2.readOffsetByte(packet, 1898450231);
         if(value > 0) {
            for(i = 0; i < value; ++i) {
               PlayerList.addHealthBar(player, packet.readSmartShort((byte)-18), packet.readSmartShort((byte)33), packet.readSmartShort((byte)-81), packet.readSmartShort((byte)64), 1885725842);
            }
         }
      }

      if((mask & 64) != 0) {
         player.setFaceEntity(Buffer2.readMixedShort(packet, (byte)67), Buffer2.readOffsetByte(packet, 1898450231), (byte)1);
      }

      if((mask & 1) != 0) {
         value = packet.readUnsignedShortAdd(-1949524749);
         if(value == 65535) {
            value = -1;
         }

         i = packet.readUnsignedByte(386240032);
         player.setSequence(value, i, (byte)8);
      }

      if(0 != (mask & 4)) {
         value = packet.readUnsignedByte(111276323);
         byte[] data = new byte[value];
         Buffer2 appearance = new Buffer2(data);
         packet.readBytesAdded(data, 0, value, 1177492401);
         PlayerList.decodeAppearance(player, appearance, (byte)-7);
      }

      if(0 != (mask & 32)) {
         player.setInteracting(packet.readUnsignedShortAdd(-1949524749), 1065271050);
      }

      if((mask & 8192) != 0) {
         player.setForceMovement(packet.readByteAdded(-1032951505), packet.readByteSubtracted(1410723405), packet.readByteNegated(-2106261374), packet.readByte(-1134409442), Buffer2.readMixedShort(packet, (byte)26) + client.gameCycle * -1675823537, packet.readShortLE((byte)1) + client.gameCycle * -1675823537, Buffer2.readMixedShort(packet, (byte)83), (short)27335);
         list.dirtyFlags[slot] = false;
      }

   }

   /**
    * Instance form of removePlayerEntity: the despawn event is posted first, then a non-null actor
    * is removed from its own slot's PlayerList.
    */
   void removePlayerEntityAlt(Player actor, int guard) {
      this.onPlayerDespawned(actor);

      try {
         if(actor == null) {
            if(guard != 1610651027) {
               throw new IllegalStateException();
            }

            return;
         }

         PlayerList.removeEntity(this.players[-1857618981 * actor.index], actor, -611577879);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ax(" + ')');
      }
   }

   /**
    * Block order matches readExtendedFlags, but most fields use other accessors. In this reader
    * 127 selects DrawPriority.NONE, text goes through stripTags, graphics go to queueGraphic, mask
    * 64 feeds setSequence and mask 32 feeds setTargetIndex.
    */
   void readExtendedFlagsAlt(BitBuffer packet, int slot, int mask, int guard) {
      try {
         PlayerList player = this.players[slot];
         int override = Integer.MAX_VALUE;
         int value;
         int i;
         int first;
         if((mask & 131072) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            // The hitsplat count comes from readCount, and each entry's second value from
            // readShortLE.
            value = packet.readCount(1780898315);
            if(value > 0) {
               if(guard >= -2049343944) {
                  return;
               }

               for(i = 0; i < value; ++i) {
                  if(guard >= -2049343944) {
                     throw new IllegalStateException();
                  }

                  first = packet.readSmartShort((byte)93);
                  int second = packet.readShortLE((byte)81);
                  if(second != 32767) {
                     if(guard >= -2049343944) {
                        throw new IllegalStateException();
                     }

                     int third = packet.readShortAdd((byte)-69);
                     int fourth = Buffer2.readFlagByte(packet, (byte)37);
                     int fifth;
                     if(second > 0) {
                        if(guard >= -2049343944) {
                           return;
                        }

                        fifth = Buffer2.readOffsetByte(packet, 1898450231);
                     } else {
                        fifth = fourth;
                     }

                     player.addHitsplat(first, second, third, fourth, fifth, -1788903067);
                  } else {
                     PlayerList.removeHitsplat(player, first, 201272883);
                  }
               }
            }
         }

         if(0 != (mask & 256)) {
            // The chat header value comes from readShortLEAdd; its high byte still sets the
            // extra-byte count from 13 to 20.
            value = packet.readShortLEAdd((byte)1);
            i = value >> 8;
            if(i >= 13) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               if(i <= 20) {
                  if(guard >= -2049343944) {
                     throw new IllegalStateException();
                  }

                  first = i - 12;
               } else {
                  first = 0;
               }
            } else {
               first = 0;
            }

            int extraLength = first;
            ChatOptions chatType = Enums.findById(SizePreset.getKinds((byte)8), Buffer2.readOffsetByte(packet, 1898450231), 756911157);
            boolean flagged;
            if(Buffer2.readOffsetByte(packet, 1898450231) == 1) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               flagged = true;
            } else {
               flagged = false;
            }

            boolean autoChat = flagged;
            int textLength = packet.readUnsignedByteSub(710815630);
            this.buffer.offset = 0;
            packet.readBytes(this.buffer.data, 0, textLength, (byte)8);
            this.buffer.offset = 0;
            String text = StringEntry.formatSentence(MapIconElement.readString(this.buffer, (byte)77), -1545916930);
            // The chat text passes through stripTags here.
            text = FontMetrics.stripTags(text);
            byte[] extra = null;
            if(extraLength > 0) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               if(extraLength <= 8) {
                  if(guard >= -2049343944) {
                     return;
                  }

                  extra = new byte[extraLength];

                  for(int j = 0; j < extraLength; ++j) {
                     if(guard >= -2049343944) {
                        throw new IllegalStateException();
                     }

                     extra[j] = packet.readByte(-1134409442);
                  }
               }
            }

            player.setOverheadChat(value, chatType, autoChat, text, extra, (byte)71);
         }

         if(0 != (mask & 8)) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            PlayerList.readSpotAnimations(player, Buffer2.readOffsetByte(packet, 1898450231), packet, -1243308823);
         }

         if((mask & 16) != 0) {
            if(guard >= -2049343944) {
               return;
            }

            player.setOverheadText(packet.readJagString(-1592067221), -1286278843);
         }

         if((mask & 2048) != 0) {
            player.priority = Enums.findById(SceneObject.getPriorities(-1925779397), packet.readByteSubtracted(-1510198870), 224763094);
            if(override == Integer.MAX_VALUE) {
               this.appearances[slot] = player.priority;
            }
         }

         if((mask & 65536) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = Buffer2.readFlagByte(packet, (byte)-18);

            for(i = 0; i < value; ++i) {
               if(guard >= -2049343944) {
                  throw new IllegalStateException();
               }

               first = packet.readUnsignedByteAdd(462641390);
               int second = Buffer2.readMixedShort(packet, (byte)120);
               int packed = Buffer2.readMiddleInt(packet, (byte)49);
               int high = packed >> 16;
               int low = packed & '\uffff';
               // Graphic entries are handed to queueGraphic with the same high and low split of
               // the int.
               player.queueGraphic(first, second, high, low, -1640076571);
            }
         }

         if((mask & '耀') != 0) {
            if(guard >= -2049343944) {
               return;
            }

            byte priorityId = packet.readByte(809298492);
            if(priorityId == 127) {
               // Id 127 maps to DrawPriority.NONE in this reader.
               this.appearances[slot] = DrawPriority.NONE;
            } else {
               this.appearances[slot] = Enums.findById(SceneObject.getPriorities(-2042151594), priorityId, 1303853183);
            }
         }

         if((mask & 4096) != 0) {
            if(guard >= -2049343944) {
               return;
            }

            player.setExactMove(client.gameCycle * -1675823537 + packet.readUnsignedShortLE(-1949524749), client.gameCycle * -1675823537 + packet.readShortLEAdd((byte)1), packet.readByteAdded(-2138521840), packet.readByteSubtracted(-1873587485), packet.readByteAdded(-2021156308), (byte)Buffer2.readFlagByte(packet, (byte)14), -1278270422);
         }

         if((mask & 128) != 0) {
            if(guard >= -2049343944) {
               return;
            }

            packet.readShortLE((byte)1);
            Buffer2.readOffsetByte(packet, 1898450231);
            packet.readIntLE(-519527577);
            first = Buffer2.readFlagByte(packet, (byte)10);
            this.buffer.offset = 0;
            packet.readBytesAdded(this.buffer.data, 0, first, -1541353078);
            this.buffer.offset = 0;
         }

         if(0 != (mask & 1024)) {
            for(value = 0; value < 3; ++value) {
               this.playerNames[value] = packet.readJagString(1955261850);
            }

            player.setActions(this.playerNames, (byte)-94);
         }

         if((mask & 262144) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = Buffer2.readOffsetByte(packet, 1898450231);
            if(value > 0) {
               if(guard >= -2049343944) {
                  return;
               }

               for(i = 0; i < value; ++i) {
                  if(guard >= -2049343944) {
                     throw new IllegalStateException();
                  }

                  PlayerList.addHealthBar(player, packet.readShortLEAdd((byte)-47), packet.readSignedShortLE((byte)-38), packet.readShortAdd((byte)47), packet.readShortAdd((byte)-32), 1572844042);
               }
            }
         }

         if((mask & 64) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            // The mask-64 block here passes a mixed short and a byte to setSequence with the tag
            // value 1.
            player.setSequence(Buffer2.readMixedShort(packet, (byte)49), Buffer2.readOffsetByte(packet, 1898450231), (byte)1);
         }

         if((mask & 1) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = packet.readUnsignedByte(-1949524749);
            if(value == 65535) {
               value = -1;
            }

            i = packet.readUnsignedByteSub(829956722);
            player.setSequence(value, i, (byte)8);
         }

         if(0 != (mask & 4)) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            value = packet.readLength(1941856304);
            byte[] data = new byte[value];
            Buffer2 appearance = new Buffer2(data);
            packet.readBytesSubtracted(data, 0, value, 1382587346);
            PlayerList.decodeAppearance(player, appearance, (byte)-119);
         }

         if(0 != (mask & 32)) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            // The mask-32 short is read with readUnsignedShortSub and passed to setTargetIndex.
            player.setTargetIndex(packet.readUnsignedShortSub(-1949524749), 598308189);
         }

         if((mask & 8192) != 0) {
            if(guard >= -2049343944) {
               throw new IllegalStateException();
            }

            player.setForceMovement(packet.readByteAdded(815912735), packet.readByteAdded(1513370254), packet.readByteNegated(-1956679190), packet.readByte(-1134409442), Buffer2.readMixedShort(packet, (byte)41) + client.gameCycle * -1675823537, packet.readShortAdd((byte)1) + client.gameCycle * -1675823537, Buffer2.readMixedShort(packet, (byte)65), (short)15083);
            this.dirtyFlags[slot] = false;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.au(" + ')');
      }
   }

   /**
    * Static four-section sync on the given list, with the same skip checks and the same
    * end-of-sync rebuild of the active and inactive lists.
    */
   public static void readFullSyncStatic(PlayerList2 list, BitBuffer packet) {
      if(list == null) {
         list.flushPlayerEvents();
      }

      list.idleCount = 0;
      int skip = 0;
      BitBuffer.startBitAccess(packet, -1314493947);

      int i;
      int slot;
      for(i = 0; i < -273927123 * list.activeCount; ++i) {
         slot = list.activeIndices[i];
         if((list.players[slot].mode & 1) == 0) {
            if(skip > 0) {
               --skip;
               list.players[slot].mode |= 2;
            } else if(0 == packet.readBits(1, -106081977)) {
               skip = list.readVarLength(packet, 2023356513);
               list.players[slot].mode |= 2;
            } else {
               list.readMovement(packet, slot, (byte)-45);
            }
         }
      }

      packet.markByteStart(-1563528929);
      if(skip != 0) {
         throw new RuntimeException();
      } else {
         BitBuffer.startBitAccess(packet, -2050731280);

         for(i = 0; i < list.activeCount * -273927123; ++i) {
            slot = list.activeIndices[i];
            if(0 != (list.players[slot].mode & 1)) {
               if(skip > 0) {
                  --skip;
                  list.players[slot].mode |= 2;
               } else if(packet.readBits(1, -106081977) == 0) {
                  skip = list.readVarLength(packet, 1667595136);
                  list.players[slot].mode |= 2;
               } else {
                  list.readMovement(packet, slot, (byte)-31);
               }
            }
         }

         packet.markByteStart(1050125400);
         if(skip != 0) {
            throw new RuntimeException();
         } else {
            BitBuffer.startBitAccess(packet, -40678327);

            for(i = 0; i < 1540972327 * list.inactiveCount; ++i) {
               slot = list.inactiveIndices[i];
               if((list.players[slot].mode & 1) != 0) {
                  if(skip > 0) {
                     --skip;
                     list.players[slot].mode |= 2;
                  } else if(packet.readBits(1, -106081977) == 0) {
                     skip = list.readVarLength(packet, 103524476);
                     list.players[slot].mode |= 2;
                  } else if(list.readPlayerUpdate(packet, slot, (byte)65)) {
                     list.players[slot].mode |= 2;
                  }
               }
            }

            packet.markByteStart(271331872);
            if(skip != 0) {
               throw new RuntimeException();
            } else {
               BitBuffer.startBitAccess(packet, 508003816);

               for(i = 0; i < list.inactiveCount * 1540972327; ++i) {
                  slot = list.inactiveIndices[i];
                  if(0 == (list.players[slot].mode & 1)) {
                     if(skip > 0) {
                        --skip;
                        list.players[slot].mode |= 2;
                     } else if(packet.readBits(1, -106081977) == 0) {
                        skip = list.readVarLength(packet, 1923886505);
                        list.players[slot].mode |= 2;
                     } else if(list.readPlayerUpdate(packet, slot, (byte)-17)) {
                        list.players[slot].mode |= 2;
                     }
                  }
               }

               packet.markByteStart(-1734829887);
               if(0 != skip) {
                  throw new RuntimeException();
               } else {
                  list.activeCount = 0;
                  list.inactiveCount = 0;

                  for(i = 1; i < 2048; ++i) {
                     list.players[i].mode >>= 1;
                     if(list.players[i].isIdle(489552778)) {
                        list.activeIndices[(list.activeCount -= 9684059) * -273927123 - 1] = i;
                     } else {
                        list.inactiveIndices[(list.inactiveCount -= 260300649) * 1540972327 - 1] = i;
                     }
                  }

               }
            }
         }
      }
   }

   /**
    * Instance priority flush: each dirty active slot gets updatePriorities with its appearances
    * entry, then its flag is cleared.
    */
   void flushQueuedFlags(int guard) {
      try {
         for(int i = 0; i < this.activeCount * -273927123; ++i) {
            if(guard != 1217613053) {
               throw new IllegalStateException();
            }

            int slot = this.activeIndices[i];
            if(this.dirtyFlags[slot]) {
               if(guard != 1217613053) {
                  return;
               }

               this.players[slot].updatePriorities(this.appearances[slot], (byte)76);
               this.dirtyFlags[slot] = false;
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.al(" + ')');
      }
   }

   /**
    * Static removal of a non-null actor from the PlayerList at the actor's own index.
    */
   public static void removeEntityStatic(PlayerList2 list, Player actor) {
      if(list == null) {
         list.flushPendingUpdates();
         return;
      }

      if(actor == null) {
         return;
      }

      PlayerList.removeEntity(list.players[-1857618981 * actor.index], actor, 80733994);
   }

   /**
    * Movement reader with the readMovement layout that reads its bits through getBits and
    * takeBits, plus readBits for the 30-bit form, and calls syncPosition on the idle path.
    */
   final void readMovementAlt(BitBuffer packet, int slot, byte guard) {
      try {
         boolean flagged;
         if(packet.getBits(1, -106081977) == 1) {
            if(guard == 33) {
               throw new IllegalStateException();
            }

            flagged = true;
         } else {
            flagged = false;
         }

         boolean hasMask = flagged;
         if(hasMask) {
            if(guard == 33) {
               throw new IllegalStateException();
            }

            this.pendingMaskIndices[(this.pendingCount -= 1004737463) * -910506503 - 1] = slot;
         }

         int type = packet.getBits(2, -106081977);
         PlayerList player = this.players[slot];
         int direction;
         if(type == 0) {
            if(guard == 33) {
               throw new IllegalStateException();
            }

            if(hasMask) {
               if(guard == 33) {
                  return;
               }

               this.dirtyFlags[slot] = false;
               return;
            } else {
               if(750844961 * client.localPlayerIndex == slot) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException();
               }

               // syncPosition runs before the optional nested coarse update, in the same place
               // that syncPendingIndex takes in readMovement.
               player.syncPosition(-178250224);
               if(packet.takeBits(1, -106081977) != 0) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  this.readPlayerUpdate(packet, slot, (byte)71);
               }

               this.idleIndices[(this.idleCount += 727166919) * 450716151 - 1] = slot;
            }
         } else {
            Location location;
            if(type == 1) {
               direction = packet.getBits(3, -106081977);
               location = player.position;
               if(direction == 0) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= -1810751103;
                  location.y -= -1225554487;
               } else if(1 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.y -= -1225554487;
               } else if(direction == 2) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y -= -1225554487;
               } else if(3 == direction) {
                  if(guard == 33) {
                     return;
                  }

                  location.x -= -1810751103;
               } else if(4 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
               } else if(direction == 5) {
                  location.x -= -1810751103;
                  location.y -= 1225554487;
               } else if(6 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.y -= 1225554487;
               } else if(7 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y -= 1225554487;
               }

               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            } else if(type == 2) {
               direction = packet.takeBits(4, -106081977);
               location = player.position;
               if(0 == direction) {
                  location.x -= 673465090;
                  location.y -= 1843858322;
               } else if(1 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= -1810751103;
                  location.y -= 1843858322;
               } else if(direction == 2) {
                  if(guard == 33) {
                     return;
                  }

                  location.y -= 1843858322;
               } else if(direction == 3) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y -= 1843858322;
               } else if(direction == 4) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
                  location.y -= 1843858322;
               } else if(direction == 5) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 673465090;
                  location.y -= -1225554487;
               } else if(direction == 6) {
                  if(guard == 33) {
                     return;
                  }

                  location.x += 673465090;
                  location.y -= -1225554487;
               } else if(7 == direction) {
                  location.x -= 673465090;
               } else if(direction == 8) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
               } else if(direction == 9) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 673465090;
                  location.y -= 1225554487;
               } else if(direction == 10) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
                  location.y -= 1225554487;
               } else if(direction == 11) {
                  if(guard == 33) {
                     return;
                  }

                  location.x -= 673465090;
                  location.y += 1843858322;
               } else if(12 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= -1810751103;
                  location.y += 1843858322;
               } else if(direction == 13) {
                  location.y += 1843858322;
               } else if(direction == 14) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x -= 1810751103;
                  location.y += 1843858322;
               } else if(15 == direction) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  location.x += 673465090;
                  location.y += 1843858322;
               }

               this.dirtyFlags[slot] = true;
               this.appearances[slot] = player.priority;
            } else {
               if(0 == packet.getBits(1, -106081977)) {
                  if(guard == 33) {
                     throw new IllegalStateException();
                  }

                  direction = packet.getBits(12, -106081977);
                  int planeDelta = direction >> 10;
                  int deltaX = direction >> 5 & 31;
                  if(deltaX > 15) {
                     deltaX -= 32;
                  }

                  int deltaY = direction & 31;
                  if(deltaY > 15) {
                     if(guard == 33) {
                        throw new IllegalStateException();
                     }

                     deltaY -= 32;
                  }

                  location = player.position;
                  location.plane = 615342573 * (byte)(location.plane * 1846813669 + planeDelta & 3);
                  location.x += deltaX * -1810751103;
                  location.y += deltaY * -1225554487;
                  this.dirtyFlags[slot] = true;
                  this.appearances[slot] = player.priority;
               } else {
                  direction = packet.readBits(30, -106081977);
                  int planeDelta = Location.unpackPlane(direction, 680113809);
                  int deltaX = Location.unpackX(direction, 531864745);
                  int deltaY = Location.unpackY(direction, 2079555429);
                  location = player.position;
                  location.plane = (byte)(planeDelta + location.plane * 1846813669 & 3) * 615342573;
                  location.x = -1810751103 * (deltaX + location.x * -621797759 & 16383);
                  location.y = -1225554487 * (location.y * 1479124089 + deltaY & 16383);
                  this.dirtyFlags[slot] = true;
                  this.appearances[slot] = player.priority;
               }

            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ah(" + ')');
      }
   }

   /**
    * Clears ClientState.updatingPlayers and calls refresh on every actor in the entities list of
    * each active slot; inactive slots are not visited.
    */
   public void notifyCallbacks(BitBuffer packet, int length) {
      ClientState.updatingPlayers = false;

      // The outer bound is the active list as rebuilt by the sync, so the actors refreshed are
      // those of the slots active for the next cycle.
      for(int i = 0; i < this.activeCount * -273927123; ++i) {
         ArrayList entities = this.players[this.activeIndices[i]].entities;

         for(int j = 0; j < entities.size(); ++j) {
            ((Player)entities.get(j)).refresh();
         }
      }

   }

   /**
    * Instance bounds-checked lookup returning the slot's PlayerList, or null for a negative slot
    * or one past the end.
    */
   Locatable getPlayerFallback(int slot, byte guard) {
      try {
         if(slot >= 0) {
            if(guard == 2) {
               throw new IllegalStateException();
            }

            if(slot < this.players.length) {
               return this.players[slot];
            }

            if(guard == 2) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "di.ak(" + ')');
      }
   }
}
