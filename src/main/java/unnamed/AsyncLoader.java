/*
 * Runs one request through a Stage on a private single-thread executor and exposes the outcome
 * through a Future. The constructor stores the request and listener and submits a CallTask at
 * once. The resubmit methods send the same request again and replace future, so status and result
 * calls follow the latest submission. The result getters block in future.get and turn any
 * exception into null. Shutting down nulls executor, so it must come after the last submission,
 * and a few unrelated static helpers sit alongside.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncLoader {
	/**
	 * One worker thread, so resubmitted tasks run one after another in submission order.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	final Buffer2 request;
	static String label;
	Future future;
	final Stage listener;
	public static final int MAX_RETRIES = 99;
	public static int[] buffer;

	public void shutdown() {
		executor.shutdown();
		executor = null;
	}

	public boolean isDone() {
		// Does not block: reports whether the latest task has finished, failed or been cancelled.
		return future.isDone();
	}

	public static boolean checkDone(AsyncLoader loader, int flag) {
		if (loader == null) {
			return loader.isDoneChecked(flag);
		}
		try {
			return loader.future.isDone();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.ak(").append(')').toString());
		}
	}

	public static void stopExecutor(AsyncLoader loader, int flag) {
		if (loader == null) {
			loader.shutdownExecutor(flag);
			return;
		}
		try {
			loader.executor.shutdown();
			loader.executor = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.ag(").append(')').toString());
		}
	}

	void submitTask(byte b) {
		try {
			future = executor.submit(new CallTask(this, request, listener));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.av(").append(')').toString());
		}
	}

	public AsyncLoader(Buffer2 request, Stage listener) {
		this.request = request;
		this.listener = listener;
		// Submitting here means work starts as soon as the object exists, and future is set before
		// any caller can query it.
		submitTask((byte) 1);
	}

	public boolean isReady() {
		return future.isDone();
	}

	public boolean isFinished() {
		return future.isDone();
	}

	/**
	 * The step taken when the game connection is lost: while client.pendingCount is above zero it
	 * only counts that down; otherwise it closes the session's timing record, enters game state 40
	 * (connection lost), notes how many bytes were still queued and writes them out. It is not a
	 * per-tick step: every call that passes the pending check enters state 40.
	 */
	static final void updateClient(int flag) {
		try {
			if (-2031252805 * client.pendingCount > 0) {
				if (flag >= 1357733847) {
					throw new IllegalStateException();
				}
				AnchorKind.processPending((short) 24750);
				return;
			}
			MovementState.finishState(client.movement, 1761845536);
			ClickHandler.setMode(40, (byte) -28);
			WorkerHolder.lastSnapshot = BufferedOutput.takeSnapshot(client.connection, -2066903909);
			BufferedOutput.flush(client.connection, 1560006586);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.bd(").append(')').toString());
		}
	}

	public Buffer2 getResult() {
		try {
			// Blocks until the task ends; a task failure or an interrupt of the waiting thread
			// both come back as null, which callers cannot tell apart from a null result.
			return (Buffer2) future.get();
		} catch (Exception e) {
			return null;
		}
	}

	public Buffer2 getResultSafe() {
		try {
			return (Buffer2) future.get();
		} catch (Exception e) {
			return null;
		}
	}

	void resubmitTask() {
		future = executor.submit(new CallTask(this, request, listener));
	}

	public Buffer2 awaitResult(int flag) {
		try {
			try {
				return (Buffer2) future.get();
			} catch (Exception e) {
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.az(").append(')').toString());
		}
	}

	void resubmitTaskAlt() {
		future = executor.submit(new CallTask(this, request, listener));
	}

	public static void submitStatic(AsyncLoader loader) {
		loader.future = loader.executor.submit(new CallTask(loader, loader.request, loader.listener));
	}

	public static void resubmit(AsyncLoader loader) {
		if (loader == null) {
			loader.submitRetry();
			return;
		}
		loader.future = loader.executor.submit(new CallTask(loader, loader.request, loader.listener));
	}

	public static SlotFormat[] getModes(int flag) {
		try {
			// A new array on each call, always in the order PRIMARY, SECONDARY, TERTIARY,
			// QUATERNARY.
			return new SlotFormat[] { SlotFormat.PRIMARY, SlotFormat.SECONDARY, SlotFormat.TERTIARY, SlotFormat.QUATERNARY };
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.ak(").append(')').toString());
		}
	}

	public boolean isDoneChecked(int flag) {
		try {
			return future.isDone();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.ak(").append(')').toString());
		}
	}

	public static void submitTaskStatic(AsyncLoader loader) {
		loader.future = loader.executor.submit(new CallTask(loader, loader.request, loader.listener));
	}

	public void shutdownExecutor(int flag) {
		try {
			// After this, executor is null, so any later submission on this loader throws
			// NullPointerException.
			executor.shutdown();
			executor = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, new StringBuilder().append("ay.ag(").append(')').toString());
		}
	}

	public static Player getCachedEntry(CacheLoader cache, int index) {
		if (cache == null) {
			cache.getPlayer(index, (byte) 0);
		}
		// Looks the index up in the table of the store that CacheLoader.getStore returns for this
		// cache.
		return CacheLoader.getStore(cache, -225377813).table.lookup(index);
	}

	void submitRetry() {
		future = executor.submit(new CallTask(this, request, listener));
	}
}
