/*
 * Keeps per-key parallel id/value arrays in GcMonitor nodes and resets session counters.
 * storeEntry finds or creates the node for a key, grows its arrays to reach the slot, then writes
 * the id and value there. resetSessionState sets SessionHolder flags only when
 * KeyComparator.loadDefinitions returns true. The three clear methods all empty the same static
 * 64-entry cache.
 */
package unnamed;

public class PathTable extends AnimBase {

   static final int MAX_ROUTES = 99;
   static ObjectCache cache = new ObjectCache(64);
   static Archive fontArchive;
   static final int MAX_DEPTH = 58;
   public static final int LIMIT_SHIFT = 18;

   static void storeEntry(int key, int slot, int id,  int value, byte guard) {
      try {
         GcMonitor entry = (GcMonitor)NodeHashTable.findNode(GcMonitor.nodes, (long)key);
         // With no node for the key and a guard of 8 or less, the call returns without storing
         // anything. Otherwise a new node is registered first.
         if (null == entry) {
            if (guard <= 8) {
               return;
            }

            entry = new GcMonitor();
            GcMonitor.nodes.putNode(entry, (long)key);
         }

         if (entry.ids.length <= slot) {
            // if the slot is out of bounds, we need to resize the array
            if (guard <= 8) {
               return;
            }

            // The arrays are sized slot + 1 so index slot is valid. For example, length 2 and slot
            // 4 gives length 5: indexes 0–1 are copied, and 2–3 get id -1 and value 0.
            int[] newIds = new int[slot + 1];
            int[] newValues = new int[slot + 1];

            for(int index = 0; index < entry.ids.length; ++index) {
                if(guard <= 8)
                    throw new IllegalStateException();

               newIds[index] = entry.ids[index];
               newValues[index] = entry.values[index];
            }

            for(int length = entry.ids.length; length < slot; ++length) {
               if(guard <= 8)
                   throw new IllegalStateException();

               newIds[length] = -1;
               newValues[length] = 0;
            }

            entry.ids = newIds;
            entry.values = newValues;
         }

         // A slot already in range is overwritten in place, so writing the same slot again
         // replaces the earlier id and value.
         entry.ids[slot] = id;
         entry.values[slot] = value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ow.av(" + ')');
      }
   }

	public static void clearLookup() {
		ObjectCache.clear(cache);

	}

	public static void clearSlots() {
		ObjectCache.clear(cache);

	}

	public static void clearRoutes() {
		ObjectCache.clear(cache);

	}

   PathTable() throws Throwable {
      throw new Error();
   }

   static void resetSessionState(int num) {
      try {
         if (KeyComparator.loadDefinitions((byte) -101)) {
             // Once definitions load, num must be 1179793578 or the call throws before any session
             // field changes.
             if(num != 1179793578)
                throw new IllegalStateException();

            SessionHolder.active = true;
            SessionHolder.tick = 0;
            SessionHolder.count = 0;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ow.ap(" + ')');
      }
   }
}
