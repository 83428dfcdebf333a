/*
 * Defines three fixed ModeId instances built from 0, 1 and 2, each storing its number multiplied
 * by a scaling constant. Five static lookups share one linear search over FIRST, SECOND and THIRD
 * in that order. Each returns the first instance whose stored value times -967501787 equals the
 * argument, or null when none does.
 */
package unnamed;

public class ModeId {
   static final ModeId FIRST = new ModeId(0);
   public static final ModeId SECOND = new ModeId(1);
   static final ModeId THIRD = new ModeId(2);
   public final int value;

   public static ModeId fromValue(int value) {
      // A new three-element array is built on every call, so a lookup makes at most three
      // comparisons.
      ModeId[] values = new ModeId[]{FIRST, SECOND, THIRD};

      for(int i = 0; i < values.length; ++i) {
         ModeId option = values[i];
         if (value == option.value * -967501787) {
            return option;
         }
      }

      return null;
   }

   public static ModeId fromId(int id) {
      ModeId[] values = new ModeId[]{FIRST, SECOND, THIRD};

      for(int i = 0; i < values.length; ++i) {
         ModeId option = values[i];
         if (id == option.value * -967501787) {
            return option;
         }
      }

      return null;
   }

   public static ModeId fromCode(int code) {
      ModeId[] values = new ModeId[]{FIRST, SECOND, THIRD};

      for(int i = 0; i < values.length; ++i) {
         ModeId option = values[i];
         if (code == option.value * -967501787) {
            return option;
         }
      }

      return null;
   }

   public static ModeId findByValue(int value) {
      ModeId[] values = new ModeId[]{FIRST, SECOND, THIRD};

      for(int i = 0; i < values.length; ++i) {
         ModeId candidate = values[i];
         if (value == candidate.value * -967501787) {
            return candidate;
         }
      }

      return null;
   }

   ModeId(int value) {
      // The stored field is the argument times -597081171, so code that compares against value
      // must apply the same multiplier the lookups use.
      this.value = -597081171 * value;
   }

   public static ModeId lookupValue(int value) {
      ModeId[] candidates = new ModeId[]{FIRST, SECOND, THIRD};

      for(int i = 0; i < candidates.length; ++i) {
         ModeId candidate = candidates[i];
         if (value == candidate.value * -967501787) {
            return candidate;
         }
      }

      return null;
   }
}
