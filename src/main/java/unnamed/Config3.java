/*
 * Keeps a fixed set of four value types, LONG, INT, STRING and MODEL, each pairing a Java class
 * with the codec that reads and writes it in a Buffer2. Writing picks a type by the value's
 * runtime class: values() is scanned for an exact class match and that type's codec does the
 * write. Reading goes the other way: the caller already holds the type, and readElement, readItem
 * or read hand the buffer to its codec. Besides this, the class carries static helpers that act on
 * shared client fields: queueNotice starts a one-track list when music volume is nonzero, and
 * clearPendingState leaves target mode.
 */
package unnamed;

import java.util.ArrayList;

public class Config3 implements ValueSource {
   /**
    * INT's initializer comes before the static block in the text, so INT is built first, then
    * LONG, STRING and MODEL.
    */
   public static final Config3 LONG;
   public static final Config3 INT = new Config3(0, 0, Integer.class, new IntegerCodec());
   static final int TAG_BYTE = 97;
   public final int sizeCode;
   final ObjectCodec2 codec;
   static final int TAG_SHORT = 48;
   public final int typeCode;
   final static Config3 MODEL;
   static final int TAG_INT_B = 47;
   static final int TAG_LONG_B = 28;
   public final Class javaClass;
   public static final Config3 STRING;

   static {
      LONG = new Config3(3, 1, Long.class, new LongCodec());
      STRING = new Config3(1, 2, String.class, new StringCodec());
      MODEL = new Config3(2, 5, TypedArray.class, new ObjectCodec());
   }

   /**
    * Matches by Class identity, not assignability. For example, Integer.class finds INT, but
    * int.class is a different Class object and gives null, as does null.
    */
   public static Config3 forClass(Class valueClass) {
      Config3[] types = values(690463061);

      for(int i = 0; i < types.length; ++i) {
         Config3 type = types[i];
         if(valueClass == type.javaClass) {
            return type;
         }
      }

      return null;
   }

   Config3(int typeCode, int sizeCode, Class javaClass, ObjectCodec2 codec) {
      // Both codes are stored multiplied by a constant. The ValueSource getters multiply sizeCode
      // by another constant, so read it only through them.
      this.typeCode = typeCode * -1569824703;
      this.sizeCode = sizeCode * 826468213;
      this.javaClass = javaClass;
      this.codec = codec;
   }

   /**
    * guard must be above 3, or the first loop pass throws. The callers here pass 72, 94 and 127.
    */
   public static Config3 forClassChecked(Class valueClass, byte guard) {
      try {
         Config3[] types = values(690463061);

         for(int i = 0; i < types.length; ++i) {
            if(guard <= 3) {
               throw new IllegalStateException();
            }

            Config3 type = types[i];
            if(valueClass == type.javaClass) {
               return type;
            }
         }

         return null;
      } catch (RuntimeException e) {
         // Any RuntimeException from the loop, the guard's IllegalStateException included, leaves
         // wrapped by ErrorWrapper.
         throw ErrorWrapper.wrap(e, "yq.az(" + ')');
      }
   }

   /**
    * The codec is chosen from the value's runtime class. A null value throws NullPointerException,
    * and a class outside the four throws IllegalArgumentException, both rethrown through
    * ErrorWrapper.
    */
   public static void writeObject(Object value, Buffer2 buffer, byte guard) {
      try {
         // The guard passed to codecForClass is not -2090294143, so an unmatched class gives
         // IllegalArgumentException rather than IllegalStateException.
         codecForClass(value.getClass(), 1409419444).writeChecked(value, buffer, (byte)40);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yq.aw(" + ')');
      }
   }

   public static Config3[] values(int guard) {
      try {
         // Builds a new array on each call, in the fixed order the class lookups scan. A caller
         // may change it without affecting other callers.
         return new Config3[]{LONG, INT, STRING, MODEL};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yq.ak(" + ')');
      }
   }

   @Override
   public int getValue(int guard) {
      try {
         // getValue, getMinValue, getMaxValue and getStep all compute this same product, so for
         // each type the minimum, maximum, value and step are equal.
         return -1347456803 * this.sizeCode;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yq.ag(" + ')');
      }
   }

   static ObjectCodec2 codecFor(Class valueClass) {
      // 72 is above 3, so forClassChecked's guard never fires here. Only a null lookup result
      // leads to the unwrapped IllegalArgumentException.
      Config3 type = forClassChecked(valueClass, (byte)72);
      if(null == type) {
         throw new IllegalArgumentException();
      } else {
         return type.codec;
      }
   }

   public Object readElement(Buffer2 buffer, byte guard) {
      try {
         // The int argument is ignored by both IntegerCodec and StringCodec.
         return this.codec.readIndexed(buffer, -356751225);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yq.as(" + ')');
      }
   }

   @Override
   public int getMinValue() {
      return -1347456803 * this.sizeCode;
   }

   @Override
   public int getMaxValue() {
      return -1347456803 * this.sizeCode;
   }

   @Override
   public String toString() {
      // MODEL has no branch of its own and prints as "unknown".
      return this == INT?"int":(this == LONG?"long":(this == STRING?"string":"unknown"));
   }

   @Override
   public int getStep() {
      return -1347456803 * this.sizeCode;
   }

   /**
    * Gives the same contents as values(), with no exception wrapping.
    */
   public static Config3[] valuesCopy() {
      return new Config3[]{LONG, INT, STRING, MODEL};
   }

   public static Config3[] allTypes() {
      return new Config3[]{LONG, INT, STRING, MODEL};
   }

   public static Config3[] typeList() {
      return new Config3[]{LONG, INT, STRING, MODEL};
   }

   public static Config3[] typesArray() {
      return new Config3[]{LONG, INT, STRING, MODEL};
   }

   public static boolean isEnabled(TextEditor editor) {
      return editor.active;
   }

   /**
    * Same exact-class scan as forClass.
    */
   public static Config3 findByClass(Class valueClass) {
      Config3[] types = values(690463061);

      for(int i = 0; i < types.length; ++i) {
         Config3 type = types[i];
         if(valueClass == type.javaClass) {
            return type;
         }
      }

      return null;
   }

   public static Config3 lookupByClass(Class valueClass) {
      Config3[] types = values(690463061);

      for(int i = 0; i < types.length; ++i) {
         Config3 type = types[i];
         if(valueClass == type.javaClass) {
            return type;
         }
      }

      return null;
   }

   public static void writeObjectTo(Object value, Buffer2 buffer) {
      // Unlike writeObject, a null value throws NullPointerException here without wrapping. Lookup
      // failures are still wrapped inside codecForClass.
      codecForClass(value.getClass(), -906289309).writeChecked(value, buffer, (byte)4);
   }

   public static void writeObjectAlt(Object value, Buffer2 buffer) {
      codecForClass(value.getClass(), 1353142796).writeChecked(value, buffer, (byte)2);
   }

   static ObjectCodec2 codecOf(Class valueClass) {
      // 94 is above 3, so only the IllegalArgumentException branch can be reached.
      Config3 type = forClassChecked(valueClass, (byte)94);
      if(null == type) {
         throw new IllegalArgumentException();
      } else {
         return type.codec;
      }
   }

   public static Config3 forId(int id) {
      return TextureManager.getTable(id, -1779856707);
   }

   /**
    * An unmatched class throws IllegalArgumentException, or IllegalStateException when guard is
    * -2090294143.
    */
   static ObjectCodec2 codecForClass(Class valueClass, int guard) {
      try {
         Config3 type = forClassChecked(valueClass, (byte)127);
         if(null == type) {
            // The guard is checked only after a failed lookup, so a matched class returns its
            // codec for any guard.
            if(guard == -2090294143) {
               throw new IllegalStateException();
            }

            throw new IllegalArgumentException();
         } else {
            return type.codec;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yq.ay(" + ')');
      }
   }

   /**
    * Does nothing while the count is zero or when songId is -1. Otherwise it rebuilds the scene from
    * one record for songId and sets client.pendingNotice.
    */
   static void queueNotice(int songId, int unused, int guard) {
      try {
         // Volume is read here as a gate and again below to fill the record. When the first read
         // is zero, nothing is queued and no flag changes.
         if(AnchorLoader.getMusicVolume(-185133026) != 0) {
            if(guard == 348445767) {
               throw new IllegalStateException();
            }

            if(songId != -1) {
               if(guard == 348445767) {
                  throw new IllegalStateException();
               }

               ArrayList tracks = new ArrayList();
               tracks.add(new EventRecord(PairRecord.jingleArchive, songId, 0, AnchorLoader.getMusicVolume(943216324), false));
               // The list holds exactly one EventRecord for songId.
               SceneLoader2.playTracks(tracks, 0, 0, 0, 0, true, (short)-13834);
               // Set only after playTracks returns normally. If it throws, the flag stays
               // unchanged and the exception is wrapped.
               client.pendingNotice = true;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yq.bs(" + ')');
      }
   }

   /**
    * Leaves target mode: runs only while it is active. It dispatches the target component's
    * payload if there is one, then clears targetModeActive so later calls do nothing until the
    * mode is entered again.
    */
   static void clearPendingState(int guard) {
      try {
         if(!client.targetModeActive) {
            if(guard <= -348081132) {
               throw new IllegalStateException();
            }

         } else {
            // The stored target id and slot are multiplied by constants before the lookup,
            // matching how those fields are kept.
            Component2 component = ObjectLookup.find(Renderer.currentLevel, ArrayUtils.targetComponentId * 1809168103, client.targetComponentSlot * -2078059359, -1681198134);
            if(component != null) {
               // When a component is found and the guard is at or below this bound, the method
               // returns before the reset below, so target mode stays active.
               if(guard <= -348081132) {
                  return;
               }

               if(null != component.payload) {
                  EventDispatcher.dispatch(Vector3.convert(component, -1192019641).bind(component.payload, 1252941561).finish(390781777), 1209318376);
               }
            }

            // Reached whether or not a component was found, so a stale target still ends the mode.
            client.targetItemId = -1106240719;
            client.targetModeActive = false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yq.fb(" + ')');
      }
   }

   public Object readItem(Buffer2 buffer) {
      // Same decode as readElement, but without ErrorWrapper.
      return this.codec.readIndexed(buffer, 60252809);
   }

   /**
    * A script stack value as an array: it must be a TypedArray, and of the given type unless type
    * is null; anything else throws ClassCastException or IllegalStateException.
    */
   public static TypedArray toArray(Object value, Config3 type, byte guard) {
      TypedArray array = (TypedArray)value;
      if(type != null && array.type != type) {
         throw new IllegalStateException();
      }

      return array;
   }

   /**
    * Decodes one value in this type's encoding (the same as readElement).
    */
   public Object read(Buffer2 buffer, byte guard) {
      return this.readElement(buffer, guard);
   }
}
