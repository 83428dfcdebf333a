/*
 * Decodes a config file into typed slots and answers lookups by key and slot. Each slot pairs a
 * Config3 type with a map from a decoded key to a list of integer ids. The constructors fetch a
 * file from an Archive and decode it with readEntries; readEntriesV2 and readEntriesLegacy read
 * the same layout. types and entries are filled together, index by index, so lookups rely on
 * entries.get(i) belonging to types[i], and a negative slot index means slot 0. Alongside sit
 * static helpers, among them one that builds four triangular byte masks into a MaskSet and one
 * that pops a node from a NodeQueue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectDefinition extends AnimBase {
   static final int MAX_KEYS = 50;
   /**
    * One map per slot, from key to a list of Integer ids; index i belongs to types[i]. Stays null
    * until a decode runs.
    */
   List entries;
   /**
    * The value type of each slot, used to decode that slot's keys. A non-null array marks a
    * definition whose decode has begun.
    */
   Config3[] types;
   public static final int DEFAULT_FLAG = 0;
   static final int NONE = 0;
   public static byte[][] blocks;

   /**
    * Returns true once types is set. With types set, a guard of 977 throws, and the failure is
    * rethrown through ErrorWrapper.
    */
   public boolean isReady(short guard) {
      try {
         boolean ready;
         if(null != this.types) {
            if(guard == 977) {
               throw new IllegalStateException();
            }

            ready = true;
         } else {
            ready = false;
         }

         return ready;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yo.ak(" + ')');
      }
   }

   public static void resetCounter(AnimationState state) {
      if(state == null) {
         state.clearAnimation();
      } else {
         // A non-null state only has its frameCycle set to 0.
         state.frameCycle = 0;
      }

   }

   // Reads, for each value type, a map from key to a list of ids.
   void readEntries(Buffer2 buffer, int guard) {
      try {
         // Layout: a slot count, then per slot a type id (read with readVarIntLoop), a key count,
         // and per key the key in that type's encoding, an id count and the ids. All counts and
         // ids are var ints.
         int slotCount = buffer.readVarInt(-1889517140);
         this.types = new Config3[slotCount];
         this.entries = new ArrayList(slotCount);

         for(int slot = 0; slot < slotCount; ++slot) {
            if(guard != 1612726368) {
               throw new IllegalStateException();
            }

            // Enums.find maps the read id to one of Config3.values(); that type then decodes every
            // key in this slot.
            this.types[slot] = Enums.find(Config3.values(690463061), Buffer2.readVarIntLoop(buffer, (byte)-19), 1215320259);
            int keyCount = buffer.readVarInt(-1743854967);
            // A key repeated within one slot replaces the earlier list, because put overwrites it.
            Map idsByKey = new HashMap(keyCount);

            while(keyCount-- > 0) {
               if(guard != 1612726368) {
                  throw new IllegalStateException();
               }

               Object key = this.types[slot].readElement(buffer, (byte)12);
               int idCount = buffer.readVarInt(-2067185533);
               ArrayList ids = new ArrayList();

               while(idCount-- > 0) {
                  if(guard != 1612726368) {
                     return;
                  }

                  // Ids are kept in file order, and duplicate ids are all kept.
                  ids.add(Integer.valueOf(buffer.readVarInt(-1895282255)));
               }

               idsByKey.put(key, ids);
            }

            // Slots are read in order, so inserting at slot appends. This keeps entries.get(i)
            // matched to types[i].
            this.entries.add(slot, idsByKey);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yo.ag(" + ')');
      }
   }

   public static AnimBase removeHead(NodeQueue queue) {
      // Returns the node at head and moves head on to that node's next2. When head is the
      // sentinel, head is set to null and null is returned.
      AnimBase node = queue.head;
      if(node == queue.sentinel) {
         queue.head = null;
         return null;
      } else {
         queue.head = node.next2;
         return node;
      }
   }

   /**
    * True as soon as the slot count has been read, because types is assigned before any slot is
    * decoded.
    */
   public boolean hasTypes() {
      return null != this.types;
   }

   public boolean hasEntries() {
      return null != this.types;
   }

   public static void setTarget(GroundItem item, Vector3 target) {
      if(item == null) {
         item.getModelForAlt2();
      }

      item.ownerTag = target;
   }

   /**
    * Reads child 0 of file groupId. With no data, types and entries stay null.
    */
   public ObjectDefinition(Archive archive, int groupId) {
      // Reads child 0 of the group. The three-argument constructor reads child index + 1 instead.
      byte[] data = archive.getFile(groupId, 0, 584982574);
      if(data != null) {
         // This guard value passes every check in readEntries.
         this.readEntries(new Buffer2(data), 1612726368);
      }

   }

   /**
    * A negative index means slot 0, and is accepted only when guard is above 1. Returns null for a
    * key the slot lacks. An index at or past the slot count throws from ArrayList.get, rethrown
    * through ErrorWrapper.
    */
   public static List getValues(ObjectDefinition definition, Object key, int index, byte guard) {
      if(definition == null) {
         return definition.getListChecked(key, index, guard);
      } else {
         try {
            if(index < 0) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               index = 0;
            }

            // For example, index -3 with guard 5 becomes 0 and reads slot 0's map.
            return (List)((Map)definition.entries.get(index)).get(key);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "yo.az(" + ')');
         }
      }
   }

   public static int hashKey(HashKey key) {
      // Combines y and height with two fixed multipliers. Overflow wraps, so the result can be any
      // int, including a negative one.
      return 804126433 * key.y + key.height * 714950805;
   }

   public ObjectDefinition(Archive archive, int groupId, int index) {
      // For example, index 0 reads child 1 and index 2 reads child 3, so child 0 is left to the
      // two-argument constructor.
      byte[] data = archive.getFile(groupId, 1 + index, 584982574);
      if(data != null) {
         this.readEntries(new Buffer2(data), 1612726368);
      }

   }

   public static void initMasks(MaskSet maskSet) {
      if(maskSet == null) {
         maskSet.clear();
      } else {
         byte[] unusedMask = new byte[205903255 * maskSet.size * (maskSet.size * 205903255)];
         int unusedIndex = 0;
         byte[] mask0 = new byte[(maskSet.size * 205903255) * (205903255 * maskSet.size)];
         int cell = 0;

         int row;
         int column;
         // Let n be size * 205903255; each mask is n by n bytes stored row by row through cell. A
         // cell becomes -1 when column <= row - n/2. For n = 4 (n/2 = 2), rows 0 and 1 stay 0, row
         // 2 marks column 0 and row 3 marks columns 0 and 1, a lower-left triangle.
         for(row = 0; row < maskSet.size * 205903255; ++row) {
            for(column = 0; column < maskSet.size * 205903255; ++column) {
               if(column <= row - maskSet.size * 205903255 / 2) {
                  mask0[cell] = -1;
               }

               ++cell;
            }
         }

         // The four masks fill slots 0 to 3 of masks[6] and replace whatever was there.
         maskSet.masks[6][0] = mask0;
         byte[] mask1 = new byte[maskSet.size * 205903255 * (maskSet.size * 205903255)];
         cell = 0;

         // The same test, but rows are written from n-1 downward, which flips the triangle to the
         // top-left. For n = 4 the first stored row marks columns 0 and 1.
         for(row = maskSet.size * 205903255 - 1; row >= 0; --row) {
            for(column = 0; column < maskSet.size * 205903255; ++column) {
               if(column <= row - maskSet.size * 205903255 / 2) {
                  mask1[cell] = -1;
               }

               ++cell;
            }
         }

         maskSet.masks[6][1] = mask1;
         byte[] mask2 = new byte[maskSet.size * 205903255 * (maskSet.size * 205903255)];
         cell = 0;

         // Both rows and columns are reversed, giving the top-right triangle. For n = 4 the first
         // stored row marks its last two cells.
         for(row = maskSet.size * 205903255 - 1; row >= 0; --row) {
            for(column = maskSet.size * 205903255 - 1; column >= 0; --column) {
               if(column <= row - 205903255 * maskSet.size / 2) {
                  mask2[cell] = -1;
               }

               ++cell;
            }
         }

         maskSet.masks[6][2] = mask2;
         byte[] mask3 = new byte[maskSet.size * 205903255 * (maskSet.size * 205903255)];
         cell = 0;

         // Only the columns are reversed, giving the bottom-right triangle. For n = 4 the last
         // stored row marks its last two cells.
         for(row = 0; row < 205903255 * maskSet.size; ++row) {
            for(column = 205903255 * maskSet.size - 1; column >= 0; --column) {
               if(column <= row - 205903255 * maskSet.size / 2) {
                  mask3[cell] = -1;
               }

               ++cell;
            }
         }

         maskSet.masks[6][3] = mask3;
      }

   }

   /**
    * Reads the same layout as readEntries, without the guard checks or the ErrorWrapper rethrow.
    */
   void readEntriesV2(Buffer2 buffer) {
      int slotCount = buffer.readVarInt(-1868843249);
      this.types = new Config3[slotCount];
      this.entries = new ArrayList(slotCount);

      for(int slot = 0; slot < slotCount; ++slot) {
         this.types[slot] = Enums.find(Config3.values(690463061), Buffer2.readVarIntLoop(buffer, (byte)24), 1722643817);
         int keyCount = buffer.readVarInt(-1952404404);
         Map idsByKey = new HashMap(keyCount);

         while(keyCount-- > 0) {
            Object key = this.types[slot].readElement(buffer, (byte)19);
            int idCount = buffer.readVarInt(-2100638987);
            ArrayList ids = new ArrayList();

            while(idCount-- > 0) {
               ids.add(Integer.valueOf(buffer.readVarInt(-1874636745)));
            }

            idsByKey.put(key, ids);
         }

         this.entries.add(slot, idsByKey);
      }

   }

   public static ObjectDefinition forId(int id) {
      // forIndex makes the same call.
      return RsaConfig.loadCached(id, 900787777);
   }

   /**
    * Reads the same layout as readEntriesV2.
    */
   void readEntriesLegacy(Buffer2 buffer) {
      int slotCount = buffer.readVarInt(-1843458712);
      this.types = new Config3[slotCount];
      this.entries = new ArrayList(slotCount);

      for(int slot = 0; slot < slotCount; ++slot) {
         this.types[slot] = Enums.find(Config3.values(690463061), Buffer2.readVarIntLoop(buffer, (byte)-47), 790482254);
         int keyCount = buffer.readVarInt(-2138294981);
         Map idsByKey = new HashMap(keyCount);

         while(keyCount-- > 0) {
            Object key = this.types[slot].readElement(buffer, (byte)122);
            int idCount = buffer.readVarInt(-2138437285);
            ArrayList ids = new ArrayList();

            while(idCount-- > 0) {
               ids.add(Integer.valueOf(buffer.readVarInt(-1814657050)));
            }

            idsByKey.put(key, ids);
         }

         this.entries.add(slot, idsByKey);
      }

   }

   public static ScriptEventBuilderImpl setFlag(ScriptEventBuilderImpl builder, boolean enabled) {
      if(builder == null) {
         builder.create();
      }

      builder.enabled = enabled;
      return builder;
   }

   public static ObjectDefinition forIndex(int id) {
      return RsaConfig.loadCached(id, 900787777);
   }

   /**
    * A negative index maps to slot 0. A key the slot lacks gives null, and an index at or past the
    * slot count throws from ArrayList.get. findList and lookupList behave the same way.
    */
   public List getList(Object key, int index) {
      if(index < 0) {
         index = 0;
      }

      return (List)((Map)this.entries.get(index)).get(key);
   }

   public List findList(Object key, int index) {
      if(index < 0) {
         index = 0;
      }

      return (List)((Map)this.entries.get(index)).get(key);
   }

   public List lookupList(Object key, int index) {
      if(index < 0) {
         index = 0;
      }

      return (List)((Map)this.entries.get(index)).get(key);
   }

   /**
    * Like getList, but a negative index throws IllegalStateException unless guard is above 1.
    */
   public List getListChecked(Object key, int index, byte guard) {
      try {
         if(index < 0) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            index = 0;
         }

         return (List)((Map)this.entries.get(index)).get(key);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "yo.az(" + ')');
      }
   }
}
