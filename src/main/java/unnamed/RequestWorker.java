/*
 * Runs cache-file writes and reads on one background daemon thread, fed through a shared request
 * queue. Callers queue a LoadRequest and start the worker. The worker takes the head of
 * requestQueue and either writes the request's data into its CacheFile and unlinks it, or reads
 * the file and moves the request to completedQueue, which dispatchCompleted later drains into each
 * request's context. activeCount, guarded by lock, is an idle countdown: it is refilled when a
 * request is handled or a worker is started, lowered on each empty poll, and when it runs down the
 * worker exits and wakes waiters.
 */
package unnamed;

public class RequestWorker implements Runnable {
   static final int PRIORITY_HIGH = 100;
   /**
    * Monitor for activeCount; awaitIdle callers block on it until a worker loop calls notifyAll on
    * exit.
    */
   static final Object lock = new Object();
   static final int TIMEOUT_MS = 600;
   static final int PRIORITY_LOW = 111;
   /**
    * Read requests whose bytes are loaded and are waiting for dispatchCompleted; guarded by
    * requestQueue's monitor, not by its own.
    */
   static LinkedQueue completedQueue = new LinkedQueue();
   /**
    * Idle countdown for the worker thread, read and written only under lock and multiplied by a
    * constant before each test; a tested value of zero means no worker is running, so startWorker
    * builds a new thread.
    */
   static int activeCount = 0;
   /**
    * Pending requests in arrival order. The worker only peeks at the head with first() and
    * detaches a write after storing it, so lookups like deliverFromQueue can still find a write
    * whose bytes are not yet on disk.
    */
   static final LinkedQueue requestQueue = new LinkedQueue();
   public static final int BATCH_SIZE = 26;

   /**
    * Scans requestQueue for a pending write with the same id and the same cache instance, and
    * hands that write's buffered bytes straight to the context, since the file may not hold them
    * yet; otherwise it reads the file synchronously on the caller's thread. Either way the
    * callback gets true as its fourth argument, while dispatchCompleted passes false.
    */
   static void deliverFromQueue(int id, CacheFile cache, RenderContext context) {
      byte[] data = null;
      synchronized(requestQueue) {
         for(LoadRequest request = (LoadRequest)requestQueue.first(); null != request; request = (LoadRequest)requestQueue.next()) {
            // The cache is matched by identity, and the state test matches zero, the state every
            // enqueue method in this class stores.
            if(request.hash == id && cache == request.cache && 0 == -2006122599 * request.state) {
               data = request.data;
               break;
            }
         }
      }

      // The callback runs after the queue lock is released, so the worker is not held up while the
      // context handles the data.
      if(null != data) {
         context.onFileReceived(cache, id, data, true, 1607203249);
      } else {
         context.onFileReceived(cache, id, cache.read(id, (byte)-63), true, 1704593066);
      }

   }

   /**
    * If a worker is running, changes the countdown and waits on lock until a worker loop notifies
    * on exit; with no worker it skips the wait. An interrupt ends the wait and is ignored, and
    * both queues are cleared in either case.
    */
   public static void awaitIdle() {
      synchronized(lock) {
         if(0 != -1436024807 * activeCount) {
            activeCount = 811930207;

            try {
               lock.wait();
            } catch (InterruptedException e) {
               ;
            }
         }
      }

      synchronized(requestQueue) {
         requestQueue.clear();
         completedQueue.clear();
      }
   }

   /**
    * Same loop as run with different multiplier constants and marker arguments; it is not the
    * Runnable entry point, so it runs only when called directly.
    */
   public void processLoop() {
      try {
         LoadRequest request;
         while(true) {
            synchronized(requestQueue) {
               request = (LoadRequest)requestQueue.first();
            }

            if(null != request) {
               if(0 == 464365409 * request.state) {
                  request.cache.write((int)request.hash, request.data, request.data.length, (byte)72);
                  synchronized(requestQueue) {
                     request.unlink();
                  }
               } else if(request.state * -751563713 == 1) {
                  request.data = request.cache.read((int)request.hash, (byte)-18);
                  synchronized(requestQueue) {
                     LinkedQueue.addLast(completedQueue, request);
                  }
               }

               synchronized(lock) {
                  if(-11286113 * activeCount <= 1) {
                     activeCount = 0;
                     lock.notifyAll();
                     break;
                  }

                  activeCount = 1826819752;
               }
            } else {
               ThreadSleeper.sleepMillis(100L);
               synchronized(lock) {
                  if(-11286113 * activeCount <= 1) {
                     activeCount = 0;
                     lock.notifyAll();
                     break;
                  }

                  activeCount -= -1661617413;
               }
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(null, e, 1506950519);
      }

   }

   /**
    * Another copy of run's loop, differing in its multiplier constants and marker arguments.
    */
   public void processLoopFast() {
      try {
         LoadRequest request;
         while(true) {
            synchronized(requestQueue) {
               request = (LoadRequest)requestQueue.first();
            }

            if(null != request) {
               if(0 == -1485159390 * request.state) {
                  request.cache.write((int)request.hash, request.data, request.data.length, (byte)18);
                  synchronized(requestQueue) {
                     request.unlink();
                  }
               } else if(request.state * 2059643636 == 1) {
                  request.data = request.cache.read((int)request.hash, (byte)-53);
                  synchronized(requestQueue) {
                     LinkedQueue.addLast(completedQueue, request);
                  }
               }

               synchronized(lock) {
                  if(-1780234757 * activeCount <= 1) {
                     activeCount = 0;
                     lock.notifyAll();
                     break;
                  }

                  activeCount = 1826819752;
               }
            } else {
               ThreadSleeper.sleepMillis(100L);
               synchronized(lock) {
                  if(activeCount * 61717757 <= 1) {
                     activeCount = 0;
                     lock.notifyAll();
                     break;
                  }

                  activeCount -= -1898574788;
               }
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(null, e, 2071442001);
      }

   }

   /**
    * A third copy of run's loop with its own constants; the refill and decrement values differ
    * from run's.
    */
   public void processLoopSlow() {
      try {
         LoadRequest request;
         while(true) {
            synchronized(requestQueue) {
               request = (LoadRequest)requestQueue.first();
            }

            if(null != request) {
               if(0 == -751563713 * request.state) {
                  request.cache.write((int)request.hash, request.data, request.data.length, (byte)53);
                  synchronized(requestQueue) {
                     request.unlink();
                  }
               } else if(request.state * 924822332 == 1) {
                  request.data = request.cache.read((int)request.hash, (byte)-40);
                  synchronized(requestQueue) {
                     LinkedQueue.addLast(completedQueue, request);
                  }
               }

               synchronized(lock) {
                  if(-11286113 * activeCount <= 1) {
                     activeCount = 0;
                     lock.notifyAll();
                     break;
                  }

                  activeCount = 660140247;
               }
            } else {
               ThreadSleeper.sleepMillis(100L);
               synchronized(lock) {
                  if(activeCount * 755928441 <= 1) {
                     activeCount = 0;
                     lock.notifyAll();
                     break;
                  }

                  activeCount -= 811930207;
               }
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(null, e, 1534488350);
      }

   }

   // Hands every finished read back to its context.
   public static void dispatchCompleted() {
      while(true) {
         LoadRequest request;
         // Only the removal holds the queue lock; the callback below runs without it.
         synchronized(requestQueue) {
            request = (LoadRequest) LinkedQueue.removeFirst(completedQueue);
         }

         // Returns once completedQueue is empty, so a call also delivers requests added while it
         // is looping.
         if(request == null) {
            return;
         }

         request.context.onFileReceived(request.cache, (int)request.hash, request.data, false, 1971507493);
      }
   }

   public static String textOf(ScriptEvent packet) {
      return packet.text;
   }

   /**
    * Queues a request with state zero, which the worker treats as a write of data into cache under
    * id, then calls SpriteState.startWorker.
    */
   static void enqueueWrite(int id, byte[] data, CacheFile cache) {
      LoadRequest request = new LoadRequest();
      request.state = 0;
      request.hash = id;
      request.data = data;
      request.cache = cache;
      synchronized(requestQueue) {
         LinkedQueue.addLast(requestQueue, request);
      }

      SpriteState.startWorker(-2139632073);
   }

   /**
    * Builds the same state-zero write request as enqueueWrite; only the argument to
    * SpriteState.startWorker differs.
    */
   static void enqueueFlush(int id, byte[] data, CacheFile cache) {
      LoadRequest request = new LoadRequest();
      request.state = 0;
      request.hash = id;
      request.data = data;
      request.cache = cache;
      synchronized(requestQueue) {
         LinkedQueue.addLast(requestQueue, request);
      }

      SpriteState.startWorker(-1845730748);
   }

   /**
    * Also queues a state-zero request, so the worker writes data rather than reading the file.
    */
   static void enqueueRead(int id, byte[] data, CacheFile cache) {
      LoadRequest request = new LoadRequest();
      request.state = 0;
      request.hash = id;
      request.data = data;
      request.cache = cache;
      synchronized(requestQueue) {
         LinkedQueue.addLast(requestQueue, request);
      }

      SpriteState.startWorker(-260680665);
   }

   RequestWorker() {
   }

   /**
    * Same lookup and fallback as deliverFromQueue, with a different state multiplier and marker
    * arguments.
    */
   static void deliverOrFetch(int id, CacheFile cache, RenderContext context) {
      byte[] data = null;
      synchronized(requestQueue) {
         for(LoadRequest request = (LoadRequest)requestQueue.first(); null != request; request = (LoadRequest)requestQueue.next()) {
            if(request.hash == id && cache == request.cache && 0 == -751563713 * request.state) {
               data = request.data;
               break;
            }
         }
      }

      if(null != data) {
         context.onFileReceived(cache, id, data, true, 1941871499);
      } else {
         context.onFileReceived(cache, id, cache.read(id, (byte)-125), true, 2125810864);
      }

   }

   // Works through queued writes and reads until the idle countdown runs out.
   @Override
   public void run() {
      try {
         try {
            LoadRequest request;
            while(true) {
               // The head is read under the queue lock, but the cache I/O below runs outside it,
               // so enqueuers and lookups are not blocked during disk work.
               synchronized(requestQueue) {
                  request = (LoadRequest)requestQueue.first();
               }

               if(null != request) {
                  // A state of zero, as every enqueue method sets, is a write: the bytes are
                  // stored first and the request is unlinked only afterwards.
                  if(0 == -751563713 * request.state) {
                     request.cache.write((int)request.hash, request.data, request.data.length, (byte)48);
                     synchronized(requestQueue) {
                        request.unlink();
                     }
                  } else if(-751563713 * request.state == 1) {
                     request.data = request.cache.read((int)request.hash, (byte)-86);
                     synchronized(requestQueue) {
                        LinkedQueue.addLast(completedQueue, request);
                     }
                  }

                  // After each handled request, a run-down countdown is reset to zero and waiters
                  // are woken before the thread exits; otherwise it is refilled so that a busy
                  // queue keeps the thread alive.
                  synchronized(lock) {
                     if(-11286113 * activeCount <= 1) {
                        activeCount = 0;
                        lock.notifyAll();
                        break;
                     }

                     activeCount = 1826819752;
                  }
               } else {
                  // An empty queue is polled every 100 ms, each poll lowering the countdown, so
                  // the thread ends after a stretch with no requests.
                  ThreadSleeper.sleepMillis(100L);
                  synchronized(lock) {
                     if(-11286113 * activeCount <= 1) {
                        activeCount = 0;
                        lock.notifyAll();
                        break;
                     }

                     activeCount -= 811930207;
                  }
               }
            }
         } catch (Exception e) {
            // An exception from the cache calls ends the loop; it is logged and the thread
            // finishes.
            ErrorLogger.log(null, e, 1674511834);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "uw.run(" + ')');
      }
   }

   /**
    * Starts a thread running run only when the tested countdown is zero, and then always refills
    * the countdown, so repeated calls keep one worker alive rather than spawning more. As a daemon
    * the thread does not keep the JVM running. Priority 5 is Thread.NORM_PRIORITY.
    */
   static void startWorker() {
      synchronized(lock) {
         if(0 == -11286113 * activeCount) {
            WorkerHolder.thread = new Thread(new RequestWorker());
            WorkerHolder.thread.setDaemon(true);
            WorkerHolder.thread.start();
            WorkerHolder.thread.setPriority(5);
         }

         activeCount = 1826819752;
      }
   }

   /**
    * Same body as startWorker.
    */
   static void ensureWorker() {
      synchronized(lock) {
         if(0 == -11286113 * activeCount) {
            WorkerHolder.thread = new Thread(new RequestWorker());
            WorkerHolder.thread.setDaemon(true);
            WorkerHolder.thread.start();
            WorkerHolder.thread.setPriority(5);
         }

         activeCount = 1826819752;
      }
   }

   static void enqueueClose(int id, byte[] data, CacheFile cache) {
      LoadRequest request = new LoadRequest();
      request.state = 0;
      request.hash = id;
      request.data = data;
      request.cache = cache;
      synchronized(requestQueue) {
         LinkedQueue.addLast(requestQueue, request);
      }

      SpriteState.startWorker(-25769540);
   }

   static void enqueueSync(int id, byte[] data, CacheFile cache) {
      LoadRequest request = new LoadRequest();
      request.state = 0;
      request.hash = id;
      request.data = data;
      request.cache = cache;
      synchronized(requestQueue) {
         LinkedQueue.addLast(requestQueue, request);
      }

      SpriteState.startWorker(592055370);
   }

   /**
    * Same as awaitIdle, but tests the countdown with the multiplier that startWorker and run use.
    */
   public static void awaitIdleAndReset() {
      synchronized(lock) {
         if(0 != -11286113 * activeCount) {
            activeCount = 811930207;

            try {
               lock.wait();
            } catch (InterruptedException e) {
               ;
            }
         }
      }

      synchronized(requestQueue) {
         requestQueue.clear();
         completedQueue.clear();
      }
   }
}
