/*
 * Decodes a clan action that names one member by position, and applies it by removing that member
 * from a ClanChannelModel. Each of the four decoders reads an unsigned-short index, then a byte
 * that is ignored, then a marker byte; when the marker is not 255, the offset is shifted by a
 * constant and a long is read and dropped. Each apply method turns the stored index back into a
 * position with a second constant and calls removeMemberAndNotify, so listeners get ClanMemberLeft
 * before the member is dropped. The class also holds a static helper that reads an editor's
 * charMode, and a byte-array pool lookup guarded by PacketBuffers.lock.
 */
package unnamed;

public class ClanMemberRemoval extends ClanAction {

	public static final int VERSION = 3;
	final ClanActionRegistry registry;
	public static final int BUFFER_SIZE = 65536;
	/**
	 * Kept in scaled form: decoders multiply the read value by one constant and the apply methods
	 * multiply it by another before use.
	 */
	int memberIndex = -1318359009;
	static final int DEFAULT_MODE = 1;

	@Override
	void decode(Buffer2 buffer) {
		// The first byte after the index is read only to skip it.
		memberIndex = buffer.readUnsignedShort(1999653962) * 1318359009;
		Buffer2.readUnsignedByte(buffer, (byte) 76);
		int marker = Buffer2.readUnsignedByte(buffer, (byte) -22);
		// A marker of 255 ends the record; any other value means a long follows.
		if(255 != marker) {
			buffer.offset -= 228932457;
			buffer.readLong(151640323);
		}

	}

	@Override
	void removeFromChannel(ClanChannelModel channel, byte guard) {
		try {
			// The guard argument plays no part in the removal; the scaled index is converted and
			// passed straight on.
			channel.removeMemberAndNotify(memberIndex * 1754788897, -2137836981);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ic.ag(" + ')');
		}
	}

	ClanMemberRemoval(ClanActionRegistry registry) {
		this.registry = registry;
	}

	@Override
	void decodeWithVersion(Buffer2 buffer, int guard) {
		try {
			// Same record layout as decode, with exceptions wrapped under a tag.
			memberIndex = buffer.readUnsignedShort(421229745) * 1318359009;
			Buffer2.readUnsignedByte(buffer, (byte) -88);
			int marker = Buffer2.readUnsignedByte(buffer, (byte) -64);
			if(255 != marker) {
				buffer.offset -= 228932457;
				buffer.readLong(-2012107076);
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ic.ak(" + ')');
		}
	}

	@Override
	void decodeSimple(Buffer2 buffer) {
		memberIndex = buffer.readUnsignedShort(1045588579) * 1318359009;
		Buffer2.readUnsignedByte(buffer, (byte) 49);
		int marker = Buffer2.readUnsignedByte(buffer, (byte) 35);
		if(255 != marker) {
			buffer.offset -= 228932457;
			buffer.readLong(163159251);
		}

	}

	@Override
	void decodeAlt(Buffer2 buffer) {
		memberIndex = buffer.readUnsignedShort(635163785) * 1318359009;
		Buffer2.readUnsignedByte(buffer, (byte) 68);
		int marker = Buffer2.readUnsignedByte(buffer, (byte) -40);
		if(255 != marker) {
			buffer.offset -= 228932457;
			buffer.readLong(-1004698788);
		}
	}

	@Override
	void applyRemoval(ClanChannelModel channel) {
		// Goes through the notifying removal, so the member is still in the list when
		// ClanMemberLeft is posted.
		channel.removeMemberAndNotify(memberIndex * 1754788897, -2129628985);
	}

	public static int getEntryIndex(TextEditor editor) {
		// Returns the editor's charMode scaled by a constant.
		return editor.charMode * -135401855;
	}

	@Override
	void applyRemovalAlt(ClanChannelModel channel) {
		channel.removeMemberAndNotify(memberIndex * 1754788897, -2136914290);
	}

	@Override
	void applyRemovalLegacy(ClanChannelModel channel) {
		channel.removeMemberAndNotify(memberIndex * 1754788897, -2128602860);
	}

	// takes a pooled buffer of the requested size (or a larger one when allowed), else allocates a new one
	public static byte[] acquireBuffer(int size, boolean allowLarger, int guard) {
		// Checks the pools from smallest to largest, all under one lock, and returns the first
		// array it can pop. Any guard equal to 121335108 throws at the first check it reaches.
		try {
			synchronized(PacketBuffers.lock) {
				smallPool: {
					// A pool serves a request only if the size equals that pool's size, or if the
					// size is smaller and allowLarger is true. A request for 3000 with allowLarger
					// skips this pool and tries the 5000 pool next; without allowLarger, only
					// exact sizes match.
					if(size != 100) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						if(size >= 100) {
							break smallPool;
						}

						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						if(!allowLarger) {
							break smallPool;
						}

						if(guard == 121335108) {
							throw new IllegalStateException();
						}
					}

					if(PacketBuffers.smallCount * 241275359 > 0) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						// Pops the top entry: the scaled count is reduced and the slot is nulled,
						// so the pool no longer holds this array.
						byte[] buffer = PacketBuffers.smallBuffers[(PacketBuffers.smallCount -= -682137057) * 241275359];
						PacketBuffers.smallBuffers[241275359 * PacketBuffers.smallCount] = null;
						return buffer;
					}
				}

				mediumPool: {
					if(5000 != size) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						if(size >= 5000) {
							break mediumPool;
						}

						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						if(!allowLarger) {
							break mediumPool;
						}
					}

					// Same matching rule, against 5000.
					if(1245723805 * PacketBuffers.mediumCount > 0) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						byte[] buffer = PacketBuffers.mediumBuffers[(PacketBuffers.mediumCount -= -1402984011) * 1245723805];
						PacketBuffers.mediumBuffers[1245723805 * PacketBuffers.mediumCount] = null;
						return buffer;
					}
				}

				largePool: {
					if(10000 != size) {
						if(size >= 10000) {
							break largePool;
						}

						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						if(!allowLarger) {
							break largePool;
						}

						if(guard == 121335108) {
							throw new IllegalStateException();
						}
					}

					if(-1700668697 * PacketBuffers.largeCount > 0) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						byte[] buffer = PacketBuffers.largeBuffers[(PacketBuffers.largeCount -= 203987159) * -1700668697];
						PacketBuffers.largeBuffers[PacketBuffers.largeCount * -1700668697] = null;
						return buffer;
					}
				}

				hugePool: {
					if(size != 30000) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						if(size >= 30000) {
							break hugePool;
						}

						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						if(!allowLarger) {
							break hugePool;
						}

						if(guard == 121335108) {
							throw new IllegalStateException();
						}
					}

					if(-741356505 * PacketBuffers.hugeCount > 0) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						byte[] buffer = PacketBuffers.hugeBuffers[(PacketBuffers.hugeCount -= -145169513) * -741356505];
						PacketBuffers.hugeBuffers[-741356505 * PacketBuffers.hugeCount] = null;
						return buffer;
					}
				}

				// The extra tiers take their sizes from AsyncLoader.buffer, their slots from
				// ChatLine.byteTable and their counts from PacketBuffers.extraCounts. They are
				// searched only once the slot arrays exist.
				if(null != ChatLine.byteTable) {
					if(guard == 121335108) {
						throw new IllegalStateException();
					}

					// Uses the same exact-or-larger rule per tier, in array order, and pops from
					// the first matching tier that has a stored array.
					for(int index = 0; index < AsyncLoader.buffer.length; ++index) {
						if(AsyncLoader.buffer[index] != size) {
							if(guard == 121335108) {
								throw new IllegalStateException();
							}

							if(size >= AsyncLoader.buffer[index]) {
								continue;
							}

							if(guard == 121335108) {
								throw new IllegalStateException();
							}

							if(!allowLarger) {
								continue;
							}

							if(guard == 121335108) {
								throw new IllegalStateException();
							}
						}

						if(PacketBuffers.extraCounts[index] > 0) {
							if(guard == 121335108) {
								throw new IllegalStateException();
							}

							byte[] buffer = ChatLine.byteTable[index][--PacketBuffers.extraCounts[index]];
							ChatLine.byteTable[index][PacketBuffers.extraCounts[index]] = null;
							return buffer;
						}
					}
				}

				// When nothing could be popped, a larger request allocates a new array of the
				// first tier size that fits, provided that tier's count is below its slot
				// capacity.
				if(allowLarger) {
					if(guard == 121335108) {
						throw new IllegalStateException();
					}

					if(null != AsyncLoader.buffer) {
						if(guard == 121335108) {
							throw new IllegalStateException();
						}

						for(int index = 0; index < AsyncLoader.buffer.length; ++index) {
							if(size <= AsyncLoader.buffer[index]) {
								if(guard == 121335108) {
									throw new IllegalStateException();
								}

								// A tier whose slots are full is skipped here.
								if(PacketBuffers.extraCounts[index] < ChatLine.byteTable[index].length) {
									if(guard == 121335108) {
										throw new IllegalStateException();
									}

									return new byte[AsyncLoader.buffer[index]];
								}
							}
						}
					}
				}
			}

			// Reached when no pool supplied an array and no tier allocation applied; the new array
			// has exactly the requested length.
			return new byte[size];
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ic.ak(" + ')');
		}
	}

}
