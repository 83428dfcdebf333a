/*
 * Keeps a byte array outside the Java heap, either in raw memory from sun.misc.Unsafe tracked by
 * address and length, or in a direct ByteBuffer. UNSAFE is fetched once by reflection when the
 * class loads, and if that fails a message is logged and the buffer is used. Only setBytesWithFlag
 * and getBytes choose by UNSAFE, so data stored one way must be read back the same way. The other
 * setters and getters use the buffer in every case.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sun.misc.Unsafe;

public class NativeByteStore extends ByteCodec2 {
	public int	length;
	public long address;
	/**
	 * Initialised before the static block below, since static initialisers run in textual order,
	 * so the block sees the lookup result.
	 */
	public static final Unsafe UNSAFE = getUnsafe();
	ByteBuffer buffer;
	
	public static Unsafe getUnsafe() {
		try {
			// Returns null unless theUnsafe exists, has type Unsafe and is static final, and
			// returns null on any reflective exception.
			Field f = Unsafe.class.getDeclaredField("theUnsafe");
			if (!f.getType().equals(Unsafe.class))
				return null;
			int m = f.getModifiers();
			if (!(Modifier.isStatic(m) && Modifier.isFinal(m)))
				return null;
			f.setAccessible(true);
			return (Unsafe) f.get(null);
		} catch (Exception e) {
			return null;
		}
	}
	
	static { 
		if (UNSAFE == null) { 
			client.logger.info("unable to find Unsafe, using direct buffer");
		}
	}
	
	@Override
	byte[] getHeader() {
		// Copies the buffer's whole capacity from position 0, so it needs a buffer set by one of
		// the buffer setters; getTrailer, getFooter and getBytesCopy do the same.
		byte[] bytes = new byte[buffer.capacity()];
		((Buffer) buffer).position(0);
		buffer.get(bytes);
		return bytes;
	}

	@Override
	byte[] getTrailer() {
		byte[] bytes = new byte[buffer.capacity()];
		((Buffer) buffer).position(0);
		buffer.get(bytes);
		return bytes;
	}

	@Override
	byte[] getFooter() {
		byte[] bytes = new byte[buffer.capacity()];
		((Buffer) buffer).position(0);
		buffer.get(bytes);
		return bytes;
	}
	
	@Override
	byte[] getBytes(int flag) {
		if (UNSAFE != null) {
			byte[] out = new byte[this.length];
			// Copies length bytes from the native address into the new array's element base.
			UNSAFE.copyMemory(null, address, out, Unsafe.ARRAY_BYTE_BASE_OFFSET, this.length);
			return out;
		} else {
			byte[] bytes = new byte[buffer.capacity()];
			buffer.position(0);
			buffer.get(bytes);
			return bytes;
		}
		
	}
	
	@Override
	byte[] getBytesCopy() {
		byte[] bytes = new byte[buffer.capacity()];
		((Buffer) buffer).position(0);
		buffer.get(bytes);
		return bytes;
	}

	public void freeNative() {
		if (UNSAFE != null) {
			UNSAFE.freeMemory(address);
			// Zeroing address and length lets the next setBytesWithFlag assertion pass and makes
			// getBytes return an empty array.
			this.address = 0;
			this.length = 0;
		}
	}

	@Override
	public void setBytes(byte[] bytesS) {
		// Takes the buffer path whatever UNSAFE is.
		this.buffer = ByteBuffer.allocateDirect(bytesS.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(bytesS);
	}

	public static int getStride(UserPreferences prefs) {
		return -1246914735 * prefs.chatFilter;
	}

	@Override
	public void setBytesWithFlag(byte[] bytesS, byte flag) {
		if (UNSAFE != null) {
			// A previous block must first be released with freeNative; this is checked only when
			// assertions are enabled.
			assert this.address == 0;
			long ptr = UNSAFE.allocateMemory(bytesS.length);
			UNSAFE.copyMemory(bytesS, Unsafe.ARRAY_BYTE_BASE_OFFSET, null, ptr, bytesS.length);
			this.address = ptr;
			this.length = bytesS.length;
		} else {
			this.buffer = ByteBuffer.allocateDirect(bytesS.length);
			this.buffer.position(0);
			this.buffer.put(bytesS);
		}
	}

	public static int getLength(MidiSynthesizer synth) {
		if (synth == null) {
			synth.stop();
		}

		return -1541053651 * synth.masterVolume;
	}

	@Override
	public void setSignature(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(data);
	}

	@Override
	public void setPayload(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(data);
	}

	@Override
	public void setKey(byte[]bytesS) {
		this.buffer = ByteBuffer.allocateDirect(bytesS.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(bytesS);
		
	}


	@Override
	public void setData(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(data);
		
	}

	/**
	 * Same as freeNative.
	 */
	public void free() {
		freeNative();
	}

	/**
	 * Same as setBytesWithFlag.
	 */
	public void setBytes0(byte[] bytes, byte flag) {
		setBytesWithFlag(bytes, flag);
	}

}
