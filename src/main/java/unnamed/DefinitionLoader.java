/*
 * Static helpers around a shared 64-entry ObjectCache and the loading of ObjectDefinition2
 * records. getDefinition first checks ObjectDefinition2.definitionCache by id. On a miss it reads
 * the record from Cache.store, decodes it when bytes exist, and caches the result; loadDefinition
 * forwards to it. clearCache and flushCache both empty the same static cache, and the constructor
 * throws, so the class is used only statically.
 */
package unnamed;

public class DefinitionLoader extends AnimBase {

   static final String variant = "oldschool";
   static ObjectCache cache = new ObjectCache(64);
   static Archive activeSource;
   public static final int MAX_CACHE_BYTES = 4194304;
   static final int PAIR_SIZE = 2;
   static final int PAIR_COUNT = 2;
   public static final int GROUP_SIZE = 16;


	public static void resetState(ClearableState state) {
		   if (state == null) {
		      state.clear();
		      return;
		   }
		   state.stamp = 702894342;

		}




   static int getEntryCount(int unused) {
      try {
         return Sizes.entries.length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ou.az(" + ')');
      }
   }

   public static void clearCache() {
      ObjectCache.clear(cache);
   }


   /**
    * Reads scrollY through one multiplier and subtracts the buffer's line height. It clamps at
    * zero so the view never scrolls above the top, then stores the result through the other
    * multiplier.
    */
   public static void scrollUpOneLine(TextEditor editor) {
      editor.scrollY = Math.max(0, editor.scrollY * 2139851407 - SceneTile.getLineHeightStatic(editor.buffer,
                1917156394)) * -1434954641;
   }

   public static ObjectDefinition2 getDefinition(int id, int guard) {
      try {
         ObjectDefinition2 def = (ObjectDefinition2)ObjectDefinition2.definitionCache.get((long)id);
          if (def != null) {
             return def;
          } else {
             // When the read returns null, a definition with only its id set is still built and
             // cached, so later calls for that id get it from the cache.
             byte[] bytes = Cache.store.read(13, id, 584982574);
             def = new ObjectDefinition2();
             def.id = id * 1768303099;
             if (bytes != null) {
                // With bytes present, a guard at or above -702845763 throws before decoding, so
                // nothing is cached for that id.
                if(guard >= -702845763) {
                    throw new IllegalStateException();
                }
                def.decodeLoop(new Buffer2(bytes), (byte) 17);
             }
            ObjectCache.put(ObjectDefinition2.definitionCache, def, (long) id);
            return def;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "ou.ak(" + ')');
      }
   }

   /** getDefinition under the name the spot-animation code uses; guard below -702845763. */
   public static ObjectDefinition2 loadDefinition(int id, int guard) {
      return getDefinition(id, guard);
   }

   public static void flushCache() {
      ObjectCache.clear(cache);
   }

   /**
    * Folds x, y, z and w with multiplier 31 in float arithmetic, then truncates to int; for
    * all-zero components this gives 31, then 31*961 = 29791, then 29791*31 = 923521.
    */
   public static int computeHash(Matrix3 quaternion) {
      if(quaternion == null)
         quaternion.identity();

      int prime = 31;
      float hash = 1.0F * 31.0F + quaternion.x;
      hash = 31.0F * (quaternion.y + 31.0F * hash) + quaternion.z;
      return (int) (quaternion.w + hash * 31.0F);
   }


   DefinitionLoader() throws Throwable {
      throw new Error();
   }
}
