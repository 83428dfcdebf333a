/*
 * Keeps four position fields whose stored values only the getters turn into plain ints. The copy
 * constructor carries the stored values across unchanged. The class also holds two static routines
 * that do not use these fields. One is a quicksort of an int key array that keeps a parallel long
 * array in step. The other is an action dispatcher: for action types 9 to 13, it finds an entity
 * by the low 16 bits of an id, records the click in client fields and queues a node on the client
 * connection.
 */
package unnamed;

public class Position {
   public static final int FIELD_COUNT = 4;
   static final int EXTENDED_FIELD_COUNT = 5;
   // Fields hold encoded values; the getters decode them with fixed multipliers.
   int originX;
   int originY;
   int count;
   int size;

   public int getCount() {
      return this.count * 2097477823;
   }

   public int getSize() {
      return this.size * 1850800183;
   }

   // Quicksort over keys, moving the paired values along with them.
   public static void sortByKeys(int[] keys, long[] values, int low, int high, byte guard) {
      try {
         // Sorts keys[low..high] inclusive into ascending order; a range of one element or fewer
         // returns at once. The middle key becomes the pivot and is parked at high, and its value
         // moves with it.
         if (low < high) {
            int mid = (high + low) / 2;
            int store = low;
            int pivot = keys[mid];
            keys[mid] = keys[high];
            keys[high] = pivot;
            long pivotValue = values[mid];
            values[mid] = values[high];
            values[high] = pivotValue;
            // At odd indexes a key equal to the pivot goes left (key < pivot + 1); at even indexes
            // it stays right. This splits runs of equal keys between both halves. When the pivot
            // is Integer.MAX_VALUE the bias is 0, because pivot + 1 would wrap to
            // Integer.MIN_VALUE and odd indexes would move nothing left.
            int tieBias = 2147483647 == pivot ? 0 : 1;

            int index;
            for(index = low; index < high; ++index) {
               // Only a guard of 0 or less throws here; the recursive calls pass 124 and 33.
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               if (keys[index] < (index & tieBias) + pivot) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  // mid is reused as the swap temporary. store is the first slot not yet known to
                  // hold a key below the pivot.
                  mid = keys[index];
                  keys[index] = keys[store];
                  keys[store] = mid;
                  long swapped = values[index];
                  values[index] = values[store];
                  values[store++] = swapped;
               }
            }

            // The pivot moves from high to store, its final place. Example: keys {5, 3, 5, 1} over
            // 0..3 take pivot 3 and become {5, 1, 5, 3}. Index 1 then moves the 1 to slot 0, and
            // the finish gives {1, 3, 5, 5}, with recursion on 0..0 and 2..3.
            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            sortByKeys(keys, values, low, store - 1, (byte)124);
            sortByKeys(keys, values, 1 + store, high, (byte)33);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ft.aw(" + ')');
      }
   }

   public int getOriginY() {
      return this.originY * -1307754079;
   }

   public int getOriginX() {
      return this.originX * -288709463;
   }

   Position() {
   }

   Position(Position other) {
      // Multiplying by 1 leaves each value unchanged, so the copy holds the same stored values and
      // its getters return the same results.
      this.size = other.size * 1;
      this.originX = other.originX * 1;
      this.originY = other.originY * 1;
      this.count = other.count * 1;
   }

   static void dispatchAction(Scene store, int clickX, int clickY, int actionType, int packedId, int menuArg1, int menuArg2, short guard) {
      try {
         // Each action type from 9 to 13 has its own block, and at most one of them matches. Any
         // other type sends nothing. With guard 222, each block throws at its first check, before
         // the entity lookup.
         if (9 == actionType) {
            if (guard == 222) {
               throw new IllegalStateException();
            }

            // The low 16 bits of packedId pick the entity, and packedId >> 16, sign-extended,
            // supplies high: 0x0003002A gives index 42 and high 3. When no entity has that index,
            // nothing is recorded or sent.
            int index = '\uffff' & packedId;
            ActorEntity entity = (ActorEntity)store.entities.get(index);
            if (entity != null) {
               if (guard == 222) {
                  throw new IllegalStateException();
               }

               // The click and both menu arguments are stored in encoded form. Every block stores
               // the same fixed actionArg3 and a zero actionArg4 before building the node.
               client.actionArg1 = -2013349285 * menuArg1;
               client.actionArg2 = menuArg2 * -433492907;
               client.actionArg3 = -652374910;
               client.actionArg4 = 0;
               client.actionArg5 = clickX * -877323015;
               client.actionArg6 = clickY * 1899034417;
               int high = packedId >> 16;
               BufferNode node = ModelLoader.createNode(ObjectIds.ED, client.connection.cipher, (byte)-7);
               int held;
               // held is 1 while client.keys reports key 82 as held, otherwise 0.
               if (client.keys.isKeyHeld(82, (byte)10)) {
                  if (guard == 222) {
                     return;
                  }

                  held = 1;
               } else {
                  held = 0;
               }

               // Type 9 writes held and high with writeFlag, then index as a short. Each other
               // type uses its own order and writers, so the bytes sent differ by type.
               node.buffer.writeFlag(held, -652374910);
               node.buffer.writeFlag(high, -652374910);
               Buffer2.writeShort(node.buffer, index, -1184995752);
               // The node goes onto the same connection whose cipher was passed when the node was
               // created.
               client.connection.addNode(node, -2051621496);
            }
         }

         if (actionType == 10) {
            if (guard == 222) {
               throw new IllegalStateException();
            }

            int index = '\uffff' & packedId;
            ActorEntity entity = (ActorEntity)store.entities.get(index);
            if (null != entity) {
               if (guard == 222) {
                  return;
               }

               client.actionArg1 = menuArg1 * -2013349285;
               client.actionArg2 = menuArg2 * -433492907;
               client.actionArg3 = -652374910;
               client.actionArg4 = 0;
               client.actionArg5 = -877323015 * clickX;
               client.actionArg6 = clickY * 1899034417;
               int high = packedId >> 16;
               BufferNode node = ModelLoader.createNode(ObjectIds.CR, client.connection.cipher, (byte)-63);
               // Type 10 writes high through writeVarInt and index through writeIndex, then held
               // last.
               Buffer2.writeVarInt(node.buffer, high, 2110692307);
               node.buffer.writeIndex(index, -1046775168);
               int held;
               if (client.keys.isKeyHeld(82, (byte)10)) {
                  if (guard == 222) {
                     return;
                  }

                  held = 1;
               } else {
                  held = 0;
               }

               node.buffer.writeFlag(held, -652374910);
               client.connection.addNode(node, -2082661498);
            }
         }

         if (actionType == 11) {
            if (guard == 222) {
               throw new IllegalStateException();
            }

            int index = '\uffff' & packedId;
            ActorEntity entity = (ActorEntity)store.entities.get(index);
            if (entity != null) {
               if (guard == 222) {
                  throw new IllegalStateException();
               }

               client.actionArg1 = menuArg1 * -2013349285;
               client.actionArg2 = -433492907 * menuArg2;
               client.actionArg3 = -652374910;
               client.actionArg4 = 0;
               client.actionArg5 = clickX * -877323015;
               client.actionArg6 = clickY * 1899034417;
               int high = packedId >> 16;
               BufferNode node = ModelLoader.createNode(ObjectIds.AX, client.connection.cipher, (byte)-47);
               int held;
               if (client.keys.isKeyHeld(82, (byte)10)) {
                  if (guard == 222) {
                     throw new IllegalStateException();
                  }

                  held = 1;
               } else {
                  held = 0;
               }

               // Type 11 puts held first, through writeVarInt, then high through writeValue and
               // index as a short.
               Buffer2.writeVarInt(node.buffer, held, -461130385);
               node.buffer.writeValue(high, (byte)77);
               Buffer2.writeShort(node.buffer, index, 1244596254);
               client.connection.addNode(node, -2092133448);
            }
         }

         if (12 == actionType) {
            if (guard == 222) {
               throw new IllegalStateException();
            }

            int index = '\uffff' & packedId;
            ActorEntity entity = (ActorEntity)store.entities.get(index);
            if (entity != null) {
               if (guard == 222) {
                  throw new IllegalStateException();
               }

               client.actionArg1 = -2013349285 * menuArg1;
               client.actionArg2 = menuArg2 * -433492907;
               client.actionArg3 = -652374910;
               client.actionArg4 = 0;
               client.actionArg5 = -877323015 * clickX;
               client.actionArg6 = clickY * 1899034417;
               int high = packedId >> 16;
               BufferNode node = ModelLoader.createNode(ObjectIds.CS, client.connection.cipher, (byte)-72);
               int held;
               if (client.keys.isKeyHeld(82, (byte)10)) {
                  if (guard == 222) {
                     throw new IllegalStateException();
                  }

                  held = 1;
               } else {
                  held = 0;
               }

               // Type 12 writes held through writeValue, then index as a short, and ends with high
               // through writeSmart.
               node.buffer.writeValue(held, (byte)33);
               Buffer2.writeShort(node.buffer, index, -2033132259);
               Buffer2.writeSmart(node.buffer, high, (byte)36);
               client.connection.addNode(node, -2132278542);
            }
         }

         if (actionType == 13) {
            if (guard == 222) {
               throw new IllegalStateException();
            }

            int index = '\uffff' & packedId;
            ActorEntity entity = (ActorEntity)store.entities.get(index);
            if (null != entity) {
               client.actionArg1 = menuArg1 * -2013349285;
               client.actionArg2 = menuArg2 * -433492907;
               client.actionArg3 = -652374910;
               client.actionArg4 = 0;
               client.actionArg5 = -877323015 * clickX;
               client.actionArg6 = clickY * 1899034417;
               int high = packedId >> 16;
               BufferNode node = ModelLoader.createNode(ObjectIds.AH, client.connection.cipher, (byte)-88);
               // Type 13 writes its first two fields like type 10, but writes held through
               // writeVarInt instead of writeFlag.
               Buffer2.writeVarInt(node.buffer, high, -1909114592);
               node.buffer.writeIndex(index, -856439097);
               int held;
               if (client.keys.isKeyHeld(82, (byte)10)) {
                  if (guard == 222) {
                     throw new IllegalStateException();
                  }

                  held = 1;
               } else {
                  held = 0;
               }

               Buffer2.writeVarInt(node.buffer, held, -339179474);
               client.connection.addNode(node, -2107052731);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ft.fx(" + ')');
      }
   }
}
