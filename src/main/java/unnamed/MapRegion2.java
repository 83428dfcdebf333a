/*
 * Decodes a map region's header from a Buffer2 into encoded fields, then fills an 8x8 block of
 * tile entries by overriding SceneLoader2's read hooks. Each tile reader sizes its arrays from
 * whatever locationCount holds and places its block from chunkX and chunkY, so a header decode
 * (decodeHeaderChecked, decodeHeader, readHeaderPlain or readHeaderExtended) should come first.
 * readHeader, readNpcs, readEntities and readLocations first read a mode byte and four key bytes
 * that must match this instance; readMeta, readLandscape, readExtras, readObjects, readItems and
 * readSection go straight to the tile entries. Plane, mapVersion, chunkX and chunkY form the
 * identity used by equals, hashCode and the static packedKey and sameKey helpers. compareLayers
 * and getAllOpcodes are static utilities that touch no instance state.
 */
package unnamed;

/**
 * A map region keyed by plane, mapVersion, chunkX and chunkY. Header fields are stored multiplied by
 * one constant and read back through another, so each write and read of a field must keep its own
 * pair. The tile reads fill an 8x8 block of the inherited 64x64 per-plane arrays.
 */
public class MapRegion2 extends SceneLoader2 {

   static final int LEVEL_COUNT = 20;
   /**
    * Encoded header value read after sizeY; it is decoded by multiplying by -100075829, as
    * getObjectCount, getObjectTotal, getObjectCountOf and getSourceChunkX all do.
    */
   int objectCount;
   /**
    * Encoded key byte: written with 300049851 and compared or returned with 1437702003. Tile x
    * bases are derived from it with a third multiplier, -1383285864.
    */
   int chunkX;
   /**
    * Encoded header byte read after objectCount; every shown reader decodes it with -254598503,
    * and none of those readers uses its argument.
    */
   int flags;
   /**
    * Encoded key byte, the last field before the two ints in the full header: written with
    * 1190459339, read with 411694563, and turned into tile y bases with -1001410792.
    */
   int chunkY;

   /**
    * Packs plane, sub-plane, chunk X and chunk Y into one int, a byte each.
    */
   public static int packedKey(MapRegion2 key) {
      // Multiplication binds tighter than <<, which binds tighter than |, so each decoded field is
      // shifted before the OR. A chunkY of 128 or more sets the sign bit, so the key goes
      // negative; for example, chunkY 200 puts 0xC8 in the top byte. A null key throws
      // NullPointerException on the first field read.
      return key.planeCount * -22879427 | key.mapVersion * 1331421739 << 8 | key.chunkX * 1437702003 << 16
            | key.chunkY * 411694563 << 24;
   }

   /**
    * Decodes the full header, including the two ints stored in regionX and seedValue. A wrong
    * version byte always throws, and check only decides whether the exception carries an empty
    * message. Fields are assigned one at a time, so a buffer that ends mid-header leaves the
    * earlier fields updated and the later ones from the previous decode.
    */
   void decodeHeaderChecked(Buffer2 buffer, int check) {
      try {
         /*
          * Reads the version, then headerType, plane count, tile offsets, object count,
          * flags, plane, sub-plane, chunk X/Y and the two seeds.
          */
         int scriptBase = Buffer2.readUnsignedByte(buffer, (byte) 84);
         // The version byte has already been consumed here, whether or not it matches.
         if (Version.CURRENT.id * 455105703 != scriptBase) {
            if (check <= 1235721391) {
               throw new IllegalStateException();
            }
            throw new IllegalStateException("");
         }
         // Each field is stored as its decoded value times a write multiplier; any other place
         // that writes a field must use the same multiplier, or its getter returns a different
         // number.
         this.headerType = Buffer2.readUnsignedByte(buffer, (byte) 71) * 1434151257;
         this.locationCount = Buffer2.readUnsignedByte(buffer, (byte) 14) * -743701221;
         this.sizeX = buffer.readUnsignedShort(2060964339) * 332931321;
         this.sizeY = buffer.readUnsignedShort(2116151832) * 655381533;
         this.objectCount = Buffer2.readUnsignedByte(buffer, (byte) -33) * 1238908643;
         this.flags = Buffer2.readUnsignedByte(buffer, (byte) -49) * -14544471;
         this.planeCount = buffer.readUnsignedShort(346533150) * 397839381;
         this.mapVersion = buffer.readUnsignedShort(1821697306) * 801361027;
         this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) -61) * 300049851;
         this.chunkY = Buffer2.readUnsignedByte(buffer, (byte) -87) * 1190459339;
         // regionX and seedValue are filled only here and in readHeaderPlain; decodeHeader and
         // readHeaderExtended leave them as they were.
         this.regionX = buffer.readInt((byte) -77) * 2109938455;
         this.seedValue = buffer.readInt((byte) -11) * 420613169;
      } catch (RuntimeException e) {
         // Any runtime failure, including running past the end of the buffer, is rethrown through
         // ErrorWrapper.wrap tagged with this method, so callers never see the bare exception.
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ag(").append(')').toString());
      }
   }

   @Override
   public int hashCode() {
      try {
         // Packs the four key fields a byte each: plane 1, mapVersion 2, chunkX 3 and chunkY 4 give
         // 0x04030201, which is 67305985. The shift by 24 keeps only the low 8 bits of chunkY.
         // Plane and mapVersion come from unsigned shorts, so values above 255 spill into higher
         // bytes and can collide; equals still tells such keys apart.
         return this.planeCount * -22879427 | this.mapVersion * 1331421739 << 8 | this.chunkX * 1437702003 << 16 | this.chunkY * 411694563 << 24;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.hashCode(").append(')').toString());
      }
   }

   /**
    * Leaves every field at 0, so the packed key is 0 and tile reads allocate zero planes until a
    * header decode runs.
    */
   MapRegion2() {
   }

   /**
    * Resets the arrays, then checks a mode byte and the four key bytes before reading the tile
    * block. The level argument changes only how a failure ends: at 3 or above, a mode mismatch
    * returns quietly after the reset, and every other path throws.
    */
   @Override
   void readHeader(Buffer2 buffer, byte level) {
      try {
         /*
          * Clamps the plane count to 4, reallocates the tile arrays and verifies
          * that the header's plane/sub-plane/chunk match this instance.
          */
         this.locationCount = Math.min(this.locationCount * -507523821, 4) * -743701221;
         // Every tile array is replaced here, before any validation, so data from an earlier read
         // is dropped even if the header check below then fails. tileOverlayIds always has exactly
         // one plane whatever the count.
         this.tileOverlayIds = new short[1][64][64];
         // Every per-plane array takes its first dimension from the capped locationCount; a count
         // of 0 gives arrays with no planes at all.
         this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
         this.tileShapes = new byte[this.locationCount * -507523821][64][64];
         this.tileRotations = new byte[this.locationCount * -507523821][64][64];
         this.locations = new Loader[this.locationCount * -507523821][64][64][];
         // Only this one byte is consumed when the mode check fails, so the buffer is left just
         // after it.
         int scriptBase = Buffer2.readUnsignedByte(buffer, (byte) 56);
         if (scriptBase != LoadMode.MODE_ONE.ordinal * 149085321) {
            if (level >= 3) return;
            throw new IllegalStateException("");
         }
         int planeCheck = Buffer2.readUnsignedByte(buffer, (byte) 8);
         int subCheck = Buffer2.readUnsignedByte(buffer, (byte) -24);
         int cellX = Buffer2.readUnsignedByte(buffer, (byte) 41);
         int cellY = Buffer2.readUnsignedByte(buffer, (byte) 41);
         // Plane and mapVersion are read from the header as unsigned shorts but are checked here
         // against single bytes, so a value above 255 never matches and ends in the throw below.
         // Every level guard inside this chain throws, so callers that expect tiles must pass a
         // level below 3.
         if (planeCheck == this.planeCount * -22879427) {
            if (level >= 3) throw new IllegalStateException();
            if (subCheck == this.mapVersion * 1331421739) {
               if (level >= 3) throw new IllegalStateException();
               if (cellX == this.chunkX * 1437702003) {
                  if (level >= 3) throw new IllegalStateException();
                  if (cellY == this.chunkY * 411694563) {
                     // l runs over x and i1 over y, so entries are read x-major: x base+0 with y
                     // base+0..7, then x base+1, and so on. Each readTileEntry call consumes one
                     // entry, so the count and order must match the buffer's layout.
                     for (int l = 0; l < 8; ++l) {
                        if (level >= 3) throw new IllegalStateException();
                        for (int i1 = 0; i1 < 8; ++i1) {
                           if (level >= 3) throw new IllegalStateException();
                           this.readTileEntry(this.chunkX * -1383285864 + l, this.chunkY * -1001410792 + i1, buffer, -135752201);
                        }
                     }
                     return;
                  }
                  // At level 3 or more, a chunkY mismatch throws here without a message instead of
                  // falling to the final throw; both are wrapped the same way.
                  if (level >= 3) throw new IllegalStateException();
               }
            }
         }
         // Reached when plane, mapVersion or chunkX differs. A chunkY mismatch also lands here when
         // the level is below 3.
         throw new IllegalStateException("");
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.av(").append(')').toString());
      }
   }

   /**
    * Reads no mode or key bytes, unlike readHeader, so the buffer must already sit at the first
    * tile entry and nothing confirms the data belongs to this region. readLandscape, readExtras,
    * readObjects and readItems repeat this body exactly.
    */
   @Override
   void readMeta(Buffer2 buffer) {
      this.locationCount = Math.min(this.locationCount * -507523821, 4) * -743701221;
      this.tileOverlayIds = new short[1][64][64];
      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
      this.tileShapes = new byte[this.locationCount * -507523821][64][64];
      this.tileRotations = new byte[this.locationCount * -507523821][64][64];
      this.locations = new Loader[this.locationCount * -507523821][64][64][];

      // There is no try block, so failures from readTileEntry propagate unwrapped.
      for (int l = 0; l < 8; ++l) {
         for (int i1 = 0; i1 < 8; ++i1) {
            this.readTileEntry(this.chunkX * -1383285864 + l, i1 + this.chunkY * -1001410792, buffer, -135752201);
         }
      }
   }

   @Override
   public boolean equals(Object o) {
      // Equality uses only plane, mapVersion, chunkX and chunkY, with the same read constants as
      // hashCode, so equal regions always hash alike. Revision, offsets, counts, flags and seeds
      // are ignored, and a null or non-MapRegion2 argument gives false.
      try {
         if (!(o instanceof MapRegion2)) {
            return false;
         }
         MapRegion2 g1 = (MapRegion2) o;
         if(g1.planeCount * -22879427 == this.planeCount * -22879427) {
            if(1331421739 * g1.mapVersion == 1331421739 * this.mapVersion) {
               return 1437702003 * g1.chunkX == this.chunkX * 1437702003
                     && 411694563 * g1.chunkY == this.chunkY * 411694563;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.equals(").append(')').toString());
      }
   }

   /**
    * Decodes r.origin.y with 1479124089; r must be non-null, and no MapRegion2 state is read.
    */
   public static int getSourceWidth(WorldMapRegion2 r) {
      return r.origin.y * 1479124089;
   }

   /**
    * Same body as readMeta.
    */
   @Override
   void readLandscape(Buffer2 buffer) {
	      this.locationCount = Math.min(this.locationCount * -507523821, 4) * -743701221;
	      this.tileOverlayIds = new short[1][64][64];
	      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	      this.tileShapes = new byte[this.locationCount * -507523821][64][64];
	      this.tileRotations = new byte[this.locationCount * -507523821][64][64];
	      this.locations = new Loader[this.locationCount * -507523821][64][64][];

	      for(int l = 0; l < 8; ++l) {
	         for(int i1 = 0; i1 < 8; ++i1) {
	            this.readTileEntry(l + this.chunkX * -1383285864, i1 + -1001410792 * this.chunkY, buffer, -135752201);
	         }
	      }

	   }

   /**
    * Returns the decoded flags and ignores the byte argument; getFlagsA, getFlagsB, getSubFlags
    * and getSourceChunkY return the same value.
    */
   int getTileFlags(byte b) {
      try {
         return -254598503 * flags;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ah(").append(')').toString());
      }
   }

   /**
    * Reads the same fields as decodeHeaderChecked up to chunkY but never touches regionX and
    * seedValue, so they keep whatever an earlier decode set.
    */
   void decodeHeader(Buffer2 buffer, int check) {
      try {
         /*
          * Same as decodeHeaderChecked but without the seeds; a version mismatch
          * returns quietly for small check values.
          */
         int scriptBase = Buffer2.readUnsignedByte(buffer, (byte) 9);
         if (scriptBase != Version.CURRENT.id * 455105703) {
            // On a version mismatch with check at or below this bound, the method returns after
            // consuming only the version byte, so every field keeps its old value.
            if (check <= -252176539) return;
            throw new IllegalStateException("");
         }
         this.headerType = Buffer2.readUnsignedByte(buffer, (byte) -17) * 1434151257;
         this.locationCount = Buffer2.readUnsignedByte(buffer, (byte) 64) * -743701221;
         this.sizeX = buffer.readUnsignedShort(519222553) * 332931321;
         this.sizeY = buffer.readUnsignedShort(691310188) * 655381533;
         this.objectCount = Buffer2.readUnsignedByte(buffer, (byte) -47) * 1238908643;
         this.flags = Buffer2.readUnsignedByte(buffer, (byte) 115) * -14544471;
         this.planeCount = buffer.readUnsignedShort(1894838390) * 397839381;
         this.mapVersion = buffer.readUnsignedShort(1586636974) * 801361027;
         this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) -81) * 300049851;
         this.chunkY = Buffer2.readUnsignedByte(buffer, (byte) 16) * 1190459339;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ak(").append(')').toString());
      }
   }

   /**
    * Returns the decoded chunkY and ignores the byte argument; getChunkYAlt and getChunkYRaw
    * compute the same value.
    */
   int getChunkY(byte b) {
      try {
         return chunkY * 411694563;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ay(").append(')').toString());
      }
   }

   /**
    * Same body as readMeta.
    */
   @Override
   void readExtras(Buffer2 buffer) {
	      this.locationCount = Math.min(this.locationCount * -507523821, 4) * -743701221;
	      this.tileOverlayIds = new short[1][64][64];
	      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	      this.tileShapes = new byte[this.locationCount * -507523821][64][64];
	      this.tileRotations = new byte[this.locationCount * -507523821][64][64];
	      this.locations = new Loader[this.locationCount * -507523821][64][64][];

	      for(int l = 0; l < 8; ++l) {
	         for(int i1 = 0; i1 < 8; ++i1) {
	            this.readTileEntry(this.chunkX * -1383285864 + l, this.chunkY * -1001410792 + i1, buffer, -135752201);
	         }
	      }

	   }

   /**
    * Has no try block, so a version mismatch or a short buffer surfaces as the raw exception
    * rather than through ErrorWrapper.wrap.
    */
   void readHeaderPlain(Buffer2 buffer) {
      /*
       * Same reads as decodeHeaderChecked; a version mismatch always throws.
       */
      int scriptBase = Buffer2.readUnsignedByte(buffer, (byte) -58);
      if (scriptBase != Version.CURRENT.id * 455105703) {
         throw new IllegalStateException("");
      }
      this.headerType = Buffer2.readUnsignedByte(buffer, (byte) -52) * 1434151257;
      this.locationCount = Buffer2.readUnsignedByte(buffer, (byte) 6) * -743701221;
      this.sizeX = buffer.readUnsignedShort(1601548325) * 332931321;
      this.sizeY = buffer.readUnsignedShort(1783702992) * 655381533;
      this.objectCount = Buffer2.readUnsignedByte(buffer, (byte) 52) * 1238908643;
      this.flags = Buffer2.readUnsignedByte(buffer, (byte) -33) * -14544471;
      this.planeCount = buffer.readUnsignedShort(1401997359) * 397839381;
      this.mapVersion = buffer.readUnsignedShort(1423953815) * 801361027;
      this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) -54) * 300049851;
      this.chunkY = Buffer2.readUnsignedByte(buffer, (byte) -79) * 1190459339;
      // These two int reads are the only difference from readHeaderExtended, so after
      // readHeaderExtended the buffer stops before the point where these reads would start.
      this.regionX = buffer.readInt((byte) -73) * 2109938455;
      this.seedValue = buffer.readInt((byte) -79) * 420613169;
   }

   /**
    * Same body as readMeta.
    */
   @Override
   void readObjects(Buffer2 buffer) {
	      this.locationCount = Math.min(this.locationCount * -507523821, 4) * -743701221;
	      this.tileOverlayIds = new short[1][64][64];
	      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	      this.tileShapes = new byte[this.locationCount * -507523821][64][64];
	      this.tileRotations = new byte[this.locationCount * -507523821][64][64];
	      this.locations = new Loader[this.locationCount * -507523821][64][64][];

	      for(int l = 0; l < 8; ++l) {
	         for(int i1 = 0; i1 < 8; ++i1) {
	            this.readTileEntry(this.chunkX * -1383285864 + l, i1 + this.chunkY * -1001410792, buffer, -135752201);
	         }
	      }

	   }

   /**
    * Gives the same result as packedKey and packedKeyValue; all three agree with hashCode for the
    * same instance.
    */
   public static int packedKeyOf(MapRegion2 key) {
      return key.planeCount * -22879427 | key.mapVersion * 1331421739 << 8 | key.chunkX * 1437702003 << 16
            | key.chunkY * 411694563 << 24;
   }

   /**
    * Returns the decoded objectCount; getObjectTotal computes the same value.
    */
   int getObjectCount() {
      return -100075829 * objectCount;
   }

   /**
    * Static form of equals, with key in place of this: the same four fields and the same read
    * multipliers, so for a non-null key the result matches key.equals(o). Any o that is not a
    * MapRegion2, null included, gives false.
    */
   public static boolean sameKey(MapRegion2 key, Object o) {
      if (key == null) {
         key.equals(o);
      }
      if (!(o instanceof MapRegion2)) {
         return false;
      }
      MapRegion2 g1 = (MapRegion2) o;
      if (g1.planeCount * -22879427 == key.planeCount * -22879427 && 1331421739 * g1.mapVersion == 1331421739 * key.mapVersion) {
         return 1437702003 * g1.chunkX == key.chunkX * 1437702003 && 411694563 * g1.chunkY == key.chunkY * 411694563;
      }
      return false;
   }

   /**
    * Resets the arrays as readMeta does, then validates before any tile entry is read. There is no
    * try block, so a mismatch surfaces as a bare IllegalStateException, and by then the arrays
    * have already been replaced.
    */
   @Override
   void readNpcs(Buffer2 buffer) {
	      this.locationCount = Math.min(-507523821 * this.locationCount, 4) * -743701221;
	      this.tileOverlayIds = new short[1][64][64];
	      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	      this.tileShapes = new byte[-507523821 * this.locationCount][64][64];
	      this.tileRotations = new byte[-507523821 * this.locationCount][64][64];
	      this.locations = new Loader[-507523821 * this.locationCount][64][64][];
	      // Five bytes follow: a mode byte, then plane, mapVersion, chunkX and chunkY as single
	      // bytes. Each must match this instance or the read throws before any tile entry is
	      // consumed.
	      int validateHeader = Buffer2.readUnsignedByte(buffer, (byte) -3);
	      if(validateHeader != LoadMode.MODE_ONE.ordinal * 149085321) {
	         throw new IllegalStateException("");
	      } else {
	         int x = Buffer2.readUnsignedByte(buffer, (byte) 7);
	         int y = Buffer2.readUnsignedByte(buffer, (byte) -37);
	         int mapX = Buffer2.readUnsignedByte(buffer, (byte) 100);
	         int mapY = Buffer2.readUnsignedByte(buffer, (byte) -12);
	         // The checks run plane, mapVersion, chunkX, chunkY and stop at the first mismatch;
	         // all four bytes have been consumed by then.
	         if(x != -22879427 * this.planeCount) {
	            throw new IllegalStateException("");
	         } else if(y != this.mapVersion * 1331421739) {
	            throw new IllegalStateException("");
	         } else if(mapX != 1437702003 * this.chunkX) {
	            throw new IllegalStateException("");
	         } else if(mapY != this.chunkY * 411694563) {
	            throw new IllegalStateException("");
	         } else {
	            for(int l = 0; l < 8; ++l) {
	               for(int i1 = 0; i1 < 8; ++i1) {
	                  this.readTileEntry(l + this.chunkX * -1383285864, i1 + this.chunkY * -1001410792, buffer, -135752201);
	               }
	            }

	         }
	      }
	   }

   /**
    * Same body as readNpcs, including the five-byte check and the unwrapped exceptions.
    */
   @Override
   void readEntities(Buffer2 buffer) {
	      this.locationCount = Math.min(-507523821 * this.locationCount, 4) * -743701221;
	      this.tileOverlayIds = new short[1][64][64];
	      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	      this.tileShapes = new byte[-507523821 * this.locationCount][64][64];
	      this.tileRotations = new byte[-507523821 * this.locationCount][64][64];
	      this.locations = new Loader[-507523821 * this.locationCount][64][64][];
	      int validateHeader = Buffer2.readUnsignedByte(buffer, (byte) -20);
	      if(validateHeader != LoadMode.MODE_ONE.ordinal * 149085321) {
	         throw new IllegalStateException("");
	      } else {
	         int x = Buffer2.readUnsignedByte(buffer, (byte) 29);
	         int y = Buffer2.readUnsignedByte(buffer, (byte) -10);
	         int mapX = Buffer2.readUnsignedByte(buffer, (byte) 5);
	         int mapY = Buffer2.readUnsignedByte(buffer, (byte) 56);
	         if(x != -22879427 * this.planeCount) {
	            throw new IllegalStateException("");
	         } else if(y != this.mapVersion * 1331421739) {
	            throw new IllegalStateException("");
	         } else if(mapX != 1437702003 * this.chunkX) {
	            throw new IllegalStateException("");
	         } else if(mapY != this.chunkY * 411694563) {
	            throw new IllegalStateException("");
	         } else {
	            for(int l = 0; l < 8; ++l) {
	               for(int i1 = 0; i1 < 8; ++i1) {
	                  this.readTileEntry(l + this.chunkX * -1383285864, i1 + this.chunkY * -1001410792, buffer, -135752201);
	               }
	            }

	         }
	      }
	   }

   /**
    * Same body as readNpcs.
    */
   @Override
   void readLocations(Buffer2 buffer) {
	      this.locationCount = Math.min(-507523821 * this.locationCount, 4) * -743701221;
	      this.tileOverlayIds = new short[1][64][64];
	      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	      this.tileShapes = new byte[-507523821 * this.locationCount][64][64];
	      this.tileRotations = new byte[-507523821 * this.locationCount][64][64];
	      this.locations = new Loader[-507523821 * this.locationCount][64][64][];
	      int validateHeader = Buffer2.readUnsignedByte(buffer, (byte) -12);
	      if(validateHeader != LoadMode.MODE_ONE.ordinal * 149085321) {
	         throw new IllegalStateException("");
	      } else {
	         int x = Buffer2.readUnsignedByte(buffer, (byte) -100);
	         int y = Buffer2.readUnsignedByte(buffer, (byte) 22);
	         int mapX = Buffer2.readUnsignedByte(buffer, (byte) -56);
	         int mapY = Buffer2.readUnsignedByte(buffer, (byte) 6);
	         if(x != -22879427 * this.planeCount) {
	            throw new IllegalStateException("");
	         } else if(y != this.mapVersion * 1331421739) {
	            throw new IllegalStateException("");
	         } else if(mapX != 1437702003 * this.chunkX) {
	            throw new IllegalStateException("");
	         } else if(mapY != 411694563 * this.chunkY) {
	            throw new IllegalStateException("");
	         } else {
	            for(int l = 0; l < 8; ++l) {
	               for(int i1 = 0; i1 < 8; ++i1) {
	                  this.readTileEntry(l + this.chunkX * -1383285864, i1 + this.chunkY * -1001410792, buffer, -135752201);
	               }
	            }

	         }
	      }
	   }

   /**
    * Same test as sameKey with the conditions grouped differently; for a non-null key it gives the
    * same result for every o.
    */
   public static boolean sameKeyAlt(MapRegion2 key, Object o) {
      if (key == null) {
         key.getChunkYAlt();
      }
      if (!(o instanceof MapRegion2)) {
         return false;
      }
      MapRegion2 g1 = (MapRegion2) o;
      if (g1.planeCount * -22879427 == key.planeCount * -22879427) {
         return 1331421739 * g1.mapVersion == 1331421739 * key.mapVersion
               && g1.chunkX * 1437702003 == key.chunkX * 1437702003 && g1.chunkY * 411694563 == key.chunkY * 411694563;
      }
      return false;
   }

   /**
    * For a non-null key, returns the decoded objectCount and ignores index.
    */
   public static int getObjectCountOf(MapRegion2 key, int index) {
      if (key == null) {
         return key.getSubFlags(index);
      }
      try {
         return -100075829 * key.objectCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ae(").append(')').toString());
      }
   }

   /**
    * Instance form of packedKey; it always equals hashCode() for this object.
    */
   public int packedKeyValue() {
      return -22879427 * planeCount | mapVersion * 1331421739 << 8 | 1437702003 * chunkX << 16
            | 411694563 * chunkY << 24;
   }

   /**
    * Decodes b.tileSize with -439483719; no MapRegion2 state is read.
    */
   public static int getSourceHeight(WorldMapRegion2 b) {
      return -439483719 * b.tileSize;
   }

   /**
    * Returns the decoded chunkX and ignores the byte argument; getChunkXAlt computes the same
    * value.
    */
   int getChunkX(byte b) {
      try {
         return chunkX * 1437702003;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.aw(").append(')').toString());
      }
   }

   /**
    * Same reads as decodeHeader but without a try block, so a version mismatch always throws a
    * bare IllegalStateException; regionX and seedValue stay as they were.
    */
   void readHeaderExtended(Buffer2 buffer) {
      /*
       * Header decode without the seeds; a version mismatch always throws.
       */
      int opcode = Buffer2.readUnsignedByte(buffer, (byte) 86);
      if (opcode != Version.CURRENT.id * 455105703) {
         throw new IllegalStateException("");
      }
      this.headerType = Buffer2.readUnsignedByte(buffer, (byte) 15) * 1434151257;
      this.locationCount = Buffer2.readUnsignedByte(buffer, (byte) -85) * -743701221;
      this.sizeX = buffer.readUnsignedShort(381467173) * 332931321;
      this.sizeY = buffer.readUnsignedShort(654927590) * 655381533;
      this.objectCount = Buffer2.readUnsignedByte(buffer, (byte) 73) * 1238908643;
      this.flags = Buffer2.readUnsignedByte(buffer, (byte) -76) * -14544471;
      this.planeCount = buffer.readUnsignedShort(1271601493) * 397839381;
      this.mapVersion = buffer.readUnsignedShort(572047831) * 801361027;
      this.chunkX = Buffer2.readUnsignedByte(buffer, (byte) -39) * 300049851;
      this.chunkY = Buffer2.readUnsignedByte(buffer, (byte) -1) * 1190459339;
   }

   int getObjectTotal() {
      return -100075829 * objectCount;
   }

   /**
    * Same body as readMeta.
    */
   @Override
   void readItems(Buffer2 buffer) {
	      this.locationCount = Math.min(this.locationCount * -507523821, 4) * -743701221;
	      this.tileOverlayIds = new short[1][64][64];
	      this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	      this.tileShapes = new byte[this.locationCount * -507523821][64][64];
	      this.tileRotations = new byte[this.locationCount * -507523821][64][64];
	      this.locations = new Loader[this.locationCount * -507523821][64][64][];

	      for(int l = 0; l < 8; ++l) {
	         for(int i1 = 0; i1 < 8; ++i1) {
	            this.readTileEntry(this.chunkX * -1383285864 + l, this.chunkY * -1001410792 + i1, buffer, -135752201);
	         }
	      }

	   }

   int getFlagsA() {
      return -254598503 * flags;
   }

   int getFlagsB() {
      return -254598503 * flags;
   }

   int getChunkXAlt() {
      return 1437702003 * chunkX;
   }

   int getChunkYAlt() {
      return chunkY * 411694563;
   }

   /**
    * Like readMeta, except that the check argument gates the tile reads and failures are wrapped.
    */
   @Override
   void readSection(Buffer2 buffer, int check) {
	      try {
	         this.locationCount = Math.min(this.locationCount * -507523821, 4) * -743701221;
	         this.tileOverlayIds = new short[1][64][64];
	         this.tileUnderlayIds = new short[this.locationCount * -507523821][64][64];
	         this.tileShapes = new byte[this.locationCount * -507523821][64][64];
	         this.tileRotations = new byte[this.locationCount * -507523821][64][64];
	         this.locations = new Loader[this.locationCount * -507523821][64][64][];

	         for(int l = 0; l < 8; ++l) {
	            for(int i1 = 0; i1 < 8; ++i1) {
	               // Any check other than -559781011 returns on the first pass, before any entry
	               // is read, leaving the new arrays at their zero and null defaults; with the
	               // matching value, all 64 entries are read.
	               if (check != -559781011) return;
	               this.readTileEntry(this.chunkX * -1383285864 + l, this.chunkY * -1001410792 + i1, buffer, -135752201);
	            }
	         }
	      } catch (RuntimeException e) {
	         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.az(").append(')').toString());
	      }

	   }

   /**
    * Same test as sameKeyAlt and sameKey.
    */
   public static boolean sameKeyLoose(MapRegion2 key, Object o) {
      if (key == null) {
         key.equals(o);
      }
      if (!(o instanceof MapRegion2)) {
         return false;
      }
      MapRegion2 g1 = (MapRegion2) o;
      if (g1.planeCount * -22879427 == key.planeCount * -22879427) {
         return 1331421739 * g1.mapVersion == 1331421739 * key.mapVersion
               && 1437702003 * g1.chunkX == key.chunkX * 1437702003 && 411694563 * g1.chunkY == key.chunkY * 411694563;
      }
      return false;
   }

   int getChunkYRaw() {
      return chunkY * 411694563;
   }

   /**
    * Compares two TypedArrays of the same element type element by element
    * (ints, longs or strings), then by size. Returns -1, 0 or 1; arrays of
    * differing or unsupported types throw.
    */
   public static int compareLayers(TypedArray first, TypedArray second, int check) {
      // The check argument matters only at 1579278517 or above, where most branches throw
      // IllegalStateException instead of returning; below that, the method is a plain three-way
      // comparison.
      try {
         // The same reference, including both null, gives 0; otherwise a null array sorts before
         // any non-null one.
         if (first == second) {
            if (check >= 1579278517) throw new IllegalStateException();
            return 0;
         }
         if (first == null) {
            if (check >= 1579278517) throw new IllegalStateException();
            return -1;
         }
         if (second == null) {
            if (check >= 1579278517) throw new IllegalStateException();
            return 1;
         }
         int lenA = first.getSize(-540130928);
         int lenB = second.getSize(1714022396);
         // Only the first min elements are compared; if they all match, the shorter array sorts
         // first. For example, ints [3,5] against [3,7] stop at index 1 and return -1, while [1,2]
         // against [1,2,9] finish the loop and return -1 from the length test.
         int min = Math.min(lenA, lenB);
         compare: {
            // An INT first array paired with a non-INT second falls through both later branches,
            // because first's type fails their tests, and ends in the throw below.
            if (Config3.INT == first.type) {
               if (check >= 1579278517) throw new IllegalStateException();
               if (Config3.INT == second.type) {
                  if (check >= 1579278517) throw new IllegalStateException();
                  int[] a = first.getIntArray(-1684384576);
                  int[] b = second.getIntArray(-545460962);
                  for (int i = 0; i < min; ++i) {
                     if (check >= 1579278517) throw new IllegalStateException();
                     if (a[i] < b[i]) {
                        if (check >= 1579278517) throw new IllegalStateException();
                        return -1;
                     }
                     if (a[i] > b[i]) return 1;
                  }
                  break compare;
               }
            }
            if (first.type == Config3.LONG) {
               if (check >= 1579278517) throw new IllegalStateException();
               if (second.type == Config3.LONG) {
                  if (check >= 1579278517) throw new IllegalStateException();
                  long[] a = first.getLongs(948608140);
                  long[] b = second.getLongs(863395644);
                  for (int i = 0; i < min; ++i) {
                     if (check >= 1579278517) throw new IllegalStateException();
                     if (a[i] < b[i]) {
                        if (check >= 1579278517) throw new IllegalStateException();
                        return -1;
                     }
                     if (a[i] > b[i]) {
                        if (check >= 1579278517) throw new IllegalStateException();
                        return 1;
                     }
                  }
                  break compare;
               }
            }
            if (Config3.STRING == first.type) {
               if (check >= 1579278517) throw new IllegalStateException();
               if (second.type == Config3.STRING) {
                  if (check >= 1579278517) throw new IllegalStateException();
                  Object[] a = first.getObjectData((short) 12698);
                  Object[] b = second.getObjectData((short) 1919);
                  for (int i = 0; i < min; ++i) {
                     if (check >= 1579278517) throw new IllegalStateException();
                     // Elements are cast to String and ordered with String.compareTo; a non-String
                     // element throws ClassCastException and a null one NullPointerException, and
                     // both get wrapped.
                     int c = ((String) a[i]).compareTo((String) b[i]);
                     if (c < 0) {
                        if (check >= 1579278517) throw new IllegalStateException();
                        return -1;
                     }
                     if (c > 0) {
                        if (check >= 1579278517) throw new IllegalStateException();
                        return 1;
                     }
                  }
                  break compare;
               }
            }
            // element types differ or are not comparable
            throw new RuntimeException();
         }
         // Reached only through break compare, after the common prefix matched.
         if (lenA < lenB) return -1;
         if (lenA == lenB) {
            if (check >= 1579278517) throw new IllegalStateException();
            return 0;
         }
         return 1;
      } catch (RuntimeException e) {
         // This tag is also used by decodeHeader and getAllOpcodes, so the tag alone does not show
         // which of the three failed.
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ak(").append(')').toString());
      }
   }

   /**
    * Builds a new array on every call, so changing it affects no other caller. Element i is
    * SceneGraph.OPCODE_i for i from 0 to 138, which is 139 entries; the short argument is unused.
    */
   public static SceneGraph[] getAllOpcodes(short s) {
      try {
         /*
          * Returns the SceneGraph constants in a fixed order.
          */
         return new SceneGraph[] { SceneGraph.OPCODE_0, SceneGraph.OPCODE_1, SceneGraph.OPCODE_2, SceneGraph.OPCODE_3,
               SceneGraph.OPCODE_4, SceneGraph.OPCODE_5, SceneGraph.OPCODE_6, SceneGraph.OPCODE_7, SceneGraph.OPCODE_8,
               SceneGraph.OPCODE_9, SceneGraph.OPCODE_10, SceneGraph.OPCODE_11, SceneGraph.OPCODE_12,
               SceneGraph.OPCODE_13, SceneGraph.OPCODE_14, SceneGraph.OPCODE_15, SceneGraph.OPCODE_16,
               SceneGraph.OPCODE_17, SceneGraph.OPCODE_18, SceneGraph.OPCODE_19, SceneGraph.OPCODE_20,
               SceneGraph.OPCODE_21, SceneGraph.OPCODE_22, SceneGraph.OPCODE_23, SceneGraph.OPCODE_24,
               SceneGraph.OPCODE_25, SceneGraph.OPCODE_26, SceneGraph.OPCODE_27, SceneGraph.OPCODE_28,
               SceneGraph.OPCODE_29, SceneGraph.OPCODE_30, SceneGraph.OPCODE_31, SceneGraph.OPCODE_32,
               SceneGraph.OPCODE_33, SceneGraph.OPCODE_34, SceneGraph.OPCODE_35, SceneGraph.OPCODE_36,
               SceneGraph.OPCODE_37, SceneGraph.OPCODE_38, SceneGraph.OPCODE_39, SceneGraph.OPCODE_40,
               SceneGraph.OPCODE_41, SceneGraph.OPCODE_42, SceneGraph.OPCODE_43, SceneGraph.OPCODE_44,
               SceneGraph.OPCODE_45, SceneGraph.OPCODE_46, SceneGraph.OPCODE_47, SceneGraph.OPCODE_48,
               SceneGraph.OPCODE_49, SceneGraph.OPCODE_50, SceneGraph.OPCODE_51, SceneGraph.OPCODE_52,
               SceneGraph.OPCODE_53, SceneGraph.OPCODE_54, SceneGraph.OPCODE_55, SceneGraph.OPCODE_56,
               SceneGraph.OPCODE_57, SceneGraph.OPCODE_58, SceneGraph.OPCODE_59, SceneGraph.OPCODE_60,
               SceneGraph.OPCODE_61, SceneGraph.OPCODE_62, SceneGraph.OPCODE_63, SceneGraph.OPCODE_64,
               SceneGraph.OPCODE_65, SceneGraph.OPCODE_66, SceneGraph.OPCODE_67, SceneGraph.OPCODE_68,
               SceneGraph.OPCODE_69, SceneGraph.OPCODE_70, SceneGraph.OPCODE_71, SceneGraph.OPCODE_72,
               SceneGraph.OPCODE_73, SceneGraph.OPCODE_74, SceneGraph.OPCODE_75, SceneGraph.OPCODE_76,
               SceneGraph.OPCODE_77, SceneGraph.OPCODE_78, SceneGraph.OPCODE_79, SceneGraph.OPCODE_80,
               SceneGraph.OPCODE_81, SceneGraph.OPCODE_82, SceneGraph.OPCODE_83, SceneGraph.OPCODE_84,
               SceneGraph.OPCODE_85, SceneGraph.OPCODE_86, SceneGraph.OPCODE_87, SceneGraph.OPCODE_88,
               SceneGraph.OPCODE_89, SceneGraph.OPCODE_90, SceneGraph.OPCODE_91, SceneGraph.OPCODE_92,
               SceneGraph.OPCODE_93, SceneGraph.OPCODE_94, SceneGraph.OPCODE_95, SceneGraph.OPCODE_96,
               SceneGraph.OPCODE_97, SceneGraph.OPCODE_98, SceneGraph.OPCODE_99, SceneGraph.OPCODE_100,
               SceneGraph.OPCODE_101, SceneGraph.OPCODE_102, SceneGraph.OPCODE_103, SceneGraph.OPCODE_104,
               SceneGraph.OPCODE_105, SceneGraph.OPCODE_106, SceneGraph.OPCODE_107, SceneGraph.OPCODE_108,
               SceneGraph.OPCODE_109, SceneGraph.OPCODE_110, SceneGraph.OPCODE_111, SceneGraph.OPCODE_112,
               SceneGraph.OPCODE_113, SceneGraph.OPCODE_114, SceneGraph.OPCODE_115, SceneGraph.OPCODE_116,
               SceneGraph.OPCODE_117, SceneGraph.OPCODE_118, SceneGraph.OPCODE_119, SceneGraph.OPCODE_120,
               SceneGraph.OPCODE_121, SceneGraph.OPCODE_122, SceneGraph.OPCODE_123, SceneGraph.OPCODE_124,
               SceneGraph.OPCODE_125, SceneGraph.OPCODE_126, SceneGraph.OPCODE_127, SceneGraph.OPCODE_128,
               SceneGraph.OPCODE_129, SceneGraph.OPCODE_130, SceneGraph.OPCODE_131, SceneGraph.OPCODE_132,
               SceneGraph.OPCODE_133, SceneGraph.OPCODE_134, SceneGraph.OPCODE_135, SceneGraph.OPCODE_136,
               SceneGraph.OPCODE_137, SceneGraph.OPCODE_138 };
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ak(").append(')').toString());
      }
   }

   /**
    * Returns the decoded flags and ignores the int argument.
    */
   int getSubFlags(int i) {
      try {
         return -254598503 * flags;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("gy.ae(").append(')').toString());
      }
   }

   /**
    * The map square the section is drawn in (x), read from its header: the square whose chunk
    * chunkX, chunkY it fills (sizeX and sizeY are the world square its tiles come from).
    */
   int getRegionX(int guard) {
      // Returns the decoded planeCount, the value hashCode places in its low byte; the argument is
      // unused.
      return this.planeCount * -22879427;
   }

   /** The map square the section is drawn in (y). */
   int getRegionY(byte guard) {
      // Returns the decoded mapVersion, the value readHeader compares with its second key byte;
      // the argument is unused.
      return this.mapVersion * 1331421739;
   }

   /** The chunk (8 by 8 tiles) of the square the section's tiles come from (x). */
   static int getSourceChunkX(MapRegion2 section, int guard) {
      // Returns section's decoded objectCount, the same value section.getObjectCount() gives;
      // section must be non-null.
      return section.objectCount * -100075829;
   }

   int getSourceChunkY(byte guard) {
      // Returns the decoded flags, the same value as getTileFlags; the argument is unused.
      return this.flags * -254598503;
   }
}
