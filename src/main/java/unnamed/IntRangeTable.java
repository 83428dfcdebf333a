/*
 * Holds parallel arrays of range starts and lengths and answers whether a value falls in the range
 * at a given index, with both ends counted, so start 10 with length 5 accepts 10 through 15 but
 * not 16. containsInRange, containsAt and containsValue make the same test. containsChecked adds a
 * check argument and wraps failures in ErrorWrapper, and containsIn forwards to it.
 */
package unnamed;

public class IntRangeTable extends AnimBase {
   public final int startIndex;
   public final int[] ranges;
   public final int count;
   public final int[] lengths;

   /**
    * The arrays are kept by reference, not copied, so later writes to them, or to what getRanges
    * and getLengths return, change the table. lengths must be at least as long as ranges, or a
    * valid index can read past its end.
    */
   IntRangeTable(int start, int count, int[] lengths, int[] ranges, int extra) {
      this.startIndex = start * 797360905;
      this.count = count * -639309693;
      this.lengths = lengths;
      this.ranges = ranges;
   }

   public int getCount() {
      return count * 1318626859;
   }

   public boolean containsInRange(int value, int index) {
      // An index outside ranges, negative ones included, gives false instead of an exception.
      if(index >= 0 && index < ranges.length) {
         int start = ranges[index];
         return value >= start && value <= start + lengths[index];
      } else {
         return false;
      }
   }

   public boolean containsIn(int value, int index) {
      return containsChecked(value, index, -804046192);
   }

   public int getStartIndex() {
      return startIndex * 1695529785;
   }

   public int[] getRanges() {
      return ranges;
   }

   /**
    * A check of -776631127 makes any call that passes the index test throw IllegalStateException,
    * which is wrapped and rethrown; other values give the plain range result.
    */
   public boolean containsChecked(int current, int index, int check) {
      try {
         boolean defaultVal = false;
         if(index >= 0) {
            if(check == -776631127) {
               throw new IllegalStateException();
            }

            if(index < this.ranges.length) {
               if(check == -776631127) {
                  throw new IllegalStateException();
               }

               int rangeStart = this.ranges[index];
               if(current >= rangeStart) {
                  if(check == -776631127) {
                     throw new IllegalStateException();
                  }

                  if(current <= rangeStart + this.lengths[index]) {
                     if(check == -776631127) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return defaultVal;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "kp.ak(" + ')');
      }
   }

   public boolean containsAt(int value, int index) {
      if(index >= 0 && index < this.ranges.length) {
         int start = this.ranges[index];
         return value >= start && value <= start + this.lengths[index];
      } else {
         return false;
      }
   }

   public static int compareWith(SortByTargetComparator comparator, Object first, Object second) {
      return comparator == null?comparator.compareObjects(first, first):comparator.compareTargets((WorldActor)first, (WorldActor)second, (byte)-15);
   }

   public boolean containsValue(int value, int index) {
      if(index >= 0 && index < ranges.length) {
         int start = ranges[index];
         return value >= start && value <= start + lengths[index];
      } else {
         return false;
      }
   }

   public int[] getLengths() {
      return lengths;
   }
}
