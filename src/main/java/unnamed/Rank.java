/*
 * Rank is a closed set of four instances, DEFAULT, SECOND, THIRD and FOURTH, each holding a byte
 * rank that every ValueSource getter returns unchanged. Each instance also keeps a scaled index
 * field. Static helpers unrelated to rank read a holder's status, close a cache registry when a
 * window closes, and walk the default world view's pending spawns, removing those whose scaled
 * delay reads as -1 and releasing the rest.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class Rank implements ValueSource {
 
 public static final int PRIORITY_LEVEL = 19;
 final byte rank;
 static final int CHANNEL_COUNT = 149;
 
 Rank(int n, byte rank) {
  // The index is kept multiplied by 731218569 rather than as n; for DEFAULT (n = 1) the field
  // holds 731218569, and for SECOND (n = 0) it holds 0.
  this.index = n * 731218569;
  this.rank = rank;
 }
 
 public static ModelStatus getStatus(ModelHolder holder) {
  return holder.status;
 }
 
 @Override
 public int getStep() {
  return this.rank;
 }
 
 public static void handleWindowClose(CacheRegistryD cacheRegistryD, WindowEvent windowEvent) {
  if(null != cacheRegistryD) {
   cacheRegistryD.close();
  }
 }
 
 /**
  * Builds a fresh array on each call in the order FOURTH, DEFAULT, THIRD, SECOND, which is not
  * index order, so callers can change the result without affecting other callers.
  */
 static Rank[] values() {
  return new Rank[] {
   FOURTH,
   DEFAULT,
   THIRD,
   SECOND
  };
 }
 
 final int index;
 
 static final Rank SECOND;
 
 static ArchiveEntry[] cacheEntries;
 
 static int selectedCount;
 
 static String displayName;
 
 @Override
 public int getMaxValue() {
  return this.rank;
 }
 
 final static Rank DEFAULT = new Rank(1, (byte) 0);
 
 static final int SLOT_LIMIT = 78;
 
 static Scene sceneContext;
 
 static Rank[] valuesFromIndex(int n) {
  try {
   return new Rank[] {
    FOURTH,
    DEFAULT,
    THIRD,
    SECOND
   };
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hk.ak(").append(')').toString());
  }
 }
 
 @Override
 public int getValue(int dummy) {
  try {
   return this.rank;
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hk.ag(").append(')').toString());
  }
 }
 
 static Rank[] valuesCopy() {
  return new Rank[] {
   FOURTH,
   DEFAULT,
   THIRD,
   SECOND
  };
 }
 
 @Override
 public int getMinValue() {
  return this.rank;
 }
 
 static final Rank THIRD;
 
 static final void updateEntities(int dummy) {
  try {
   // Walks the list with first() and next() until next() returns null.
   for(OptionSet spawn = (OptionSet) AsyncSecureRandom.defaultWorldView.pendingSpawns.first(); null != spawn; spawn = (OptionSet) AsyncSecureRandom.defaultWorldView.pendingSpawns.next()) {
    // The dummy argument must be 205903255, otherwise the first spawn visited raises
    // IllegalStateException; an empty list never checks it.
    if(dummy != 205903255) {
     throw new IllegalStateException();
    }
    // The delay is stored scaled, so it is multiplied by -18468209 before the comparison with -1.
    if(-18468209 * spawn.delay == -1) {
     spawn.duration = 0;
     EntityList.removeEntity(AsyncSecureRandom.defaultWorldView, spawn, -1323804254);
    } else {
     spawn.release();
    }
   }
  } catch(RuntimeException e) {
   throw ErrorWrapper.wrap(e, new StringBuilder().append("hk.ew(").append(')').toString());
  }
 }
 
 static final Rank FOURTH;
 
 static ArchiveEntry activeEntry;
 
 static {
  // Initialises the remaining instances: SECOND has index 0 and rank 1, THIRD has index 2 and rank
  // 2, FOURTH has index 3 and rank 3; DEFAULT, set in its own declaration, has index 1 and rank 0.
  SECOND = new Rank(0, (byte) 1);
  THIRD = new Rank(2, (byte) 2);
  FOURTH = new Rank(3, (byte) 3);
 }
 
}
