/*
 * Holds one clan channel decoded from a Buffer2: flag bits, a name, type and rank bytes, and a
 * list of ClanMember2 records, exposed through the ClanChannel interface. Each decoder reads the
 * same layout: a flags byte, an optional version byte, two longs, the name, a boolean, two bytes,
 * a member count and then one record per member. A cached array of member indices, ordered by name
 * key, lets findMember use binary search. Every method that adds or removes a member clears that
 * cache, and the notifying variants also post ClanMemberJoined or ClanMemberLeft through the
 * ClientContext callbacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;

public class ClanChannelModel extends LinkedNode2 implements ClanChannel {

	/**
	 * Set by flag bit 2 while decoding, and set to true by the constructor; the display-name
	 * lookups throw unless it is true.
	 */
	boolean hasDisplayNames;
	/**
	 * Stored as the decoded long multiplied by a fixed constant, not as the raw value.
	 */
	public long hash4;
	public String name = null;
	/**
	 * Raw list of ClanMember2; a decode assigns it only when the member count it reads is above
	 * zero.
	 */
	public List members;
	public byte type;
	boolean hasExtraData;
	public static final int NO_RANK = 0;
	/**
	 * Member indices in name-key order; null means the order must be rebuilt before the next
	 * search.
	 */
	int[] sortedIndices;
	public byte rankFlags;

	static {
		new BitSet(65536);
	}

	public int[] buildSortedIndices(int guard) {
		try {
			if(null == sortedIndices) {
				// getSortedIndices passes 585672594, which is below this bound, so the throw never
				// happens on that path.
				if(guard >= 1004461425) {
					throw new IllegalStateException();
				}

				// Each key comes from the member's nameHolder and starts next to its own index.
				// For keys "b", "a", "c" the indices start as 0, 1, 2, and sortByKeys reorders
				// them alongside the keys.
				String[] keys = new String[members.size()];
				sortedIndices = new int[members.size()];

				for(int index = 0; index < members.size(); ++index) {
					if(guard >= 1004461425) {
						throw new IllegalStateException();
					}

					keys[index] = ((ClanMember2)members.get(index)).nameHolder.keyValue(-120170284);
					sortedIndices[index] = index;
				}

				// orders the member indices by their name keys
				ArrayUtils2.sortByKeys(keys, sortedIndices, 0, keys.length - 1, (byte) -43);
			}

			// The same cached array is returned on every call until a member change sets the field
			// back to null.
			return sortedIndices;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ib.ak(" + ')');
		}
	}

	@Override
	public List getMembers() {
		return this.members;
	}

	/**
	 * Reads the member at the given position in the live list, so it has to run before that member
	 * is removed.
	 */
	public void notifyMemberLeft(int index) {
		ClanMember2 member = (ClanMember2)this.getMembers().get(index);
		ClientContext.instance.getCallbacks().post(new ClanMemberLeft(this, member));
	}

	@Override
	public ClanChannelMember findMember(String memberName) {
		// A name that yields no key cannot match anyone, so the search is skipped.
		String key = new Token(memberName, LightingCache.tokenMode).getKey();
		if(key == null) {
			return null;
		} else {
			List memberList = this.getMembers();
			int[] order = this.getSortedIndices();
			int low = 0;
			int high = order.length - 1;

			// binary search over the members sorted by name key
			while(low <= high) {
				// The unsigned shift halves the sum without going negative. With five members, low
				// 0 and high 4 give middle 2; if that key is below the target, low becomes 3 and
				// the next middle is 3.
				int middle = low + high >>> 1;
				ClanMember2 member = (ClanMember2)memberList.get(order[middle]);
				int comparison = member.getNameHolder().getKey().compareTo(key);
				if(comparison < 0) {
					low = middle + 1;
				} else if(comparison <= 0) {
					return member;
				} else {
					high = middle - 1;
				}
			}

			return null;
		}
	}

	public int[] getSortedIndices() {
		return this.buildSortedIndices(585672594);
	}

	public int getMemberCount() {
		return this.members.size();
	}

	/**
	 * The guard only gates the checks: a value of 15 or more either returns early or throws, and
	 * the constructor passes -44.
	 */
	public static void decodeChannel(ClanChannelModel channel, Buffer2 buffer, byte guard) {
		if (channel == null) {
			channel.readFrom(buffer, guard);
		} else {
			try {
				// Bit 1 adds a discarded long to each member record, bit 2 adds a name string, and
				// bit 4 adds an explicit version byte.
				int flags = Buffer2.readUnsignedByte(buffer, (byte) 41);
				if (0 != (flags & 1)) {
					if (guard >= 15) {
						return;
					}

					channel.hasExtraData = true;
				}

				if (0 != (flags & 2)) {
					if (guard >= 15) {
						throw new IllegalStateException();
					}

					channel.hasDisplayNames = true;
				}

				// Without bit 4 the version stays 2, so the per-member boolean that is read from
				// version 3 onward is not read.
				int version = 2;
				if ((flags & 4) != 0) {
					if (guard >= 15) {
						throw new IllegalStateException();
					}

					version = Buffer2.readUnsignedByte(buffer, (byte) -90);
				}

				channel.hash = buffer.readLong(-1842374787);
				// The stored value is scaled by the same constant that decode and readFrom use.
				channel.hash4 = buffer.readLong(537191439) * -7223120255832776831L;
				channel.name = buffer.readString(-347123913);
				// This boolean is read only to move past it; its value is not kept.
				buffer.readBoolean(-2027205307);
				channel.type = buffer.readByte(-339466647);
				channel.rankFlags = buffer.readByte(-2132926196);
				int memberCount = buffer.readUnsignedShort(357625833);
				if (memberCount > 0) {
					if (guard >= 15) {
						return;
					}

					// Sized to the decoded count; a count of zero leaves the previous list in
					// place.
					channel.members = new ArrayList(memberCount);

					for (int index = 0; index < memberCount; ++index) {
						if (guard >= 15) {
							throw new IllegalStateException();
						}

						ClanMember2 member = new ClanMember2();
						if (channel.hasExtraData) {
							if (guard >= 15) {
								throw new IllegalStateException();
							}

							// Consumed so that the buffer stays aligned with the next field; the
							// value is dropped.
							buffer.readLong(-1707916904);
						}

						if (channel.hasDisplayNames) {
							if (guard >= 15) {
								throw new IllegalStateException();
							}

							member.nameHolder = new Token(buffer.readString(-1550465849));
						}

						member.rank = buffer.readByte(697605653);
						// The unsigned short is multiplied by a constant before it is stored.
						member.world = buffer.readUnsignedShort(1320424859) * 1009140281;
						if (version >= 3) {
							buffer.readBoolean(-2083946153);
						}

						// Adding at the loop index keeps members in the order they were read.
						channel.members.add(index, member);
					}
				}

			} catch (RuntimeException exception) {
				throw ErrorWrapper.wrap(exception, "ib.ah(" + ')');
			}
		}
	}

	/**
	 * Appends first and then posts the join event, so listeners see the member already in the
	 * list.
	 */
	void addMemberAndNotify(ClanMember2 member, int guard) {
		try {
			this.members.add(member);
			this.sortedIndices = null;
			this.notifyMemberJoined(member);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ib.ag(" + ')');
		}
	}

	/**
	 * Posts ClanMemberLeft before the removal, because notifyMemberLeft looks the member up by
	 * this same index.
	 */
	void removeMemberAndNotify(int index, int guard) {
		this.notifyMemberLeft(index);

		try {
			this.members.remove(index);
			this.sortedIndices = null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ib.az(" + ')');
		}
	}

	/**
	 * Removes the member without any event, and clears the sorted order because every later
	 * position shifts down by one.
	 */
	public static void removeMemberAt(ClanChannelModel channel, int index) {
		channel.members.remove(index);
		channel.sortedIndices = null;
	}

	public int getMemberCountFor(int guard) {
		try {
			return this.members.size();
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ib.av(" + ')');
		}
	}

	public void notifyMemberJoined(ClanMember2 member) {
		ClientContext.instance.getCallbacks().post(new ClanMemberJoined(this, member));
	}

	/**
	 * Appends without an event, but still clears the sorted order so the new member can be found.
	 */
	void addMemberSilently(ClanMember2 member) {
		this.members.add(member);
		this.sortedIndices = null;
	}

	/**
	 * Builds the same shared cache as buildSortedIndices, without the guard check.
	 */
	public int[] sortMemberIndices() {
		if(null == sortedIndices) {
			String[] keys = new String[members.size()];
			sortedIndices = new int[members.size()];

			for(int index = 0; index < members.size(); ++index) {
				keys[index] = ((ClanMember2)members.get(index)).nameHolder.keyValue(1311152590);
				sortedIndices[index] = index;
			}

			ArrayUtils2.sortByKeys(keys, sortedIndices, 0, keys.length - 1, (byte) -19);
		}

		return sortedIndices;
	}

	/**
	 * Reads the same layout as decodeChannel, with no guard checks and with the name read through
	 * readStringNullTerminated.
	 */
	void decode(Buffer2 buffer) {
		int flags = Buffer2.readUnsignedByte(buffer, (byte) -20);
		if(0 != (flags & 1)) {
			hasExtraData = true;
		}

		if(0 != (flags & 2)) {
			hasDisplayNames = true;
		}

		int version = 2;
		if((flags & 4) != 0) {
			version = Buffer2.readUnsignedByte(buffer, (byte) 89);
		}

		hash = buffer.readLong(-1684915550);
		hash4 = buffer.readLong(1043933345) * -7223120255832776831L;
		name = buffer.readStringNullTerminated(1579531551);
		buffer.readBoolean(-1963408969);
		type = buffer.readByte(-1536963227);
		rankFlags = buffer.readByte(-1578753919);
		int memberCount = buffer.readUnsignedShort(1531756397);
		if(memberCount > 0) {
			members = new ArrayList(memberCount);

			for(int index = 0; index < memberCount; ++index) {
				ClanMember2 member = new ClanMember2();
				if(hasExtraData) {
					buffer.readLong(648095204);
				}

				if(hasDisplayNames) {
					member.nameHolder = new Token(buffer.readString(-871510959));
				}

				member.rank = buffer.readByte(1046219842);
				member.world = buffer.readUnsignedShort(513651907) * 1009140281;
				if(version >= 3) {
					buffer.readBoolean(-1973844125);
				}

				members.add(index, member);
			}
		}

	}

	@Override
	public String getName() {
		return name;
	}

	void removeMemberSilently(int index) {
		members.remove(index);
		sortedIndices = null;
	}

	public int countMembers() {
		return members.size();
	}

	/**
	 * Searches linearly over the display names, ignoring case. It returns the first match, or -1
	 * when nothing matches, and throws when display names are off.
	 */
	public int indexOfDisplayName(String displayName, int guard) {
		try {
			if(!hasDisplayNames) {
				throw new RuntimeException("Displaynames not available");
			} else {
				for(int index = 0; index < members.size(); ++index) {
					if(guard <= -1942322344) {
						throw new IllegalStateException();
					}

					// With duplicate names, the lowest index wins.
					if(((ClanMember2)members.get(index)).nameHolder.getNameAt(417590657).equalsIgnoreCase(displayName)) {
						if(guard <= -1942322344) {
							throw new IllegalStateException();
						}

						return index;
					}
				}

				return -1;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ib.ae(" + ')');
		}
	}

	/**
	 * Sets hasDisplayNames before decoding, so flag bit 2 can only keep it true. Each record then
	 * reads a name string only if bit 2 is set.
	 */
	public ClanChannelModel(Buffer2 buffer) {
		this.hasDisplayNames = true;
		decodeChannel(this, buffer, (byte) -44);
	}

	/**
	 * Same search as indexOfDisplayName, without the guard check.
	 */
	public int findMemberIndex(String displayName) {
		if(!hasDisplayNames) {
			throw new RuntimeException("Displaynames not available");
		} else {
			for(int index = 0; index < members.size(); ++index) {
				if(((ClanMember2)members.get(index)).nameHolder.getNameAt(1633470833).equalsIgnoreCase(displayName)) {
					return index;
				}
			}

			return -1;
		}
	}

	public int memberCount() {
		return members.size();
	}

	/**
	 * Uses the same field order as decodeChannel, reading the name, flag, count and shorts through
	 * readNameString, readFlag, readCount and readShortValue.
	 */
	void readFrom(Buffer2 buffer, byte guard) {
		try {
			int flags = Buffer2.readUnsignedByte(buffer, (byte) 41);
			if(0 != (flags & 1)) {
				// A guard of 15 or more returns here before any channel field is changed.
				if(guard >= 15) return;
				hasExtraData = true;
			}

			if(0 != (flags & 2)) {
				if(guard >= 15) {
					throw new IllegalStateException();
				}

				hasDisplayNames = true;
			}

			int version = 2;
			if((flags & 4) != 0) {
				if(guard >= 15) {
					throw new IllegalStateException();
				}

				version = Buffer2.readUnsignedByte(buffer, (byte) -90);
			}

			hash = buffer.readLong(-1842374787);
			hash4 = buffer.readLong(537191439) * -7223120255832776831L;
			name = buffer.readNameString(-347123913);
			buffer.readFlag(-2027205307);
			type = buffer.readSignedByte(-339466647);
			rankFlags = buffer.readByte(-2132926196);
			int memberCount = buffer.readCount(357625833);
			if(memberCount > 0) {
				if(guard >= 15) {
					return;
				}

				members = new ArrayList(memberCount);

				for(int index = 0; index < memberCount; ++index) {
					if(guard >= 15) {
						throw new IllegalStateException();
					}

					ClanMember2 member = new ClanMember2();
					if(hasExtraData) {
						if(guard >= 15) {
							throw new IllegalStateException();
						}

						buffer.readLong(-1707916904);
					}

					if(hasDisplayNames) {
						if(guard >= 15) {
							throw new IllegalStateException();
						}

						member.nameHolder = new Token(buffer.readNameString(-1550465849));
					}

					member.rank = buffer.readSignedByte(697605653);
					member.world = buffer.readShortValue(1320424859) * 1009140281;
					if(version >= 3) {
						buffer.readFlag(-2083946153);
					}

					members.add(index, member);
				}
			}

		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "ib.ah(" + ')');
		}
	}

}
