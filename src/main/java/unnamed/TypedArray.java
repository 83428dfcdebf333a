/*
 * Holds a growable list of ints, longs or strings, where the type chosen at construction decides
 * which one of three backing arrays is used, and every element operation branches on it. The
 * element count and the storage capacity are held multiplied by constants, so each read multiplies
 * back before it compares or loops. Lengthening goes first through a capacity check (mutable
 * arrays only, length 0..5000) that grows storage by about half, and then through setLength, which
 * clears vacated slots and fills new ones with fillValue. The encoders write the count, a kind tag
 * of 0, 1 or 2, and then each element. The static readers parse that same layout back, and the
 * string arrays they build are marked immutable.
 */
package unnamed;

import java.util.Arrays;

public class TypedArray {
   /**
    * Picks the active storage. INT uses intData, LONG uses longData, and any other type falls to
    * objectData in the element accessors.
    */
   public final Config3 type;
   /**
    * When false, ensureCapacity and ensureCapacityChecked throw, so growTo, setSizeChecked and
    * prepareLength fail. setLength and adjustLength do not look at this flag.
    */
   public final boolean mutable;
   // Kept in an encoded form; read back by multiplying with a constant.
   public int size;
   /**
    * Only the array that matches type is allocated by the constructor and the factories, so the
    * other two stay null. Its length is the capacity, not the element count.
    */
   int[] intData;
   Object[] objectData;
   long[] longData;
   /**
    * Value written into slots gained when setLength lengthens the array. It must be an Integer for
    * INT and a Long for LONG, because setLength unboxes it with a cast.
    */
   Object fillValue;
   // Kept in an encoded form; read back by multiplying with a constant.
   public int capacity;
   /**
    * The capacity checks and computeGrownCapacity use the literal 5000 rather than this field, so
    * changing the field alone changes neither.
    */
   public static final int MAX_LENGTH = 5000;

   /**
    * Returns the live long storage, not a copy, so writes through it change this array. Its length
    * is the capacity, and slots past the size hold zeros.
    */
   final long[] getLongData() {
      return this.longData;
   }

   final long[] getLongStorage() {
      return this.longData;
   }

   public final Object[] getObjectData(short guard) {
      try {
         return this.objectData;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.az(" + ')');
      }
   }

   /**
    * Allocates storage of exactly capacity slots for the chosen type and then sets the length
    * through setLength. setLength does no capacity check, so length is expected not to exceed
    * capacity. A type other than the three allocates nothing.
    */
   public TypedArray(Config3 type, Object fillValue, int length, int capacity) {
      this.mutable = true;
      this.type = type;
      // Stored multiplied by -1841794027. The readers multiply by 670939965 to compare it with
      // lengths.
      this.capacity = -1841794027 * capacity;
      this.fillValue = fillValue;
      if(Config3.INT == type) {
         this.intData = new int[capacity];
      } else if(type == Config3.LONG) {
         this.longData = new long[capacity];
      } else if(Config3.STRING == type) {
         this.objectData = new String[capacity];
      }

      // The guard is below 324554136, so setLength's guard checks do not throw. Starting from size
      // 0, this fills slots [0, length) with fillValue when that value is nonzero or non-null.
      this.setLength(length, -1138034490);
   }

   /**
    * Static form of storeObject that writes value at index with no check against the size. Only
    * the storage bounds apply, and any cast or index failure is rethrown through ErrorWrapper. A
    * guard of 1 or more throws for INT and LONG arrays before anything is written.
    */
   public static void storeValue(TypedArray array, int index, Object value, byte guard) {
      if(array == null) {
         array.storeObject(index, value, guard);
         return;
      }

      try {
         if(array.type == Config3.INT) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            array.intData[index] = ((Integer)value).intValue();
         } else if(array.type == Config3.LONG) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            array.longData[index] = ((Long)value).longValue();
         } else {
            // For a STRING array built by the four-argument constructor, the storage is a
            // String[], so a non-String value raises ArrayStoreException, which is then wrapped.
            array.objectData[index] = value;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ah(" + ')');
      }
   }

   /**
    * Decodes the stored size by multiplying by 741408609.
    */
   public final int getSize(int guard) {
      try {
         return this.size * 741408609;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.av(" + ')');
      }
   }

   /**
    * Writes the count and then a kind tag (0 int, 1 long, 2 string), followed by the elements from
    * index 0 up to the size. This is the layout the static readers below parse back. For a type
    * that is none of the three, only the count is written.
    */
   public void encode(Buffer2 buffer) {
      buffer.writeLength(this.size * 741408609, 1643913717);
      if(this.type == Config3.INT) {
         Buffer2.writeTag(buffer, 0, -398170314);

         // Loops to the size, not the capacity, so spare slots are never written.
         for(int i = 0; i < 741408609 * this.size; ++i) {
            Buffer2.writeIntValue(buffer, this.intData[i], (byte)85);
         }
      } else if(this.type == Config3.LONG) {
         Buffer2.writeTag(buffer, 1, 2027931593);

         for(int i = 0; i < 741408609 * this.size; ++i) {
            buffer.writeLongBytes(this.longData[i]);
         }
      } else if(Config3.STRING == this.type) {
         Buffer2.writeTag(buffer, 2, 491897721);

         for(int i = 0; i < this.size * 741408609; ++i) {
            // Each element is cast to String, so a non-String object in storage fails here with
            // ClassCastException.
            buffer.writeStringCheckedAlt((String)this.objectData[i], 1874274423);
         }
      }

   }

   /**
    * Replaces storage with Arrays.copyOf when newCapacity differs from the decoded capacity. For
    * example, going from capacity 10 to 15 keeps the 10 elements and appends 5 zero or null slots.
    * Shrinking below the current size truncates elements while the size stays unchanged, so
    * callers keep newCapacity at or above the length.
    */
   void growBuffer(int newCapacity) {
      if(newCapacity != 670939965 * this.capacity) {
         this.capacity = -1841794027 * newCapacity;
         if(Config3.INT == this.type) {
            this.intData = Arrays.copyOf(this.intData, newCapacity);
         } else if(this.type == Config3.LONG) {
            this.longData = Arrays.copyOf(this.longData, newCapacity);
         } else if(this.type == Config3.STRING) {
            this.objectData = Arrays.copyOf(this.objectData, newCapacity);
         }
      }

   }

   /**
    * Only with guard -210674912 are the checks run. Every call shown passes that value. It rejects
    * immutable arrays and lengths outside 0..5000 with a RuntimeException, and it grows storage
    * when length exceeds capacity. Any failure comes out wrapped by ErrorWrapper.
    */
   final void ensureCapacityChecked(int length, int guard) {
      try {
         if(!this.mutable) {
            if(guard != -210674912) {
               return;
            }

            throw new RuntimeException();
         } else if(length >= 0) {
            if(guard != -210674912) {
               return;
            } else if(length <= 5000) {
               // Grows only when the request exceeds the decoded capacity. A request within
               // capacity leaves storage untouched, and the lengths themselves are set later by
               // setLength.
               if(length > this.capacity * 670939965) {
                  if(guard != -210674912) {
                     throw new IllegalStateException();
                  }

                  // The grown capacity comes from computeGrownCapacity. The byte guard -93 is
                  // below 6, so reallocate's checks pass and storage is copied.
                  this.reallocate(this.computeGrownCapacity(length, 2132350941), (byte)-93);
               }

            } else if(guard != -210674912) {
               throw new IllegalStateException();
            } else {
               throw new RuntimeException();
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ay(" + ')');
      }
   }

   /**
    * Writes without a size check and without ErrorWrapper wrapping. Unboxing a null value or a
    * value of the wrong box type throws, and an index past the storage length throws
    * ArrayIndexOutOfBoundsException.
    */
   public static void setElementOf(TypedArray array, int index, Object value) {
      if(array.type == Config3.INT) {
         array.intData[index] = ((Integer)value).intValue();
      } else if(array.type == Config3.LONG) {
         array.longData[index] = ((Long)value).longValue();
      } else {
         array.objectData[index] = value;
      }

   }

   /**
    * Changes only the count and the contents of the affected slots, never the storage size.
    * Callers such as growTo therefore run a capacity check first. Every call shown passes a guard
    * below 324554136, so the guard throws below do not fire.
    */
   final void setLength(int length, int guard) {
      try {
         // The old length is decoded before the size field is overwritten, because the clearing
         // and filling ranges below depend on it.
         int oldLength = 741408609 * this.size;
         this.size = -69344095 * length;
         int intFill;
         // When shrinking, slots [length, oldLength) are reset to 0, 0L or null. This keeps every
         // slot past the size at its default value, which the fill-skip below relies on. For
         // example, going from 8 to 5 clears indices 5, 6 and 7.
         if(length < oldLength) {
            if(guard >= 324554136) {
               throw new IllegalStateException();
            }

            if(Config3.INT == this.type) {
               if(guard >= 324554136) {
                  throw new IllegalStateException();
               }

               Arrays.fill(this.intData, length, oldLength, 0);
            } else if(this.type == Config3.LONG) {
               Arrays.fill(this.longData, length, oldLength, 0L);
            } else {
               Arrays.fill(this.objectData, length, oldLength, (Object)null);
            }
         } else if(length > oldLength) {
            if(guard >= 324554136) {
               throw new IllegalStateException();
            }

            if(this.type == Config3.INT) {
               if(guard >= 324554136) {
                  throw new IllegalStateException();
               }

               intFill = ((Integer)this.fillValue).intValue();
               // A zero fill is skipped because the new slots already hold zero. They were cleared
               // by an earlier shrink or padded by Arrays.copyOf.
               if(0 != intFill) {
                  Arrays.fill(this.intData, oldLength, length, intFill);
               }
            } else if(Config3.LONG == this.type) {
               long longFill = ((Long)this.fillValue).longValue();
               if(0L != longFill) {
                  if(guard >= 324554136) {
                     throw new IllegalStateException();
                  }

                  Arrays.fill(this.longData, oldLength, length, longFill);
               }
            } else if(null != this.fillValue) {
               if(guard >= 324554136) {
                  throw new IllegalStateException();
               }

               Arrays.fill(this.objectData, oldLength, length, this.fillValue);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.af(" + ')');
      }
   }

   /**
    * Does the same copy as growBuffer, but any failure comes out wrapped by ErrorWrapper. Both
    * calls shown pass negative byte guards, which are below 6, so the copy path runs.
    */
   void reallocate(int newCapacity, byte guard) {
      try {
         if(newCapacity != 670939965 * this.capacity) {
            if(guard >= 6) {
               throw new IllegalStateException();
            }

            this.capacity = -1841794027 * newCapacity;
            if(Config3.INT == this.type) {
               if(guard >= 6) {
                  throw new IllegalStateException();
               }

               this.intData = Arrays.copyOf(this.intData, newCapacity);
            } else if(this.type == Config3.LONG) {
               if(guard >= 6) {
                  throw new IllegalStateException();
               }

               this.longData = Arrays.copyOf(this.longData, newCapacity);
            } else if(this.type == Config3.STRING) {
               if(guard >= 6) {
                  return;
               }

               this.objectData = Arrays.copyOf(this.objectData, newCapacity);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ar(" + ')');
      }
   }

   /**
    * Grows storage if needed and then sets the length. The order matters, because setLength writes
    * into slots up to length and needs them to exist. Failures from either step are wrapped twice,
    * once inside each step and once here.
    */
   public final void growTo(int length, int guard) {
      try {
         this.ensureCapacityChecked(length, -210674912);
         this.setLength(length, -1027753841);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.aw(" + ')');
      }
   }

   /**
    * Uses the same layout as encode. With a guard at or below -859273038, the int and string paths
    * throw after the count is written, while the long path writes the tag and returns without
    * elements. Any throw is wrapped by ErrorWrapper.
    */
   public void encodeLimited(Buffer2 buffer, int guard) {
      try {
         buffer.writeLength(741408609 * this.size, 318916665);
         int i;
         if(this.type == Config3.INT) {
            Buffer2.writeTag(buffer, 0, 1617835870);

            for(i = 0; i < size * 741408609; ++i) {
               if(guard <= -859273038) {
                  throw new IllegalStateException();
               }

               Buffer2.writeIntValue(buffer, this.intData[i], (byte)81);
            }
         } else if(this.type == Config3.LONG) {
            Buffer2.writeTag(buffer, 1, 1241726758);

            for(i = 0; i < size * 741408609; ++i) {
               if(guard <= -859273038) {
                  return;
               }

               buffer.writeLongBytes(this.longData[i]);
            }
         } else if(Config3.STRING == this.type) {
            if(guard <= -859273038) {
               throw new IllegalStateException();
            }

            Buffer2.writeTag(buffer, 2, -1048285270);

            for(i = 0; i < this.size * 741408609; ++i) {
               if(guard <= -859273038) {
                  throw new IllegalStateException();
               }

               buffer.writeStringCheckedAlt((String)this.objectData[i], 356536621);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.an(" + ')');
      }
   }

   /**
    * Boxes int and long slots, and returns object slots as stored. The index is checked only
    * against the storage, so indices between size and capacity return the default values left
    * there.
    */
   final Object getElement(int index) {
      return this.type == Config3.INT?Integer.valueOf(this.intData[index]):(Config3.LONG == this.type?Long.valueOf(this.longData[index]):this.objectData[index]);
   }

   /**
    * Static form of encode, which writes the same count, tag and element layout for the given
    * array.
    */
   public static void encodeTo(TypedArray array, Buffer2 buffer) {
      buffer.writeLength(array.size * 741408609, 1540109797);
      int i;
      if(array.type == Config3.INT) {
         Buffer2.writeTag(buffer, 0, -103550593);

         for(i = 0; i < array.size * 741408609; ++i) {
            Buffer2.writeIntValue(buffer, array.intData[i], (byte)114);
         }
      } else if(array.type == Config3.LONG) {
         Buffer2.writeTag(buffer, 1, 815498570);

         for(i = 0; i < array.size * 741408609; ++i) {
            buffer.writeLongBytes(array.longData[i]);
         }
      } else if(Config3.STRING == array.type) {
         Buffer2.writeTag(buffer, 2, 2053882584);

         for(i = 0; i < array.size * 741408609; ++i) {
            buffer.writeStringCheckedAlt((String)array.objectData[i], 1936208751);
         }
      }

   }

   final long[] getLongArray() {
      return this.longData;
   }

   /**
    * Returns the live object storage, the same array that objectsOf, getObjectSlots and
    * getObjectArray hand out. It is null for INT and LONG arrays.
    */
   public final Object[] getObjectStorage() {
      return this.objectData;
   }

   public final Object[] getObjectSlots() {
      return this.objectData;
   }

   /**
    * Resizes the given array's storage with Arrays.copyOf to newCapacity slots, storing the new
    * capacity in encoded form. Existing elements up to the new size are kept.
    */
   public static void resizeArray(TypedArray array, int newCapacity) {
      if(newCapacity != -1773679582 * array.capacity) {
         array.capacity = newCapacity * -1841794027;
         if(Config3.INT == array.type) {
            array.intData = Arrays.copyOf(array.intData, newCapacity);
         } else if(array.type == Config3.LONG) {
            array.longData = Arrays.copyOf(array.longData, newCapacity);
         } else if(array.type == Config3.STRING) {
            array.objectData = Arrays.copyOf(array.objectData, newCapacity);
         }
      }

   }

   public final Object[] getObjectArray() {
      return this.objectData;
   }

   /**
    * Leaves storage, fillValue, size and capacity unset, with null arrays and zero counts. The
    * factories and readers fill in one storage array together with the encoded size and capacity
    * right after this call.
    */
   public TypedArray(Config3 type, boolean mutable) {
      this.type = type;
      this.mutable = mutable;
   }

   /**
    * Same sequence as growTo: the capacity check first, then setLength with a guard below
    * 324554136, so the length is applied to storage that is large enough.
    */
   public static void prepareLength(TypedArray array, int length) {
      if(array == null) {
         array.getLongStorage();
      }

      array.ensureCapacityChecked(length, -210674912);
      array.setLength(length, 129898944);
   }

   /**
    * Decodes the stored size. For example, after setLength(7) this returns 7.
    */
   public final int getLength() {
      return 741408609 * this.size;
   }

   public final int getCount() {
      return 741408609 * this.size;
   }

   /**
    * Non-static write identical to setElementOf. It has no size check and no wrapping, and fails
    * on wrong box types or out-of-range indices.
    */
   final void assignElement(int index, Object value) {
      if(this.type == Config3.INT) {
         this.intData[index] = ((Integer)value).intValue();
      } else if(this.type == Config3.LONG) {
         this.longData[index] = ((Long)value).longValue();
      } else {
         this.objectData[index] = value;
      }

   }

   final void assignValue(int index, Object value) {
      if(this.type == Config3.INT) {
         this.intData[index] = ((Integer)value).intValue();
      } else if(this.type == Config3.LONG) {
         this.longData[index] = ((Long)value).longValue();
      } else {
         this.objectData[index] = value;
      }

   }

   /**
    * Same sequence as growTo, but failures are wrapped once, inside each step.
    */
   public final void setSizeChecked(int length) {
      this.ensureCapacityChecked(length, -210674912);
      this.setLength(length, -1844227236);
   }

   /**
    * Orders two elements through compareNext after casting both to NameNode. Any other element
    * type throws ClassCastException.
    */
   public static int compareElements(ComparatorChain comparator, Object first, Object second) {
      if(comparator == null) {
         comparator.compare(first, first);
      }

      return comparator.compareNext((NameNode)first, (NameNode)second, -49878984);
   }

   /**
    * Returns the larger of the request and one and a half times the current capacity, capped at
    * 5000. With capacity 10 and a request of 11, it gives max(11, min(15, 5000)) = 15. With
    * capacity 4000, the cap gives 5000. With capacity 0, the request itself is used.
    */
   int computeGrownCapacity(int minCapacity, int guard) {
      try {
         return Math.max(minCapacity, Math.min(this.capacity * 670939965 + (this.capacity * 670939965 >> 1), 5000));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.as(" + ')');
      }
   }

   /**
    * Unwrapped twin of ensureCapacityChecked. Immutability is tested before the range, so an
    * immutable array throws even for a valid length. Lengths below 0 or above 5000 throw
    * RuntimeException.
    */
   final void ensureCapacity(int length) {
      if(!this.mutable) {
         throw new RuntimeException();
      } else if(length >= 0 && length <= 5000) {
         if(length > this.capacity * 670939965) {
            // The byte guard -28 is below 6, so reallocate copies storage to the grown capacity.
            this.reallocate(this.computeGrownCapacity(length, 1997742262), (byte)-28);
         }

      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same growth rule as computeGrownCapacity, but without wrapping. For example, capacity 6 with
    * a request of 7 gives 9.
    */
   int computeCapacity(int minCapacity) {
      return Math.max(minCapacity, Math.min(this.capacity * 670939965 + (this.capacity * 670939965 >> 1), 5000));
   }

   int computeNewCapacity(int minCapacity) {
      return Math.max(minCapacity, Math.min(this.capacity * 670939965 + (this.capacity * 670939965 >> 1), 5000));
   }

   /**
    * Copies storage to newCapacity slots with Arrays.copyOf and records the encoded capacity. The
    * same truncation rule as growBuffer applies when shrinking.
    */
   void resize(int newCapacity) {
      if(newCapacity != 1796627116 * this.capacity) {
         this.capacity = -1841794027 * newCapacity;
         if(Config3.INT == this.type) {
            this.intData = Arrays.copyOf(this.intData, newCapacity);
         } else if(this.type == Config3.LONG) {
            this.longData = Arrays.copyOf(this.longData, newCapacity);
         } else if(this.type == Config3.STRING) {
            this.objectData = Arrays.copyOf(this.objectData, newCapacity);
         }
      }

   }

   /**
    * Resizes only when newCapacity differs from the decoded capacity. Otherwise it copies storage
    * and pads with defaults, or truncates when shrinking.
    */
   void resizeTo(int newCapacity) {
      if(newCapacity != 670939965 * this.capacity) {
         this.capacity = -1841794027 * newCapacity;
         if(Config3.INT == this.type) {
            this.intData = Arrays.copyOf(this.intData, newCapacity);
         } else if(this.type == Config3.LONG) {
            this.longData = Arrays.copyOf(this.longData, newCapacity);
         } else if(this.type == Config3.STRING) {
            this.objectData = Arrays.copyOf(this.objectData, newCapacity);
         }
      }

   }

   /**
    * Same as resizeTo. It is a no-op when the capacity already matches, and otherwise replaces the
    * storage array, so references taken earlier from the getters no longer see later writes.
    */
   void reserveCapacity(int newCapacity) {
      if(newCapacity != 670939965 * this.capacity) {
         this.capacity = -1841794027 * newCapacity;
         if(Config3.INT == this.type) {
            this.intData = Arrays.copyOf(this.intData, newCapacity);
         } else if(this.type == Config3.LONG) {
            this.longData = Arrays.copyOf(this.longData, newCapacity);
         } else if(this.type == Config3.STRING) {
            this.objectData = Arrays.copyOf(this.objectData, newCapacity);
         }
      }

   }

   /**
    * Unguarded, unwrapped form of setLength with the same clear-on-shrink and fill-on-grow rules.
    * It does no capacity check, so lengthening past capacity with a nonzero fill throws from
    * Arrays.fill.
    */
   final void adjustLength(int length) {
      int oldLength = 741408609 * this.size;
      this.size = length * -69344095;
      int intFill;
      if(length < oldLength) {
         if(Config3.INT == this.type) {
            Arrays.fill(this.intData, length, oldLength, 0);
         } else if(this.type == Config3.LONG) {
            Arrays.fill(this.longData, length, oldLength, 0L);
         } else {
            Arrays.fill(this.objectData, length, oldLength, (Object)null);
         }
      } else if(length > oldLength) {
         if(this.type == Config3.INT) {
            intFill = ((Integer)this.fillValue).intValue();
            if(0 != intFill) {
               Arrays.fill(this.intData, oldLength, length, intFill);
            }
         } else if(Config3.LONG == this.type) {
            long longFill = ((Long)this.fillValue).longValue();
            if(0L != longFill) {
               Arrays.fill(this.longData, oldLength, length, longFill);
            }
         } else if(null != this.fillValue) {
            Arrays.fill(this.objectData, oldLength, length, this.fillValue);
         }
      }

   }

   /**
    * Adopts the given int array as storage without copying, so writes through either reference are
    * seen by both. Size and capacity both equal values.length. fillValue stays null, and setLength
    * unboxes it when lengthening an int array.
    */
   public static TypedArray ofMutableInts(int[] values) {
      TypedArray array = new TypedArray(Config3.INT, true);
      array.intData = values;
      array.size = -69344095 * values.length;
      array.capacity = -1841794027 * values.length;
      return array;
   }

   /**
    * Same as ofMutableInts: a mutable INT array backed directly by values.
    */
   public static TypedArray wrapMutableInts(int[] values) {
      TypedArray array = new TypedArray(Config3.INT, true);
      array.intData = values;
      array.size = -69344095 * values.length;
      array.capacity = -1841794027 * values.length;
      return array;
   }

   /**
    * Same as ofMutableInts.
    */
   public static TypedArray adoptMutableInts(int[] values) {
      TypedArray array = new TypedArray(Config3.INT, true);
      array.intData = values;
      array.size = -69344095 * values.length;
      array.capacity = -1841794027 * values.length;
      return array;
   }

   /**
    * Like ofMutableInts but immutable, so the capacity checks reject any later lengthening. Direct
    * element writes still work, because the store methods do not test the mutable flag.
    */
   public static TypedArray ofInts(int[] values) {
      TypedArray array = new TypedArray(Config3.INT, false);
      array.intData = values;
      array.size = values.length * -69344095;
      array.capacity = -1841794027 * values.length;
      return array;
   }

   /**
    * Same as ofInts.
    */
   public static TypedArray wrapInts(int[] values) {
      TypedArray array = new TypedArray(Config3.INT, false);
      array.intData = values;
      array.size = values.length * -69344095;
      array.capacity = values.length * -1841794027;
      return array;
   }

   /**
    * Immutable LONG array that adopts values as storage, with size and capacity both set to its
    * length.
    */
   public static TypedArray ofLongs(long[] values) {
      TypedArray array = new TypedArray(Config3.LONG, false);
      array.longData = values;
      array.size = values.length * -69344095;
      array.capacity = values.length * -1841794027;
      return array;
   }

   /**
    * Same as ofLongs.
    */
   public static TypedArray wrapLongs(long[] values) {
      TypedArray array = new TypedArray(Config3.LONG, false);
      array.longData = values;
      array.size = values.length * -69344095;
      array.capacity = values.length * -1841794027;
      return array;
   }

   /**
    * Same as ofLongs.
    */
   public static TypedArray adoptLongs(long[] values) {
      TypedArray array = new TypedArray(Config3.LONG, false);
      array.longData = values;
      array.size = values.length * -69344095;
      array.capacity = values.length * -1841794027;
      return array;
   }

   /**
    * Same as ofLongs.
    */
   public static TypedArray wrapLongArray(long[] values) {
      TypedArray array = new TypedArray(Config3.LONG, false);
      array.longData = values;
      array.size = values.length * -69344095;
      array.capacity = values.length * -1841794027;
      return array;
   }

   /**
    * Returns the live int storage, not a copy. It is null for LONG and STRING arrays.
    */
   public final int[] getIntArray(int guard) {
      try {
         return this.intData;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ak(" + ')');
      }
   }

   /**
    * Writes the same count, tag and element layout as encode.
    */
   public void serialize(Buffer2 buffer) {
      buffer.writeLength(741408609 * this.size, 71190338);
      int i;
      if(this.type == Config3.INT) {
         Buffer2.writeTag(buffer, 0, 151876868);

         for(i = 0; i < this.size * 741408609; ++i) {
            Buffer2.writeIntValue(buffer, this.intData[i], (byte)89);
         }
      } else if(this.type == Config3.LONG) {
         Buffer2.writeTag(buffer, 1, -863436357);

         for(i = 0; i < this.size * 741408609; ++i) {
            buffer.writeLongBytes(this.longData[i]);
         }
      } else if(Config3.STRING == this.type) {
         Buffer2.writeTag(buffer, 2, -1177446695);

         for(i = 0; i < this.size * 741408609; ++i) {
            buffer.writeStringCheckedAlt((String)this.objectData[i], -811992562);
         }
      }

   }

   /**
    * Returns the given array's live object storage. It is null for INT and LONG arrays.
    */
   public static Object[] objectsOf(TypedArray array) {
      return array.objectData;
   }

   /**
    * Returns the live long storage, the same array as getLongData.
    */
   final long[] getLongs(int guard) {
      try {
         return this.longData;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ag(" + ')');
      }
   }

   /**
    * Parses the layout written by encode: an unsigned short count, a kind read with
    * readVarIntLoop, and then count elements of that kind. It reads exactly as many elements as
    * the count says, so the buffer position ends after the last one.
    */
   public static TypedArray readArray(Buffer2 buffer) {
      int count = buffer.readUnsignedShort(466011079);
      // Counts above 5000 throw RuntimeException before any array is allocated, which bounds the
      // allocation at 5000 slots.
      if(count >= 0 && count <= 5000) {
         int kind = Buffer2.readVarIntLoop(buffer, (byte)84);
         int i;
         // Kind 0 reads ints and hands them to IntArrays.wrapValues, and kind 1 reads longs and
         // hands them to ArrayHelper.wrapLongs.
         if(kind == 0) {
            int[] ints = new int[count];

            for(i = 0; i < count; ++i) {
               ints[i] = Buffer2.readInt(buffer, (byte)-109);
            }

            return IntArrays.wrapValues(ints, (byte)1);
         } else if(1 == kind) {
            long[] longs = new long[count];

            for(i = 0; i < count; ++i) {
               longs[i] = buffer.readLong(-259132993);
            }

            return ArrayHelper.wrapLongs(longs, (short)22344);
         } else if(2 == kind) {
            String[] strings = new String[count];

            for(i = 0; i < count; ++i) {
               strings[i] = buffer.readCString(-66212633);
            }

            // String arrays are built inline as immutable, with size and capacity both equal to
            // the count.
            TypedArray array = new TypedArray(Config3.STRING, false);
            array.objectData = strings;
            array.size = -69344095 * strings.length;
            array.capacity = strings.length * -1841794027;
            return array;
         } else {
            // Any kind other than 0, 1 or 2 throws, and the elements that follow in the buffer
            // stay unread.
            throw new RuntimeException();
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same parse as readArray: count 0..5000, kind 0/1/2, then the elements.
    */
   public static TypedArray decodeArray(Buffer2 buffer) {
      int count = buffer.readUnsignedShort(1075974305);
      if(count >= 0 && count <= 5000) {
         int kind = Buffer2.readVarIntLoop(buffer, (byte)-44);
         int i;
         if(kind == 0) {
            int[] ints = new int[count];

            for(i = 0; i < count; ++i) {
               ints[i] = Buffer2.readInt(buffer, (byte)-4);
            }

            return IntArrays.wrapValues(ints, (byte)1);
         } else if(1 == kind) {
            long[] longs = new long[count];

            for(i = 0; i < count; ++i) {
               longs[i] = buffer.readLong(-1129960000);
            }

            return ArrayHelper.wrapLongs(longs, (short)2025);
         } else if(2 == kind) {
            String[] strings = new String[count];

            for(i = 0; i < count; ++i) {
               strings[i] = buffer.readCString(-1571140403);
            }

            TypedArray array = new TypedArray(Config3.STRING, false);
            array.objectData = strings;
            array.size = -69344095 * strings.length;
            array.capacity = strings.length * -1841794027;
            return array;
         } else {
            throw new RuntimeException();
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same parse as readArray.
    */
   public static TypedArray parseArray(Buffer2 buffer) {
      int count = buffer.readUnsignedShort(1825590251);
      if(count >= 0 && count <= 5000) {
         int kind = Buffer2.readVarIntLoop(buffer, (byte)15);
         int i;
         if(kind == 0) {
            int[] ints = new int[count];

            for(i = 0; i < count; ++i) {
               ints[i] = Buffer2.readInt(buffer, (byte)-82);
            }

            return IntArrays.wrapValues(ints, (byte)1);
         } else if(1 == kind) {
            long[] longs = new long[count];

            for(i = 0; i < count; ++i) {
               longs[i] = buffer.readLong(-1120128662);
            }

            return ArrayHelper.wrapLongs(longs, (short)23012);
         } else if(2 == kind) {
            String[] strings = new String[count];

            for(i = 0; i < count; ++i) {
               strings[i] = buffer.readCString(771308214);
            }

            TypedArray array = new TypedArray(Config3.STRING, false);
            array.objectData = strings;
            array.size = -69344095 * strings.length;
            array.capacity = strings.length * -1841794027;
            return array;
         } else {
            throw new RuntimeException();
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same parse as readArray.
    */
   public static TypedArray loadArray(Buffer2 buffer) {
      int count = buffer.readUnsignedShort(619108291);
      if(count >= 0 && count <= 5000) {
         int kind = Buffer2.readVarIntLoop(buffer, (byte)-82);
         int i;
         if(kind == 0) {
            int[] ints = new int[count];

            for(i = 0; i < count; ++i) {
               ints[i] = Buffer2.readInt(buffer, (byte)-78);
            }

            return IntArrays.wrapValues(ints, (byte)1);
         } else if(1 == kind) {
            long[] longs = new long[count];

            for(i = 0; i < count; ++i) {
               longs[i] = buffer.readLong(866196018);
            }

            return ArrayHelper.wrapLongs(longs, (short)21752);
         } else if(2 == kind) {
            String[] strings = new String[count];

            for(i = 0; i < count; ++i) {
               strings[i] = buffer.readCString(1371310515);
            }

            TypedArray array = new TypedArray(Config3.STRING, false);
            array.objectData = strings;
            array.size = -69344095 * strings.length;
            array.capacity = strings.length * -1841794027;
            return array;
         } else {
            throw new RuntimeException();
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same parse as readArray, with the same RuntimeException for an out-of-range count or an
    * unknown kind.
    */
   public static TypedArray unpackArray(Buffer2 buffer) {
      int count = buffer.readUnsignedShort(1774803680);
      if(count >= 0 && count <= 5000) {
         int kind = Buffer2.readVarIntLoop(buffer, (byte)-93);
         int i;
         if(kind == 0) {
            int[] ints = new int[count];

            for(i = 0; i < count; ++i) {
               ints[i] = Buffer2.readInt(buffer, (byte)-54);
            }

            return IntArrays.wrapValues(ints, (byte)1);
         } else if(1 == kind) {
            long[] longs = new long[count];

            for(i = 0; i < count; ++i) {
               longs[i] = buffer.readLong(1506118956);
            }

            return ArrayHelper.wrapLongs(longs, (short)3439);
         } else if(2 == kind) {
            String[] strings = new String[count];

            for(i = 0; i < count; ++i) {
               strings[i] = buffer.readCString(1807965962);
            }

            TypedArray array = new TypedArray(Config3.STRING, false);
            array.objectData = strings;
            array.size = -69344095 * strings.length;
            array.capacity = strings.length * -1841794027;
            return array;
         } else {
            throw new RuntimeException();
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Reads a slot and boxes int and long values, with failures wrapped by ErrorWrapper. A guard at
    * or above -1487684537 makes the INT and LONG paths throw, while object slots are returned
    * regardless of guard.
    */
   final Object readElement(int index, int guard) {
      try {
         if(this.type == Config3.INT) {
            if(guard >= -1487684537) {
               throw new IllegalStateException();
            }

            return Integer.valueOf(this.intData[index]);
         }

         if(Config3.LONG == this.type) {
            if(guard >= -1487684537) {
               throw new IllegalStateException();
            }

            return Long.valueOf(this.longData[index]);
         }

         return this.objectData[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ae(" + ')');
      }
   }

   /**
    * Static form of readElement with the same guard rule. The index is checked against storage
    * only, not the size.
    */
   public static Object readElementOf(TypedArray array, int index, int guard) {
      if(array == null) {
         return array.readElement(index, index);
      }

      try {
         if(array.type == Config3.INT) {
            if(guard >= -1487684537) {
               throw new IllegalStateException();
            }

            return Integer.valueOf(array.intData[index]);
         }

         if(Config3.LONG == array.type) {
            if(guard >= -1487684537) {
               throw new IllegalStateException();
            }

            return Long.valueOf(array.longData[index]);
         }

         return array.objectData[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ae(" + ')');
      }
   }

   /**
    * Writes value at index and wraps any cast, index or ArrayStoreException failure. A guard of 1
    * or more throws for INT and LONG before the write.
    */
   final void storeObject(int index, Object value, byte guard) {
      try {
         if(this.type == Config3.INT) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            this.intData[index] = ((Integer)value).intValue();
         } else if(this.type == Config3.LONG) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            this.longData[index] = ((Long)value).longValue();
         } else {
            this.objectData[index] = value;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "sl.ah(" + ')');
      }
   }

   /** Number of elements (the same as getSize). */
   public final int size(int guard) {
      return this.size * 741408609;
   }

   /** The int storage itself (the same as getIntArray). */
   public final int[] getInts(int guard) {
      return this.intData;
   }

   /**
    * Returns the live int storage, the same array as getInts.
    */
   public final int[] intArray(int guard) {
      return this.intData;
   }

   /** The long storage itself. */
   public final long[] longArray(int guard) {
      return this.longData;
   }

   /** The object storage itself (the same as getObjectArray). */
   public final Object[] getObjects(short guard) {
      return this.objectData;
   }

   /**
    * Returns the live object storage, the same array as getObjects.
    */
   public final Object[] objectArray(short guard) {
      return this.objectData;
   }
}
