/*
 * Produces a non-decreasing millisecond time from the system clock and returns the shared session
 * state. nextTime keeps the last reading in DownloadUtil and a correction in TimeOffset, both
 * stored scaled by constants; synchronization keeps callers from interleaving updates.
 */
package unnamed;

public class ClockUtil {
   public static final int FLAG_SET = 1;
   public static final int FLAG_NONE = 0;
   public static final int FLAG_MASK = 32;
   static int cachedValue;
   public static final int CHAR_A = 97;
   static int[] table;

   public static final synchronized long nextTime(short guard) {
      try {
         long now = System.currentTimeMillis();
         // If the system clock went backwards, grow the offset so the returned time never decreases.
         if (now < -7230516611136759705L * DownloadUtil.lastTimestamp) {
            // Only guard 134 may correct a backwards step; any other guard throws.
            if (guard == 134) {
               TimeOffset.offset += 4642038299483163615L * (DownloadUtil.lastTimestamp * -7230516611136759705L - now);
            } else {
               throw new IllegalStateException();
            }
         }

         // Saved after the comparison, so the next call checks against this reading.
         DownloadUtil.lastTimestamp = now * -5822879770895989929L;
         return now + 1607003436380827679L * TimeOffset.offset;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "lz.ak(" + ')');
      }
   }

   static ClearableState getSharedState(byte unused) {
      try {
         return ConstantKind.activeSession;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "lz.ah(" + ')');
      }
   }

   ClockUtil() throws Throwable {
      throw new Error();
   }
}
