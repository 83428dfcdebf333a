/*
 * Runs a background worker thread, started by the constructor at minimum priority, that takes
 * UrlResource requests from a shared queue and passes each to the abstract handleRequest.
 * Producers add under the requester's monitor and call notify, and the worker polls under the same
 * monitor and waits while the queue is empty. Helpers set up a connection, read a response body
 * into UrlResource.data and store the response code in state, with a default code as fallback.
 * Stopping sets a volatile flag, notifies, then joins the thread.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Abstract worker that owns one thread and hands each queued UrlResource to handleRequest on that
 * thread, one at a time, in the order they were queued.
 */
public abstract class UrlRequester implements Runnable{
	
	final Thread thread;
	
	/**
	 * Guarded by this object's monitor: every add and poll in this class happens inside a block
	 * synchronized on the requester, and each add calls notify to wake the waiting worker.
	 */
	Queue queue = new LinkedList<>();
	
	/**
	 * Volatile so the worker sees a stop request without taking the monitor; each loop pass checks
	 * it before polling, and a request already inside handleRequest finishes first.
	 */
	volatile boolean stopped;
	
	/**
	 * Stored multiplied; the User-Agent reads it back as the field times -780344679.
	 */
	int clientVersion;
	
	public static Archive sharedPool;
	
	static final int DEFAULT_RETRIES = 45;

	/**
	 * Static form of enqueueUrl: with a non-null requester it queues the URL, wakes the worker and
	 * returns the resource before any work is done on it.
	 */
	public static UrlResource submitRequest(UrlRequester request, URL url){
		if(request == null){
			request.enqueueUrl(url);
		}
		
		
		UrlResource urlRequest = new UrlResource(url);
		
		synchronized(request){
			request.queue.add(urlRequest);
			request.notify();
		}
		
		return urlRequest;
	}

	/**
	 * Must run before the connection is opened, since URLConnection rejects request properties
	 * once connected. Sets 5-second connect and read timeouts, turns off caching, asks the server
	 * to close the connection after the reply, and sends a User-Agent of a fixed prefix plus the
	 * client version.
	 */
	void applyConnectionSettings(URLConnection conn){
		
		conn.setConnectTimeout(5000);
		
		conn.setReadTimeout(5000);
		
		conn.setUseCaches(false);
		
		conn.setRequestProperty("Connection", "close");
		
		conn.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + (-780344679 * clientVersion));
		
	}
	
	/**
	 * Returns at once; the returned object is filled in later on the worker thread, so its fields
	 * stay unset until handleRequest has run for it.
	 */
	public UrlResource enqueueUrl(URL url) {
				
				
		UrlResource request = new UrlResource(url);
		
		synchronized(this){
			queue.add(request);
			notify();
		}
		
		return request;
	}
	
	public void pumpQueue(){
		
		
		while(!stopped) {
			
			try {
				
				UrlResource urlRequest;

				synchronized (this){

					urlRequest = (UrlResource) queue.poll();
					
					// An empty queue makes the worker wait, which releases the monitor until a
					// producer or a stop method calls notify; continue then re-checks stopped
					// before polling again.
					if(urlRequest == null){

						try {
							
							wait();

						} catch(InterruptedException e) {}

						continue;
					}
					
				}

				// Called outside the synchronized block, so producers can queue more URLs while a
				// request is being handled.
				handleRequest(urlRequest, (byte) -96);

			} catch(Exception exception) {

				// Any exception from one request is logged and the loop moves on, so a failing
				// request does not end the worker.
				ErrorLogger.log(null, exception, 1864740991);

			}

		}
	}
	
	/**
	 * Falls back to UrlResource.defaultResponseCode when the connection is null, is not HTTP, or
	 * getResponseCode throws IOException. With a non-null connection, guard must be above 16 or
	 * this throws.
	 */
	int readResponseCode(URLConnection urlConn, byte guard){
		try {
			int responseCode;

			// The fallback code is kept multiplied in UrlResource and read back here as the field
			// times -47020521.
			responseCode = -47020521 * UrlResource.defaultResponseCode;
			
			if (null != urlConn) {
				
				if(guard <= 16)
					throw new IllegalStateException();

				try {
					if(urlConn instanceof HttpURLConnection) {
						
						if(guard <= 16)
							throw new IllegalStateException();
						responseCode = ((HttpURLConnection) urlConn).getResponseCode();
						
					}
				} catch(IOException ignored) {}
			}
			
			return responseCode;

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "de.ah(" + ')');
		}
	}
	
	/**
	 * Same settings as applyConnectionSettings, with runtime exceptions wrapped with a location
	 * tag.
	 */
	void applyConnectionSettingsChecked(URLConnection connection, int ignored)
			{

		try {

			connection.setConnectTimeout(5000);

			connection.setReadTimeout(5000);

			connection.setUseCaches(false);

			connection.setRequestProperty("Connection", "close");

			connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + (-780344679 * clientVersion));

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "de.aw(" + ')');
		}
			}

	/**
	 * Same as submitRequest with exception wrapping; flags is not read on this path.
	 */
	public static UrlResource submitUrl(UrlRequester urlRequester, URL url, byte flags)
			{
		
		
		if(urlRequester == null)
			
			urlRequester.enqueueUrlWithFlags(url, flags);
		
		try {
			
			final UrlResource request = new UrlResource(url);
			
			synchronized(urlRequester) {

				urlRequester.queue.add(request);
				
				urlRequester.notify();
				
			}

			return request;

		} catch(final RuntimeException e) {

			throw ErrorWrapper.wrap(e, "de.as(" + ')');

		}
	}
	
	/**
	 * Fills urlRequest.data, then always records the response code. A known length is read
	 * exactly with readFully, so a body that ends early raises EOFException and leaves
	 * responseData null.
	 */
	void readResponseBody(URLConnection connection, UrlResource urlRequest, short guard)
			{

		try {
 
			DataInputStream inputStream;
			
			inputStream = null;
			
			try {
				
				int contentLength = connection.getContentLength();
				
				inputStream = new DataInputStream(connection.getInputStream());
				
				byte[] responseBytes;
				
				// URLConnection reports -1 when the length is unknown, which selects the chunked
				// branch below.
				if(contentLength >= 0) {

					responseBytes = new byte[contentLength];
					
					inputStream.readFully(responseBytes);

				} else {
					
					// Unknown length: grow the result chunk by chunk
					responseBytes = new byte[0];
					
					byte[] buffer = SpanTable.loadBytes(5000, 1987896383);
					
					// Each chunk makes a new array of the old length plus bytesRead and copies
					// both parts in; if reads return 5000 then 3000 bytes, the result grows from 0
					// to 5000 to 8000.
					for(int bytesRead = inputStream.read(buffer); bytesRead > -1; bytesRead = inputStream.read(buffer)) {
						
						// A guard of 491 or above throws IllegalStateException here; the finally
						// block still records the response code before the exception is wrapped.
						if(guard >= 491)
							throw new IllegalStateException();
						
						byte[] combined = new byte[bytesRead + responseBytes.length];
						
						System.arraycopy(responseBytes, 0, combined, 0, responseBytes.length);
						
						System.arraycopy(buffer, 0, combined, responseBytes.length, bytesRead);
						
						responseBytes = combined;
					}
					
					// The chunk buffer is passed on only after a normal end of stream; an
					// IOException skips this call.
					SceneUtil.queueBuffer(buffer, (short) -7195);
				}
				
				urlRequest.data = responseBytes;
				
			} catch(IOException exception) {
				
				urlRequest.data = null;
				
			} finally {
				
				// Passes 89, which clears readResponseCode's above-16 check; the stored value is
				// the code times -497484341.
				urlRequest.state = readResponseCode(connection, (byte) 89) * -497484341;
				
			}
			
			// Only reached when reading did not throw
			if(null != inputStream) {
				
				if(guard >= 491)
					throw new IllegalStateException();
				
				
				try {
					
					// The stream is closed after the response code is read; a failure to close is
					// ignored.
					inputStream.close();
					
				} catch(IOException ignored) {}
			}

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "de.ay(" + ')');
		}
		
	}
	
	/**
	 * Sets stopped before notify so the woken worker leaves its loop; join then waits for any
	 * request in progress. An interrupt ends the wait early, and calling this from the worker
	 * thread itself would block forever in join.
	 */
	public void shutdown(byte ignored)
			{
		
		try {
			
			stopped = true;
			
			try {

				synchronized(this) {
					notify();
				}
				
				thread.join();
				
			} catch(InterruptedException exception) {
			}

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "de.ar(" + ')');
		}

	}

	/**
	 * Same stop sequence as shutdown, applied to the given requester.
	 */
	public static void stopThread(UrlRequester urlRequester) {
		
		if(urlRequester == null) {
			urlRequester.run();
			return;
		}
		
		urlRequester.stopped = true;
		
		try {

			synchronized(urlRequester){
				urlRequester.notify();
			}
			
			urlRequester.thread.join();

		} catch(InterruptedException exception) {
		}

	}
	
	/**
	 * The labeled blocks act like a finally: a normal read sets state after the inner try and
	 * breaks out of done, an IOException breaks out of readFailed to the assignment after it, and
	 * any other throwable sets state in the catch and is rethrown.
	 */
	void readResponseInto(URLConnection connection, UrlResource urlRequest) {
		
		
		DataInputStream inputStream = null;
		
		done: {
			readFailed: {
				try {

					try {
						
						int contentLength = connection.getContentLength();
						
						inputStream = new DataInputStream(connection.getInputStream());
						
						byte[] responseBytes;
						
						if(contentLength >= 0) {
							

							responseBytes = new byte[contentLength];
							

							inputStream.readFully(responseBytes);

						} else {
							
							responseBytes = new byte[0];
							
							byte[] buffer = SpanTable.loadBytes(1116660694, 1987896383);
							
							for(int bytesRead = inputStream.read(buffer); bytesRead > -1; bytesRead = inputStream.read(buffer)) {
								

								byte[] combined = new byte[bytesRead + responseBytes.length];
								
								System.arraycopy(responseBytes, 0, combined, 0, responseBytes.length);
								
								System.arraycopy(buffer, 0, combined, responseBytes.length, bytesRead);
								
								responseBytes = combined;
							}
							

							SceneUtil.queueBuffer(buffer, (short) -28814);
						}
						
						urlRequest.data = responseBytes;
						
					} catch(IOException exception) {

						urlRequest.data = null;
						// Skips the success-path assignment and jumps to the state assignment
						// after readFailed.
						break readFailed;
						
					}
					
				} catch(Throwable throwable) {

					urlRequest.state = readResponseCode(connection, (byte) 119) * -497484341;
					throw throwable;
					
				}
				
				urlRequest.state = readResponseCode(connection, (byte) 64) * -497484341;
				break done;
			}
			
			urlRequest.state = readResponseCode(connection, (byte) 104) * -497484341;
		}
			

		// Reached only on the success and IOException paths, after state is set.
		if(null != inputStream) {
			
			try {

				inputStream.close();
				
			} catch(IOException ignored) {}
		}
		
	}
	
	/**
	 * Same flow as readResponseBody without the guard checks; the requester must be non-null
	 * because the finally block calls its readResponseCode.
	 */
	public static void readResponseIntoStatic(UrlRequester urlRequester, URLConnection connection, UrlResource urlRequest)
			{
 
		if(urlRequester == null)
			
			urlRequester.getResponseCode2(connection);
		
		DataInputStream inputStream;
		
		inputStream = null;
		
		try {
			
			int contentLength = connection.getContentLength();
			
			inputStream = new DataInputStream(connection.getInputStream());
			
			byte[] responseBytes;
			
			if(contentLength >= 0) {

				responseBytes = new byte[contentLength];
				
				inputStream.readFully(responseBytes);

			} else {
				
				
				responseBytes = new byte[0];
				
				byte[] buffer = SpanTable.loadBytes(5000, 1987896383);
				
				for(int bytesRead = inputStream.read(buffer); bytesRead > -1; bytesRead = inputStream.read(buffer)) {
					

					byte[] combined = new byte[bytesRead + responseBytes.length];
					
					System.arraycopy(responseBytes, 0, combined, 0, responseBytes.length);
					
					System.arraycopy(buffer, 0, combined, responseBytes.length, bytesRead);
					
					responseBytes = combined;
				}
				
				SceneUtil.queueBuffer(buffer, (short) -31754);
			}
			
			urlRequest.data = responseBytes;
			
		} catch(IOException exception) {
			
			urlRequest.data = null;
			
		} finally {
			
			urlRequest.state = urlRequester.readResponseCode(connection, (byte) 62) * -497484341;
			
		}
			

		if(null != inputStream) {
			

			try {
				
				inputStream.close();
				
			} catch(IOException ignored) {}
		}
		
	}
	
	/**
	 * Same worker loop as run; only the tag passed to handleRequest and the logger argument
	 * differ.
	 */
	public void pumpQueueUntilStopped(){
		while(!stopped) {
			
			try {
				

				UrlResource request;
				

				synchronized(this) {
					
					request = (UrlResource) queue.poll();
					

					if(request == null) {
						

						try {

							wait();

						} catch(InterruptedException e) {
						}
						
						continue;
					}
				}

				handleRequest(request, (byte) -40);

			} catch(Exception exception) {
				

				ErrorLogger.log(null, exception, 1853272788);

			}

		}
	}
	
	/**
	 * Same worker loop as run and pumpQueue, with its own handleRequest tag.
	 */
	public void pumpQueueAlt() {
		while(!stopped) {
			
			try {
				

				UrlResource request;
				

				synchronized(this) {
					request = (UrlResource) queue.poll();

					if(request == null) {

						try {

							wait();

						} catch(InterruptedException e) {
						}
						continue;
					}
				}
				handleRequest(request, (byte) -122);

			} catch(Exception exception) {
				

				ErrorLogger.log(null, exception, 1547756579);

			}

		}
	}
	
	abstract void writeRequest(UrlResource urlRequest)
			throws IOException;
	
	abstract void readRequest(UrlResource urlRequest)
			throws IOException;

	public static int getCounter(PathWalker pathWalker) {
		return 445046621 * pathWalker.state;
	}

	abstract void processResponse(UrlResource urlRequest)
			throws IOException;
	
	/**
	 * The worker starts here at minimum priority and waits until a URL is queued; the version is
	 * stored multiplied for the User-Agent.
	 */
	UrlRequester(int version) {
		

		thread = new Thread(this);
		thread.setPriority(1);
		thread.start();
		clientVersion = -583249495 * version;

	}
	
	/**
	 * Same result as readResponseCode without the guard or wrapping: the default code, unless the
	 * connection is HTTP and getResponseCode succeeds.
	 */
	int getResponseCode2(URLConnection connection){
		int responseCode = -47020521 * UrlResource.defaultResponseCode;
		
		if (null != connection) {
			
			try {
				if(connection instanceof HttpURLConnection) {
					responseCode = ((HttpURLConnection) connection).getResponseCode();
				}
			} catch(IOException ignored) {}
		}
		
		return responseCode;
	}
	
	/**
	 * Called on the worker thread once per queued resource, in queue order; exceptions it throws
	 * are logged by the loop and do not stop the worker.
	 */
	abstract void handleRequest(UrlResource urlRequest, byte flags)
			throws IOException;
	
	void setConnectionDefaults(URLConnection connection)
	{

		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + -780344679 * clientVersion);

	}
	
	/**
	 * Thread body started by the constructor; it returns once stopped is seen at the top of a
	 * pass.
	 */
	@Override
	public void run()
	{
		try {

			for( ; ; ) {
				
				if(stopped) {
					break;
				}
				try {
					

					UrlResource request;
					

					synchronized(this) {
						
						request = (UrlResource) queue.poll();
						
						if(request == null) {
							

							try {
								wait();
							} catch(InterruptedException e) {
							}
							continue;
						}
					}

					handleRequest(request, (byte) -128);

				} catch(Exception exception) {

					ErrorLogger.log(null, exception, 1851393572);

				}

			}


		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "de.run(" + ')');
		}
	}

	int getResponseCodeValue(URLConnection connection)
	{
		int responseCode = -47020521 * UrlResource.defaultResponseCode;
		
		if (null != connection) {
			
			try {
				if(connection instanceof HttpURLConnection) {
					responseCode = ((HttpURLConnection) connection).getResponseCode();
				}
			} catch(IOException ignored) {}
		}
		
		return responseCode;
	}
	
	/**
	 * Same lookup as getResponseCode2; a non-null requester is not otherwise used.
	 */
	public static int getResponseCodeStatic(UrlRequester urlRequester, URLConnection connection)
			{
 
		if(urlRequester == null)
			urlRequester.stopAndJoin();
		int responseCode = -47020521 * UrlResource.defaultResponseCode;
		

		if (null != connection) {


			try {

				if(connection instanceof HttpURLConnection) {
					responseCode = ((HttpURLConnection) connection).getResponseCode();
				}


			} catch(IOException ignored) {}
		}

		return responseCode;

	}

	/**
	 * Same stop sequence as shutdown, without exception wrapping.
	 */
	public void stopAndJoin() {
		stopped = true;
		

		try {

			synchronized(this){
				notify();
			}
			
			thread.join();

		} catch(InterruptedException exception) {
		}

	}
	
	/**
	 * Same labeled-block flow as readResponseInto, reading the code through the given requester,
	 * which must be non-null.
	 */
	public static void readResponseIntoChecked(UrlRequester request, URLConnection connection, UrlResource urlRequest) {
		
		if(request == null){
			request.applyConnectionSettings(connection);
			return;
		}
		
		DataInputStream inputStream;
		
		inputStream = null;
		
		done: {
			readFailed: {
				try {
					
					try {
						

						int contentLength = connection.getContentLength();
						

						inputStream = new DataInputStream(connection.getInputStream());
						

						byte[] responseBytes;

						if(contentLength >= 0) {
							
							responseBytes = new byte[contentLength];

							inputStream.readFully(responseBytes);

						} else {

							responseBytes = new byte[0];
							
							byte[] buffer = SpanTable.loadBytes(617150454, 1987896383);
							
							for(int bytesRead = inputStream.read(buffer); bytesRead > -1; bytesRead = inputStream.read(buffer)) {

								byte[] combined = new byte[bytesRead + responseBytes.length];
								
								System.arraycopy(responseBytes, 0, combined, 0, responseBytes.length);
								
								System.arraycopy(buffer, 0, combined, responseBytes.length, bytesRead);
								
								responseBytes = combined;
							}
							
							SceneUtil.queueBuffer(buffer, (short) -14278);
						}
						
						urlRequest.data = responseBytes;
						
					} catch(IOException exception) {
					
						urlRequest.data = null;
						break readFailed;
						
					}
					
				} catch(Throwable throwable) {
					
					urlRequest.state = request.readResponseCode(connection, (byte) 127) * -497484341;
					throw throwable;
					
				}
				
				urlRequest.state = request.readResponseCode(connection, (byte) 78) * -497484341;
				break done;
			}
			
			urlRequest.state = request.readResponseCode(connection, (byte) 94) * -497484341;
		}
			

		if(null != inputStream) {
			
			try {

				inputStream.close();
				
			} catch(IOException ignored) {}
		}
		
	}

	public void stopAndJoinQuietly() {
		stopped = true;
		
		try {
			synchronized(this){
				notify();
			}
			thread.join();
		} catch(InterruptedException exception) {}

		
	}
	
	

	
	
	/**
	 * Zeroes an 8x8 block, then copies values into its edge from the
	 * neighbouring column, row or corner.
	 */
	static final void propagateTileValues(int[][][] tiles, int plane, int x, int y, int guard)
	{
		try {
			// The guard must equal 1690863576, or the first pass throws IllegalStateException.
			// Every index from x to x+7 and from y to y+7 must lie inside tiles[plane].
			for(int dx = 0; dx < 8; dx++) {
				if(guard == 1690863576) {
					for(int dy = 0; dy < 8; dy++) {
						if(guard == 1690863576) {
							tiles[plane][x + dx][dy + y] = 0;
						} else {
							return;
						}
					}
				} else {
					throw new IllegalStateException();
				}
			}
			if(x > 0) {
				if(guard == 1690863576) {
					// Starting at 1 leaves the corner (x, y) for the checks below; cells (x, y+1)
					// to (x, y+7) copy from column x-1.
					for(int offset = 1; offset < 8; offset++) {
						if(guard == 1690863576) {
							tiles[plane][x][y + offset] = tiles[plane][x - 1][y + offset];
						} else {
							return;
						}
					}
				} else {
					return;
				}
			}
			if(y > 0) {
				if(guard == 1690863576) {
					// Cells (x+1, y) to (x+7, y) copy from row y-1.
					for(int offset = 1; offset < 8; offset++) {
						if(guard == 1690863576) {
							tiles[plane][x + offset][y] = tiles[plane][x + offset][y - 1];
						} else {
							throw new IllegalStateException();
						}
					}
				} else {
					throw new IllegalStateException();
				}
			}
			// The corner takes the first non-zero of its x-1 neighbour, its y-1 neighbour and the
			// diagonal, in that order, else stays 0; for example, with the x-1 neighbour 0 and the
			// y-1 neighbour 5, the corner becomes 5.
			if(x > 0) {
				if(guard == 1690863576) {
					if(0 != tiles[plane][x - 1][y]) {
						if(guard == 1690863576) {
							tiles[plane][x][y] = tiles[plane][x - 1][y];
						} else {
							throw new IllegalStateException();
						}
						return;
					}
				} else {
					throw new IllegalStateException();
				}
			}
			if(y > 0) {
				if(guard == 1690863576) {
					if(0 != tiles[plane][x][y - 1]) {
						if(guard == 1690863576) {
							tiles[plane][x][y] = tiles[plane][x][y - 1];
						} else {
							throw new IllegalStateException();
						}
						return;
					}
				} else {
					throw new IllegalStateException();
				}
			}
			if(x > 0 && y > 0 && tiles[plane][x - 1][y - 1] != 0) {
				if(guard == 1690863576) {
					tiles[plane][x][y] = tiles[plane][x - 1][y - 1];
				} else {
					throw new IllegalStateException();
				}
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "de.ah(" + ')');
		}
	}

	/**
	 * Same queueing as enqueueUrl with runtime exceptions wrapped; flags is not read.
	 */
	public UrlResource enqueueUrlWithFlags(URL url, byte flags)
			 {
		

		try {
			
			final UrlResource request = new UrlResource(url);
			
			synchronized(this) {

				queue.add(request);
				
				notify();
				
			}

			return request;

		} catch(final RuntimeException e) {

			throw ErrorWrapper.wrap(e, "de.as(" + ')');

		}
	}
	/**
	 * Stops the worker and waits for it, the same as stopAndJoin.
	 */
	public void reset(byte guard) {
		stopAndJoin();
	}
}
