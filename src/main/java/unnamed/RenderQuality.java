/*
 * Three fixed quality presets, each with a level and two options; smoothed is on for MEDIUM and
 * HIGH, and filtered only for HIGH. As a ValueSource, a preset reports its level as its value,
 * minimum, maximum and step alike. The file also holds unrelated static helpers for bit
 * extraction, scene queries, sprite drawing and adjusting a 7-bit field.
 */
package unnamed;

public class RenderQuality implements ValueSource {

   public static final RenderQuality LOW = new RenderQuality(0, 0, false, false);
   public static final RenderQuality MEDIUM = new RenderQuality(1, 1, true, false);
   public static final RenderQuality HIGH = new RenderQuality(2, 2, true, true);
   static final int CODE_9 = 9;
   final int level;
   public final boolean smoothed;
   public final boolean filtered;
   /**
    * DEFAULT is the same instance as HIGH, so identity checks match. It is declared after HIGH, so
    * it is non-null once static initialisation ends.
    */
   public static final RenderQuality DEFAULT = RenderQuality.HIGH;
   final int rawLevel;

   RenderQuality(int rawLevel, int level, boolean smoothed, boolean filtered) {
      this.rawLevel = rawLevel * -1574455057;
      this.level = level * -1670731241;
      this.smoothed = smoothed;
      this.filtered = filtered;
   }

   public static boolean hasDataWord(ClientHolder client) {
      if (client == null) {
         client.getId();
      }

      // True exactly when dataWord is non-null.
      return null != client.dataWord;
   }

   @Override
   public int getValue(int guard) {
      try {
         return this.level * -238867033;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jf.ag(" + ')');
      }
   }

   @Override
   public int getMinValue() {
      return this.level * -238867033;
   }

   @Override
   public int getMaxValue() {
      return this.level * -238867033;
   }

   @Override
   public int getStep() {
      return this.level * -238867033;
   }

   /**
    * Returns bits 7 to 13. For example, 128 gives 1 and 16256 gives 127.
    */
   public static int extractBits(long value) {
      try {
         return (int) (value >>> 7 & 127L);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jf.av(" + ')');
      }
   }

   static final int queryScene(Scene scene, int x, int y, int z, byte guard) {
      try {
         return scene.valueAt(x, y, z, 1764729525);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jf.dv(" + ')');
      }
   }

   static void drawSprite(int id, int x, int y, int width, int height, int offsetX, int offsetY, int color, int alpha, boolean flip, byte guard) {
      try {
         SpriteRenderer.draw(Rank.sceneContext, id, x, y, width, height, offsetX, offsetY, color, alpha, flip, (byte) 24);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jf.dj(" + ')');
      }
   }

   /**
    * For -1, returns a fixed constant. Otherwise the low 7 bits are scaled by scale/128 and
    * clamped to 2..126, bits 7 to 15 are kept, and higher bits are dropped. Example: 0x1240 with
    * scale 64 gives 64*64/128 = 32, so the result is 0x1220.
    */
   static final int scaleFraction(int value, int scale, byte guard) {
      try {
         if (-1 == value) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }

            return 12345678;
         } else {
            int scaled = (value & 127) * scale / 128;
            if (scaled < 2) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }

               scaled = 2;
            } else if (scaled > 126) {
               if (guard >= 0) {
                  throw new IllegalStateException();
               }

               scaled = 126;
            }

            return (value & 0xFF80) + scaled;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jf.ad(" + ')');
      }
   }
}
