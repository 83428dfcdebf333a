/*
 * Keeps up to two RenderStartup players in a fixed two-slot array and drives them. run,
 * updateChannels, releaseAll and flushChannels each walk both slots and call update on every
 * player present, logging any exception through ErrorLogger instead of throwing it. close shuts
 * the players down, empties the slots and clears the static sharedSet if it points at this engine,
 * after which isEmpty reports true. The class also carries static helpers that draw a rotated
 * sprite, show a message, set a listener slot and read a pair table.
 */
package unnamed;

import java.awt.event.KeyListener;

public class SoundEngine implements Runnable {
   /**
    * volatile covers only the array reference, not its two slots; every loop here walks exactly
    * indexes 0 and 1.
    */
   public volatile RenderStartup[] channels = new RenderStartup[2];

   /** The sound system the start created, or null. */
   static SoundEngine sharedSet;

   public static final String EMPTY_STRING = "";
   public static final int DEFAULT_RATE = 105;
   public static final int DEFAULT_SIZE = 1008;

   /**
    * True when no player is open on either channel.
    */
   public boolean isEmpty(int guard) {
      for (int index = 0; index < 2; index++) {
         RenderStartup channel = this.channels[index];
         // A null slot and a player whose open flag is false count the same, so two closed players
         // still give true; guard is not read.
         if (channel != null && channel.open) {
            return false;
         }
      }
      return true;
   }

   /**
    * Shuts both players down and takes them off the channels.
    */
   public void close(byte guard) {
      for (int index = 0; index < 2; index++) {
         RenderStartup channel = this.channels[index];
         if (channel != null) {
            channel.shutdown();
            // Emptying the slot after shutdown makes the update passes skip this player from now
            // on.
            this.channels[index] = null;
         }
      }
      // The shared reference is cleared only while it still points at this engine, so closing
      // another engine leaves the current one registered.
      if (sharedSet == this) {
         sharedSet = null;
      }
   }

   public void nameThread() {
      Thread.currentThread().setName("Sound Engine");
   }

   public static void releaseAll(SoundEngine engine) {
      if (engine == null) {
         return;
      } else {
         try {
            // The whole loop sits inside one try, so an exception from the first player is logged
            // and the second player is skipped for that pass.
            for (int index = 0; index < 2; index++) {
               RenderStartup channel = engine.channels[index];
               if (null != channel) {
                  channel.update(-1884862404);
               }
            }
         } catch (Exception e) {
            ErrorLogger.log((String) null, e, 1395512023);
         }
      }
   }

   static Archive modelArchive;
   final static int MAX_VOLUME = 93;
   static int cameraYaw;

   static final void drawSprite(int centerX, int centerY, int dx, int dy, int angle, int cameraAngle, Sprite2 sprite, IntRangeTable range, int scale, byte flags) {
      try {
         if (null == sprite) {
            // When flags is non-negative, a null sprite raises IllegalStateException; when it is
            // negative, the method just returns without drawing.
            if (flags >= 0) {
               throw new IllegalStateException();
            }

            return;
         }

         // skip sprites farther than 110 units from the center
         if (dy * dy + dx * dx > 12100) {
            if (flags >= 0) {
               throw new IllegalStateException();
            }

            return;
         }

         int sin = Camera.sine[angle];
         int cos = Camera.cosine[angle];
         // Both products are shifted right by 16, which divides the sum by 65536; angle indexes
         // the tables directly, so it must lie within their length.
         int rotatedX = dx * cos + dy * sin >> 16;
         int rotatedY = dy * cos - dx * sin >> 16;
         // Subtraction binds tighter than &, so the difference wraps into 0..2047: angle 100 with
         // camera angle 300 gives -200 & 2047 = 1848.
         int rotation = angle - cameraAngle & 2047;
         int xPos = 1695529785 * range.startIndex / 2 + centerX + rotatedX;
         int yPos = 1318626859 * range.count / 2 + centerY - rotatedY;
         int width = scale * sprite.width;
         int height = sprite.height * scale;
         // Subtracting half the scaled size centres the sprite on (xPos, yPos); the pivot handed
         // on is half of the sprite's full size.
         int offsetX = xPos - width / 2;
         int offsetY = yPos - height / 2;
         Sprite2.drawRotated(sprite, offsetX, offsetY, width, height, sprite.getFullWidth() / 2, sprite.getFullHeight() / 2, rotation, scale * 256, centerX, centerY, range.ranges, range.lengths);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ab.aw(" + ')');
      }
   }

   /**
    * Makes a single pass over the players and returns; it does not loop.
    */
   public void run() {
      nameThread();

      try {
         try {
            for (int index = 0; index < 2; index++) {
               RenderStartup channel = this.channels[index];
               if (null != channel) {
                  channel.update(-1631142743);
               }
            }
         } catch (Exception e) {
            ErrorLogger.log((String) null, e, 1838946375);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ab.run(" + ')');
      }
   }

   static final void loadConfig(short s) {
      try {
         ClientSettings settings = (ClientSettings)null;
         // Passes 30, an empty string and the shared ClientSettings.instance; the short argument
         // is not read.
         IntStringEntry.showMessage(30, "", ClientSettings.instance, (byte)4);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ab.av(" + ')');
      }
   }

   public void updateChannels() {
      try {
         for (int index = 0; index < 2; index++) {
            RenderStartup channel = this.channels[index];
            if (null != channel) {
               channel.update(-639671172);
            }
         }
      } catch (Exception e) {
         ErrorLogger.log((String) null, e, 1323275031);
      }
   }

   public static void setSlot(ListenerTable target, KeyListener listener, int index) {
      // No bounds check: an index outside listeners throws ArrayIndexOutOfBoundsException, and a
      // null listener empties the slot.
      target.listeners[index] = listener;
   }

   public static void flushChannels(SoundEngine engine) {
      if (engine == null) {
         return;
      } else {
         try {
            for (int index = 0; index < 2; index++) {
               RenderStartup channel = engine.channels[index];
               if (null != channel) {
                  channel.update(1628677911);
               }
            }
         } catch (Exception e) {
            ErrorLogger.log((String) null, e, 1845308148);
         }
      }
   }

   // reads the second value of the pair at index
   public static int lookupTable(int index, int offset) {
      try {
         // Pairs are stored flat, two ints each, so index 3 reads element 3 << 1 | 1 = 7; offset
         // is not read.
         return DefinitionContext.pairs[index << 1 | 1];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ab.ag(" + ')');
      }
   }
}
