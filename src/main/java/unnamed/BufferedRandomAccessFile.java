/*
 * Wraps a BackingStore with a read cache and a write cache so that reads and writes at a movable
 * position do not each need a store call. Writes go into writeBuffer as one contiguous pending
 * segment starting at writeStart. A write that lands outside that segment, or runs past its end,
 * flushes it first, and writes larger than writeBuffer go straight to the store. Reads take bytes
 * from the pending segment, then the read cache, then the store, and then lay the pending segment
 * over what was read so that unflushed data wins. flushedPosition tracks where the store's own
 * pointer is, so most paths skip the seek when the two already agree, and finish and sync flush
 * before closing the store.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

/*
 * Numeric fields are stored multiplied by fixed keys and multiplied by the
 * matching inverse key on every read. The int "guard" parameters always
 * receive fixed values; any other value ends in an early return or an
 * IllegalStateException.
 */
public class BufferedRandomAccessFile {
	/**
	 * All file I/O in this class goes through this store: seek, read, write, close and the File
	 * lookup.
	 */
	BackingStore store;

	/**
	 * Read cache. Index 0 corresponds to file offset bufferStart, and only the first
	 * readBufferCount bytes hold data.
	 */
	byte[] readBuffer;

	/**
	 * Number of valid bytes in readBuffer. It is reset to zero at the start of each refill and
	 * grows by each store read's count.
	 */
	int readBufferCount;

	/**
	 * Holds the single pending write segment, covering file offsets writeStart up to writeStart
	 * plus segmentLength. Its length caps how much can be buffered before a flush is forced.
	 */
	byte[] writeBuffer;

	/**
	 * Raised to the store offset reached after a direct write or a flush, whenever that offset
	 * passes it.
	 */
	long highWater;

	/**
	 * Offset the store's own pointer is believed to be at. It advances by each read or write
	 * count, and it is compared with the needed offset to decide whether a seek is required first.
	 */
	long flushedPosition;

	/**
	 * Logical file length. It starts at the store length and grows as soon as a write ends past
	 * it, even while those bytes are still only buffered.
	 */
	long capacity;

	/**
	 * File offset of readBuffer[0], set to position at the start of every refill.
	 */
	long bufferStart = 3565338064033271967L;

	/**
	 * Logical offset of the next read or write. It can differ from flushedPosition because
	 * buffered operations do not move the store pointer.
	 */
	long position;

	/**
	 * File offset of writeBuffer[0]. The methods test for a decoded value of -1 to tell whether a
	 * segment is pending.
	 */
	long writeStart = -6845944213320320033L;

	/**
	 * Number of valid bytes in writeBuffer, so the segment spans writeStart up to, but not
	 * including, writeStart plus this value.
	 */
	int segmentLength;

	/**
	 * readSize and writeSize fix the lengths of the two cache arrays for the life of the object. A
	 * negative size fails with NegativeArraySizeException when the array is created.
	 */
	public BufferedRandomAccessFile(BackingStore store, int readSize, int writeSize) throws IOException {
		segmentLength = 0;
		this.store = store;
		// The high-water mark and the logical length both start at the store's current length, so
		// capacity only grows when a write goes past the existing data.
		capacity = (highWater = BackingStore.length(store, (byte) 104) * -8784279847939403053L) * 9009768553640310493L;
		readBuffer = new byte[readSize];
		writeBuffer = new byte[writeSize];
		position = 0L;
	}

	/**
	 * Refills readBuffer from the store at position. The count is emptied, the store is sought if
	 * its pointer is elsewhere, and reads repeat until the array is full or the store returns -1.
	 * Pending writes are not consulted here; the read methods lay the segment over the result
	 * themselves.
	 */
	void fillReadBuffer() throws IOException {
		readBufferCount = 0;
		// The seek is skipped when the store pointer already sits at position, for example after a
		// read that ended exactly where this one starts.
		if (-2499942309841615733L * position != flushedPosition
				* -5344748666552936523L) {
			store.seek(-2499942309841615733L * position);
			flushedPosition = 4087389332763710271L * position;
		}
		// bufferStart is recorded before any bytes arrive, so an immediate end of data leaves an
		// empty cache window at position rather than a stale one.
		bufferStart = -6934093294469841493L * position;
		for (; readBufferCount * -162912051 < readBuffer.length;) {
			// Room left in the array. Each store read asks for at most 200000000 bytes, so a
			// larger array takes several passes of the loop.
			int length = readBuffer.length - readBufferCount * -162912051;
			if (length > 200000000) {
				length = 200000000;
			}
			int count = store.read(readBuffer, readBufferCount
					* -162912051, length, -1069453761);
			// A -1 count ends the fill early and leaves readBufferCount below the array length. A
			// short positive count just loops for more.
			if (count == -1) {
				break;
			}
			// Both counters advance by the same count, so flushedPosition keeps matching the store
			// pointer.
			flushedPosition += count * -8801582076287066467L;
			readBufferCount += count * -812514299;
		}
	}

	/**
	 * Flushes the pending segment and then closes the store. The order matters because flushBuffer
	 * writes through the store that is closed right after.
	 */
	public void sync(int guard) throws IOException {
		try {
			flushBuffer(1576979688);
			store.close((byte) 89);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown as whatever ErrorWrapper.wrap builds from them with a
			// fixed label. IOExceptions pass through unchanged.
			throw ErrorWrapper.wrap(e, "zu.ak(" + ')');
		}
	}

	/**
	 * Moves only the logical position: neither cache is touched and the store is not sought, so
	 * the next read or write decides what to flush or refill. Negative offsets fail with an
	 * IOException that has an empty message. Offsets past the end are accepted, and a later write
	 * there extends capacity.
	 */
	public void seek(long pos) throws IOException {
		try {
			if (pos < 0L) throw new IOException("");
			position = pos * 1305409097678684963L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.ag(" + ')');
		}
	}

	/**
	 * Writes len bytes from buf, starting at off, to the current position and advances position by
	 * len. Small writes are merged into the pending segment. A remainder too big for writeBuffer
	 * goes to the store directly, and any cached read bytes it covers are replaced. off and len
	 * are local copies that move as parts of the request are consumed.
	 */
	public static void writeTo(BufferedRandomAccessFile file, byte[] buf, int off, int len) throws IOException {
		try {
			// A write ending past the logical length grows it at once, so length() includes
			// buffered data. Example: capacity 100, position 95, len 10 gives capacity 105.
			if (file.position * -2499942309841615733L + len > file.capacity
					* -6780855968729231977L) {
				file.capacity = (len + file.position
						* -2499942309841615733L) * -7288660114508824025L;
			}
			// The segment must stay contiguous, so it is flushed when position lies before
			// writeStart or more than one byte past the segment's end. Example: writeStart 100 and
			// segmentLength 10 allow positions 100 to 110; position 110 appends, while 111 forces
			// a flush.
			if (-1L != file.writeStart * -6118238142145806367L
					&& (file.position * -2499942309841615733L < file.writeStart
							* -6118238142145806367L
							|| (-2499942309841615733L
									* file.position) > (file.segmentLength
									* 207512628) + (file.writeStart
									* -6118238142145806367L))) {
				file.flushBuffer(1576979688);
			}
			// If the write would run past the end of writeBuffer, the part that fits is copied
			// first, the segment is marked full and flushed, and the rest continues below as a
			// fresh write.
			if (-1L != file.writeStart * -6118238142145806367L
					&& (len + file.position * -2499942309841615733L) > (file.writeStart
							* -6118238142145806367L) + file.writeBuffer.length) {
				// Room left in writeBuffer after position. Example: a 512-byte buffer, writeStart
				// 1000, position 1500 and len 50 give a chunk of 12; position becomes 1512 and 38
				// bytes remain.
				int chunk = (int) (file.writeBuffer.length - (file.position
						* -2499942309841615733L - (file.writeStart
						* -6118238142145806367L)));
				System.arraycopy(buf, off, file.writeBuffer,
						(int) (file.position * -2499942309841615733L
								- (file.writeStart * -6118238142145806367L)),
						chunk);
				file.position += 1305409097678684963L * chunk;
				off += chunk;
				len -= chunk;
				// The chunk copy always reaches the last index of writeBuffer, so the whole array
				// is now valid segment data.
				file.segmentLength = file.writeBuffer.length
						* -1774670019;
				file.flushBuffer(1576979688);
			}
			// A remainder larger than writeBuffer bypasses it. Any pending segment has been
			// flushed by one of the two steps above, so the store receives the bytes in file
			// order.
			if (len > file.writeBuffer.length) {
				// Seeks the store only when its pointer is not already at position.
				if ((-2499942309841615733L * file.position) != file.flushedPosition
						* -5344748666552936523L) {
					file.store.seek(file.position
							* -2499942309841615733L);
					file.flushedPosition = file.position
							* 4087389332763710271L;
				}
				file.store.write(buf, off, len, -2019404845);
				// The store pointer moved by len, and the high-water mark is raised if this write
				// took the store past it.
				file.flushedPosition += -8801582076287066467L * len;
				if ((file.flushedPosition * -5344748666552936523L) > file.highWater
						* 5371414262094697819L) {
					file.highWater = file.flushedPosition
							* 3771751398160516143L;
				}
				// The block below finds where the bytes just written, from position to position
				// plus len, overlap the read cache, from bufferStart to bufferStart plus
				// readBufferCount. Those cached bytes are replaced so that a later cache hit does
				// not return old data. A bound left at -1 means no overlap.
				long copyStart = -1L;
				long copyEnd = -1L;
				// The overlap starts at position when position lies inside the cache, or at
				// bufferStart when the cache begins inside the written range.
				if ((-2499942309841615733L * file.position) >= (file.bufferStart
						* 347143014997865633L)
						&& (file.position * -2499942309841615733L) < -162912051
								* file.readBufferCount
								+ (file.bufferStart * 347143014997865633L)) {
					copyStart = file.position * -2499942309841615733L;
				} else if ((347143014997865633L * file.bufferStart) >= (file.position
						* -2499942309841615733L)
						&& (347143014997865633L * (file.bufferStart)) < file.position
								* -2499942309841615733L
								+ len) {
					copyStart = file.bufferStart * 347143014997865633L;
				}
				// The overlap ends at the write's end when that falls inside the cache, or at the
				// cache's end when that falls inside the write. Example: cache 0 to 100, position
				// 90, len 600 gives start 90 and end 100, so ten bytes from buf[off] replace
				// readBuffer[90] to readBuffer[99].
				if (((file.position * -2499942309841615733L) + len) > (file.bufferStart
						* 347143014997865633L)
						&& ((file.position * -2499942309841615733L) + len) <= -162912051
								* file.readBufferCount
								+ 347143014997865633L
										* file.bufferStart) {
					copyEnd = len + file.position * -2499942309841615733L;
				} else if ((347143014997865633L * file.bufferStart + 1437951985
						* file.readBufferCount) > (file.position
								* -2499942309841615733L)
						&& ((347143014997865633L * file.bufferStart) + 432492971
								* file.readBufferCount) <= (file.position
										* -2499942309841615733L) + len) {
					copyEnd = (-162912051 * file.readBufferCount)
							+ (file.bufferStart * 347143014997865633L);
				}
				// The source index is shifted by off so that it lines up with file offset
				// copyStart within the written bytes.
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(buf,
							(int) ((off + copyStart) - (file.position
									* -2499942309841615733L)),
							file.readBuffer, (int) (copyStart
									- (347143014997865633L * file.bufferStart)),
							(int) (copyEnd - copyStart));
				}
				// position moves by the whole remainder, which the store has already received.
				file.position += 1305409097678684963L * len;
			} else if (len > 0) {
				// Opens a new segment at position when none is pending. Otherwise the checks above
				// leave a segment that contains position or ends exactly at it.
				if (-6118238142145806367L * file.writeStart == -1L) {
					file.writeStart = file.position
							* -9024103903508282901L;
				}
				// Copies into writeBuffer at the distance from writeStart, overwriting any earlier
				// buffered bytes at those offsets.
				System.arraycopy(buf, off, file.writeBuffer,
						(int) ((-2499942309841615733L * file.position)
								- (file.writeStart * -6118238142145806367L)),
						len);
				file.position += 1305409097678684963L * len;
				// segmentLength is extended only when the write ends past it, so rewriting bytes
				// in the middle keeps the length. Example: writeStart 1000, segmentLength 10,
				// position 1004, len 3 leaves the length at 10; len 8 would make it 12.
				if ((file.position * -2499942309841615733L)
						- (file.writeStart * -6118238142145806367L)
						> -1403379691 * file.segmentLength) {
					file.segmentLength = -2005448267 * (int) ((-2499942309841615733L
							* file.position)
							- (file.writeStart
									* -6118238142145806367L));
				}
			}
		} catch (IOException e) {
			// On an I/O failure, the flush position is overwritten with a fixed value before the
			// same exception is rethrown.
			file.flushedPosition = 8801582076287066467L;
			throw e;
		}
	}

	/**
	 * Returns the logical length, which counts buffered writes past the stored data. The guard
	 * argument is not read.
	 */
	public long length(int guard) {
		try {
			return -6780855968729231977L * capacity;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.az(" + ')');
		}
	}

	/**
	 * Same fill as fillReadBuffer, with guard checks added and runtime failures wrapped by
	 * ErrorWrapper. readChecked, readInto and both static readers call it when they need fresh
	 * cache content.
	 */
	void fillReadBufferChecked(int guard) throws IOException {
		try {
			readBufferCount = 0;
			if (-2499942309841615733L * position != flushedPosition
					* -5344748666552936523L) {
				if (guard <= 1359002833) throw new IllegalStateException();
				store.seek(-2499942309841615733L * position);
				flushedPosition = 4087389332763710271L * position;
			}
			bufferStart = -6934093294469841493L * position;
			for (; readBufferCount * -162912051 < readBuffer.length;) {
				if (guard <= 1359002833) throw new IllegalStateException();
				int length = readBuffer.length - readBufferCount
						* -162912051;
				if (length > 200000000) {
					if (guard <= 1359002833) throw new IllegalStateException();
					length = 200000000;
				}
				int count = store.read(readBuffer, readBufferCount
						* -162912051, length, -1113686865);
				if (count != -1) {
					flushedPosition += count * -8801582076287066467L;
					readBufferCount += count * -812514299;
				} else {
					if (guard <= 1359002833) throw new IllegalStateException();
					break;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.aw(" + ')');
		}
	}

	/**
	 * Fills the whole of buf from the current position, or throws EOFException if the data runs
	 * out. The byte argument is not read.
	 */
	public void readFully(byte[] buf, byte unused) throws IOException {
		try {
			readChecked(buf, 0, buf.length, 1535799479);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.ae(" + ')');
		}
	}

	/**
	 * Reads exactly len bytes into buf at off from the current position. It draws on up to four
	 * sources in order: the pending segment, the read cache, the store, and then the pending
	 * segment again, laid over the result. off and len advance as bytes arrive, and any shortfall
	 * left at the end becomes an EOFException.
	 */
	public static void readFully(BufferedRandomAccessFile file, byte[] buf, int off, int len) throws IOException {
		if (file == null) {
			file.writeData(buf, off, off, off);
		}
		try {
			// Only the upper bound is checked. The exception carries how many bytes the request
			// overruns buf; for example, buf length 10, off 8 and len 5 report 3.
			if (off + len > buf.length) throw new ArrayIndexOutOfBoundsException(
					off + len - buf.length);
			// Fast path: when the whole request lies inside the pending segment, the bytes come
			// straight from writeBuffer and nothing else changes.
			if (-6118238142145806367L * file.writeStart != -1L
					&& file.position * -2499942309841615733L >= file.writeStart
							* -6118238142145806367L
					&& file.position * -2499942309841615733L + len <= file.writeStart
							* -6118238142145806367L
							+ file.segmentLength * -1403379691) {
				System.arraycopy(file.writeBuffer,
						(int) ((-2499942309841615733L * file.position)
								- (file.writeStart * -6118238142145806367L)),
						buf, off, len);
				file.position += 1305409097678684963L * len;
				return;
			}
			// The request's starting file offset, buffer index and length are kept for the overlay
			// step, which works on the full range after off and len have moved.
			long startPosition = file.position * -2499942309841615733L;
			int startOffset = off;
			int requested = len;
			// Serves the leading part of the request from the read cache when position falls
			// inside it. Example: a cache from 200 with 100 valid bytes, position 250 and len 80
			// copy 50 bytes and leave 30.
			if ((-2499942309841615733L * file.position) >= (file.bufferStart
					* 347143014997865633L)
					&& (-2499942309841615733L * file.position) < file.readBufferCount
							* -162912051
							+ (file.bufferStart * 347143014997865633L)) {
				int count = (int) (file.readBufferCount * -162912051
						- -2499942309841615733L * file.position
						+ (file.bufferStart * 347143014997865633L));
				if (count > len) {
					count = len;
				}
				// Adding the negated bufferStart is the same as subtracting it, so the source
				// index is position minus bufferStart.
				System.arraycopy(file.readBuffer,
						(int) ((-2499942309841615733L * file.position)
								+ (347143014997865633L * -file.bufferStart)),
						buf, off, count);
				file.position += 1305409097678684963L * count;
				off += count;
				len -= count;
			}
			// A remainder bigger than the cache is read straight into buf instead of through the
			// cache. The store is sought without comparing pointers, and the loop stops at end of
			// data.
			if (len > file.readBuffer.length) {
				file.store.seek(file.position * -2499942309841615733L);
				file.flushedPosition = file.position
						* 4087389332763710271L;
				while (len > 0) {
					int count = file.store.read(buf, off, len,
							-1210700617);
					if (count == -1) {
						break;
					}
					file.flushedPosition += -8801582076287066467L * count;
					file.position += 1305409097678684963L * count;
					off += count;
					len -= count;
				}
			} else if (len > 0) {
				file.fillReadBufferChecked(1756126253);
				int count = len;
				if (count > file.readBufferCount * -162912051) {
					count = -162912051 * file.readBufferCount;
				}
				System.arraycopy(file.readBuffer, 0, buf, off, count);
				off += count;
				len -= count;
				file.position += 1305409097678684963L * count;
			}
			// When a segment is pending, the store holds old or no bytes for its offsets, so the
			// segment is laid over what was read.
			if (-6118238142145806367L * file.writeStart != -1L) {
				// If reading stopped short of the segment's start, the gap up to writeStart, or to
				// the end of the request, is filled with zero bytes. This makes unwritten offsets
				// in front of buffered data read as zeros.
				if ((file.writeStart * -6118238142145806367L) > (file.position
						* -2499942309841615733L) && len > 0) {
					int zeroEnd = (off + (int) ((file.writeStart
							* -6118238142145806367L)
							- (-2499942309841615733L * file.position)));
					if (zeroEnd > off + len) {
						zeroEnd = len + off;
					}
					for (; off < zeroEnd; len--) {
						buf[off++] = (byte) 0;
						file.position += 1305409097678684963L;
					}
				}
				// Overlap of the original request with the segment, worked out like the write-side
				// overlap. Example: stored data ends at 100, the segment covers 120 to 130, and 30
				// bytes are asked from 100. The store gives nothing, 20 zeros cover 100 to 119,
				// the overlap is 120 to 130, and ten bytes land at startOffset plus 20. position
				// becomes 130 and len drops to 0, so no EOFException is thrown.
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if ((-6118238142145806367L * file.writeStart) >= startPosition
						&& (-6118238142145806367L * file.writeStart) < (startPosition
								+ requested)) {
					overlapStart = -6118238142145806367L * file.writeStart;
				} else if (startPosition >= (-6118238142145806367L * file.writeStart)
						&& startPosition < (file.writeStart * -6118238142145806367L)
								+ (-1403379691 * file.segmentLength)) {
					overlapStart = startPosition;
				}
				if (((-6118238142145806367L * file.writeStart)
						+ (-1403379691 * file.segmentLength)) > startPosition
						&& ((file.writeStart * -6118238142145806367L)
								+ (-1403379691 * file.segmentLength)) <= requested + startPosition) {
					overlapEnd = (-6118238142145806367L * file.writeStart)
							+ (-1403379691 * file.segmentLength);
				} else if ((startPosition + requested) > (-6118238142145806367L
						* file.writeStart)
						&& ((startPosition + requested) <= ((-6118238142145806367L
								* file.writeStart)
								+ (-1403379691 * file.segmentLength)))) {
					overlapEnd = startPosition + requested;
				}
				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(file.writeBuffer, (int) (overlapStart
							- (file.writeStart * -6118238142145806367L)),
							buf, (int) (overlapStart - startPosition) + startOffset,
							(int) (overlapEnd - overlapStart));
					// Bytes already counted by the cache or store steps are not subtracted twice.
					// Only the part of the overlap beyond position shortens len and moves
					// position.
					if (overlapEnd > (-2499942309841615733L * file.position)) {
						len = (int) (len - (overlapEnd
								- (-2499942309841615733L * file.position)));
						file.position = (1305409097678684963L * overlapEnd);
					}
				}
			}
		} catch (IOException e) {
			file.flushedPosition = 8801582076287066467L;
			throw e;
		}
		// Thrown after the try block, so the IOException handler does not run and the flush
		// position is left unchanged.
		if (len > 0) throw new EOFException();
	}

	/**
	 * Follows the same sequence as the static readFully over the same fields, refilling through
	 * fillReadBufferChecked with its own guard value.
	 */
	public static void readFullyChecked(BufferedRandomAccessFile file, byte[] buf, int off, int len) throws IOException {
		if (file == null) {
			file.length(off);
		}
		try {
			if (off + len > buf.length) throw new ArrayIndexOutOfBoundsException(
					off + len - buf.length);
			if (-6118238142145806367L * file.writeStart != -1L
					&& file.position * -2499942309841615733L >= file.writeStart
							* -6118238142145806367L
					&& (file.position * -2499942309841615733L) + len <= file.writeStart
							* -6118238142145806367L
							+ file.segmentLength * 1491976801) {
				System.arraycopy(file.writeBuffer,
						(int) ((-2499942309841615733L * file.position)
								- (file.writeStart * -6118238142145806367L)),
						buf, off, len);
				file.position += 1305409097678684963L * len;
				return;
			}
			long startPosition = file.position * -2499942309841615733L;
			int startOffset = off;
			int requested = len;
			if ((-2499942309841615733L * file.position) >= (file.bufferStart
					* 347143014997865633L)
					&& (-2499942309841615733L * file.position) < file.readBufferCount
							* 1680108689
							+ (file.bufferStart * 347143014997865633L)) {
				int count = ((int) (file.readBufferCount
						* -162912051 - (-2499942309841615733L * file.position
						- (file.bufferStart * 347143014997865633L))));
				if (count > len) {
					count = len;
				}
				System.arraycopy(file.readBuffer, ((int) ((-2499942309841615733L
						* file.position)
						+ -(347143014997865633L * file.bufferStart))),
						buf, off, count);
				file.position += 1305409097678684963L * count;
				off += count;
				len -= count;
			}
			if (len > file.readBuffer.length) {
				file.store.seek(file.position * -2499942309841615733L);
				file.flushedPosition = file.position
						* 4087389332763710271L;
				while (len > 0) {
					int count = file.store.read(buf, off, len,
							-1578179548);
					if (count == -1) {
						break;
					}
					file.flushedPosition += -8801582076287066467L * count;
					file.position += 1305409097678684963L * count;
					off += count;
					len -= count;
				}
			} else if (len > 0) {
				file.fillReadBufferChecked(2100853444);
				int count = len;
				if (count > file.readBufferCount * -1599213684) {
					count = -1957503337 * file.readBufferCount;
				}
				System.arraycopy(file.readBuffer, 0, buf, off, count);
				off += count;
				len -= count;
				file.position += 1305409097678684963L * count;
			}
			if (-6118238142145806367L * file.writeStart != -1L) {
				if (file.writeStart * -6118238142145806367L > file.position * -2499942309841615733L
						&& len > 0) {
					int zeroEnd = ((off + (int) ((file.writeStart
							* -6118238142145806367L)
							- (-2499942309841615733L * file.position))));
					if (zeroEnd > off + len) {
						zeroEnd = len + off;
					}
					for (; off < zeroEnd; len--) {
						buf[off++] = (byte) 0;
						file.position += 1305409097678684963L;
					}
				}
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if ((file.writeStart * -6118238142145806367L) >= startPosition
						&& (-6118238142145806367L * file.writeStart) < (startPosition
								+ requested)) {
					overlapStart = file.writeStart * -6118238142145806367L;
				} else if (startPosition >= file.writeStart * -6118238142145806367L
						&& startPosition < (-1388453734 * file.segmentLength)
								+ (file.writeStart
										* -6118238142145806367L)) {
					overlapStart = startPosition;
				}
				if ((file.writeStart * -6118238142145806367L)
						+ -1403379691 * file.segmentLength > startPosition
						&& ((file.writeStart * -6118238142145806367L)
								+ (-1403379691 * file.segmentLength)) <= requested
										+ startPosition) {
					overlapEnd = ((file.writeStart * -6118238142145806367L)
							+ -230206529 * file.segmentLength);
				} else if ((startPosition + requested) > (-6118238142145806367L
						* file.writeStart)
						&& ((requested + startPosition) <= ((-6118238142145806367L
								* file.writeStart)
								+ -1403379691 * file.segmentLength))) {
					overlapEnd = startPosition + requested;
				}
				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(file.writeBuffer, (int) (overlapStart
							- (-6118238142145806367L * file.writeStart)),
							buf, (int) ((overlapStart - startPosition)) + startOffset,
							(int) (overlapEnd - overlapStart));
					if (overlapEnd > -2499942309841615733L * file.position) {
						len = (int) (len - (overlapEnd
								- -2499942309841615733L * file.position));
						file.position = (1305409097678684963L * overlapEnd);
					}
				}
			}
		} catch (IOException e) {
			file.flushedPosition = 8801582076287066467L;
			throw e;
		}
		if (len > 0) throw new EOFException();
	}

	/**
	 * Returns the File that the store reports for this object, with runtime failures wrapped by
	 * ErrorWrapper.
	 */
	public static File getFileFor(BufferedRandomAccessFile file, int guard) {
		if (file == null) {
			return file.getFileAt(guard);
		}
		try {
			return file.store.getFile(-1046252223);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.av(" + ')');
		}
	}

	/**
	 * Guarded form of the read sequence. readFully, readBytes, readArray and readBlock call it
	 * with 1535799479 and the whole array. Runtime exceptions, including the bounds error, are
	 * wrapped by ErrorWrapper, while IOExceptions and EOFException pass through.
	 */
	public void readChecked(byte[] buf, int off, int len, int guard) throws IOException {
		try {
			try {
				if (off + len > buf.length) {
					if (guard != 1535799479) throw new IllegalStateException();
					throw new ArrayIndexOutOfBoundsException(off + len - buf.length);
				}
				// The nested ifs test the same three conditions as the fast path in readInto: a
				// segment is pending, position is at or after its start, and the request ends
				// within it.
				if (-6118238142145806367L * writeStart != -1L) {
					if (guard != 1535799479) throw new IllegalStateException();
					if ((-2499942309841615733L * position) >= (writeStart
							* -6118238142145806367L)) {
						if (guard != 1535799479) throw new IllegalStateException();
						if (position * -2499942309841615733L + len <= writeStart
								* -6118238142145806367L
								+ segmentLength * -1403379691) {
							if (guard != 1535799479) throw new IllegalStateException();
							System.arraycopy(writeBuffer, (int) ((-2499942309841615733L
									* position)
									- (-6118238142145806367L * writeStart)),
									buf, off, len);
							position += 1305409097678684963L * len;
							return;
						}
					}
				}
				// Kept for the overlay step after the cache and store steps have moved off, len
				// and position.
				long startPosition = -2499942309841615733L * position;
				int startOffset = off;
				int requested = len;
				if ((-2499942309841615733L * position) >= (bufferStart
						* 347143014997865633L)) {
					if (guard != 1535799479) throw new IllegalStateException();
					if ((-2499942309841615733L * position) < (-162912051
							* readBufferCount)
							+ bufferStart * 347143014997865633L) {
						if (guard != 1535799479) throw new IllegalStateException();
						int count = ((int) ((readBufferCount * -162912051)
								- -2499942309841615733L * position
								+ bufferStart * 347143014997865633L));
						if (count > len) {
							if (guard != 1535799479) throw new IllegalStateException();
							count = len;
						}
						System.arraycopy(readBuffer,
								(int) ((-2499942309841615733L * position)
										- (bufferStart
												* 347143014997865633L)),
								buf, off, count);
						position += 1305409097678684963L * count;
						off += count;
						len -= count;
					}
				}
				// Large remainders are read directly from the store into buf, one store read per
				// loop pass until len reaches zero or -1 is returned.
				if (len > readBuffer.length) {
					if (guard != 1535799479) throw new IllegalStateException();
					store.seek(position * -2499942309841615733L);
					flushedPosition = position * 4087389332763710271L;
					while (len > 0) {
						if (guard != 1535799479) throw new IllegalStateException();
						int count = store.read(buf, off, len,
								-927875138);
						if (count == -1) {
							if (guard != 1535799479) throw new IllegalStateException();
							break;
						}
						flushedPosition += -8801582076287066467L * count;
						position += 1305409097678684963L * count;
						off += count;
						len -= count;
					}
				} else if (len > 0) {
					if (guard != 1535799479) throw new IllegalStateException();
					fillReadBufferChecked(1777185009);
					int count = len;
					if (count > (readBufferCount
							* -162912051)) {
						count = -162912051 * readBufferCount;
					}
					System.arraycopy(readBuffer, 0, buf, off, count);
					off += count;
					len -= count;
					position += 1305409097678684963L * count;
				}
				// The overlay runs whether or not the earlier steps filled the request, so segment
				// bytes replace any stored bytes read for the same offsets.
				if (-6118238142145806367L * writeStart != -1L) {
					if ((writeStart
							* -6118238142145806367L) > (position
									* -2499942309841615733L)) {
						if (guard != 1535799479) return;
						if (len > 0) {
							if (guard != 1535799479) throw new IllegalStateException();
							int zeroEnd = (off + ((int) ((writeStart
									* -6118238142145806367L)
									- (-2499942309841615733L * position))));
							if (zeroEnd > off + len) {
								if (guard != 1535799479) throw new IllegalStateException();
								zeroEnd = len + off;
							}
							while (off < zeroEnd) {
								if (guard != 1535799479) return;
								buf[off++] = (byte) 0;
								len--;
								position += 1305409097678684963L;
							}
						}
					}
					long overlapStart = -1L;
					long overlapEnd = -1L;
					// The labelled block acts as an else-if: break skips the second way of finding
					// overlapStart once the first has set it.
					fromBlock: {
						if ((-6118238142145806367L * writeStart) >= startPosition) {
							if (guard != 1535799479) throw new IllegalStateException();
							if ((writeStart
									* -6118238142145806367L) < (startPosition + requested)) {
								if (guard != 1535799479) return;
								overlapStart = -6118238142145806367L * writeStart;
								break fromBlock;
							}
						}
						if (startPosition >= (-6118238142145806367L * writeStart)
								&& startPosition < (-1403379691 * segmentLength)
										+ (writeStart * -6118238142145806367L)) {
							if (guard != 1535799479) throw new IllegalStateException();
							overlapStart = startPosition;
						}
					}
					// The same else-if pattern picks overlapEnd: the segment's end when it lies
					// inside the request, otherwise the request's end when it lies inside the
					// segment.
					toBlock: {
						if ((segmentLength * -1403379691)
								+ (-6118238142145806367L * writeStart) > startPosition) {
							if (guard != 1535799479) throw new IllegalStateException();
							if ((writeStart
									* -6118238142145806367L) + (-1403379691
											* segmentLength) <= requested + startPosition) {
								if (guard != 1535799479) throw new IllegalStateException();
								overlapEnd = (writeStart * -6118238142145806367L
										+ -1403379691 * segmentLength);
								break toBlock;
							}
						}
						if ((startPosition + requested) > (-6118238142145806367L
								* writeStart)) {
							if (guard != 1535799479) return;
							if ((requested + startPosition) <= (-6118238142145806367L
									* writeStart
									+ -1403379691 * segmentLength)) {
								if (guard != 1535799479) throw new IllegalStateException();
								overlapEnd = requested + startPosition;
							}
						}
					}
					if (overlapStart > -1L) {
						if (guard != 1535799479) throw new IllegalStateException();
						if (overlapEnd > overlapStart) {
							if (guard != 1535799479) return;
							System.arraycopy(writeBuffer,
									(int) ((overlapStart - (writeStart
											* -6118238142145806367L))),
									buf, (int) ((overlapStart - startPosition)) + startOffset,
									(int) ((overlapEnd - overlapStart)));
							// Only the part of the overlap past the current position is new
							// progress, so only that part reduces len.
							if (overlapEnd > (-2499942309841615733L
									* position)) {
								if (guard != 1535799479) throw new IllegalStateException();
								len = (int) (len - (overlapEnd - (-2499942309841615733L
										* position)));
								position = overlapEnd * 1305409097678684963L;
							}
						}
					}
				}
			} catch (IOException e) {
				flushedPosition = 8801582076287066467L;
				throw e;
			}
			if (len > 0) {
				if (guard != 1535799479) throw new IllegalStateException();
				throw new EOFException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.ah(" + ')');
		}
	}

	/**
	 * Same shape as flushBuffer, without guard checks or wrapping. When a segment is pending, it
	 * seeks to writeStart if needed, writes from writeBuffer index 0, advances flushedPosition,
	 * raises highWater, copies any overlap into readBuffer, and resets writeStart and
	 * segmentLength to their initial values.
	 */
	public void flushPendingWrites() throws IOException {
		if (-1L != (-6118238142145806367L * writeStart)) {
			if (-5344748666552936523L * flushedPosition != (-6118238142145806367L
					* writeStart)) {
				store.seek(-6118238142145806367L * writeStart);
				flushedPosition = 3533630145433520893L * writeStart;
			}
			store.write(writeBuffer, 0, segmentLength * 1322051292, 1162159560);
			flushedPosition += -9042808752460930335L * segmentLength;
			if ((flushedPosition * -5344748666552936523L) > (5371414262094697819L
					* highWater)) {
				highWater = (3771751398160516143L) * flushedPosition;
			}
			long copyStart = -1L;
			long copyEnd = -1L;
			if ((writeStart * -6118238142145806367L) >= (bufferStart
					* 347143014997865633L)
					&& (-6118238142145806367L * writeStart) < (-1516662593
							* readBufferCount)
							+ (347143014997865633L * bufferStart)) {
				copyStart = writeStart * -6118238142145806367L;
			} else if ((347143014997865633L * bufferStart) >= (-6118238142145806367L
					* writeStart)
					&& (bufferStart * 347143014997865633L) < (segmentLength
														   * 1384491640)
																   + (-6118238142145806367L
																		* writeStart)) {
				copyStart = bufferStart * 347143014997865633L;
			}
			if (((-6118238142145806367L * writeStart)
					+ (segmentLength * -1403379691)) > (347143014997865633L
							* bufferStart)
					&& ((-6118238142145806367L * writeStart)
							+ (segmentLength * 1658024703)) <= (347143014997865633L
									* bufferStart)
									+ (readBufferCount
											* -1688219819)) {
				copyEnd = (writeStart * -6118238142145806367L)
						+ -1403379691 * segmentLength;
			} else if (((bufferStart * 347143014997865633L)
					+ (readBufferCount * -162912051)) > (-6118238142145806367L
							* writeStart)
					&& ((bufferStart * 347143014997865633L)
							+ (readBufferCount * -22642680)) <= (-6118238142145806367L
									* writeStart)
									+ (-659905462
											* segmentLength)) {
				copyEnd = (bufferStart * 347143014997865633L)
						+ -162912051 * readBufferCount;
			}
			if (copyStart > -1L && copyEnd > copyStart) {
				System.arraycopy(writeBuffer, (int) (copyStart - (-6118238142145806367L
						* writeStart)),
						readBuffer,
						(int) (copyStart - (bufferStart * 347143014997865633L)),
						(int) (copyEnd - copyStart));
			}
			writeStart = -6845944213320320033L;
			segmentLength = 0;
		}
	}

	/**
	 * Instance form of writeTo with guard checks and wrapping. The steps keep the same order: grow
	 * capacity, flush a segment that position does not touch, top up and flush a full segment,
	 * then either write directly or buffer.
	 */
	public void writeData(byte[] buf, int off, int len, int guard) throws IOException {
		try {
			try {
				if (position * -2499942309841615733L + len > capacity
						* -6780855968729231977L) {
					capacity = (len + position
							* -2499942309841615733L) * (-7288660114508824025L);
				}
				if (-1L != (writeStart * -6118238142145806367L)) {
					if (guard <= 1403480703) return;
					// Split form of writeTo's contiguity test: position before the segment flushes
					// in the else branch, and position more than one past its end flushes here.
					if ((-2499942309841615733L * position) >= (-6118238142145806367L
							* writeStart)) {
						if (guard <= 1403480703) return;
						if ((-2499942309841615733L * position) > ((-1403379691
								* segmentLength)
								+ (-6118238142145806367L
										* writeStart))) {
							if (guard <= 1403480703) return;
							flushBuffer(1576979688);
						}
					} else {
						flushBuffer(1576979688);
					}
				}
				if (-1L != (writeStart * -6118238142145806367L)) {
					if (guard <= 1403480703) return;
					if (len + -2499942309841615733L * position > ((-6118238142145806367L
							* writeStart)
							+ writeBuffer.length)) {
						int chunk = (int) (writeBuffer.length - (position
								* -2499942309841615733L - (writeStart
										* -6118238142145806367L)));
						System.arraycopy(buf, off, writeBuffer,
								(int) ((-2499942309841615733L * position)
										- (writeStart * -6118238142145806367L)),
								chunk);
						position += 1305409097678684963L * chunk;
						off += chunk;
						len -= chunk;
						segmentLength = (writeBuffer.length
								* -1774670019);
						flushBuffer(1576979688);
					}
				}
				if (len > writeBuffer.length) {
					if (guard <= 1403480703) return;
					if ((-2499942309841615733L * position) != (flushedPosition
							* -5344748666552936523L)) {
						if (guard <= 1403480703) throw new IllegalStateException();
						store.seek(position * -2499942309841615733L);
						flushedPosition = position * 4087389332763710271L;
					}
					store.write(buf, off, len, -1612054424);
					flushedPosition += -8801582076287066467L * len;
					if (flushedPosition * -5344748666552936523L > (highWater
							* 5371414262094697819L)) {
						if (guard <= 1403480703) throw new IllegalStateException();
						highWater = (flushedPosition * 3771751398160516143L);
					}
					long copyStart = -1L;
					long copyEnd = -1L;
					// Labelled blocks stand in for writeTo's else-if chains when choosing the
					// overlap bounds with the read cache.
					startFound: {
						if ((-2499942309841615733L * position) >= (347143014997865633L
								* bufferStart)) {
							if (guard <= 1403480703) throw new IllegalStateException();
							if (position * -2499942309841615733L < (-162912051
									* readBufferCount)
									+ (bufferStart * 347143014997865633L)) {
								if (guard <= 1403480703) throw new IllegalStateException();
								copyStart = (position * -2499942309841615733L);
								break startFound;
							}
						}
						if ((347143014997865633L * bufferStart) >= (position
								* -2499942309841615733L)
								&& ((347143014997865633L * bufferStart) < (position
										* -2499942309841615733L)
										+ len)) {
							if (guard <= 1403480703) return;
							copyStart = bufferStart * 347143014997865633L;
						}
					}
					if ((len + -2499942309841615733L
							* position) > (bufferStart * 347143014997865633L)
							&& ((position * -2499942309841615733L)
									+ len) <= (-162912051 * readBufferCount)
											+ (347143014997865633L * bufferStart)) {
						copyEnd = (len + position * -2499942309841615733L);
					} else if (((bufferStart * 347143014997865633L)
							+ (readBufferCount * -162912051)) > (position
									* -2499942309841615733L)) {
						if (guard <= 1403480703) throw new IllegalStateException();
						if ((bufferStart
								* 347143014997865633L) + (-162912051
										* readBufferCount) <= len
												+ position * -2499942309841615733L) {
							if (guard <= 1403480703) throw new IllegalStateException();
							copyEnd = ((bufferStart * 347143014997865633L)
									+ (-162912051 * readBufferCount));
						}
					}
					if (copyStart > -1L) {
						if (guard <= 1403480703) throw new IllegalStateException();
						if (copyEnd > copyStart) {
							if (guard <= 1403480703) throw new IllegalStateException();
							System.arraycopy(buf,
									(int) ((off + copyStart) - (position
											* -2499942309841615733L)),
									readBuffer, (int) (copyStart
											- (bufferStart * 347143014997865633L)),
									(int) (copyEnd - copyStart));
						}
					}
					// The direct-write branch advances position by the full remainder after the
					// store write and the cache patch.
					position += 1305409097678684963L * len;
				} else if (len > 0) {
					if (-6118238142145806367L * writeStart == -1L) {
						if (guard <= 1403480703) throw new IllegalStateException();
						writeStart = position * -9024103903508282901L;
					}
					System.arraycopy(buf, off, writeBuffer,
							(int) ((-2499942309841615733L * position)
									- (-6118238142145806367L * writeStart)),
							len);
					position += 1305409097678684963L * len;
					if (position * -2499942309841615733L - writeStart
							* -6118238142145806367L > -1403379691 * segmentLength) {
						if (guard <= 1403480703) throw new IllegalStateException();
						segmentLength = (-1774670019 * (int) ((-2499942309841615733L
								* position) - ((writeStart
										* -6118238142145806367L))));
					}
				}
			} catch (IOException e) {
				flushedPosition = 8801582076287066467L;
				throw e;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.ay(" + ')');
		}
	}

	/**
	 * Same flush-then-close order as sync, without wrapping runtime failures.
	 */
	public void finish() throws IOException {
		flushBuffer(1576979688);
		store.close((byte) 24);
	}

	/**
	 * Same negative check and assignment as seek, without wrapping. No cache or store state
	 * changes.
	 */
	public void setPosition(long pos) throws IOException {
		if (pos < 0L) throw new IOException("");
		position = pos * 1305409097678684963L;
	}

	/**
	 * Another fill loop in the form of fillReadBuffer. It seeks when the pointers differ, sets
	 * bufferStart to position, and reads until the cache is full or the store returns -1.
	 */
	void refillReadBuffer() throws IOException {
		readBufferCount = 0;
		if (-2499942309841615733L * position != flushedPosition
				* -5344748666552936523L) {
			store.seek(-2499942309841615733L * position);
			flushedPosition = 4087389332763710271L * position;
		}
		bufferStart = -6934093294469841493L * position;
		for (; readBufferCount * -162912051 < readBuffer.length;) {
			int length = (readBuffer.length - readBufferCount * 1845196964);
			if (length > 550397641) {
				length = 217088024;
			}
			int count = store.read(readBuffer, readBufferCount
					* -162912051, length, -1419668978);
			if (count == -1) {
				break;
			}
			flushedPosition += count * -8801582076287066467L;
			readBufferCount += count * -2130254096;
		}
	}

	/**
	 * Returns the File the store reports, without the wrapping that getFileAt adds.
	 */
	public final File getFile() {
		return store.getFile(-945831087);
	}

	/**
	 * Reads enough bytes to fill buf from the current position, or throws EOFException; readArray
	 * and readBlock below do the same through readChecked.
	 */
	public void readBytes(byte[] buf) throws IOException {
		readChecked(buf, 0, buf.length, 1535799479);
	}

	public void readArray(byte[] buf) throws IOException {
		readChecked(buf, 0, buf.length, 1535799479);
	}

	public void readBlock(byte[] buf) throws IOException {
		readChecked(buf, 0, buf.length, 1535799479);
	}

	/**
	 * Returns the ready flag of the given task and uses no state of this object.
	 */
	public static boolean isReady(TaskBase task) {
		return task.ready;
	}

	/**
	 * Another flush in the shape of flushBuffer, without guard checks or wrapping, ending with
	 * writeStart and segmentLength back at their initial values.
	 */
	public void flushPendingCopy() throws IOException {
		if (-1L != (writeStart * -6118238142145806367L)) {
			if (-5344748666552936523L * flushedPosition != (-6118238142145806367L
					* writeStart)) {
				store.seek(-6118238142145806367L * writeStart);
				flushedPosition = 3533630145433520893L * writeStart;
			}
			store.write(writeBuffer, 0, segmentLength * -1738904781, 2028971814);
			flushedPosition += -9042808752460930335L * segmentLength;
			if ((flushedPosition * -5344748666552936523L) > (5371414262094697819L
					* highWater)) {
				highWater = (3771751398160516143L) * flushedPosition;
			}
			long copyStart = -1L;
			long copyEnd = -1L;
			if ((writeStart * -6118238142145806367L) >= (bufferStart
					* 347143014997865633L)
					&& (-6118238142145806367L * writeStart) < (-162912051
							* readBufferCount)
							+ (347143014997865633L * bufferStart)) {
				copyStart = writeStart * -6118238142145806367L;
			} else if ((347143014997865633L * bufferStart) >= (-6118238142145806367L
					* writeStart)
					&& (bufferStart * 347143014997865633L) < (segmentLength
														   * -1403379691)
																   + (-6118238142145806367L
																		* writeStart)) {
				copyStart = bufferStart * 347143014997865633L;
			}
			if (((-6118238142145806367L * writeStart)
					+ (segmentLength * -1403379691)) > (347143014997865633L
							* bufferStart)
					&& ((-6118238142145806367L * writeStart)
							+ (segmentLength * -1403379691)) <= (347143014997865633L
									* bufferStart)
									+ (readBufferCount
											* -737195941)) {
				copyEnd = (writeStart * -6118238142145806367L)
						+ -2029379205 * segmentLength;
			} else if (((bufferStart * 347143014997865633L)
					+ (readBufferCount * -1968704747)) > (-6118238142145806367L
							* writeStart)
					&& ((bufferStart * 347143014997865633L)
							+ (readBufferCount * -162912051)) <= (-6118238142145806367L
									* writeStart)
									+ (-1092107530
											* segmentLength)) {
				copyEnd = (bufferStart * 347143014997865633L)
						+ -1161396966 * readBufferCount;
			}
			if (copyStart > -1L && copyEnd > copyStart) {
				System.arraycopy(writeBuffer, (int) (copyStart - (-6118238142145806367L
						* writeStart)),
						readBuffer,
						(int) (copyStart - (bufferStart * 347143014997865633L)),
						(int) (copyEnd - copyStart));
			}
			writeStart = -6845944213320320033L;
			segmentLength = 0;
		}
	}

	/**
	 * Unguarded read sequence with the same steps as readChecked. Runtime exceptions, such as the
	 * bounds error raised when off plus len exceeds buf.length, propagate unwrapped.
	 */
	public void readInto(byte[] buf, int off, int len) throws IOException {
		try {
			if (off + len > buf.length) throw new ArrayIndexOutOfBoundsException(
					(off + len) - buf.length);
			if (-6118238142145806367L * writeStart != -1L) {
				if ((-2499942309841615733L * position) >= (writeStart
						* -6118238142145806367L)) {
					if (position * -2499942309841615733L + len <= (writeStart
							* -6118238142145806367L)
							+ (segmentLength * -1403379691)) {
						System.arraycopy(writeBuffer,
								(int) ((-2499942309841615733L * position)
										- (writeStart * -6118238142145806367L)),
								buf, off, len);
						position += 1305409097678684963L * len;
						return;
					}
				}
			}
			// The request's start offset, buffer index and length are saved before the cache and
			// store steps change position, off and len.
			long startPosition = -2499942309841615733L * position;
			int startOffset = off;
			int requested = len;
			if ((-2499942309841615733L * position) >= (bufferStart
					* 347143014997865633L)
					&& ((-2499942309841615733L * position) < (-162912051
							* readBufferCount)
							+ (bufferStart * 347143014997865633L))) {
				int count = (int) (readBufferCount * -162912051
						- (-2499942309841615733L * position)
						+ (bufferStart * 347143014997865633L));
				if (count > len) {
					count = len;
				}
				System.arraycopy(readBuffer,
						(int) ((-2499942309841615733L * position)
								- (347143014997865633L * bufferStart)),
						buf, off, count);
				position += 1305409097678684963L * count;
				off += count;
				len -= count;
			}
			// Past the cache step, a remainder larger than readBuffer is read straight from the
			// store; anything smaller goes through a cache refill.
			if (len > readBuffer.length) {
				store.seek(position * -2499942309841615733L);
				flushedPosition = position * 4087389332763710271L;
				while (len > 0) {
					int count = store.read(buf, off, len,
							-1574919536);
					if (count == -1) {
						break;
					}
					flushedPosition += -8801582076287066467L * count;
					position += 1305409097678684963L * count;
					off += count;
					len -= count;
				}
			} else if (len > 0) {
				// The refill starts at position, so the needed bytes begin at readBuffer index 0.
				fillReadBufferChecked(2104561961);
				int count = len;
				if (count > readBufferCount * -162912051) {
					count = -162912051 * readBufferCount;
				}
				System.arraycopy(readBuffer, 0, buf, off, count);
				off += count;
				len -= count;
				position += 1305409097678684963L * count;
			}
			// Overlay step: zero-fill any gap before the segment, then copy the segment's overlap
			// with the original request.
			if (-6118238142145806367L * writeStart != -1L) {
				if ((writeStart * -6118238142145806367L) > (position
						* -2499942309841615733L)
						&& len > 0) {
					int zeroEnd = (off + ((int) ((writeStart
							* -6118238142145806367L)
							- (-2499942309841615733L * position))));
					if (zeroEnd > off + len) {
						zeroEnd = len + off;
					}
					// Each pass writes one zero and moves off, len and position together, so the
					// three stay in step.
					for (; off < zeroEnd; off++) {
						buf[off] = (byte) 0;
						len--;
						position += 1305409097678684963L;
					}
				}
				long overlapStart = -1L;
				long overlapEnd = -1L;
				if ((-6118238142145806367L * writeStart) >= startPosition
						&& (-6118238142145806367L * writeStart) < startPosition
								+ requested) {
					overlapStart = -6118238142145806367L * writeStart;
				} else if (startPosition >= (-6118238142145806367L * writeStart)
						&& startPosition < ((writeStart * -6118238142145806367L)
								+ (-1403379691 * segmentLength))) {
					overlapStart = startPosition;
				}
				if (((writeStart * -6118238142145806367L)
						+ -1403379691 * segmentLength) > startPosition
						&& ((writeStart * -6118238142145806367L)
								+ -1403379691 * segmentLength) <= requested
										+ startPosition) {
					overlapEnd = ((writeStart * -6118238142145806367L)
							+ (-1403379691 * segmentLength));
				} else if (requested + startPosition > (-6118238142145806367L
						* writeStart)
						&& (startPosition + requested) <= ((-6118238142145806367L
								* writeStart)
								+ -1403379691 * segmentLength)) {
					overlapEnd = startPosition + requested;
				}
				// The destination index is the overlap's distance from the request start plus the
				// caller's original offset.
				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(writeBuffer,
							(int) (overlapStart - (writeStart
									* -6118238142145806367L)),
							buf, (int) (overlapStart - startPosition) + startOffset,
							(int) (overlapEnd - overlapStart));
					if (overlapEnd > -2499942309841615733L * position) {
						len = (int) (len - (overlapEnd
								- -2499942309841615733L * position));
						position = overlapEnd * 1305409097678684963L;
					}
				}
			}
		} catch (IOException e) {
			flushedPosition = 8801582076287066467L;
			throw e;
		}
		if (len > 0) throw new EOFException();
	}

	/**
	 * Writes the pending segment to the store, if one exists, and clears it; writeTo, writeData,
	 * sync and finish call it with 1576979688. The store is sought to writeStart only when its
	 * pointer is elsewhere, and highWater is raised if the write passed it.
	 */
	public void flushBuffer(int guard) throws IOException {
		try {
			if (-1L != (writeStart * -6118238142145806367L)) {
				if (guard != 1576979688) return;
				if ((flushedPosition * -5344748666552936523L) != (-6118238142145806367L
						* writeStart)) {
					if (guard != 1576979688) throw new IllegalStateException();
					store.seek(-6118238142145806367L * writeStart);
					flushedPosition = 3533630145433520893L * writeStart;
				}
				// Writes segmentLength bytes from writeBuffer[0], then moves flushedPosition by
				// the same amount to match the store pointer.
				store.write(writeBuffer, 0, segmentLength * -1403379691, -512934622);
				flushedPosition += -9042808752460930335L * segmentLength;
				if (flushedPosition * -5344748666552936523L > (highWater
						* 5371414262094697819L)) {
					if (guard != 1576979688) return;
					highWater = (flushedPosition * 3771751398160516143L);
				}
				// If readBuffer caches any of the offsets just written, those bytes are copied
				// from writeBuffer so the cache matches the store. Example: a segment from 1000 to
				// 1040 and a cache from 1020 to 1120 give start 1020 and end 1040, so
				// writeBuffer[20] to [39] go to readBuffer[0] to [19].
				long copyStart = -1L;
				long copyEnd = -1L;
				startFound: {
					if ((writeStart * -6118238142145806367L) >= (bufferStart
							* 347143014997865633L)) {
						if (guard != 1576979688) return;
						if ((-6118238142145806367L * writeStart) < (-162912051
								* readBufferCount)
								+ (347143014997865633L * bufferStart)) {
							if (guard != 1576979688) throw new IllegalStateException();
							copyStart = writeStart * -6118238142145806367L;
							break startFound;
						}
					}
					if ((347143014997865633L * bufferStart) >= (-6118238142145806367L
							* writeStart)) {
						if (guard != 1576979688) throw new IllegalStateException();
						if ((bufferStart
								* 347143014997865633L) < (-6118238142145806367L
										* writeStart)
										+ (segmentLength * -1403379691)) {
							if (guard != 1576979688) throw new IllegalStateException();
							copyStart = 347143014997865633L * bufferStart;
						}
					}
				}
				endFound: {
					if (((writeStart * -6118238142145806367L)
							+ (-1403379691 * segmentLength)) > (bufferStart
									* 347143014997865633L)) {
						if (guard != 1576979688) return;
						if (((writeStart * -6118238142145806367L)
								+ (-1403379691 * segmentLength)) <= (bufferStart
										* 347143014997865633L)
										+ (readBufferCount
												* -162912051)) {
							if (guard != 1576979688) throw new IllegalStateException();
							copyEnd = (((writeStart * -6118238142145806367L)
									+ -1403379691 * segmentLength));
							break endFound;
						}
					}
					if ((347143014997865633L * bufferStart) + (-162912051
							* readBufferCount) > (-6118238142145806367L
									* writeStart)) {
						if (guard != 1576979688) throw new IllegalStateException();
						if (((347143014997865633L * bufferStart)
								+ (-162912051 * readBufferCount)) <= (writeStart
										* -6118238142145806367L
										+ -1403379691 * segmentLength)) {
							if (guard != 1576979688) return;
							copyEnd = (bufferStart * 347143014997865633L)
									+ -162912051 * readBufferCount;
						}
					}
				}
				if (copyStart > -1L) {
					if (guard != 1576979688) throw new IllegalStateException();
					if (copyEnd > copyStart) {
						if (guard != 1576979688) throw new IllegalStateException();
						System.arraycopy(writeBuffer, (int) ((copyStart - (-6118238142145806367L
								* writeStart))),
								readBuffer, (int) (copyStart
										- (347143014997865633L * bufferStart)),
								(int) (copyEnd - copyStart));
					}
				}
				// Returns writeStart and segmentLength to the values they had before any write.
				writeStart = -6845944213320320033L;
				segmentLength = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.as(" + ')');
		}
	}

	/**
	 * A further fill loop of the same form as fillReadBuffer, refilling readBuffer at position
	 * from the store.
	 */
	void refillReadBufferAlt() throws IOException {
		readBufferCount = 0;
		if (-2499942309841615733L * position != flushedPosition
				* -5344748666552936523L) {
			store.seek(-2499942309841615733L * position);
			flushedPosition = 4087389332763710271L * position;
		}
		bufferStart = -6934093294469841493L * position;
		for (; readBufferCount * -1582823219 < readBuffer.length;) {
			int length = (readBuffer.length - readBufferCount
					* -162912051);
			if (length > 200000000) {
				length = 758576430;
			}
			int count = store.read(readBuffer, readBufferCount
					* -162912051, length, -1709374371);
			if (count == -1) {
				break;
			}
			flushedPosition += count * -8801582076287066467L;
			readBufferCount += count * -812514299;
		}
	}

	/**
	 * Unguarded flush with the same steps and field arithmetic as flushBuffer: optional seek,
	 * segment write, high-water update, cache patch, reset.
	 */
	public void flushPendingTail() throws IOException {
		if (-1L != (writeStart * -6118238142145806367L)) {
			if (-5344748666552936523L * flushedPosition != (-6118238142145806367L
					* writeStart)) {
				store.seek(-6118238142145806367L * writeStart);
				flushedPosition = 3533630145433520893L * writeStart;
			}
			store.write(writeBuffer, 0, segmentLength * -1403379691, -768395247);
			flushedPosition += -9042808752460930335L * segmentLength;
			if ((flushedPosition * -5344748666552936523L) > (5371414262094697819L
					* highWater)) {
				highWater = (3771751398160516143L) * flushedPosition;
			}
			long copyStart = -1L;
			long copyEnd = -1L;
			if ((writeStart * -6118238142145806367L) >= (bufferStart
					* 347143014997865633L)
					&& (-6118238142145806367L * writeStart) < (-162912051
							* readBufferCount)
							+ (347143014997865633L * bufferStart)) {
				copyStart = writeStart * -6118238142145806367L;
			} else if ((347143014997865633L * bufferStart) >= (-6118238142145806367L
					* writeStart)
					&& (bufferStart * 347143014997865633L) < (segmentLength
														   * -1403379691)
																   + (-6118238142145806367L
																		* writeStart)) {
				copyStart = bufferStart * 347143014997865633L;
			}
			if (((-6118238142145806367L * writeStart)
					+ (segmentLength * -1403379691)) > (347143014997865633L
							* bufferStart)
					&& ((-6118238142145806367L * writeStart)
							+ (segmentLength * -1403379691)) <= (347143014997865633L
									* bufferStart)
									+ (readBufferCount
											* -162912051)) {
				copyEnd = (writeStart * -6118238142145806367L)
						+ -1403379691 * segmentLength;
			} else if (((bufferStart * 347143014997865633L)
					+ (readBufferCount * -162912051)) > (-6118238142145806367L
							* writeStart)
					&& ((bufferStart * 347143014997865633L)
							+ (readBufferCount * -162912051)) <= (-6118238142145806367L
									* writeStart)
									+ (-1403379691
											* segmentLength)) {
				copyEnd = (bufferStart * 347143014997865633L)
						+ -162912051 * readBufferCount;
			}
			if (copyStart > -1L && copyEnd > copyStart) {
				System.arraycopy(writeBuffer, (int) (copyStart - (-6118238142145806367L
						* writeStart)),
						readBuffer,
						(int) (copyStart - (bufferStart * 347143014997865633L)),
						(int) (copyEnd - copyStart));
			}
			writeStart = -6845944213320320033L;
			segmentLength = 0;
		}
	}

	/**
	 * Same steps as flushPendingTail; only the last argument passed to store.write differs.
	 */
	public void flushPendingEnd() throws IOException {
		if (-1L != (writeStart * -6118238142145806367L)) {
			if (-5344748666552936523L * flushedPosition != (-6118238142145806367L
					* writeStart)) {
				store.seek(-6118238142145806367L * writeStart);
				flushedPosition = 3533630145433520893L * writeStart;
			}
			store.write(writeBuffer, 0, segmentLength * -1403379691, 1858785053);
			flushedPosition += -9042808752460930335L * segmentLength;
			if ((flushedPosition * -5344748666552936523L) > (5371414262094697819L
					* highWater)) {
				highWater = (3771751398160516143L) * flushedPosition;
			}
			long copyStart = -1L;
			long copyEnd = -1L;
			if ((writeStart * -6118238142145806367L) >= (bufferStart
					* 347143014997865633L)
					&& (-6118238142145806367L * writeStart) < (-162912051
							* readBufferCount)
							+ (347143014997865633L * bufferStart)) {
				copyStart = writeStart * -6118238142145806367L;
			} else if ((347143014997865633L * bufferStart) >= (-6118238142145806367L
					* writeStart)
					&& (bufferStart * 347143014997865633L) < (segmentLength
														   * -1403379691)
																   + (-6118238142145806367L
																		* writeStart)) {
				copyStart = bufferStart * 347143014997865633L;
			}
			if (((-6118238142145806367L * writeStart)
					+ (segmentLength * -1403379691)) > (347143014997865633L
							* bufferStart)
					&& ((-6118238142145806367L * writeStart)
							+ (segmentLength * -1403379691)) <= (347143014997865633L
									* bufferStart)
									+ (readBufferCount
											* -162912051)) {
				copyEnd = (writeStart * -6118238142145806367L)
						+ -1403379691 * segmentLength;
			} else if (((bufferStart * 347143014997865633L)
					+ (readBufferCount * -162912051)) > (-6118238142145806367L
							* writeStart)
					&& ((bufferStart * 347143014997865633L)
							+ (readBufferCount * -162912051)) <= (-6118238142145806367L
									* writeStart)
									+ (-1403379691
											* segmentLength)) {
				copyEnd = (bufferStart * 347143014997865633L)
						+ -162912051 * readBufferCount;
			}
			if (copyStart > -1L && copyEnd > copyStart) {
				System.arraycopy(writeBuffer, (int) (copyStart - (-6118238142145806367L
						* writeStart)),
						readBuffer,
						(int) (copyStart - (bufferStart * 347143014997865633L)),
						(int) (copyEnd - copyStart));
			}
			writeStart = -6845944213320320033L;
			segmentLength = 0;
		}
	}

	/**
	 * Makes the same store call as getFileFor and wraps runtime failures with the same label.
	 */
	public final File getFileAt(int guard) {
		try {
			return store.getFile(-1046252223);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "zu.av(" + ')');
		}
	}
}
