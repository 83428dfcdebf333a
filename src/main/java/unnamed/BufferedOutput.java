/*
 * Collects filled buffer nodes in a queue and later sends as many as fit through a staging buffer
 * (created with size 5000) to a byte stream in one write. The enqueue methods (addNode,
 * appendNode, queueNode) take each node's length from its buffer offset, rewind that offset and
 * add the length to pendingBytes. The flush methods run only when a stream is attached and that
 * total is positive. They drain the queue from the head and leave a node that does not fit at the
 * head for a later flush. Closing a stream calls closeAll and drops the reference.
 */
package unnamed;

import java.io.IOException;

public class BufferedOutput {
	
	LinkedQueue nodeQueue;
	public RequestHandler cipher;
	
	BitBuffer buffer;
	
	int writeIndex;
	int bufferOffset;
	
	BufferLink spareNode;
	BufferLink pendingHead;
	BufferLink pendingTail;
	
	BufferLink currentNode;
	int bufferPos;
	
	boolean closed;
	
	/**
	 * Null means no stream is attached, in which case both flush methods return without touching
	 * the queue.
	 */
	ByteStream output;
	/**
	 * Staging array reused by every flush: its offset is reset to 0 before copying, so nothing
	 * staged survives from one flush to the next.
	 */
	Buffer2 writeBuffer;
	int pendingCount;
	/**
	 * Running total of queued node lengths, kept in multiplied form: changed by length times
	 * -1276154647 and tested as the field times 1375883479, so new code must use the same
	 * multipliers.
	 */
	int pendingBytes = 0;
	
	int nodeCount;

	public static final int DEFAULT_MODE = 1;

	static ByteStream sharedOutput;
	
	{
		nodeQueue = new LinkedQueue();
		
		writeBuffer = new Buffer2(5000);
	}
	
	/**
	 * Drops every queued node without writing it and zeroes the pending total, so the next flush
	 * writes nothing.
	 */
	final void clearBuffer() {
		
			nodeQueue.removeAll();
			
			pendingBytes = 0;
	}
	
	public static int getPacketSize(AnimationState animationState) {
		return 249909987 * animationState.frameGroup;
	}
	
	final void clearBufferChecked(int ignored)
			{
			
		try{
			
			nodeQueue.removeAll();
			
			pendingBytes = 0;
			
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ak(" + ')');
		}
		
	}
	
	/**
	 * Same draining as flushNodes, with one precondition: when a stream is attached, a guard of 7
	 * or below throws IllegalStateException before any node is taken, leaving the queue as it was.
	 */
	final void flushBuffer(byte guard)throws IOException {
		

		try {

			if(null != output) {
				
				if(guard <= 7)
					throw new IllegalStateException();

				if(1375883479 * pendingBytes > 0) {
					

					writeBuffer.offset = 0;
					

					while(true) {
						
						BufferNode bufferNode = (BufferNode) nodeQueue.removeFirst();
						if(null == bufferNode){
							if(guard <= 7)
								throw new IllegalStateException();
							break;
						}
						if(1810843567 * bufferNode.length > writeBuffer.data.length - writeBuffer.offset * -661977895){
							nodeQueue.addFirst(bufferNode);
							if(guard <= 7)
								return;
							break;
						}
						
						writeBuffer.writeBytes(bufferNode.buffer.data, 0, 1810843567 * bufferNode.length, -460905393);
						pendingBytes -= -1276154647 * bufferNode.length;
						bufferNode.unlink();
						bufferNode.buffer.releaseDataWithCheck(-1569172296);
						bufferNode.release(-1028140513);
					}
					
					
					// Writes exactly the staged bytes in one call; if the first node already did
					// not fit, this writes zero bytes and the node stays queued.
					output.writeFrom(writeBuffer.data, 0, -661977895 * writeBuffer.offset, (byte) -81);
					
					pendingCount = 0;
				}
			}

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ag(" + ')');
		}
	}
	
	/**
	 * Takes the node's length from its buffer's current offset, then rewinds the offset to 0 so
	 * the later copy starts at the first byte; the buffer must hold its full content before this
	 * call.
	 */
	public final void addNode(BufferNode bufferNode, int ignored)
			{
			
		try{
			
			nodeQueue.addLast(bufferNode);
			
			bufferNode.length = 1481414135 * bufferNode.buffer.offset;
			
			bufferNode.buffer.offset = 0;
			
			pendingBytes += -1276154647 * bufferNode.length;
			
		}
		
		catch(RuntimeException e){
			throw ErrorWrapper.wrap(e, "df.az(" + ')');
		}
	}
	
	void closeOutput(int ignored)
		 {
			
		
		try {
			

			if(output != null) {
				

				output.closeAll((byte) 86);
				output = null;
			}
			
		} catch(RuntimeException e) {
			

			throw ErrorWrapper.wrap(e, "df.av(" + ')');

		}
	}
	
	public static ByteStream getOutput(BufferedOutput bufferedOutput, int guard) {
		if(bufferedOutput == null)
			bufferedOutput.getOutputRef(guard);
		try{
			
			return bufferedOutput.output;
		}
		
		catch(RuntimeException e) {

			throw ErrorWrapper.wrap(e, "df.ah(" + ')');

		}

	}
	
	void setOutputChecked(ByteStream byteStream, int ignored) 
	{
			
		try {
				
				output = byteStream;
					
		} catch(RuntimeException e) {

			throw ErrorWrapper.wrap(e, "df.aw(" + ')');

		}
	}

	void clearOutput(){
			
		output = null;
			
	}
	
	/**
	 * Copies queued nodes in order until the queue is empty or the next one does not fit, then
	 * sends the staged bytes with one write; each copied node leaves the queue, is subtracted from
	 * the pending total, and has its buffer and itself released.
	 */
	final void flushNodes() throws IOException {
		
		if(null != output){

			if(1375883479 * pendingBytes > 0) {
				
				writeBuffer.offset = 0;
				
				while(true) {
					
					BufferNode bufferNode = (BufferNode) nodeQueue.removeFirst();
					
					if(null == bufferNode){
						break;
					}
					
					// For example, with 5000 bytes of room and queued lengths 3000, 1500 and 800,
					// the first two are copied for 4500, the third needs 800 with only 500 left,
					// so 4500 bytes are written now.
					if(1810843567 * bufferNode.length > writeBuffer.data.length - writeBuffer.offset * -661977895){
						// The node waits at the head of the queue for the next flush.
						nodeQueue.addFirst(bufferNode);
						break;
					}
					
					writeBuffer.writeBytes(bufferNode.buffer.data, 0, 1810843567 * bufferNode.length, -460905393);

					pendingBytes -= -1276154647 * bufferNode.length;

					bufferNode.unlink();
					bufferNode.buffer.releaseDataWithCheck(-1569172296);
					bufferNode.release(264569260);
				}
				
				output.writeFrom(writeBuffer.data, 0, -661977895 * writeBuffer.offset, (byte) -35);
				pendingCount = 0;
			}
		}
		
	}
	
	/**
	 * Same steps as addNode without the exception wrapping.
	 */
	public final void appendNode(BufferNode bufferNode){
		
		nodeQueue.addLast(bufferNode);
		
		bufferNode.length = 1481414135 * bufferNode.buffer.offset;
		
		bufferNode.buffer.offset = 0;
		
		pendingBytes += -1276154647 * bufferNode.length;
		
	}
	
	/**
	 * New instances start with no stream, an empty queue and closed set to true.
	 */
	BufferedOutput() {
		buffer = new BitBuffer(40000);
		currentNode = null;
		bufferPos = 0;
		closed = true;
		nodeCount = 0;
		pendingCount = 0;
		writeIndex = 0;
	}
	
	void clearOutputRef() {
		

		output = null;

	}
	
	void closeOutputQuietly() {
		

		if(output != null) {
			

			output.closeAll((byte) 70);
			output = null;
		}

	}
	
	public static void closeOutputStatic(BufferedOutput bufferedOutput) {
		

		if(bufferedOutput.output != null) {
			

			bufferedOutput.output.closeAll((byte) 112);
			bufferedOutput.output = null;
		}

	}

	void detachOutput() {
		
		
			output = null;
			

	}
	
	ByteStream getOutputStream() {
		
		
			return output;

	}
	
	public final void queueNode(BufferNode bufferNode){
		
				
		nodeQueue.addLast(bufferNode);
		
		bufferNode.length = 1481414135 * bufferNode.buffer.offset;
		
		bufferNode.buffer.offset = 0;
		
		pendingBytes += -1276154647 * bufferNode.length;

	}
	
	void setOutputStream(ByteStream byteStream)
			{
		output = byteStream;

	}
	
	/**
	 * The comparator path casts both objects to WorldActor, so other types raise
	 * ClassCastException.
	 */
	public static int compareNodes(SortByTargetComparator sortByTargetComparator, Object obj1, Object obj2){
		
		if(sortByTargetComparator == null){
			return sortByTargetComparator.compare(obj1, obj1);
		}
		
		return SortByTargetComparator.compareByTarget(sortByTargetComparator, (WorldActor) obj1, (WorldActor) obj2, (byte) -65);
	}
	
	void attachOutput(ByteStream byteStream){

        output = byteStream;

    }

	public static BufferType[] getAllTypes(int ignored)
			 {
		try {
			

			return (new BufferType[] {BufferType.FIRST, BufferType.SECOND, BufferType.THIRD, BufferType.FOURTH, BufferType.FIFTH, BufferType.SIXTH, BufferType.SEVENTH, BufferType.EIGHTH, BufferType.NINTH, BufferType.TENTH, BufferType.ELEVENTH, BufferType.TWELFTH, BufferType.THIRTEENTH});

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "df.ak(" + ')');
		}
	}
	
	void closeOutputInt(int ignored)
			 {
		try {


			if(output != null) {
				

				output.closeAll((byte) 86);
				output = null;
			}
			
		} catch(RuntimeException e) {

			throw ErrorWrapper.wrap(e, "df.av(" + ')');
		}
	}
	
	/**
	 * Drops the stream reference without closing it, unlike closeOutputQuietly.
	 */
	public static void resetOutputStatic(BufferedOutput bufferedOutput, int guard)
			 {
		if(bufferedOutput == null) {
			
			bufferedOutput.closeOutputInt(guard);
			return;
		}
		
			try {

				bufferedOutput.output = null;
				
			} catch(RuntimeException e) {

				throw ErrorWrapper.wrap(e, "df.ae(" + ')');
			}

	}

	ByteStream getOutputRef(int ignored) {
		  try {
			  
				return output;
				   
			 } catch (RuntimeException e) {
				 
			   throw ErrorWrapper.wrap(e, "df.ah(" + ')');
			 }
		}

	/**
	 * Empties the queue and resets bufferPos but leaves pendingBytes as it was.
	 */
	final void clearAll()
			 {
		
		nodeQueue.clear();

		bufferPos = 0;

	}
	
	/**
	 * The number of bytes queued and not yet written, taken before a flush.
	 */
	public static int takeSnapshot(BufferedOutput bufferedOutput, int guard) {
		return 1375883479 * bufferedOutput.pendingBytes;
	}

	/**
	 * Writes the queued packets. A write failure drops the stream, which ends the connection.
	 */
	public static void flush(BufferedOutput bufferedOutput, int guard) {
		try {
			bufferedOutput.flushNodes();
		} catch (IOException e) {
			// The stream is closed and dropped, so later flushes do nothing until a new stream is
			// attached.
			bufferedOutput.closeOutputQuietly();
		}
	}
}
