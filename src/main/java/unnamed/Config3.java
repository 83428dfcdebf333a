package unnamed;

import java.util.ArrayList;

/**
 * Fixed set of value types. Each one binds a Java class to the codec for that class. values()
 * always lists them as LONG, INT, STRING, MODEL.
 */
public class Config3 implements ValueSource {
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
    * Matches by class identity, so a subclass of a listed class finds nothing. Returns null when
    * no type matches.
    */
   public static Config3 forClass(Class var0) {
      Config3[] var1 = values(690463061);

      for(int var2 = 0; var2 < var1.length; ++var2) {
         Config3 var3 = var1[var2];
         if(var0 == var3.javaClass) {
            return var3;
         }
      }

      return null;
   }

   Config3(int var1, int var2, Class var3, ObjectCodec2 var4) {
      // Both codes are stored scaled. getValue, getMinValue and getMaxValue apply the same factor,
      // so all three return the same number.
      this.typeCode = var1 * -1569824703;
      this.sizeCode = var2 * 826468213;
      this.javaClass = var3;
      this.codec = var4;
   }

   /**
    * var1 must be above 3, or the first loop pass throws. The callers here pass 72, 94 and 127.
    */
   public static Config3 forClassChecked(Class var0, byte var1) {
      try {
         Config3[] var2 = values(690463061);

         for(int var3 = 0; var3 < var2.length; ++var3) {
            if(var1 <= 3) {
               throw new IllegalStateException();
            }

            Config3 var4 = var2[var3];
            if(var0 == var4.javaClass) {
               return var4;
            }
         }

         return null;
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrap(var5, "yq.az(" + ')');
      }
   }

   /**
    * The codec is chosen from the value's runtime class. A null value throws NullPointerException,
    * and a class outside the four throws IllegalArgumentException, both rethrown through
    * ErrorWrapper.
    */
   public static void writeObject(Object var0, Buffer2 var1, byte var2) {
      try {
         codecForClass(var0.getClass(), 1409419444).writeChecked(var0, var1, (byte)40);
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrap(var4, "yq.aw(" + ')');
      }
   }

   /**
    * Builds a new array on each call, so a caller can change it without affecting other callers.
    */
   public static Config3[] values(int var0) {
      try {
         return new Config3[]{LONG, INT, STRING, MODEL};
      } catch (RuntimeException var2) {
         throw ErrorWrapper.wrap(var2, "yq.ak(" + ')');
      }
   }

   @Override
   public int getValue(int var1) {
      try {
         return -1347456803 * this.sizeCode;
      } catch (RuntimeException var3) {
         throw ErrorWrapper.wrap(var3, "yq.ag(" + ')');
      }
   }

   static ObjectCodec2 codecFor(Class var0) {
      Config3 var1 = forClassChecked(var0, (byte)72);
      if(null == var1) {
         throw new IllegalArgumentException();
      } else {
         return var1.codec;
      }
   }

   /**
    * Decodes one key in this type's encoding. readItem does the same.
    */
   public Object readElement(Buffer2 var1, byte var2) {
      try {
         return this.codec.readIndexed(var1, -356751225);
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrap(var4, "yq.as(" + ')');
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
      // MODEL has no name of its own here and prints as "unknown".
      return this == INT?"int":(this == LONG?"long":(this == STRING?"string":"unknown"));
   }

   @Override
   public int getStep() {
      return -1347456803 * this.sizeCode;
   }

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

   public static boolean isEnabled(TextEditor var0) {
      return var0.active;
   }

   public static Config3 findByClass(Class var0) {
      Config3[] var1 = values(690463061);

      for(int var2 = 0; var2 < var1.length; ++var2) {
         Config3 var3 = var1[var2];
         if(var0 == var3.javaClass) {
            return var3;
         }
      }

      return null;
   }

   public static Config3 lookupByClass(Class var0) {
      Config3[] var1 = values(690463061);

      for(int var2 = 0; var2 < var1.length; ++var2) {
         Config3 var3 = var1[var2];
         if(var0 == var3.javaClass) {
            return var3;
         }
      }

      return null;
   }

   public static void writeObjectTo(Object var0, Buffer2 var1) {
      codecForClass(var0.getClass(), -906289309).writeChecked(var0, var1, (byte)4);
   }

   public static void writeObjectAlt(Object var0, Buffer2 var1) {
      codecForClass(var0.getClass(), 1353142796).writeChecked(var0, var1, (byte)2);
   }

   static ObjectCodec2 codecOf(Class var0) {
      Config3 var1 = forClassChecked(var0, (byte)94);
      if(null == var1) {
         throw new IllegalArgumentException();
      } else {
         return var1.codec;
      }
   }

   public static Config3 forId(int var0) {
      return TextureManager.getTable(var0, -1779856707);
   }

   /**
    * An unmatched class throws IllegalArgumentException, or IllegalStateException when var1 is
    * -2090294143.
    */
   static ObjectCodec2 codecForClass(Class var0, int var1) {
      try {
         Config3 var2 = forClassChecked(var0, (byte)127);
         if(null == var2) {
            if(var1 == -2090294143) {
               throw new IllegalStateException();
            }

            throw new IllegalArgumentException();
         } else {
            return var2.codec;
         }
      } catch (RuntimeException var3) {
         throw ErrorWrapper.wrap(var3, "yq.ay(" + ')');
      }
   }

   /**
    * Does nothing while the count is zero or when var0 is -1. Otherwise it rebuilds the scene from
    * one record for var0 and sets client.pendingNotice.
    */
   static void queueNotice(int var0, int var1, int var2) {
      try {
         if(AnchorLoader.getCount(-185133026) != 0) {
            if(var2 == 348445767) {
               throw new IllegalStateException();
            }

            if(var0 != -1) {
               if(var2 == 348445767) {
                  throw new IllegalStateException();
               }

               ArrayList var3 = new ArrayList();
               var3.add(new EventRecord(PairRecord.registry, var0, 0, AnchorLoader.getCount(943216324), false));
               SceneLoader2.rebuildScene(var3, 0, 0, 0, 0, true, (short)-13834);
               client.pendingNotice = true;
            }
         }

      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrap(var4, "yq.bs(" + ')');
      }
   }

   /**
    * Leaves target mode: runs only while it is active. It dispatches the target component's
    * payload if there is one, then clears targetModeActive so later calls do nothing until the
    * mode is entered again.
    */
   static void clearPendingState(int var0) {
      try {
         if(!client.targetModeActive) {
            if(var0 <= -348081132) {
               throw new IllegalStateException();
            }

         } else {
            Component2 var1 = ObjectLookup.find(Renderer.currentLevel, ArrayUtils.sequenceCounter * 1809168103, client.pendingKey * -2078059359, -1681198134);
            if(var1 != null) {
               if(var0 <= -348081132) {
                  return;
               }

               if(null != var1.payload) {
                  EventDispatcher.dispatch(Vector3.convert(var1, -1192019641).bind(var1.payload, 1252941561).finish(390781777), 1209318376);
               }
            }

            client.pendingState = -1106240719;
            client.targetModeActive = false;
         }
      } catch (RuntimeException var2) {
         throw ErrorWrapper.wrap(var2, "yq.fb(" + ')');
      }
   }

   public Object readItem(Buffer2 var1) {
      return this.codec.readIndexed(var1, 60252809);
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
