/*
 * Static helpers for timing and text: pausing in batches through NodeTable.pause, sleeping without
 * reporting interrupts, decoding base-37 names, passing an event to registered listeners, and
 * measuring text.
 */
package unnamed;

import java.util.Iterator;

public class TimeUtil {

   static final int CODE_7 = 7;
   static final int CODE_106 = 106;
   static final int CODE_27 = 27;

   TimeUtil() throws Throwable {
      throw new Error();
   }

   /**
    * A nonpositive count does nothing. A multiple of 10 is split into count - 1 and then 1, so 20
    * pauses 19 and then 1, while 7 pauses 7 once. The total paused always equals tickCount.
    */
   public static final void sendTickBatch(long tickCount) {
      if (tickCount <= 0L) {
         return;
      }

      if (0L == tickCount % 10L) {
         NodeTable.pause(tickCount - 1L);
         NodeTable.pause(1L);
      } else {
         NodeTable.pause(tickCount);
      }
   }

   public static final void sendTickBatchAlt(long tickCount) {
      if (tickCount <= 0L) {
         return;
      }

      if (0L == tickCount % 10L) {
         NodeTable.pause(tickCount - 1L);
         NodeTable.pause(1L);
      } else {
         NodeTable.pause(tickCount);
      }
   }

   public static final void sendTickBatchSecond(long tickCount) {
      if (tickCount <= 0L) {
         return;
      }

      if (0L == tickCount % 10L) {
         NodeTable.pause(tickCount - 1L);
         NodeTable.pause(1L);
      } else {
         NodeTable.pause(tickCount);
      }
   }

   /**
    * An interrupt ends the sleep early and is discarded; the thread's interrupt status stays
    * cleared.
    */
   static final void sleepQuietly(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException ignored) {
         ;
      }

   }

   // Decodes a base-37 encoded name; '_' capitalises the preceding character and becomes a non-breaking space.
   public static String decodeBase37Name(long encoded) {
      try {
         // Zero, negative values and values at or above the bound give null.
         if (encoded > 0L && encoded < 6582952005840035281L) {
            if (0L == encoded % 37L) {
               return null;
            }

            int length = 0;

            // Counts the base-37 digits to size the builder; for example, 40 has the digits 1 and
            // 3, so the length is 2.
            for(long remaining = encoded; remaining != 0L; remaining /= 37L) {
               ++length;
            }

            StringBuilder builder = new StringBuilder(length);

            while (0L != encoded) {
               long previous = encoded;
               encoded /= 37L;
               // Digits come out least significant first, so the builder holds the name reversed
               // until the reverse call below.
               char c = CharTable.chars[(int) (previous - encoded * 37L)];
               if (c == 95) {
                  int last = builder.length() - 1;
                  // Because the builder is reversed here, the uppercased character is the one that
                  // follows the underscore in the returned name.
                  builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                  c = 160;
               }

               builder.append(c);
            }

            builder.reverse();
            // The first character of the result is always uppercased.
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            return builder.toString();
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "je.ak(" + ')');
      }
   }

   public static void notifyListeners(int first, int second, int code) {
      try {
         Iterator iterator = EffectState.listeners.iterator();

         while (iterator.hasNext()) {
            if (code == -734016718) {
               throw new IllegalStateException();
            }

            WorldListener listener = (WorldListener)iterator.next();
            // Each listener receives the same pair of values, in iteration order.
            listener.onEvent(first, second, 1843858322);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "je.ag(" + ')');
      }
   }

   public static final int measureText(String text, String font, int x, int y, int width, int height, int flags) {
      try {
         // Delegates to WorkerHolder.measure with the fixed trailing arguments -1, false and 0.
         return WorkerHolder.measure(text, font, x, y, width, height, -1, false, 0, 1168038270);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "je.fe(" + ')');
      }
   }
}
