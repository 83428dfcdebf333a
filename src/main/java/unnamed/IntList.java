/*
 * Stores up to 128 int key/value pairs in two parallel arrays. Pairs are appended in order and
 * read back by position or found by a linear scan of the keys. The entry count is kept in encoded
 * form: every reader decodes size with the same multiplier, and insertPair and push write at the
 * decoded index before adding a fixed encoded step. Zero stays zero under multiplication, which is
 * why the reset methods can store a plain 0. Nothing here grows the arrays, so callers must test
 * isAtCapacity or isFull before appending. The class also holds static helpers that do not touch a
 * list: a cumulative-length search over a TypedArray, cubic curve coefficients and a rotated grid
 * coordinate.
 */
package unnamed;

import javax.net.ssl.HandshakeCompletedListener;

public class IntList {
   public static final int CHANNELS = 12;
   public static final int SAMPLE_RATE = 22050;
   /**
    * Parallel to keys: values[i] belongs to keys[i]. The constructor allocates both arrays with
    * 128 slots.
    */
   int[] values;
   int[] keys;
   static final int SHIFT = 8;
   static final int CAPACITY = 128;
   // Encoded entry count; decoded by multiplying with -1439754433.
   int size = 0;
   static final int MAX_BITS = 22;

   /**
    * resetCount, clearEntries, reset and rewind only zero the count. The arrays keep their old
    * contents, which raw-index getters such as getKey or getValueAt can still read. The key scans
    * stop at the count, so they do not see those old slots.
    */
   public void resetCount(int guard) {
      try {
         this.size = 0;
      } catch (RuntimeException e) {
         // Any RuntimeException is rethrown as whatever ErrorWrapper.wrap returns, tagged with a
         // fixed string. The other wrapped methods in this class follow the same pattern.
         throw ErrorWrapper.wrap(e, "fz.ak(" + ')');
      }
   }

   public void insertPair(int key, int value) {
      // Writes at the decoded count before advancing it. With 128 entries already stored, this
      // index is past both arrays and the store throws.
      this.keys[-1439754433 * this.size] = key;
      this.values[-1439754433 * this.size] = value;
      // Advances size in its encoded form; push uses the same step, so getSize then includes the
      // new pair.
      this.size += 1361074367;
   }

   public boolean isFull(int guard) {
      try {
         boolean full;
         // The list is full at 128 entries, the length of both arrays. If the list is full and
         // guard is not -1239446254, this throws IllegalStateException, wrapped below, instead of
         // returning true. A list that is not full returns false for any guard.
         if (-1439754433 * this.size >= 128) {
            if (guard != -1239446254) {
               throw new IllegalStateException();
            }

            full = true;
         } else {
            full = false;
         }

         return full;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.az(" + ')');
      }
   }

   public int getKey(int index) {
      return this.keys[index];
   }

   public int getValueOf(int index, int guard) {
      try {
         return this.values[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.ah(" + ')');
      }
   }

   /**
    * count, length, sizeOf, getCount and both size overloads return this same decoded count.
    */
   public int getSize() {
      return -1439754433 * this.size;
   }

   public void clearEntries() {
      this.size = 0;
   }

   // Returns the slot whose cumulative length range holds the offset, or -1.
   public static int findIndex(TypedArray array, int offset, int guard) {
      try {
         // The type check on the array runs before the offset is looked at. A negative offset then
         // skips the scan and returns -1.
         BufferIo.verifyType(array, Config3.INT, false, (byte)0);
         if (offset >= 0) {
            // When offset is 0 or more, a guard of 233528799 or less throws here, before any
            // lengths are read.
            if (guard <= 233528799) {
               throw new IllegalStateException();
            }

            int[] lengths = array.getIntArray(-856942346);
            int count = array.getSize(-61399980);

            for(int index = 0; index < count; ++index) {
               if (guard <= 233528799) {
                  throw new IllegalStateException();
               }

               // Each slot uses up its length from offset. With lengths {3, 5, 2} and offset 6,
               // slot 0 leaves 3, and 3 < 5 returns 1. Offset 10 leaves 0 after all three slots,
               // so -1 is returned. With non-negative lengths, offset never drops below 0, so a
               // zero-length slot never matches.
               if (offset < lengths[index]) {
                  if (guard <= 233528799) {
                     throw new IllegalStateException();
                  }

                  return index;
               }

               offset -= lengths[index];
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.aa(" + ')');
      }
   }

   public void reset() {
      this.size = 0;
   }

   public boolean contains(int key) {
      // Only the first count keys are compared, and the first match returns true.
      for(int index = 0; index < size * -1439754433; ++index) {
         if (this.keys[index] == key) {
            return true;
         }
      }

      return false;
   }

   public int count() {
      return -1439754433 * this.size;
   }

   public int length() {
      return -1439754433 * this.size;
   }

   public boolean containsChecked(int key, byte guard) {
      try {
         // The guard test sits inside the loop, so on an empty list any guard returns false.
         for(int index = 0; index < size * -1439754433; ++index) {
            if (guard != 0) {
               throw new IllegalStateException();
            }

            if (this.keys[index] == key) {
               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.aw(" + ')');
      }
   }

   static void computeSplineCoefficients(float p0, float p1, float p2, float p3, CurveTable curve, int guard) {
      try {
         // The outputs are the power-basis coefficients of a cubic Bézier in t: gainA = p3 - 3p2 +
         // 3p1 - p0, bias = 3(p0 - 2p1 + p2), rateX = 3(p1 - p0), tailValue = p0. For p0..p3 = 0,
         // 1, 2, 3 every difference is 1, so gainA and bias are 0, rateX is 3 and the curve is 3t.
         float delta0 = p1 - p0;
         float delta1 = p2 - p1;
         float delta2 = p3 - p2;
         float change = delta1 - delta0;
         curve.gainA = delta2 - delta1 - change;
         curve.bias = change + change + change;
         curve.rateX = delta0 + delta0 + delta0;
         curve.tailValue = p0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.ae(" + ')');
      }
   }

   public boolean isAtCapacity() {
      return -1439754433 * this.size >= 128;
   }

   public IntList() {
      this.values = new int[128];
      this.keys = new int[128];
   }

   /**
    * Returns the decoded entry count, the same as getSize, not the array length of 128.
    */
   public int getCapacity(int guard) {
      try {
         return -1439754433 * this.size;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.ag(" + ')');
      }
   }

   public int getKeyAt(int index) {
      return this.keys[index];
   }

   public int peekKey(int index) {
      return this.keys[index];
   }

   public int getValueAt(int index) {
      return this.values[index];
   }

   public static void verifyHandshake(AppletHost host, HandshakeCompletedListener listener) {
      if (host == null) {
         host.getUseClientMode();
      }

   }

   public static int keyOf(IntList list, int index) {
      return list.keys[index];
   }

   public static int keyOfChecked(IntList list, int index, byte guard) {
      if (list == null) {
         list.getValueChecked(index, guard);
      }

      try {
         return list.keys[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.ae(" + ')');
      }
   }

   public int valueOf(int index) {
      return this.values[index];
   }

   public void rewind() {
      this.size = 0;
   }

   /**
    * Compares against keys, not values, in the same way as contains, hasKey and hasEntry.
    */
   public boolean hasValue(int key) {
      for(int index = 0; index < size * -1439754433; ++index) {
         if (this.keys[index] == key) {
            return true;
         }
      }

      return false;
   }

   public boolean hasKey(int key) {
      for(int index = 0; index < size * -1439754433; ++index) {
         if (this.keys[index] == key) {
            return true;
         }
      }

      return false;
   }

   public boolean hasEntry(int key) {
      for(int index = 0; index < size * -1439754433; ++index) {
         if (this.keys[index] == key) {
            return true;
         }
      }

      return false;
   }

   public int sizeOf() {
      return -1439754433 * this.size;
   }

   /**
    * Performs the same write as insertPair. Here, an append past 128 entries reaches the caller
    * through ErrorWrapper.wrap.
    */
   public void push(int key, int value, int guard) {
      try {
         this.keys[-1439754433 * this.size] = key;
         this.values[-1439754433 * this.size] = value;
         this.size += 1361074367;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.av(" + ')');
      }
   }

   // Rotates a coordinate inside an 8x8 grid, swapping the sizes when flagged.
   public static int rotatedIndex(int x, int y, int rotation, int sizeX, int sizeY, int flags, byte guard) {
      try {
         // Bit 0 of flags swaps the two extents before rotations 2 and 3 use them. A guard of 24
         // throws here when that bit is set.
         if ((flags & 1) == 1) {
            if (guard == 24) {
               throw new IllegalStateException();
            }

            int swap = sizeX;
            sizeX = sizeY;
            sizeY = swap;
         }

         // Only the low two bits of rotation count, so 4 acts like 0 and -1 like 3. Rotations 2
         // and 3 mirror the coordinate so that the far edge of the item lands on it: x = 2 with
         // sizeX = 3 gives 7 - 2 - 2 = 3. Guard 24 throws for rotations 0 and 2; rotations 1 and 3
         // return normally.
         int rotated = rotation & 3;
         if (rotated == 0) {
            if (guard == 24) {
               throw new IllegalStateException();
            } else {
               return x;
            }
         } else if (rotated == 1) {
            return y;
         } else if (2 == rotated) {
            if (guard == 24) {
               throw new IllegalStateException();
            }

            return 7 - x - (sizeX - 1);
         } else {
            return 7 - y - (sizeY - 1);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.ag(" + ')');
      }
   }

   public int getCount() {
      return -1439754433 * this.size;
   }

   public static int sizeOfList(IntList list) {
      return list == null ? list.getCount() : -1439754433 * list.size;
   }

   public int getValueChecked(int index, byte guard) {
      try {
         return this.values[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "fz.ae(" + ')');
      }
   }

   /**
    * The same as findIndex (script op 8017).
    */
   public static int frequency(TypedArray array, int offset, int guard) {
      return findIndex(array, offset, guard);
   }

   /** Number of entries. */
   public int size(int guard) {
      return -1439754433 * this.size;
   }

   public int size(short guard) {
      return -1439754433 * this.size;
   }

   /**
    * As the key events of a tick (keys are key codes, values the typed chars): the key code of
    * event index.
    */
   public static int getKeyCode(IntList list, int index, byte guard) {
      return list.keys[index];
   }

   /** The char typed with event index. */
   public int getKeyChar(int index, int guard) {
      return this.values[index];
   }

   /** Whether a key with this code was pressed during the tick. */
   public boolean isKeyPressed(int code, byte guard) {
      // Delegates to contains, a linear scan over the stored key codes.
      return this.contains(code);
   }
}
