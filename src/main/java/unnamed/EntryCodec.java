/*
 * A clan-channel member update: it decodes a member id, a rank byte, a world value and a name from
 * a Buffer2, then writes them onto the matching ClanMember2 in a ClanChannelModel. All four read
 * methods use the same field order: int, byte, int, a skip, then a string. readEntry and
 * readHeader read the string with readString, while readBody and readData use
 * readStringNullTerminated. A read must run before an apply, because the apply uses the stored
 * entryId to choose the member. Two unrelated statics also live here: one plays queued sound
 * effects with distance falloff, the other reallocates two variable arrays.
 */
package unnamed;

public class EntryCodec extends ClanAction {

   final ClanActionRegistry registry;
   /**
    * Member index, kept in scaled form: the readers store the read int times a constant, and the
    * apply methods multiply it again to get the index passed to members.get.
    */
   int entryId = -1646839257;
   byte flags;
   /**
    * World value in scaled form; the apply methods multiply it before storing it as the member's
    * world.
    */
   int count;
   String label;

   EntryCodec(ClanActionRegistry registry) {
      this.registry = registry;
   }

   @Override
   void readEntry(Buffer2 buffer) {
      // The order must match the sender's layout; reordering these reads shifts every later field.
      this.entryId = 1646839257 * buffer.readInt(601499523);
      this.flags = buffer.readByte(371653895);
      this.count = -1252647239 * buffer.readInt(1956361293);
      buffer.skip(-447341437);
      this.label = buffer.readString(-260381580);
   }

   @Override
   void readHeader(Buffer2 buffer) {
      this.entryId = 1646839257 * buffer.readInt(1713987036);
      this.flags = buffer.readByte(1590241682);
      this.count = -1252647239 * buffer.readInt(2106503600);
      buffer.skip(-1036790430);
      this.label = buffer.readString(-1922392821);
   }

   @Override
   void readBody(Buffer2 buffer) {
      this.entryId = 1646839257 * buffer.readInt(1931848724);
      this.flags = buffer.readByte(1420583815);
      this.count = -1252647239 * buffer.readInt(836600235);
      buffer.skip(980915430);
      // Unlike readEntry and readHeader, the name here is read with the null-terminated reader.
      this.label = buffer.readStringNullTerminated(1610361376);
   }

   @Override
   void readData(Buffer2 buffer, int guard) {
      try {
         this.entryId = 1646839257 * buffer.readInt(715847347);
         this.flags = buffer.readByte(946415111);
         this.count = -1252647239 * buffer.readInt(2085302509);
         buffer.skip(-558446584);
         this.label = buffer.readStringNullTerminated(-72389201);
      } catch (RuntimeException e) {
         // Any runtime failure, such as reading past the buffer's end, is rethrown wrapped with a
         // tag for this method.
         throw ErrorWrapper.wrap(e, "iy.ak(" + ')');
      }
   }

   @Override
   void applyEntry(ClanChannelModel entryData) {
      // A member index outside the list, or a member that is not a ClanMember2, makes this throw
      // before any field is changed.
      ClanMember2 entry = (ClanMember2)entryData.members.get(-1504482711 * this.entryId);
      entry.rank = this.flags;
      entry.world = -1927577727 * this.count;
      // Each apply creates a new Token from the label instead of changing the member's existing
      // one.
      entry.nameHolder = new Token(this.label);
   }

   @Override
   void applyDefinition(ClanChannelModel entryData, byte guard) {
      try {
         ClanMember2 entry = (ClanMember2)entryData.members.get(-1504482711 * this.entryId);
         entry.rank = this.flags;
         entry.world = -1927577727 * this.count;
         entry.nameHolder = new Token(this.label);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "iy.ag(" + ')');
      }
   }

   @Override
   void applyTo(ClanChannelModel entryData) {
      ClanMember2 entry = (ClanMember2)entryData.members.get(-1504482711 * this.entryId);
      entry.rank = this.flags;
      entry.world = this.count * -1927577727;
      entry.nameHolder = new Token(this.label);
   }

   @Override
   void applyAlternate(ClanChannelModel entryData) {
      ClanMember2 entry = (ClanMember2)entryData.members.get(-1504482711 * this.entryId);
      entry.rank = this.flags;
      entry.world = -1927577727 * this.count;
      entry.nameHolder = new Token(this.label);
   }

   /**
    * Each call advances every queued sound by one step of its delay counter (y). Entries more than
    * 10 steps overdue are removed. Entries without an effect get one loaded lazily. Entries whose
    * delay has gone negative are played at a volume set by distance, then have their delay reset.
    * The queue count is read again on each pass because entries can be removed.
    */
   public static void playQueuedSounds(SoundQueue queue, CacheLoader loader, EventScheduler eventScheduler, Archive archive, UserPreferences config, boolean flag, int guard) {
      try {
         int defaultVolume = config.getSoundVolume((byte) -102);
         int areaVolume = config.getAreaSoundVolume(309792422);

         for(int index = 0; index < queue.getCount(1843281162); ++index) {
            if (guard == 1729870373) {
               throw new IllegalStateException();
            }

            ColorSettings entry = queue.getEntry(index, -232616148);
            entry.y -= 1324699929;
            if (entry.y * -1080591575 < -10) {
               if (guard == 1729870373) {
                  throw new IllegalStateException();
               }

               queue.removeFrom(index, (byte)48);
               // Stepping the index back keeps the entry that moved into the removed slot from
               // being skipped.
               --index;
            } else {
               SoundEffect effect = entry.config;
               if (null == effect) {
                  if (guard == 1729870373) {
                     return;
                  }

                  // The effect is loaded from the last file of the group named by entry.height. A
                  // null load skips the entry for this pass, so loading is retried on the next
                  // call.
                  int lastFile = archive.getFileCount(1848815349 * entry.height, -1262793162) - 1;
                  effect = SoundEffect.loadSoundEffect(archive, 1848815349 * entry.height, lastFile);
                  if (effect == null) {
                     continue;
                  }

                  if (guard == 1729870373) {
                     throw new IllegalStateException();
                  }

                  // The value returned by trimSilence is added to the delay before the effect is
                  // cached on the entry, so this happens once per entry.
                  entry.y += effect.trimSilence() * 1324699929;
                  entry.config = effect;
               }

               if (entry.y * -1080591575 < 0) {
                  int volume;
                  // Nonzero width packs a position: bits 16-23 are x, bits 8-15 are y, and the low
                  // 8 bits are the range, all converted from tiles to fine units.
                  if (entry.width * 1311020513 != 0) {
                     if (guard == 1729870373) {
                        return;
                     }

                     int range = Location.tileToFine(entry.width * 1311020513 & 255, (byte) -94);
                     int tileX = entry.width * 1311020513 >> 16 & 255;
                     int tileY = 1311020513 * entry.width >> 8 & 255;
                     int targetIndex = entry.x * 326840029;
                     Vector3 position = ArrayUtils2.createVector(CacheLoader.getLevel(loader, targetIndex, (byte) -109), Location.tileToFine(tileX, (byte) -1), Location.tileToFine(tileY, (byte) 7), -1276154647);
                     int sourceX = Location.shiftRight7((int) position.x, -1684678759);
                     int sourceY = Location.shiftRight7((int) position.z, -1684678759);
                     // The vector is recycled right after its coordinates are read, so it must not
                     // be used past this point.
                     position.recycle(2096640987);
                     int originX = -543324623 * client.originX;
                     int originY = -736788129 * client.originY;
                     // The distance is a Manhattan distance from the origin, less 128, floored at
                     // 0. For example, offsets of 640 and 256 give 896 - 128 = 768.
                     int distance = Math.abs(Location.tileCentreToFine(sourceX, 1721697603) - originX) + Math.abs(Location.tileCentreToFine(sourceY, -1181658350) - originY) - 128;
                     distance = Math.max(distance, 0);
                     // The low 5 bits of index give where falloff starts; minRange sits one tile
                     // below that and never drops below 0.
                     int falloffStart = 317317117 * entry.index & 31;
                     int minRange = Math.max(Location.tileToFine(falloffStart - 1, (byte) 36), 0);
                     Player localPlayer = Scene.getLocalPlayer(-1250611039);
                     Player owner = loader.getPlayer(targetIndex, (byte) 14);
                     // Audibility starts from entry.enabled. It is forced on when the sound
                     // belongs to the local player or to no one, and forced off when there is an
                     // owner but no local player.
                     boolean audible = entry.enabled;
                     if (owner == localPlayer) {
                        if (guard == 1729870373) {
                           throw new IllegalStateException();
                        }

                        audible = true;
                     } else if (null == owner) {
                        if (guard == 1729870373) {
                           throw new IllegalStateException();
                        }

                        audible = true;
                     } else if (localPlayer == null) {
                        if (guard == 1729870373) {
                           throw new IllegalStateException();
                        }

                        audible = false;
                     }

                     boolean shouldPlay = audible;
                     // Out-of-range or inaudible entries skip playback but get the same delay
                     // reset as played ones, so they are not retried.
                     if (distance >= range) {
                        entry.y = 673993276;
                        continue;
                     }

                     if (!shouldPlay) {
                        if (guard == 1729870373) {
                           return;
                        }

                        entry.y = 673993276;
                        continue;
                     }

                     // volume fades linearly between the inner and outer range
                     float scale;
                     // When minRange is not below range, full volume is used, which avoids a zero
                     // or negative divisor. Example: range 1280, minRange 256 and distance 768
                     // give 512/1024 = 0.5, so an area volume of 80 yields 40.
                     if (minRange >= range) {
                        scale = 1.0F;
                     } else {
                        if (guard == 1729870373) {
                           throw new IllegalStateException();
                        }

                        scale = Math.min(Math.max((float)(range - distance) / (float)(range - minRange), 0.0F), 1.0F);
                     }

                     // Rounding up means any positive scale with a positive area volume gives at
                     // least 1.
                     volume = (int) Math.ceil((double)(scale * (float) areaVolume));
                  } else {
                     // Sounds without a packed position skip the distance logic and use the plain
                     // sound volume.
                     volume = defaultVolume;
                  }

                  // At volume 0 no sound is created, but the entry is still reset below.
                  if (volume > 0) {
                     if (guard == 1729870373) {
                        throw new IllegalStateException();
                     }

                     ValueNode sound = ValueNode.create(effect.getDecodedSound(flag), 100, volume);
                     if (null != sound) {
                        if (guard == 1729870373) {
                           throw new IllegalStateException();
                        }

                        // The repeat count is the stored value minus one.
                        sound.setRepeatCount(entry.z * 981243095 - 1);
                        eventScheduler.addTarget(sound);
                     }
                  }

                  entry.y = 673993276;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "iy.ak(" + ')');
      }
   }

   /**
    * Both arrays are replaced by new zero-filled arrays of the same length, which drops every
    * earlier value, and then the client refreshes its buffers. A negative length throws
    * NegativeArraySizeException, which is wrapped.
    */
   public static void allocateBuffers(int length, int guard) {
      try {
         Masks.serverVariableValues = new int[length];
         SortableEntry.variableValues = new int[length];
         client.refreshBuffers(-1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "iy.ak(" + ')');
      }
   }
}
