/*
 * Waits on a QueryState until a REST query finishes and returns its result; call, runQuery and
 * fetchResult share the same loop. The loop polls hasMore every 10 ms and then calls takeResult.
 * An IOException while polling is returned as a QueryResult holding the error message rather than
 * thrown.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

public class RestQueryTask implements Callable {

	final QueryState query;

	final DrawUtil owner;

	public static Map getResultMap(QueryResult queryResult) {
		if (queryResult == null) {
			return queryResult.getMap();
		}

		return queryResult.map;
	}

	/**
	 * Swaps elements pairwise from both ends inward over the inclusive range start..end, so
	 * [a,b,c,d] with 0 and 3 becomes [d,c,b,a]. The guard value 647366329 makes it throw instead.
	 */
	static void reverseArray(Object[] arr, int start, int end, int guard) {
		try {
			int i;
			int j;
			Object r;
			for (i = start, j = end; i < j; i++, j--) {
				if (guard == 647366329) {
					throw new IllegalStateException();
				}

				r = arr[i];
				arr[i] = arr[j];
				arr[j] = r;
			}
			return;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qn.ac(" + ')');
		}
	}

	@Override
	public Object call() throws Exception {
		try {
			try {
				// Blocks the calling thread until hasMore returns false, so takeResult is reached
				// only after the query reports no more work.
				while (this.query.hasMore(-1251818018)) {
					Rectangle.sleepMillis(10L);
				}
			} catch (IOException exception) {
				return new QueryResult("Error servicing REST query: " + exception.getMessage());
			}

			return this.query.takeResult(-976144536);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrap(cause, "qn.call(" + ')');
		}
	}

	public static Component2 getSource(ChannelState channel) {
		return channel.current;
	}

	public Object runQuery() throws Exception {
		try {
			while (this.query.hasMore(-1251818018)) {
				Rectangle.sleepMillis(10L);
			}
		} catch (IOException exception) {
			return new QueryResult("Error servicing REST query: " + exception.getMessage());
		}

		return query.takeResult(-976144536);
	}

	RestQueryTask(DrawUtil owner, QueryState query) {
		this.owner = owner;
		this.query = query;
	}

	public Object fetchResult() throws Exception {
		try {
			while (query.hasMore(-1251818018)) {
				Rectangle.sleepMillis(10L);
			}
		} catch (IOException iOException) {
			return new QueryResult("Error servicing REST query: " + iOException.getMessage());
		}

		return query.takeResult(-976144536);
	}
}
