/*
 * Static helpers that read a holder's JSON object, read one entry of a quad's x array, set a
 * client flag, and drain a shared request queue on a worker thread. The queue loop takes requests
 * from RequestWorker.requestQueue, writes or reads their data through each request's cache, and
 * moves finished reads to RequestWorker.completedQueue. It uses RequestWorker.lock and activeCount
 * to decide when to stop and wake waiting threads. In this method every queue access happens while
 * holding the queue's monitor, so other code touching the queue must lock the same object.
 */
package unnamed;

import org.json.JSONObject;

public final class DownloadUtil {

   public static JSONObject getJson(JsonHolder identifier) {
      return identifier.json;
   }

   static long lastTimestamp;
   static final int CODE_6 = 6;
   static final int CODE_98 = 98;
   static final int CODE_64 = 64;
   public static final int CODE_72 = 72;

   /**
    * The constructor always throws, so the class is used only through its statics.
    */
   DownloadUtil() throws Throwable {
      throw new Error();
   }

   public static int applyConfig(PooledQuad quad, int index) {
      if (quad == null) {
         quad.clear();
      }

      // An index outside xs throws ArrayIndexOutOfBoundsException.
      return quad.xs[index];
   }

   public static void runWorkerQueue(RequestWorker worker) {
      if (worker == null) {
         worker.run();
      }

      try {
         while (true) {
            LoadRequest request = null;
            synchronized (RequestWorker.requestQueue) {
               // A null result means the queue was empty and sends the loop to the idle branch.
               request = (LoadRequest) RequestWorker.requestQueue.removeFirst();
            }
            if (null != request) {
               // A scaled state of 0 is a write: the data goes into the cache under the request's
               // hash, and then the request is unlinked.
               if (0 == -751563713 * request.state) {
                  request.cache.write((int) request.hash, request.data, request.data.length, (byte) 58);
                  synchronized (RequestWorker.requestQueue) {
                     request.unlink();
                  }
               } else if (request.state * -751563713 == 1) {
                  request.data = request.cache.read((int) request.hash, (byte) -85);
                  synchronized (RequestWorker.requestQueue) {
                     LinkedQueue.addLast(RequestWorker.completedQueue, request);
                  }
               }
               // After each request, when activeCount is at most 1 it is zeroed, waiters are woken
               // and the thread exits.
               synchronized (RequestWorker.lock) {
                  if (-11286113 * RequestWorker.activeCount <= 1) {
                     RequestWorker.activeCount = 0;
                     RequestWorker.lock.notifyAll();
                     return;
                  }
                  RequestWorker.activeCount = 1826819752;
               }
            } else {
               // Sleeping 100 ms keeps an empty queue from spinning before the same exit check
               // runs.
               Rectangle.sleepMillis(100L);
               synchronized (RequestWorker.lock) {
                  if (RequestWorker.activeCount * -11286113 <= 1) {
                     RequestWorker.activeCount = 0;
                     RequestWorker.lock.notifyAll();
                     return;
                  }
                  RequestWorker.activeCount -= -985856956;
               }
            }
         }
      } catch (Exception e) {
         // Any exception ends the loop after being logged.
         ErrorLogger.log(null, e, 1147937687);
      }
   }

   public static void applyFlag(ClientState flags, int i, boolean newVal) {
      if (flags == null) {
         flags.updateFlag(i, newVal);
      }

      flags.updateFlag(i, newVal);
   }
}
