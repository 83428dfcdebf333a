/*
 * Orders EasingMath entries by the price of their offer, ascending, for use with the standard
 * sorting methods. Each comparison multiplies the stored offer.price field by the same multiplier
 * that OfferSlot.getPrice applies to its price field. compare routes through comparePriceChecked,
 * whose extra int argument is checked against one fixed value on the less-than and equal paths;
 * every caller in this class passes that value. A separate static quickSort sorts a long key array
 * and moves a parallel value array in step with it. Runtime exceptions are rethrown via
 * ErrorWrapper.wrap with a short tag.
 */
package unnamed;

import java.util.Comparator;

final class OfferComparator implements Comparator {
   int compareByPrice(EasingMath first, EasingMath second) {
      // Returns -1, 0 or 1 from comparisons rather than a difference, so large prices cannot
      // overflow a subtraction.
      return first.offer.price * -220330603 < second.offer.price * -220330603 ? -1 : (second.offer.price * -220330603 == first.offer.price * -220330603 ? 0 : 1);
   }

   public int compareObjects(Object first, Object second) {
      return this.comparePriceChecked((EasingMath)first, (EasingMath)second, -1401429349);
   }

   public boolean equalsRef(Object other) {
      return super.equals(other);
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.comparePriceChecked((EasingMath)first, (EasingMath)second, -1401429349);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nd.compare(" + ')');
      }
   }

   @Override
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nd.equals(" + ')');
      }
   }

   public int compareNodes(Object first, Object second) {
      return this.comparePriceChecked((EasingMath)first, (EasingMath)second, -1401429349);
   }

   public boolean equalsIdentity(Object other) {
      return super.equals(other);
   }

   public boolean equalsIdentityAlt(Object other) {
      return super.equals(other);
   }

   int comparePriceChecked(EasingMath first, EasingMath second, int check) {
      try {
         int result;
         if (first.offer.price * -220330603 < second.offer.price * -220330603) {
            if (check != -1401429349) {
               throw new IllegalStateException();
            }

            result = -1;
         } else if (second.offer.price * -220330603 == first.offer.price * -220330603) {
            if (check != -1401429349) {
               throw new IllegalStateException();
            }

            result = 0;
         } else {
            result = 1;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nd.ak(" + ')');
      }
   }

   int compareByPriceAlt(EasingMath first, EasingMath second) {
      return first.offer.price * -220330603 < second.offer.price * -220330603 ? -1 : (second.offer.price * -220330603 == first.offer.price * -220330603 ? 0 : 1);
   }

   public int compareOffers(Object first, Object second) {
      return this.comparePriceChecked((EasingMath)first, (EasingMath)second, -1401429349);
   }

   int compareByPriceB(EasingMath first, EasingMath second) {
      return first.offer.price * -220330603 < second.offer.price * -220330603 ? -1 : (second.offer.price * -220330603 == first.offer.price * -220330603 ? 0 : 1);
   }

   int compareByPriceC(EasingMath first, EasingMath second) {
      return first.offer.price * -220330603 < second.offer.price * -220330603 ? -1 : (second.offer.price * -220330603 == first.offer.price * -220330603 ? 0 : 1);
   }

   /**
    * Sorts keys[low..high] in place, both bounds inclusive, and applies each swap to values too,
    * so values[i] stays paired with keys[i]. The middle element is the pivot: it is parked at
    * high, smaller keys are swapped to the front, and it is then placed at store, between the two
    * recursive halves. check must exceed -1329598811, and both recursive calls pass larger values.
    */
   public static void quickSort(long[] keys,
                                Object[] values,
                                int low,
                                int high,
                                int check) {
      try {
         if (low < high) {
            if (check <= -1329598811) {
               throw new IllegalStateException();
            }

            int middle = (high + low) / 2;
            int store = low;
            long pivot = keys[middle];
            keys[middle] = keys[high];
            keys[high] = pivot;
            Object pivotValue = values[middle];
            values[middle] = values[high];
            values[high] = pivotValue;
            int tieBreakValue;
            // Adding 1 to Long.MAX_VALUE would wrap to Long.MIN_VALUE, so for that pivot tieBreak
            // is 0 and only strictly smaller keys move left.
            if (Long.MAX_VALUE == pivot) {
               if (check <= -1329598811) {
                  throw new IllegalStateException();
               }

               tieBreakValue = 0;
            } else {
               tieBreakValue = 1;
            }

            int tieBreak = tieBreakValue;

            for(int index = low; index < high; ++index) {
               if (check <= -1329598811) {
                  throw new IllegalStateException();
               }

               // With tieBreak 1, the test is keys[index] <= pivot at odd indices and keys[index]
               // < pivot at even ones. With pivot 7, a key 7 at index 3 moves left while one at
               // index 4 stays right, so runs of equal keys are split across both halves.
               if (keys[index] < pivot + (long)(index & tieBreak)) {
                  if (check <= -1329598811) {
                     throw new IllegalStateException();
                  }

                  long swapKey = keys[index];
                  keys[index] = keys[store];
                  keys[store] = swapKey;
                  Object swapValue = values[index];
                  values[index] = values[store];
                  values[store++] = swapValue;
               }
            }

            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            quickSort(keys, values, low, store - 1, -351184396);
            quickSort(keys, values, store + 1, high, 1892907624);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nd.au(" + ')');
      }
   }

   static final int MAX_DEPTH = 8;

   static final int MIN_DEPTH = 2;
}
