/*
 * Provides three fixed load modes as ValueSource values and a cached loader for Definition
 * records. loadDefinition checks Definition.definitionCache first. On a miss it reads the record's
 * bytes with StateRecord.cache.loadFile(6, id), decodes them, finishes setup and stores the result
 * under its id.
 */
package unnamed;

public class LoadMode2 implements ValueSource {
   final int flagB;
   final int flagA;
   public static final int DEFAULT_SIZE = 39;
   public static final LoadMode2 LOAD_STREAMED = new LoadMode2(2, 2);
   public static final LoadMode2 LOAD_CACHED = new LoadMode2(1, 1);
   public static final LoadMode2 LOAD_NONE = new LoadMode2(0, 0);
   static final int DEFAULT_TIMEOUT = 202;

   LoadMode2(int valueB, int valueA) {
      this.flagB = valueB * -494266941;
      this.flagA = valueA * -1843193711;
   }

   @Override
   public int getMinValue() {
      return flagA * 968075377;
   }

   @Override
   public int getValue(int check) {
      try {
         return flagA * 968075377;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ko.ag(" + ')');
      }
   }

   @Override
   public int getMaxValue() {
      return flagA * 968075377;
   }

   public static Definition loadDefinition(int id, int check) {
      Definition result;
      // The whole lookup, decode and insert runs under the cache's lock, so two threads asking for
      // the same id cannot both decode it and store different objects.
      synchronized(Definition.definitionCache) {
         int guard = 239270537;

         try {
            Definition cached = (Definition)Definition.definitionCache.get(id);
            if(cached != null) {
               if(guard != 239270537) {
                  throw new IllegalStateException();
               }

               result = cached;
            } else {
               byte[] data = StateRecord.cache.loadFile(6, id, 584982574);
               Definition definition = new Definition();
               definition.id = id * 1219549901;
               // When no bytes come back, the definition is still post-decoded and cached with its
               // default fields. A missing id therefore yields a default record, not null, and is
               // not loaded again.
               if(data != null) {
                  if(guard != 239270537) {
                     throw new IllegalStateException();
                  }

                  definition.decode(new Buffer2(data), 1347458768);
               }

               // postDecode runs before the resetOnLoad test, so a flag set during post-decode
               // also triggers the level and active reset.
               definition.postDecode(-2056921320);
               if(definition.resetOnLoad) {
                  if(guard != 239270537) {
                     throw new IllegalStateException();
                  }

                  definition.level = 0;
                  definition.active = false;
               }

               ObjectCache.put(Definition.definitionCache, definition, id);
               result = definition;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ko.az(" + ')');
         }
      }

      return result;
   }

   /**
    * Same as loadDefinition; the map renderer uses this name.
    */
   public static Definition getObjectDefinition(int id, int check) {
      return loadDefinition(id, check);
   }

   @Override
   public int getStep() {
      return flagA * 968075377;
   }

   /**
    * Each call builds a new array in the order none, cached, streamed, so a caller may change its
    * copy without affecting other callers.
    */
   public static LoadMode2[] values() {
      return new LoadMode2[]{LOAD_NONE, LOAD_CACHED, LOAD_STREAMED};
   }

   public static LoadMode2[] valuesCopy() {
      return new LoadMode2[]{LOAD_NONE, LOAD_CACHED, LOAD_STREAMED};
   }

   public static LoadMode2[] valuesSnapshot() {
      return new LoadMode2[]{LOAD_NONE, LOAD_CACHED, LOAD_STREAMED};
   }
}
