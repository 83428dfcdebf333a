/*
 * Declares the abstract contract for a byte source and sink. Concrete subclasses supply reads into
 * arrays, writes from arrays, single-value reads, availability checks and closing. Besides the
 * package-private constructor, which keeps subclasses inside this package, the only concrete code
 * is a static capacity lookup that forwards to a shared ByteUtil2 instance.
 */
package unnamed;

import java.io.IOException;

public abstract class ByteStream {
	
	public abstract void shutdown();
	
	public abstract boolean hasBits(int value) throws IOException;
	
	/**
	 * Ignores flag and returns whatever ByteUtil2.shared.capacity reports for a fixed argument; a
	 * RuntimeException from that call is rethrown through ErrorWrapper.wrap with this method's
	 * short tag.
	 */
	static final int getCapacity(int flag) {
		try {
			return ByteUtil2.shared.capacity(-270318804);
		}

		catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ua.gp(" + ')');
		}
	}
	
	public abstract int readUnsigned() throws IOException;
	
	public abstract int readBytes(byte[] buffer, int offset, int length) throws IOException;
	
	public abstract void writeBuffer(byte[] buffer, int offset, int length) throws IOException;
	
	public abstract int readBits(byte flag) throws IOException;
	
	public abstract int available(int value) throws IOException;
	
	public abstract int readShort() throws IOException;
	
	public abstract void writeFrom(byte[] buffer, int offset, int length, byte flag) throws IOException;
	
	public abstract int read(byte[] buffer, int offset, int length) throws IOException;
	
	public abstract boolean isSet(int value) throws IOException;
	
	public abstract boolean canWrite(int value, int flag) throws IOException;
	
	public abstract void closeAll(byte value);
	
	public abstract int readInto(byte[] buffer, int offset, int length, int flag) throws IOException;
	
	public abstract int readFully(byte[] buffer, int offset, int length) throws IOException;
	
	public abstract boolean test(int value) throws IOException;
	
	public abstract int readVarInt() throws IOException;
	
	public abstract int available() throws IOException;
	
	public abstract void close();
	
	public abstract void writeArray(byte[] buffer, int offset, int length) throws IOException;
	
	ByteStream() {

	}

}
