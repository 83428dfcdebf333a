package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one slot per value type: types[i] says how the keys of slot i are decoded, and
 * entries.get(i) maps each decoded key to its list of integer ids. Every reader fills both
 * together, so the two stay the same length and in step.
 */
public class ObjectDefinition extends AnimBase {
   static final int MAX_KEYS = 50;
   List entries;
   Config3[] types;
   public static final int DEFAULT_FLAG = 0;
   static final int NONE = 0;
   public static byte[][] blocks;

   /**
    * True once a reader has run. It stays false when the constructor found no file, because types
    * is then never assigned.
    */
   public boolean isReady(short var1) {
      try {
         boolean var2;
         if(null != this.types) {
            if(var1 == 977) {
               throw new IllegalStateException();
            }

            var2 = true;
         } else {
            var2 = false;
         }

         return var2;
      } catch (RuntimeException var3) {
         throw ErrorWrapper.wrap(var3, "yo.ak(" + ')');
      }
   }

   public static void resetCounter(AnimationState var0) {
      if(var0 == null) {
         var0.clearAnimation();
      } else {
         var0.frameCycle = 0;
      }

   }

   // Reads, for each value type, a map from key to a list of ids.
   void readEntries(Buffer2 var1, int var2) {
      try {
         // Layout: a varint slot count, then for each slot a type id, a varint key count, and for
         // each key the key in that type's encoding followed by a varint id count and that many
         // varint ids.
         int var3 = var1.readVarInt(-1889517140);
         this.types = new Config3[var3];
         this.entries = new ArrayList(var3);

         for(int var4 = 0; var4 < var3; ++var4) {
            // Both constructors pass 1612726368, which lets every slot through. Any other value
            // throws before the first slot is read.
            if(var2 != 1612726368) {
               throw new IllegalStateException();
            }

            // The type picked here decides how every key in this slot is decoded below.
            this.types[var4] = (Config3)Enums.find(Config3.values(690463061), Buffer2.readVarIntLoop(var1, (byte)-19), 1215320259);
            int var5 = var1.readVarInt(-1743854967);
            // A repeated key replaces the earlier list, so the map can end up smaller than the
            // count read.
            Map var6 = new HashMap(var5);

            while(var5-- > 0) {
               if(var2 != 1612726368) {
                  throw new IllegalStateException();
               }

               Object var7 = this.types[var4].readElement(var1, (byte)12);
               int var8 = var1.readVarInt(-2067185533);
               ArrayList var9 = new ArrayList();

               while(var8-- > 0) {
                  if(var2 != 1612726368) {
                     return;
                  }

                  var9.add(Integer.valueOf(var1.readVarInt(-1895282255)));
               }

               var6.put(var7, var9);
            }

            // Slots are read in order, so inserting at var4 appends. This keeps entries.get(i)
            // matched to types[i].
            this.entries.add(var4, var6);
         }

      } catch (RuntimeException var10) {
         throw ErrorWrapper.wrap(var10, "yo.ag(" + ')');
      }
   }

   /**
    * Returns the current head and moves head to its next2. Reaching the sentinel clears head and
    * yields null, which ends the walk.
    */
   public static AnimBase removeHead(NodeQueue var0) {
      AnimBase var1 = var0.head;
      if(var1 == var0.sentinel) {
         var0.head = null;
         return null;
      } else {
         var0.head = var1.next2;
         return var1;
      }
   }

   public boolean hasTypes() {
      return null != this.types;
   }

   /**
    * types and entries are assigned together, so testing types also tells whether entries is
    * filled.
    */
   public boolean hasEntries() {
      return null != this.types;
   }

   public static void setTarget(GroundItem var0, Vector3 var1) {
      if(var0 == null) {
         var0.getModelForAlt2();
      }

      var0.ownerTag = var1;
   }

   /**
    * Reads child 0 of file var2. With no data, types and entries stay null.
    */
   public ObjectDefinition(Archive var1, int var2) {
      byte[] var3 = var1.getFile(var2, 0, 584982574);
      if(var3 != null) {
         this.readEntries(new Buffer2(var3), 1612726368);
      }

   }

   /**
    * A negative index means slot 0, and is accepted only when var3 is above 1. Returns null for a
    * key the slot lacks. An index at or past the slot count throws from ArrayList.get, rethrown
    * through ErrorWrapper.
    */
   public static List getValues(ObjectDefinition var0, Object var1, int var2, byte var3) {
      if(var0 == null) {
         return var0.getListChecked(var1, var2, var3);
      } else {
         try {
            if(var2 < 0) {
               if(var3 <= 1) {
                  throw new IllegalStateException();
               }

               var2 = 0;
            }

            return (List)((Map)var0.entries.get(var2)).get(var1);
         } catch (RuntimeException var4) {
            throw ErrorWrapper.wrap(var4, "yo.az(" + ')');
         }
      }
   }

   public static int hashKey(HashKey var0) {
      // Int arithmetic, so the sum wraps on overflow instead of failing.
      return 804126433 * var0.y + var0.height * 714950805;
   }

   public ObjectDefinition(Archive var1, int var2, int var3) {
      byte[] var4 = var1.getFile(var2, 1 + var3, 584982574);
      if(var4 != null) {
         this.readEntries(new Buffer2(var4), 1612726368);
      }

   }

   /**
    * Fills masks[6][0..3] with n-by-n byte grids, n = size * 205903255. A cell is -1 where column
    * <= row - n/2 and stays 0 elsewhere. For n = 4 the cut is 2: row 2 marks column 0 and row 3
    * marks columns 0-1, so 3 cells of 16 are set.
    */
   public static void initMasks(MaskSet var0) {
      if(var0 == null) {
         var0.clear();
      } else {
         byte[] var1 = new byte[205903255 * var0.size * (var0.size * 205903255)];
         int var2 = 0;
         byte[] var3 = new byte[(var0.size * 205903255) * (205903255 * var0.size)];
         int var4 = 0;

         int var5;
         int var6;
         for(var5 = 0; var5 < var0.size * 205903255; ++var5) {
            for(var6 = 0; var6 < var0.size * 205903255; ++var6) {
               if(var6 <= var5 - var0.size * 205903255 / 2) {
                  var3[var4] = -1;
               }

               ++var4;
            }
         }

         var0.masks[6][0] = var3;
         byte[] var7 = new byte[var0.size * 205903255 * (var0.size * 205903255)];
         var4 = 0;

         // Rows are written last-to-first, so this grid is mask 0 flipped top to bottom.
         for(var5 = var0.size * 205903255 - 1; var5 >= 0; --var5) {
            for(var6 = 0; var6 < var0.size * 205903255; ++var6) {
               if(var6 <= var5 - var0.size * 205903255 / 2) {
                  var7[var4] = -1;
               }

               ++var4;
            }
         }

         var0.masks[6][1] = var7;
         byte[] var8 = new byte[var0.size * 205903255 * (var0.size * 205903255)];
         var4 = 0;

         // Rows and columns are both reversed, so the triangle sits in the opposite corner from
         // mask 0.
         for(var5 = var0.size * 205903255 - 1; var5 >= 0; --var5) {
            for(var6 = var0.size * 205903255 - 1; var6 >= 0; --var6) {
               if(var6 <= var5 - 205903255 * var0.size / 2) {
                  var8[var4] = -1;
               }

               ++var4;
            }
         }

         var0.masks[6][2] = var8;
         byte[] var9 = new byte[var0.size * 205903255 * (var0.size * 205903255)];
         var4 = 0;

         // Only columns are reversed, so this grid is mask 0 flipped left to right.
         for(var5 = 0; var5 < 205903255 * var0.size; ++var5) {
            for(var6 = 205903255 * var0.size - 1; var6 >= 0; --var6) {
               if(var6 <= var5 - 205903255 * var0.size / 2) {
                  var9[var4] = -1;
               }

               ++var4;
            }
         }

         var0.masks[6][3] = var9;
      }

   }

   /**
    * Same layout as readEntries, with no guard argument. types and entries are replaced, not
    * merged.
    */
   void readEntriesV2(Buffer2 var1) {
      int var2 = var1.readVarInt(-1868843249);
      this.types = new Config3[var2];
      this.entries = new ArrayList(var2);

      for(int var3 = 0; var3 < var2; ++var3) {
         this.types[var3] = (Config3)Enums.find(Config3.values(690463061), Buffer2.readVarIntLoop(var1, (byte)24), 1722643817);
         int var4 = var1.readVarInt(-1952404404);
         Map var5 = new HashMap(var4);

         while(var4-- > 0) {
            Object var6 = this.types[var3].readElement(var1, (byte)19);
            int var7 = var1.readVarInt(-2100638987);
            ArrayList var8 = new ArrayList();

            while(var7-- > 0) {
               var8.add(Integer.valueOf(var1.readVarInt(-1874636745)));
            }

            var5.put(var6, var8);
         }

         this.entries.add(var3, var5);
      }

   }

   public static ObjectDefinition forId(int var0) {
      return RsaConfig.loadCached(var0, 900787777);
   }

   /**
    * Same layout and result as readEntriesV2.
    */
   void readEntriesLegacy(Buffer2 var1) {
      int var2 = var1.readVarInt(-1843458712);
      this.types = new Config3[var2];
      this.entries = new ArrayList(var2);

      for(int var3 = 0; var3 < var2; ++var3) {
         this.types[var3] = (Config3)Enums.find(Config3.values(690463061), Buffer2.readVarIntLoop(var1, (byte)-47), 790482254);
         int var4 = var1.readVarInt(-2138294981);
         Map var5 = new HashMap(var4);

         while(var4-- > 0) {
            Object var6 = this.types[var3].readElement(var1, (byte)122);
            int var7 = var1.readVarInt(-2138437285);
            ArrayList var8 = new ArrayList();

            while(var7-- > 0) {
               var8.add(Integer.valueOf(var1.readVarInt(-1814657050)));
            }

            var5.put(var6, var8);
         }

         this.entries.add(var3, var5);
      }

   }

   public static ScriptEventBuilderImpl setFlag(ScriptEventBuilderImpl var0, boolean var1) {
      if(var0 == null) {
         var0.create();
      }

      var0.enabled = var1;
      // Returns the same builder so calls can be chained.
      return var0;
   }

   public static ObjectDefinition forIndex(int var0) {
      return RsaConfig.loadCached(var0, 900787777);
   }

   /**
    * A negative index means slot 0. Returns null when the key is absent. An index at or past the
    * slot count throws IndexOutOfBoundsException. findList and lookupList behave the same.
    */
   public List getList(Object var1, int var2) {
      if(var2 < 0) {
         var2 = 0;
      }

      return (List)((Map)this.entries.get(var2)).get(var1);
   }

   public List findList(Object var1, int var2) {
      if(var2 < 0) {
         var2 = 0;
      }

      return (List)((Map)this.entries.get(var2)).get(var1);
   }

   public List lookupList(Object var1, int var2) {
      if(var2 < 0) {
         var2 = 0;
      }

      return (List)((Map)this.entries.get(var2)).get(var1);
   }

   /**
    * Like getList, but a negative index throws IllegalStateException unless var3 is above 1.
    */
   public List getListChecked(Object var1, int var2, byte var3) {
      try {
         if(var2 < 0) {
            if(var3 <= 1) {
               throw new IllegalStateException();
            }

            var2 = 0;
         }

         return (List)((Map)this.entries.get(var2)).get(var1);
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrap(var4, "yo.az(" + ')');
      }
   }
}
