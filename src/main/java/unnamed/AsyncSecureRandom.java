/*
 * Builds a SecureRandom on a background thread: the constructor starts a single-thread executor
 * and submits a SecureRandomTask, and callers may poll the future without blocking before fetching
 * the generator. Fetching blocks on the future, and if the get throws, a SecureRandom is built on
 * the calling thread instead. The executor must be shut down once the generator is no longer
 * awaited; only close tolerates being called after the executor is already gone. Beside this, the
 * class carries static helpers that share none of its state: ground-item removal, tag rewriting, a
 * two-key quicksort, a session refresh and a bit-field test.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncSecureRandom {
   static final int WIDTH_A = 252;
   /**
    * Future of the SecureRandomTask submitted in the constructor; it is not reassigned anywhere in
    * this class, and every getter reads it.
    */
   Future future;

   /**
    * Single-thread executor created in the constructor; each stop method shuts it down and sets it
    * to null.
    */
   ExecutorService executor;

   static final int HEIGHT_A = 503;

   public static Scene defaultWorldView;
   static int pendingCount;

   /**
    * Removes from the list at context.groundItems[plane][tileX][tileY] the first GroundItem whose
    * decoded itemId and quantity both match. An item with the right id but another quantity is
    * passed over, and the search goes on. When the list ends up empty the cell is cleared, and the
    * tile is then refreshed through CacheConfig.refreshTile. A null cell does nothing, not even
    * the refresh. With check equal to 2043223777 the method returns at the first id match.
    */
   static void removeGroundItem(Scene context, int plane, int tileX, int tileY, int itemId, int quantity, int check) {
      try {
         LinkedQueue items = context.groundItems[plane][tileX][tileY];
         if (items != null) {
            for (GroundItem item = (GroundItem)items.getFirst(); null != item; item = (GroundItem)items.getNext()) {
               if (500879017 * item.itemId == itemId) {
                  if(check == 2043223777) {
                     return;
                  }

                  if (quantity == -1736653849 * item.quantity) {
                     if(check == 2043223777) {
                        throw new IllegalStateException();
                     }

                     item.removeFromList();
                     // Only one item is removed, even when several share the same id and quantity.
                     break;
                  }
               }
            }

            // An emptied list is replaced by null, so the cell reads the same as a tile that never
            // held items.
            if (items.getFirst() == null) {
               if(check == 2043223777) {
                  throw new IllegalStateException();
               }

               context.groundItems[plane][tileX][tileY] = null;
            }

            // The refresh runs whenever the cell held a list, even if no item matched.
            CacheConfig.refreshTile(context, plane, tileX, tileY, 1733384236);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.dp(" + ')');
      }

   }

   /**
    * shutdown lets the task already submitted run to completion, so the future can still finish
    * after this call. The check argument is not read.
    */
   void stopExecutor(int check) {
      try {
         this.executor.shutdown();
         this.executor = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.ak(" + ')');
      }
   }

   /**
    * Static form of isFutureComplete: reports without blocking whether the background SecureRandom
    * is ready.
    */
   public static boolean isFutureDone(AsyncSecureRandom random, int bbq) {
      if (random == null) {
         return random.isFutureComplete(bbq);
      }
      try {
         return random.future.isDone();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.ag(" + ')');
      }
   }

   void stop() {
      this.executor.shutdown();
      this.executor = null;
   }

   /**
    * Rewrites tag markup: <lt> becomes '<', <gt> becomes '>', <br> becomes a newline, and any
    * other <...> tag is dropped, while text outside tags is copied. For example, "a<br>b<col=1>c"
    * gives "a\nbc". A '<' that is never closed stays in the output, because readPosition is left
    * at it, so "x<y" comes back unchanged. IllegalStateException is thrown when check is -100 or
    * lower.
    */
   public static String formatTags(String text, byte check) {
      try {
         StringBuilder buffer = new StringBuilder(text.length());
         int readPosition = 0;
         int start = -1;

         for(int i = 0; i < text.length(); ++i) {
            if(check <= -100) {
               throw new IllegalStateException();
            }

            char ch = text.charAt(i);
            if(ch == 60) {
               if(check <= -100) {
                  throw new IllegalStateException();
               }

               // Flushes the literal text before this '<'. If an earlier '<' was never closed, it
               // is flushed here as plain text, so "a<b<c>" gives "a<b".
               buffer.append(text.substring(readPosition, i));
               readPosition = i;
               start = i;
            } else if(ch == 62) {
               if(check <= -100) {
                  throw new IllegalStateException();
               }

               // A '>' with no open '<' is not consumed, so it stays in the text as an ordinary
               // character.
               if(start != -1) {
                  if(check <= -100) {
                     throw new IllegalStateException();
                  }

                  String tag = text.substring(start + 1, i);
                  start = -1;
                  if(tag.equals("lt")) {
                     if(check <= -100) {
                        throw new IllegalStateException();
                     }

                     buffer.append("<");
                  } else if(tag.equals("gt")) {
                     if(check <= -100) {
                        throw new IllegalStateException();
                     }

                     buffer.append(">");
                  } else if(tag.equals("br")) {
                     buffer.append("\n");
                  }

                  // Skips past the '>' so the tag itself is not copied later.
                  readPosition = i + 1;
               }
            }
         }

         if(readPosition < text.length()) {
            buffer.append(text.substring(readPosition, text.length()));
         }

         return buffer.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.ax(" + ')');
      }
   }

   // Quicksort of SortHolder.entries between low and high, ordered by the primary and then the secondary key.
   static void sortByPriority(int low, int high, int primaryPriority, boolean primaryAsc, int secondaryPriority, boolean secondaryAsc, int tertiaryPriority) {
      try {
         if (low < high) {
            // tertiaryPriority is not a sort key. Any value other than -973622884 throws
            // IllegalStateException, and the recursive calls pass exactly that value.
            if(tertiaryPriority != -973622884) {
               throw new IllegalStateException();
            }

            // The middle element becomes the pivot and is parked at high, so the loop scans
            // low..high-1. For example, low 0 and high 5 pick index 2.
            int pivot = (high + low) / 2;
            int i = low;
            Counter pivotEntry = SortHolder.entries[pivot];
            SortHolder.entries[pivot] = SortHolder.entries[high];
            SortHolder.entries[high] = pivotEntry;

            for(int j = low; j < high; ++j) {
               if(tertiaryPriority != -973622884) {
                  throw new IllegalStateException();
               }

               Counter current = SortHolder.entries[j];
               // A nonzero result is negated when the key's ascending flag is set. Entries whose
               // final result is 0 or less move to the left part.
               int result = SpriteState.compareEntries(current, pivotEntry, primaryPriority, primaryAsc, (byte) 42);
               int finalResult;
               if (result != 0) {
                  if(tertiaryPriority != -973622884) {
                     throw new IllegalStateException();
                  }

                  if (primaryAsc) {
                     if(tertiaryPriority != -973622884) {
                        throw new IllegalStateException();
                     }

                     finalResult = -result;
                  } else {
                     finalResult = result;
                  }
               } else if (secondaryPriority == -1) {
                  if(tertiaryPriority != -973622884) {
                     throw new IllegalStateException();
                  }

                  finalResult = 0;
               } else {
                  result = SpriteState.compareEntries(current, pivotEntry, secondaryPriority, secondaryAsc, (byte) 73);
                  if (secondaryAsc) {
                     if(tertiaryPriority != -973622884) {
                        throw new IllegalStateException();
                     }

                     finalResult = -result;
                  } else {
                     finalResult = result;
                  }
               }

               // i counts the entries already moved left of the pivot; each qualifying entry is
               // swapped into slot i.
               if (finalResult <= 0) {
                  if(tertiaryPriority != -973622884) {
                     throw new IllegalStateException();
                  }

                  Counter swap = SortHolder.entries[j];
                  SortHolder.entries[j] = SortHolder.entries[i];
                  SortHolder.entries[i++] = swap;
               }
            }

            // Moves the pivot from high into slot i, its final position. Only the ranges on either
            // side of it are sorted further.
            SortHolder.entries[high] = SortHolder.entries[i];
            SortHolder.entries[i] = pivotEntry;

            sortByPriority(low, i - 1, primaryPriority, primaryAsc, secondaryPriority, secondaryAsc, -973622884);
            sortByPriority(i + 1, high, primaryPriority, primaryAsc, secondaryPriority, secondaryAsc, -973622884);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.ae(" + ')');
      }

   }

   void shutdown() {
      this.executor.shutdown();
      this.executor = null;
   }

   /**
    * Non-blocking check; isComplete, isFutureComplete and isFutureDone give the same answer.
    */
   boolean isDone() {
      return this.future.isDone();
   }

   boolean isComplete() {
      return this.future.isDone();
   }

   /**
    * Blocks until the task finishes and returns its SecureRandom. If get throws (interrupted,
    * failed or cancelled), a new SecureRandom is made here instead. One nextInt is drawn so the
    * generator seeds itself now, not at the caller's first use.
    */
   SecureRandom getRandom() {
      try {
         return (SecureRandom)this.future.get();
      } catch (Exception e) {
         SecureRandom random = new SecureRandom();
         random.nextInt();
         return random;
      }
   }

   /**
    * The inner catch of Exception also takes runtime failures from get. The outer handler only
    * sees exceptions from building the fallback generator.
    */
   SecureRandom getRandomSafe(byte check) {
      try {
         try {

            return (SecureRandom)this.future.get();
         } catch (Exception e) {
            SecureRandom random = new SecureRandom();
            random.nextInt();
            return random;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.az(" + ')');
      }
   }

   /**
    * If SessionHolder.session is null or empty and ConfigHolder2.configHolder.fetch returns
    * non-null, the fetched value becomes the session, client.refresh runs and client.sessionReady
    * becomes true. If nothing is fetched, sessionReady becomes false. A non-empty session leaves
    * sessionReady unchanged. On the fetch path, check must be below -1540227980, or
    * IllegalStateException is thrown.
    */
   static void updateSession(int check) {
      try {
         if (null != SessionHolder.session && !SessionHolder.session.isEmpty()) {
            if(check >= -1540227980) {
               return;
            }
         } else if (ConfigHolder2.configHolder.fetch(-370499304) != null) {
            if(check >= -1540227980) {
               throw new IllegalStateException();
            }

            // fetch is called a second time here, and the session takes the result of this second
            // call.
            SessionHolder.session = ConfigHolder2.configHolder.fetch(203396870);
            client.refresh(-1);
            client.sessionReady = true;
         } else {
            client.sessionReady = false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.ah(" + ')');
      }

   }

   /**
    * Static counterpart of getRandom for a given instance, with the same blocking and fallback.
    */
   public static SecureRandom getRandomFrom(AsyncSecureRandom source) {
      try {
         return (SecureRandom) source.future.get();
      } catch (Exception e) {
         SecureRandom random = new SecureRandom();
         random.nextInt();
         return random;
      }
   }

   /**
    * The task is submitted at once, so building the generator overlaps with whatever the caller
    * does before asking for it.
    */
   AsyncSecureRandom() {
      this.executor = Executors.newSingleThreadExecutor();
      this.future = this.executor.submit(new SecureRandomTask());
   }

   boolean isFutureComplete(int check) {
      try {
         return this.future.isDone();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.ag(" + ')');
      }
   }

   /**
    * Extracts the 3-bit field at bits 16 to 18 and tests it for 2. For example, 0x20000 has field
    * 2 and gives true, while 0x30000 has field 3 and gives false.
    */
   static boolean isTypeTwo(long value) {
      try {
         return (int)(value >>> 16 & 7L) == 2;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "bw.ag(" + ')');
      }
   }
   /**
    * Stops the background thread; a second call does nothing.
    */
   void close(int guard) {
      if (this.executor != null) {
         this.executor.shutdown();
         this.executor = null;
      }
   }
}
