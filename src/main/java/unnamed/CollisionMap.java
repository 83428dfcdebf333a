/*
 * Holds one decoded mapping between two rectangular coordinate boxes and answers range tests and
 * translations over it. It also carries static helpers that advance animation frames and run
 * per-tick player and entity updates. One of four identical decode methods fills every instance
 * field from a Buffer2; the constructor leaves them zero. canPlace and isBlockedAt test (x, y, z)
 * against the box built from plane, minX, regionX, offsetX, widthX, regionY, offsetY and widthY.
 * hasFlag and five flagless copies test (x, y) against the box built from baseX, minTileX,
 * maxTileX, baseY, minTileY and maxTileY. getObjectAt, getNode and getTileAt turn an in-range
 * point of the second box into a Location, getRegionTiles and its three copies map the other way,
 * and both return null when the range test fails.
 */
package unnamed;

import java.util.Iterator;

/**
 * Instance fields are never used raw: each decode stores a read value times a constant, and each
 * use multiplies the field by a constant again. Code added here should copy the multipliers from
 * an existing expression of the same shape rather than read a field directly.
 */
public class CollisionMap implements MapCollision {
   /**
    * Paired with plane in canPlace and isBlockedAt: x must lie from the plane term up to, but not
    * including, the plane term plus the minX term.
    */
   int minX;
   public static final int TILE_SIZE = 24;
   int regionX;
   int regionY;
   int baseX;
   int baseY;
   int offsetX;
   int offsetY;
   int widthX;
   int widthY;
   int minTileX;
   int minTileY;
   int plane;
   int maxTileX;
   int maxTileY;
   public static final int REGION_SIZE = 256;
   static final int FLAG_BLOCKED = 139;
   protected static boolean debugEnabled;

   /**
    * Translates an (x, y) that passes the hasFlag range test into a Location on the plane term.
    * Outside that range it returns null when flag is negative and throws IllegalStateException
    * otherwise, so a caller wanting null must pass a negative flag.
    */
   @Override
	public Location getObjectAt(int x, int y, byte flag) {
      try {
         // A positive byte is passed because hasFlag throws for a flag of zero or below once x
         // reaches its lower bound.
         if(!this.hasFlag(x, y, (byte) 37)) {
            if(flag >= 0) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // Each of these four terms appears with the opposite sign in getRegionTiles. So worldX
            // is x minus the same combined offset that getRegionTiles adds to its y, and mapping a
            // point one way and then back returns it unchanged.
            int worldX = this.offsetX * -133847832 - 1302752104 * this.minTileX + (x + (this.regionX * -573620288 - this.baseX * 300855104));
            // Same scheme on the second axis with offsetY, minTileY, regionY and baseY; the result
            // again undoes the second element of getRegionTiles.
            int worldY = this.offsetY * 1339838296 - this.minTileY * 670667896 + (y + (this.regionY * -66684992 - 131784768 * this.baseY));
            // The level comes from plane alone; no argument affects it.
            return new Location(-1915075895 * this.plane, worldX, worldY);
         }
      } catch (RuntimeException e) {
         // A runtime failure is rethrown as whatever ErrorWrapper.wrap builds, tagged with this
         // method's label string.
         throw ErrorWrapper.wrap(e, "hd.ae(" + ')');
      }
   }

   /**
    * Pulls each side of bounds out to the baseX or baseY value when that value lies beyond it:
    * minX is lowered, maxX raised, minY lowered and maxY raised. With flag 3, an X side that needs
    * changing makes it return early with later sides untouched, and a Y side that needs changing
    * throws IllegalStateException. Other flags adjust all four sides.
    */
   @Override
	public void setHandler(Bounds bounds, byte flag) {
      try {
         if(2115450829 * bounds.minX > this.baseX * -1605911875) {
            if(flag == 3) {
               return;
            }

            bounds.minX = this.baseX * -1575960911;
         }

         if(bounds.maxX * -1291504879 < this.baseX * -1605911875) {
            if(flag == 3) {
               return;
            }

            bounds.maxX = this.baseX * 1150825709;
         }

         if(bounds.minY * -1683164347 > -132158591 * this.baseY) {
            if(flag == 3) {
               throw new IllegalStateException();
            }

            bounds.minY = 671833357 * this.baseY;
         }

         if(bounds.maxY * -1936218911 < -132158591 * this.baseY) {
            if(flag == 3) {
               throw new IllegalStateException();
            }

            bounds.maxY = this.baseY * -1872889183;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.ak(" + ')');
      }
   }

   /**
    * Tests (x, y, z) against the first box, where each term below means the field times its
    * constant. x runs from the plane term up to but excluding plane plus minX. y runs from
    * (regionX << 6) + (offsetX << 3) to (regionX << 6) + (widthX << 3) + 7, and z likewise with
    * regionY, offsetY and widthY. With terms regionX 50, offsetX 2 and widthX 3, y must be 3216 to
    * 3231.
    */
   @Override
	public boolean canPlace(int x, int y, int z, int mode) {
      try {
         // mode must be below -422328398, or any x at or past the plane term throws
         // IllegalStateException.
         if(x >= this.plane * -1915075895) {
            if(mode >= -422328398) {
               throw new IllegalStateException();
            }

            if(x < 69749613 * this.minX + -1915075895 * this.plane) {
               if(y >= (997670143 * this.regionX << 6) + (this.offsetX * -16730979 << 3) && y <= (997670143 * this.regionX << 6) + (1720016651 * this.widthX << 3) + 7) {
                  if(mode >= -422328398) {
                     throw new IllegalStateException();
                  }

                  if(z >= (this.offsetY * -1980003861 << 3) + (-1074783777 * this.regionY << 6)) {
                     if(mode >= -422328398) {
                        throw new IllegalStateException();
                     }

                     if(z <= 7 + ((-1074783777 * this.regionY << 6) + (this.widthY * 1759212255 << 3))) {
                        if(mode >= -422328398) {
                           throw new IllegalStateException();
                        }

                        return true;
                     }
                  }

                  // Reached when y is in range but z falls below or above its range.
                  return false;
               }

               // Reached when y is outside its range.
               return false;
            } else {
               if(mode >= -422328398) {
                  throw new IllegalStateException();
               }

               return false;
            }
         } else {
            // x below the plane term fails at once, with no mode check.
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.ag(" + ')');
      }
   }

   /**
    * Tests (x, y) against the second box. x runs from (baseX << 6) + (minTileX << 3) to (baseX <<
    * 6) + (maxTileX << 3) + 7, and y likewise with baseY, minTileY and maxTileY, each bound
    * inclusive. The +7 lets the whole last block of eight pass: with terms baseX 10, minTileX 1
    * and maxTileX 1, x may be 648 through 655. flag must be positive, or an x at or above the low
    * bound throws.
    */
   @Override
	public boolean hasFlag(int x, int y, byte flag) {
      try {
         if(x >= (-1605911875 * this.baseX << 6) + (this.minTileX * 162844013 << 3)) {
            if(flag <= 0) {
               throw new IllegalStateException();
            }

            if(x <= (-1605911875 * this.baseX << 6) + (this.maxTileX * 1880902939 << 3) + 7 && y >= (-132158591 * this.baseY << 6) + (-2063650161 * this.minTileY << 3)) {
               if(flag <= 0) {
                  throw new IllegalStateException();
               }

               if(y <= (this.baseY * -132158591 << 6) + (this.maxTileY * -1579075557 << 3) + 7) {
                  if(flag <= 0) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.az(" + ')');
      }
   }

   /**
    * Maps an (x, y, z) accepted by canPlace to a two-element array. Each element is y or z plus
    * the combined offset that getObjectAt subtracts on the matching axis. x only takes part in the
    * range test and is dropped, and the last argument is not read.
    */
   @Override
	public int[] getRegionTiles(int x, int y, int z, int unused) {
      try {
         // This mode constant is below the limit in canPlace, so an out-of-range point yields
         // false there and null here rather than an exception.
         if(!this.canPlace(x, y, z, -1751802665)) {
            return null;
         } else {
            int[] tiles = new int[]{this.minTileX * 1302752104 - this.offsetX * -133847832 + (y + (this.baseX * 300855104 - -573620288 * this.regionX)), this.baseY * 131784768 - -66684992 * this.regionY + z + (this.minTileY * 670667896 - this.offsetY * 1339838296)};
            return tiles;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.av(" + ')');
      }
   }

   /**
    * Same side-by-side widening as setHandler with no flag, so every side is checked and none of
    * the checks throws.
    */
   @Override
	public void removeListener(Bounds bounds) {
      if(2115450829 * bounds.minX > this.baseX * -1605911875) {
         bounds.minX = this.baseX * -1575960911;
      }

      if(bounds.maxX * -1291504879 < this.baseX * -1605911875) {
         bounds.maxX = this.baseX * 1150825709;
      }

      if(bounds.minY * -1683164347 > -132158591 * this.baseY) {
         bounds.minY = 671833357 * this.baseY;
      }

      if(bounds.maxY * -1936218911 < -132158591 * this.baseY) {
         bounds.maxY = this.baseY * -1872889183;
      }

   }

   /**
    * Reads the fields in a fixed order: plane and minX as var-ints, regionX as an unsigned short,
    * offsetX and widthX, regionY, offsetY and widthY, baseX, minTileX and maxTileX, baseY,
    * minTileY and maxTileY. The four region and base values are unsigned shorts and the rest are
    * var-ints. The order must match the writer's, since one swap shifts every later read.
    * readState, readTiles and decodeTiles read the identical layout.
    */
   @Override
	public void decodeState(Buffer2 buffer, int unused) {
      try {
         this.plane = Buffer2.readVarIntLoop(buffer, (byte) 95) * 1257469817;
         this.minX = Buffer2.readVarIntLoop(buffer, (byte) -6) * 317617765;
         this.regionX = buffer.readUnsignedShort(739479522) * 1526711039;
         this.offsetX = Buffer2.readVarIntLoop(buffer, (byte) -58) * 397636021;
         this.widthX = Buffer2.readVarIntLoop(buffer, (byte) -78) * 1983575203;
         this.regionY = buffer.readUnsignedShort(705661527) * 61530655;
         this.offsetY = Buffer2.readVarIntLoop(buffer, (byte) -22) * -1309452605;
         this.widthY = Buffer2.readVarIntLoop(buffer, (byte) 30) * 591710495;
         this.baseX = buffer.readUnsignedShort(1118644762) * -1603366763;
         this.minTileX = Buffer2.readVarIntLoop(buffer, (byte) -14) * -1958591387;
         this.maxTileX = Buffer2.readVarIntLoop(buffer, (byte) 30) * 255477011;
         this.baseY = buffer.readUnsignedShort(2065579547) * 1428477057;
         this.minTileY = Buffer2.readVarIntLoop(buffer, (byte) 19) * 118467695;
         this.maxTileY = Buffer2.readVarIntLoop(buffer, (byte) 22) * 1750327827;
         // applyState runs only after every field is set; its body in this class is empty.
         this.applyState((byte) 45);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.ah(" + ')');
      }
   }

   /**
    * Empty in this class; each decode method calls it last.
    */
   void applyState(byte flag) {
      try {
         ;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.aw(" + ')');
      }
   }

   void reset() {
   }

   /**
    * Same inclusive range test as hasFlag with no flag, so a bad flag cannot make it throw;
    * isSolid, isClear, isWalkable and isRoute repeat it exactly.
    */
   @Override
	public boolean isOpen(int x, int y) {
      return x >= (-1605911875 * this.baseX << 6) + (this.minTileX * 162844013 << 3) && x <= (-1605911875 * this.baseX << 6) + (this.maxTileX * 1880902939 << 3) + 7 && (y >= (-132158591 * this.baseY << 6) + (-2063650161 * this.minTileY << 3) && y <= (this.baseY * -132158591 << 6) + (this.maxTileY * -1579075557 << 3) + 7);
   }

   void prepare() {
   }

   /**
    * Identical to removeListener.
    */
   @Override
	public void removeHandler(Bounds bounds) {
      if(2115450829 * bounds.minX > this.baseX * -1605911875) {
         bounds.minX = this.baseX * -1575960911;
      }

      if(bounds.maxX * -1291504879 < this.baseX * -1605911875) {
         bounds.maxX = this.baseX * 1150825709;
      }

      if(bounds.minY * -1683164347 > -132158591 * this.baseY) {
         bounds.minY = 671833357 * this.baseY;
      }

      if(bounds.maxY * -1936218911 < -132158591 * this.baseY) {
         bounds.maxY = this.baseY * -1872889183;
      }

   }

   /**
    * Identical to isOpen.
    */
   @Override
	public boolean isSolid(int x, int y) {
      return x >= (-1605911875 * this.baseX << 6) + (this.minTileX * 162844013 << 3) && x <= (-1605911875 * this.baseX << 6) + (this.maxTileX * 1880902939 << 3) + 7 && (y >= (-132158591 * this.baseY << 6) + (-2063650161 * this.minTileY << 3) && y <= (this.baseY * -132158591 << 6) + (this.maxTileY * -1579075557 << 3) + 7);
   }

   /**
    * Identical to removeListener.
    */
   @Override
	public void addListener(Bounds bounds) {
      if(2115450829 * bounds.minX > this.baseX * -1605911875) {
         bounds.minX = this.baseX * -1575960911;
      }

      if(bounds.maxX * -1291504879 < this.baseX * -1605911875) {
         bounds.maxX = this.baseX * 1150825709;
      }

      if(bounds.minY * -1683164347 > -132158591 * this.baseY) {
         bounds.minY = 671833357 * this.baseY;
      }

      if(bounds.maxY * -1936218911 < -132158591 * this.baseY) {
         bounds.maxY = this.baseY * -1872889183;
      }

   }

   @Override
	public boolean isClear(int x, int y) {
      return x >= (-1605911875 * this.baseX << 6) + (this.minTileX * 162844013 << 3) && x <= (-1605911875 * this.baseX << 6) + (this.maxTileX * 1880902939 << 3) + 7 && (y >= (-132158591 * this.baseY << 6) + (-2063650161 * this.minTileY << 3) && y <= (this.baseY * -132158591 << 6) + (this.maxTileY * -1579075557 << 3) + 7);
   }

   @Override
	public boolean isWalkable(int x, int y) {
      return x >= (-1605911875 * this.baseX << 6) + (this.minTileX * 162844013 << 3) && x <= (-1605911875 * this.baseX << 6) + (this.maxTileX * 1880902939 << 3) + 7 && (y >= (-132158591 * this.baseY << 6) + (-2063650161 * this.minTileY << 3) && y <= (this.baseY * -132158591 << 6) + (this.maxTileY * -1579075557 << 3) + 7);
   }

   @Override
	public boolean isRoute(int x, int y) {
      return x >= (-1605911875 * this.baseX << 6) + (this.minTileX * 162844013 << 3) && x <= (-1605911875 * this.baseX << 6) + (this.maxTileX * 1880902939 << 3) + 7 && (y >= (-132158591 * this.baseY << 6) + (-2063650161 * this.minTileY << 3) && y <= (this.baseY * -132158591 << 6) + (this.maxTileY * -1579075557 << 3) + 7);
   }

   /**
    * Same mapping as getRegionTiles without the unread argument; getColumn and getRegion are
    * identical to it.
    */
   @Override
	public int[] getRow(int x, int y, int z) {
      if(!this.canPlace(x, y, z, -1703796573)) {
         return null;
      } else {
         int[] tiles = new int[]{this.minTileX * 1302752104 - this.offsetX * -133847832 + (y + (this.baseX * 300855104 - -573620288 * this.regionX)), this.baseY * 131784768 - -66684992 * this.regionY + z + (this.minTileY * 670667896 - this.offsetY * 1339838296)};
         return tiles;
      }
   }

   @Override
	public int[] getColumn(int x, int y, int z) {
      if(!this.canPlace(x, y, z, -1470183180)) {
         return null;
      } else {
         int[] tiles = new int[]{this.minTileX * 1302752104 - this.offsetX * -133847832 + (y + (this.baseX * 300855104 - -573620288 * this.regionX)), this.baseY * 131784768 - -66684992 * this.regionY + z + (this.minTileY * 670667896 - this.offsetY * 1339838296)};
         return tiles;
      }
   }

   @Override
	public int[] getRegion(int x, int y, int z) {
      if(!this.canPlace(x, y, z, -1824196848)) {
         return null;
      } else {
         int[] tiles = new int[]{this.minTileX * 1302752104 - this.offsetX * -133847832 + (y + (this.baseX * 300855104 - -573620288 * this.regionX)), this.baseY * 131784768 - -66684992 * this.regionY + z + (this.minTileY * 670667896 - this.offsetY * 1339838296)};
         return tiles;
      }
   }

   /**
    * Same translation as getObjectAt, but because it passes a positive flag, a point outside the
    * hasFlag range always yields null instead of an exception; getTileAt behaves the same.
    */
   @Override
	public Location getNode(int x, int y) {
      if(!this.hasFlag(x, y, (byte) 114)) {
         return null;
      } else {
         int worldX = this.offsetX * -133847832 - 1302752104 * this.minTileX + (x + (this.regionX * -573620288 - this.baseX * 300855104));
         int worldY = this.offsetY * 1339838296 - this.minTileY * 670667896 + (y + (this.regionY * -66684992 - 131784768 * this.baseY));
         return new Location(-1915075895 * this.plane, worldX, worldY);
      }
   }

   /**
    * Leaves every field zero, so range tests and translations use zero-based bounds until a decode
    * method runs.
    */
   CollisionMap() {
   }

   // Returns bit flags: 4 = frame advanced, 1 = sequence wrapped, 2 = sequence ended or reset.
   static int walkPath(AnimationState animState, int offset, PathListener listener, byte flag) {
      // Advances animState by offset ticks through the sequence's frame lengths and stores the new
      // frame group, the ticks spent in it and the cycle count. With frameLengths {3, 4, 5}, group
      // 0, frame 2 and offset 6, remaining starts at 8. It drops to 5 at group 1 and to 1 at group
      // 2, where 1 is not above 5, so group 2, tick 1 and flags 4 are stored. flag must be nonzero
      // or the first branch that tests it throws.
      try {
         int flags = 0;
         AnimSequence sequence = animState.getSequenceAlt(-1939825987);
         // For a looping sequence with positive totalLength, offset is reduced modulo totalLength
         // first; totalLength 12 turns offset 30 into 6.
         if(sequence.frameStep * 780273437 > 0) {
            if(flag == 0) {
               throw new IllegalStateException();
            }

            if(sequence.totalLength * 86449255 > 0) {
               if(flag == 0) {
                  throw new IllegalStateException();
               }

               offset %= sequence.totalLength * 86449255;
            }
         }

         int frameGroup = animState.getFrameGroup(757038204);
         int frame = animState.getFrame(-1840133392);
         int frameCycle = animState.getFrameCycle(301043610);
         // A stored group past the end of frameIds restarts the sequence at group 0, frame 0, so
         // frameLengths is indexed in range at loop entry.
         if(frameGroup >= sequence.frameIds.length) {
            if(flag == 0) {
               throw new IllegalStateException();
            }

            frameGroup = 0;
            frame = 0;
         }

         int remaining = frame + offset;

         // Strictly greater: when remaining equals the current frame's length, the group is kept
         // with remaining equal to that length.
         while(remaining > sequence.frameLengths[frameGroup]) {
            if(flag == 0) {
               throw new IllegalStateException();
            }

            remaining -= sequence.frameLengths[frameGroup];
            ++frameGroup;
            flags |= 4;
            // The listener hears each new group only while bit 2 is clear; after the sequence
            // ends, later steps still move groups but report nothing.
            if((flags & 2) == 0) {
               if(flag == 0) {
                  throw new IllegalStateException();
               }

               if(listener != null) {
                  if(flag == 0) {
                     throw new IllegalStateException();
                  }

                  listener.frameReached(sequence, frameGroup, -411593668);
               }
            }

            // Running past the last group counts one more cycle and steps back frameStep groups.
            // With 5 groups and frameStep 2, group 5 becomes 3, and play then loops over groups 3
            // and 4.
            if(frameGroup >= sequence.frameIds.length) {
               ++frameCycle;
               flags |= 1;
               frameGroup -= 780273437 * sequence.frameStep;
               // Reaching the cycle limit marks the sequence ended, but frameGroup keeps its
               // stepped-back value unless a check below resets it.
               if(frameCycle >= -1013782557 * sequence.weightC) {
                  if(flag == 0) {
                     throw new IllegalStateException();
                  }

                  flags |= 2;
               }

               // A step back that lands before group 0 (frameStep above the group count) or still
               // past the end (frameStep zero or negative) ends the sequence and resets it to
               // group 0.
               if(frameGroup >= 0) {
                  if(flag == 0) {
                     throw new IllegalStateException();
                  }

                  if(frameGroup >= sequence.frameIds.length) {
                     if(flag == 0) {
                        throw new IllegalStateException();
                     }

                     flags |= 2;
                     frameGroup = 0;
                  }
               } else {
                  flags |= 2;
                  frameGroup = 0;
               }

               // The group reached by looping back is reported like any other advance, unless this
               // step ended the sequence.
               if(0 == (flags & 2)) {
                  if(flag == 0) {
                     throw new IllegalStateException();
                  }

                  if(listener != null) {
                     if(flag == 0) {
                        throw new IllegalStateException();
                     }

                     listener.frameReached(sequence, frameGroup, -1516537250);
                  }
               }
            }
         }

         // Writes back group, leftover ticks and cycle count together, even when no frame
         // advanced.
         animState.setFrameState(frameGroup, remaining, frameCycle, (byte) 50);
         return flags;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.ag(" + ')');
      }
   }

   @Override
	public void readState(Buffer2 buffer) {
      this.plane = Buffer2.readVarIntLoop(buffer, (byte) 52) * 1257469817;
      this.minX = Buffer2.readVarIntLoop(buffer, (byte) -83) * 317617765;
      this.regionX = buffer.readUnsignedShort(829692898) * 1526711039;
      this.offsetX = Buffer2.readVarIntLoop(buffer, (byte) -74) * 397636021;
      this.widthX = Buffer2.readVarIntLoop(buffer, (byte) 82) * 1983575203;
      this.regionY = buffer.readUnsignedShort(1634808513) * 61530655;
      this.offsetY = Buffer2.readVarIntLoop(buffer, (byte) -106) * -1309452605;
      this.widthY = Buffer2.readVarIntLoop(buffer, (byte) -15) * 591710495;
      this.baseX = buffer.readUnsignedShort(1435707333) * -1603366763;
      this.minTileX = Buffer2.readVarIntLoop(buffer, (byte) 35) * -1958591387;
      this.maxTileX = Buffer2.readVarIntLoop(buffer, (byte) 14) * 255477011;
      this.baseY = buffer.readUnsignedShort(401919526) * 1428477057;
      this.minTileY = Buffer2.readVarIntLoop(buffer, (byte) 56) * 118467695;
      this.maxTileY = Buffer2.readVarIntLoop(buffer, (byte) -32) * 1750327827;
      this.applyState((byte) 96);
   }

   @Override
	public void readTiles(Buffer2 buffer) {
      this.plane = Buffer2.readVarIntLoop(buffer, (byte) -36) * 1257469817;
      this.minX = Buffer2.readVarIntLoop(buffer, (byte) -15) * 317617765;
      this.regionX = buffer.readUnsignedShort(1170018592) * 1526711039;
      this.offsetX = Buffer2.readVarIntLoop(buffer, (byte) 57) * 397636021;
      this.widthX = Buffer2.readVarIntLoop(buffer, (byte) -43) * 1983575203;
      this.regionY = buffer.readUnsignedShort(604953541) * 61530655;
      this.offsetY = Buffer2.readVarIntLoop(buffer, (byte) 47) * -1309452605;
      this.widthY = Buffer2.readVarIntLoop(buffer, (byte) -65) * 591710495;
      this.baseX = buffer.readUnsignedShort(1234496669) * -1603366763;
      this.minTileX = Buffer2.readVarIntLoop(buffer, (byte) -34) * -1958591387;
      this.maxTileX = Buffer2.readVarIntLoop(buffer, (byte) -67) * 255477011;
      this.baseY = buffer.readUnsignedShort(509801193) * 1428477057;
      this.minTileY = Buffer2.readVarIntLoop(buffer, (byte) -13) * 118467695;
      this.maxTileY = Buffer2.readVarIntLoop(buffer, (byte) 64) * 1750327827;
      this.applyState((byte) 96);
   }

   void clear() {
   }

   @Override
	public Location getTileAt(int x, int y) {
      if(!this.hasFlag(x, y, (byte) 1)) {
         return null;
      } else {
         int worldX = this.offsetX * -133847832 - 1302752104 * this.minTileX + (x + (this.regionX * -573620288 - this.baseX * 300855104));
         int worldY = this.offsetY * 1339838296 - this.minTileY * 670667896 + (y + (this.regionY * -66684992 - 131784768 * this.baseY));
         return new Location(-1915075895 * this.plane, worldX, worldY);
      }
   }

   @Override
	public void decodeTiles(Buffer2 buffer) {
      this.plane = Buffer2.readVarIntLoop(buffer, (byte) -90) * 1257469817;
      this.minX = Buffer2.readVarIntLoop(buffer, (byte) -22) * 317617765;
      this.regionX = buffer.readUnsignedShort(839363820) * 1526711039;
      this.offsetX = Buffer2.readVarIntLoop(buffer, (byte) 47) * 397636021;
      this.widthX = Buffer2.readVarIntLoop(buffer, (byte) 5) * 1983575203;
      this.regionY = buffer.readUnsignedShort(341008353) * 61530655;
      this.offsetY = Buffer2.readVarIntLoop(buffer, (byte) -38) * -1309452605;
      this.widthY = Buffer2.readVarIntLoop(buffer, (byte) 73) * 591710495;
      this.baseX = buffer.readUnsignedShort(1048361451) * -1603366763;
      this.minTileX = Buffer2.readVarIntLoop(buffer, (byte) 83) * -1958591387;
      this.maxTileX = Buffer2.readVarIntLoop(buffer, (byte) 55) * 255477011;
      this.baseY = buffer.readUnsignedShort(819713030) * 1428477057;
      this.minTileY = Buffer2.readVarIntLoop(buffer, (byte) 12) * 118467695;
      this.maxTileY = Buffer2.readVarIntLoop(buffer, (byte) 91) * 1750327827;
      this.applyState((byte) 72);
   }

   void flush() {
   }

   /**
    * Calls Threshold.updateEntityMovement for each active index in client.playerList other than
    * localIndex and localPlayerIndex. mode must be below -2118970203; otherwise the first loop
    * pass throws IllegalStateException. With no active players nothing is checked.
    */
   static void updateNearbyActors(Scene scene, int mode) {
      try {
         // activeCount bounds the loop, not the array length, so only the first count entries of
         // activeIndices are read.
         int count = -273927123 * client.playerList.activeCount;
         int[] actorIndices = client.playerList.activeIndices;

         for(int index = 0; index < count; ++index) {
            if(mode >= -2118970203) {
               throw new IllegalStateException();
            }

            if(actorIndices[index] != 1808338927 * client.localIndex) {
               if(mode >= -2118970203) {
                  return;
               }

               // An index equal to localPlayerIndex is skipped with no update.
               if(actorIndices[index] == client.localPlayerIndex * 750844961) {
                  if(mode >= -2118970203) {
                     throw new IllegalStateException();
                  }
               } else {
                  Threshold.updateEntityMovement(scene, actorIndices[index], true, (byte) 16);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.cg(" + ')');
      }
   }

   /**
    * Same box test as canPlace with no mode argument, so it returns a plain boolean and cannot
    * throw IllegalStateException.
    */
   @Override
	public boolean isBlockedAt(int x, int y, int z) {
      if(x >= this.plane * -1915075895 && x < 69749613 * this.minX + -1915075895 * this.plane) {
         return y >= (997670143 * this.regionX << 6) + (this.offsetX * -16730979 << 3) && (y <= (997670143 * this.regionX << 6) + (1720016651 * this.widthX << 3) + 7 && z >= (this.offsetY * -1980003861 << 3) + (-1074783777 * this.regionY << 6)) && z <= 7 + ((-1074783777 * this.regionY << 6) + (this.widthY * 1759212255 << 3));
      } else {
         return false;
      }
   }

   // Counts down each actor's and entity's timer and clears its data once it reaches zero.
   static final void decayActorTimers(int mode) {
      // Walks every scene in client.scenes. In each, players are looked up by the active indices
      // of client.playerList, so one absent from that scene's actors is skipped, and then every
      // entity in scene.entities is visited. mode must be below 848495071 or the first iteration
      // throws.
      try {
         int[] actorIndices = client.playerList.activeIndices;
         Iterator iterator = client.scenes.iterator();

         while(iterator.hasNext()) {
            if(mode >= 848495071) {
               throw new IllegalStateException();
            }

            Scene scene = (Scene)iterator.next();

            for(int j = 0; j < -273927123 * client.playerList.activeCount; ++j) {
               if(mode >= 848495071) {
                  throw new IllegalStateException();
               }

               Player actor = (Player)scene.actors.lookup(actorIndices[j]);
               if(actor != null) {
                  if(mode >= 848495071) {
                     throw new IllegalStateException();
                  }

                  // Only a positive timer is stepped, so onTimerExpired runs on the step that
                  // brings it to zero, and a timer already at zero stays idle.
                  if(actor.timer * -997542447 > 0) {
                     if(mode >= 848495071) {
                        throw new IllegalStateException();
                     }

                     actor.timer -= 98943793;
                     if(0 == actor.timer * -997542447) {
                        // timedData is cleared before the callback, so onTimerExpired sees it as
                        // null.
                        actor.timedData = null;
                        actor.onTimerExpired(-1);
                     }
                  }
               }
            }

            Iterator entityIterator = scene.entities.iterator();

            while(entityIterator.hasNext()) {
               if(mode >= 848495071) {
                  throw new IllegalStateException();
               }

               ActorEntity entity = (ActorEntity)entityIterator.next();
               // Null entries in the entity collection are skipped.
               if(null != entity) {
                  if(mode >= 848495071) {
                     throw new IllegalStateException();
                  }

                  if(-997542447 * entity.timer > 0) {
                     if(mode >= 848495071) {
                        throw new IllegalStateException();
                     }

                     entity.timer -= 98943793;
                     if(-997542447 * entity.timer == 0) {
                        if(mode >= 848495071) {
                           throw new IllegalStateException();
                        }

                        entity.timedData = null;
                        entity.onTimerExpired(-1);
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "hd.bl(" + ')');
      }
   }

   /**
    * Whether an NPC can be drawn, and so take menu entries: its definition must be known. The
    * flag is not used.
    */
   static boolean isRenderable(ActorEntity entity, boolean requireVisible) {
      // A null entity returns false before isLoaded is called.
      return entity != null && entity.isLoaded(0);
   }

   /** Adds a spot animation at an entity's place to the scene graph for this frame. */
   static boolean renderEntry(EventSender scene, int level, int x, int y, int height, ModelBase link, int orientation, long tag) {
      // Returns the result of EventSender.submit unchanged, adding no checks of its own.
      return EventSender.submit(scene, level, x, y, height, link, orientation, tag);
   }
}
