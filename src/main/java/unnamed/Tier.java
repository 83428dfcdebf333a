/*
 * Defines three fixed tiers, each storing a value and an index; all four ValueSource methods
 * return the stored index through the same multiplier.
 */
package unnamed;

public class Tier implements ValueSource {
   public static final Tier TIER_ZERO = new Tier(0, 0);
   static final int TIER_B_MARK = 95;
   static final int TIER_BASE = 1;
   public final int tierValue;
   final int tierIndex;
   static final int TIER_A_MARK = 106;
   public static final Tier TIER_TWO = new Tier(2, 2);
   public static final Tier TIER_ONE = new Tier(1, 1);

   Tier(int value, int index) {
      this.tierValue = value * -67284747;
      this.tierIndex = index * -1730402677;
   }

   @Override
   public int getMinValue() {
      return tierIndex * 1819709731;
   }

   /**
    * Masks the index with 31, so any int, negative ones included, maps to one of 32 ring slots: 33
    * reads slot 1 and -1 reads slot 31. valueRing needs at least 32 entries.
    */
   public static int tierAt(SyncBuffer buffer, int index) {
      return buffer.valueRing[index & 31];
   }

   @Override
   public int getStep() {
      return tierIndex * 1819709731;
   }

   @Override
   public int getMaxValue() {
      return tierIndex * 1819709731;
   }

   @Override
   public int getValue(int check) {
      try {
         return tierIndex * 1819709731;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kr.ag(" + ')');
      }
   }
}
