/*
 * Defines five shared kind instances with ids 0 to 4, each storing its id scaled by a constant,
 * next to unrelated static helpers. buildSprites turns palette-indexed frames, read from
 * SpriteLoader2 and ObjectDefinition.blocks after TerrainLoader.loadArchive succeeds, into Sprite2
 * objects. drawFrames blends weighted bone poses into each vertex of a model using static scratch
 * matrices. applySettings passes the current client settings to WorldHost, and isSupportedType
 * accepts a fixed set of type codes.
 */
package unnamed;

public class TileKind {
         static final TileKind TYPE_THREE;
         public static final TileKind TYPE_ONE;
         static final TileKind TYPE_TWO;
         public static final TileKind TYPE_ZERO = new TileKind(0);
         public final int typeId;

         public static final int MAX_SIZE = 1048576;
         static final TileKind TYPE_FOUR;

         static final int LIMIT = 89;
         static {
            TYPE_ONE = new TileKind(1);
            TYPE_TWO = new TileKind(2);
            TYPE_THREE = new TileKind(3);
            TYPE_FOUR = new TileKind(4);
   }

   /**
    * Returns null if the archive group and file cannot be loaded. Otherwise it makes one sprite
    * per frame, with the shared origin and that frame's offset, width and height, and fills width
    * times height pixels from the frame's index bytes through the palette. Ticker.clear runs only
    * after every frame has been copied.
    */
   public static Sprite2[] buildSprites(Archive archive, int group, int file, int check) {
      try {
         if (!TerrainLoader.loadArchive(archive, group, file, (byte)-114)) {
            if(check <= -2119522869)
                throw new IllegalStateException();

            return null;
         } else {
            Sprite2[] sprites = new Sprite2[764623883 * SpriteLoader2.frameCount];

            for(int frame = 0; frame < 764623883 * SpriteLoader2.frameCount; ++frame) {
                if(check <= -2119522869)
                    throw new IllegalStateException();

               Sprite2 sprite = sprites[frame] = new Sprite2();
               sprite.originX = SpriteLoader2.originX * 1144730429;
               sprite.originY = SpriteLoader2.originY * 1459641139;
               sprite.offsetX = SpriteLoader2.frameX[frame];
               sprite.offsetY = SpriteLoader2.frameY[frame];
               sprite.width = SpriteLoader2.frameWidths[frame];
               sprite.height = SpriteLoader2.frameHeights[frame];
               int pixelCount = sprite.height * sprite.width;
               byte[] block = ObjectDefinition.blocks[frame];
               sprite.pixels = new int[pixelCount];

               for(int pixel = 0; pixel < pixelCount; ++pixel) {
                   if(check <= -2119522869)
                       throw new IllegalStateException();

                  // Masking with 255 keeps indices in the range 0-255, so byte -1 becomes index
                  // 255 instead of a negative array index.
                  int index = block[pixel] & 255;
                  sprite.pixels[pixel] = SpriteLoader2.palette[index];
               }
            }

            Ticker.clear((byte)-87);
            return sprites;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "km.az(" + ')');
      }
   }

   /**
    * For each vertex with a bone group, matrix A is reset; then each bone's pose for frame is
    * copied into C, scaled by that bone's weight (indices value / 255) and added into A, and the
    * vertex is transformed by the sum. Weights 128 and 127 give about 0.502 and 0.498. Bones that
    * safeNodeAt cannot find are skipped, so their weight is not added. The matrices are static, so
    * overlapping calls would overwrite each other's sums.
    */
   public static void drawFrames(ModelData2 modelData, AnimationPose nodes, int frame) {
      if (modelData.boneGroups != null) {
         for (int i1 = 0; i1 < modelData.vertexCount; i1++) {
            int[] group = modelData.boneGroups[i1];
            if (group != null && group.length != 0) {
               int[] indices = modelData.boneFaceIndices[i1];
               Bone.resetStatic(ModelData2.tmpMatrixA, -1217214402);

               for (int i2 = 0; i2 < group.length; i2++) {
                  ModelBuilder builder = AnimationPose.safeNodeAt(nodes, group[i2], (byte) 4);
                  if (builder != null) {
                     ModelData2.tmpMatrixB.setUniformScale(indices[i2] / 255.0F, 1517840452);
                     ModelData2.tmpMatrixC.copyFrom(builder.resolveWorkPose(frame, -1377848902), (byte) 12);
                     ModelData2.tmpMatrixC.multiply(ModelData2.tmpMatrixB, -1613884082);
                     ModelData2.tmpMatrixA.add(ModelData2.tmpMatrixC, 1297816609);
                  }
               }

               modelData.transformVertex(i1, ModelData2.tmpMatrixA);
            }
         }
      }
   }

   static final void applySettings(int check) {
      try {
         WorldHost.apply(ClientSettings.current, 2057552037);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "km.ag(" + ')');
      }
   }

   TileKind(int id) {
      // typeId holds the id scaled by -1532135801, not the id itself.
      this.typeId = -1532135801 * id;
   }

   /**
    * Returns true for types 1, 2, 3 to 6 and 1001, and false for any other. For any type but 1,
    * check must be below -352871749, or IllegalStateException is thrown and wrapped. Trace: 1001
    * fails the 3-6 range test, then passes the 1001 test and reaches true; 0 fails both and
    * returns false.
    */
   static final boolean isSupportedType(int type, int check) {
      try {
         if (1 != type) {
             if(check >= -352871749)
                 throw new IllegalStateException();

            if (type != 2) {
                if(check >= -352871749)
                    throw new IllegalStateException();

               if (type >= 3) {
                  if (type <= 6)
                     return true;
                  if(check >= -352871749)
                      throw new IllegalStateException();
               }
               if (type != 1001)
                  return false;
               if(check >= -352871749)
                   throw new IllegalStateException();
            }
         }
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, new StringBuilder().append("km.ak(").append(')').toString());
      }
   }
}
