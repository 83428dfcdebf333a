/*
 * Maintains the friends-chat roster as a name-keyed NodeCollection of ClanMember3 entries, filled
 * from network buffers and exposed through RuneLite's FriendsChatManager. The list readers take a
 * full snapshot: owner, base-37 encoded chat name, kick rank, then every member. The single-member
 * handlers read one name, world and rank byte, and either remove that entry or add or update it.
 * After each member is stored, applyMemberRank checks whether that member is the local player and,
 * if so, records its rank for getMyRank. Node callbacks post deferred join and leave events, and a
 * static helper places a player into its scene's entity manager.
 */
package unnamed;

import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;

/**
 * Every node this collection allocates is a ClanMember3, so the casts in the handlers and loops
 * below hold for any node it returns.
 */
public class FriendsChat extends NodeCollection implements FriendsChatManager {

	/**
	 * Equals the capacity literal that the constructor passes to the superclass.
	 */
	static final int DEFAULT_CAPACITY = 500;

	final ChatSettings chatSettings;

	final ClientContext2 clientContext;

	/**
	 * Held in scaled form: writers multiply member.rank by a constant and getRankValue multiplies
	 * by another, so read it only through getRankValue or getMyRank.
	 */
	public int rank;

	/**
	 * Set only by the list readers, straight from the byte after the chat name; getKickRank maps
	 * it through FriendsChatRank.valueOf.
	 */
	public byte kickRank;

	/**
	 * Stays null until a list reader has run setNameFromBase37.
	 */
	public String name = null;

	public String owner;

	/**
	 * Stepped down before every member placement; a scaled form of the new value minus one is what
	 * setPosition3 receives as the member's slot.
	 */
	int nextSlotCounter;

	public int getRankValue() {
		return rank * 1114562991;
	}

	/**
	 * Records the member's rank as this chat's own rank only when the member's name node equals
	 * the local player's name from chatSettings. Every caller in this file passes a guard value
	 * other than 80, which would throw.
	 */
	final void applyMemberRank(ClanMember3 member, byte b) {
		try {
			if (member.getNameNode(-1939318074).equals(this.chatSettings.getLocalName((byte) -21))) {
				if (b == 80) {
					throw new IllegalStateException();
				}
				this.rank = -1603137939 * member.rank;
			}
		} catch (RuntimeException exception) {
			// Any RuntimeException is rethrown through ErrorWrapper.wrap with a short tag string
			// naming this method, so a failure can be traced to its site.
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.ai(").append(')').toString());
		}
	}

	/**
	 * Same local-name check as applyMemberRank, without the guard byte, storing member.rank scaled
	 * by its own constant.
	 */
	final void applyRankIfOwner(ClanMember3 member) {
		if (member.getNameNode(-1939318074).equals(this.chatSettings.getLocalName((byte) -24)))
			this.rank = -1603137939 * member.rank;
	}

	/**
	 * Same local-name check, storing member.rank scaled by a different constant.
	 */
	final void applyRankIfFounder(ClanMember3 member) {
		if (member.getNameNode(-1939318074).equals(this.chatSettings.getLocalName((byte) -59)))
			this.rank = 482770202 * member.rank;
	}

	/**
	 * Same local-name check, storing member.rank scaled by yet another constant.
	 */
	final void applyRankIfDeputy(ClanMember3 member) {
		if (member.getNameNode(-1939318074).equals(this.chatSettings.getLocalName((byte) -88)))
			this.rank = -1475714308 * member.rank;
	}

	/**
	 * Hands a capacity of 500 to NodeCollection and seeds the slot counter, which the placement
	 * expressions then step down.
	 */
	public FriendsChat(ClientContext2 clientContext, ChatSettings chatSettings) {
		super(500);
		this.owner = null;
		this.nextSlotCounter = -1853487359;
		this.clientContext = clientContext;
		this.chatSettings = chatSettings;
	}

	/**
	 * Reads one member record as a name, a world short and a rank byte, then either removes the
	 * member or inserts or updates it. The guard b must be negative, or the leave, empty-roster
	 * and new-member paths throw; handleMemberJoinStatic forwards its own b here.
	 */
	public final void handleMemberUpdateInternal(Buffer2 buffer, byte b) {
		try {
			// The name is wrapped in a Token bound to the client context, and that token is the
			// lookup key for the name map.
			Token token = new Token(buffer.readStringAlt(169325846), this.clientContext);
			int world = buffer.readShortAlt(1114264328);
			byte memberRank = buffer.readByteAlt(-744645455);
			// a rank of -128 means the member left the chat
			boolean leaving = false;
			if (memberRank == -128) {
				if (b >= 0) {
					throw new IllegalStateException();
				}
				leaving = true;
			}
			if (leaving) {
				if (b >= 0) {
					throw new IllegalStateException();
				}
				// With an empty roster there is nothing to remove, so the rest of the record is
				// left unread.
				if (this.getLength(-1440239599) == 0) {
					if (b >= 0) {
						throw new IllegalStateException();
					}
					return;
				}
				ClanMember3 member = ((ClanMember3) this.getFromNameMap(token, (byte) -13));
				// A leave is applied only when the stored member is on the world given in the
				// record, so a leave for the same name on another world changes nothing.
				if (null != member && member.getWorldIndex(-606131735) == world)
					this.removeNode(member, -1845243005);
			} else {
				// A trailing string belongs only to non-leave records; it is read and dropped so
				// the buffer position stays correct.
				buffer.readStringAlt(-273386591);
				ClanMember3 member = (ClanMember3) this.getFromNameMap(token, (byte) -110);
				if (null == member) {
					if (b >= 0) {
						throw new IllegalStateException();
					}
					// A new name is ignored once the length is above the scaled capacity bound;
					// members that already exist are still updated.
					if (this.getLength(-1440239599) > 556586179 * this.capacity)
						return;
					// createOrAdd inserts a fresh node under the token; the cast relies on the
					// factories below returning ClanMember3.
					member = (ClanMember3) NodeCollection.createOrAdd(this, token, 1243981962);
				}
				// The counter is updated before it is used, so each placement gets a new slot
				// value.
				member.setPosition3(world, (this.nextSlotCounter -= 1853487359) * 1806366977 - 1, 2059852882);
				member.rank = memberRank * 1208986923;
				// Runs after the rank is set, so when the local player's own entry changes,
				// getMyRank reflects it.
				this.applyMemberRank(member, (byte) 34);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.ax(").append(')').toString());
		}
	}

	/**
	 * Same record layout and add-or-remove logic as handleMemberUpdateInternal, without a guard
	 * byte, using getFromKeyMap. It steps the slot counter and scales the rank with constants of
	 * its own.
	 */
	public final void handleMemberUpdate(Buffer2 buffer) {
		Token token = new Token(buffer.readString(-1898843187), this.clientContext);
		int world = buffer.readShort(760056997);
		byte memberRank = buffer.readByte(-555715234);
		// A rank byte of -128 means the member left the chat, as in the sibling handlers.
		boolean leaving = memberRank == -128;
		if (leaving) {
			if (this.getLength(-1440239599) == 0)
				return;
			ClanMember3 member = ((ClanMember3) this.getFromKeyMap(token, (byte) -21));
			if (null != member && member.getWorldIndex(190627172) == world)
				this.removeNode(member, -1407499067);
		} else {
			buffer.readString(-589379328);
			ClanMember3 member = (ClanMember3) this.getFromKeyMap(token, (byte) -103);
			if (null == member) {
				if (this.getLength(-1440239599) > 556586179 * this.capacity)
					return;
				member = (ClanMember3) NodeCollection.createOrAdd(this, token, -1608165875);
			}
			member.setPosition3(world, (this.nextSlotCounter -= 2104820503) * 1795425476 - 1, -1748050332);
			member.rank = memberRank * 90740052;
			this.applyMemberRank(member, (byte) -57);
		}
	}

	/**
	 * Same flow as handleMemberUpdate, except that the trailing string of a non-leave record is
	 * consumed with readStringNullTerminated.
	 */
	public final void handleMemberAdd(Buffer2 buffer) {
		Token token = new Token(buffer.readString(-871016775), this.clientContext);
		int world = buffer.readShort(1740492696);
		byte memberRank = buffer.readByte(-1279680058);
		boolean leaving = memberRank == -128;
		if (leaving) {
			if (this.getLength(-1440239599) == 0)
				return;
			ClanMember3 member = ((ClanMember3) this.getFromKeyMap(token, (byte) -63));
			if (null != member && member.getWorldIndex(-890620073) == world)
				this.removeNode(member, 652862117);
		} else {
			buffer.readStringNullTerminated(1333344187);
			ClanMember3 member = (ClanMember3) this.getFromKeyMap(token, (byte) -1);
			if (null == member) {
				if (this.getLength(-1440239599) > 556586179 * this.capacity)
					return;
				member = (ClanMember3) NodeCollection.createOrAdd(this, token, 1259620663);
			}
			member.setPosition3(world, (this.nextSlotCounter -= 1853487359) * 1806366977 - 1, 604712834);
			member.rank = memberRank * 1208986923;
			this.applyMemberRank(member, (byte) 23);
		}
	}

	/**
	 * Despite the name, a rank byte of -128 in the record makes this remove the member; any other
	 * byte adds or updates it.
	 */
	public final void handleMemberJoin(Buffer2 buffer) {
		Token token = new Token(buffer.readString(-1974486485), this.clientContext);
		int world = buffer.readShort(674503582);
		byte memberRank = buffer.readByte(882847705);
		boolean leaving = memberRank == -128;
		if (leaving) {
			if (this.getLength(-1440239599) == 0)
				return;
			ClanMember3 member = ((ClanMember3) this.getFromKeyMap(token, (byte) -13));
			if (null != member && member.getWorldIndex(-677493741) == world)
				this.removeNode(member, 1159633868);
		} else {
			buffer.readString(-530377479);
			ClanMember3 member = (ClanMember3) this.getFromKeyMap(token, (byte) -118);
			if (null == member) {
				if (this.getLength(-1440239599) > 556586179 * this.capacity)
					return;
				member = (ClanMember3) NodeCollection.createOrAdd(this, token, -163757184);
			}
			member.setPosition3(world, (this.nextSlotCounter -= 1853487359) * 1806366977 - 1, 1848106603);
			member.rank = memberRank * 1208986923;
			this.applyMemberRank(member, (byte) 38);
		}
	}

	/**
	 * Despite the name, this only removes when the rank byte is -128; otherwise it adds or updates
	 * exactly as handleMemberJoin does.
	 */
	public final void handleMemberRemove(Buffer2 buffer) {
		Token token = new Token(buffer.readString(-219278422), this.clientContext);
		int world = buffer.readShort(2018463435);
		byte memberRank = buffer.readByte(92057297);
		boolean leaving = memberRank == -128;
		if (leaving) {
			if (this.getLength(-1440239599) == 0)
				return;
			ClanMember3 member = ((ClanMember3) this.getFromKeyMap(token, (byte) -110));
			if (null != member && member.getWorldIndex(-817265344) == world)
				this.removeNode(member, -1690035185);
		} else {
			buffer.readString(-269950032);
			ClanMember3 member = (ClanMember3) this.getFromKeyMap(token, (byte) -32);
			if (null == member) {
				if (this.getLength(-1440239599) > 556586179 * this.capacity)
					return;
				member = (ClanMember3) NodeCollection.createOrAdd(this, token, 807528067);
			}
			member.setPosition3(world, (this.nextSlotCounter -= 1853487359) * 1806366977 - 1, 1112710534);
			member.rank = memberRank * 1208986923;
			this.applyMemberRank(member, (byte) -35);
		}
	}

	/**
	 * Reads a full snapshot in this order: owner string, long-encoded chat name, kick rank byte,
	 * member count, then for each member a name, a world short, a rank byte and a discarded
	 * string.
	 */
	public final void readMemberList(Buffer2 buffer) {
		// The flag passed here is above 145841401, so none of the guards in setOwnerFromBase37
		// fire.
		this.setOwnerFromBase37(buffer.readStringNullTerminated(835717485), 1808173465);
		long encodedName = buffer.readLong(119389206);
		String decodedName;
		// The long is decoded only when it is positive and below the fixed bound; zero, negative
		// or larger values give a null name.
		if (encodedName > 0L && encodedName < 6582952005840035281L) {
			// A value divisible by 37 has a zero lowest digit, and this branch yields null instead
			// of decoding it.
			if (0L == encodedName % 37L) {
				decodedName = null;
			} else {
				int length = 0;
				// Counts the base-37 digits first so the builder is sized exactly; for 39 the loop
				// runs 39, then 1, giving a length of 2.
				for (long remaining = encodedName; 0L != remaining; remaining /= 37L) {
					length++;
				}
				StringBuilder builder = new StringBuilder(length);
				while (0L != encodedName) {
					long previous = encodedName;
					encodedName /= 37L;
					// The difference is the remainder mod 37, used as the table index; for 39 the
					// first index is 2, then 1.
					builder.append(Base37Table.CHARACTERS[(int) (previous - 37L * encodedName)]);
				}
				// Digits come out least significant first, so reversing gives table[1] followed by
				// table[2] for 39.
				decodedName = builder.reverse().toString();
			}
		} else {
			decodedName = null;
		}
		// The decoded name is encoded and decoded again by setNameFromBase37; this flag is below
		// -802528384, so its guards do not fire.
		this.setNameFromBase37(decodedName, -1999755964);
		this.kickRank = buffer.readByte(1479425841);
		int count = buffer.readCount(-2112106528);
		// A count of -1 returns before clearAll, so the current roster is kept even though the
		// owner, name and kick rank were just replaced.
		if (-1 == count)
			return;
		this.clearAll((byte) 0);
		for (int index = 0; index < count; index++) {
			ClanMember3 member = ((ClanMember3) NodeCollection.createOrAdd(this,
					new Token(buffer.readString(-416913698), this.clientContext), 869040231));
			// The world is read before the rank byte; the same counter step as the single-member
			// handlers assigns each member's slot.
			member.setPosition3(buffer.readShort(1558076819), (this.nextSlotCounter -= 1853487359) * 1806366977 - 1, 1649461350);
			member.rank = buffer.readByte(-116328715) * 1208986923;
			// A per-member string that is read only to advance the buffer.
			buffer.readString(-1262628619);
			this.applyMemberRank(member, (byte) 12);
		}
	}

	/**
	 * Same snapshot layout as readMemberList, except that member names are read with
	 * readStringNullTerminated. When i equals 1928880298, the guards throw or return early; the
	 * out-of-range name case returns before the name and kick rank are set.
	 */
	public final void readMemberListWithCount(Buffer2 buffer, int i) {
		try {
			this.setOwnerFromBase37(buffer.readStringNullTerminated(1968652022), 950427643);
			long encodedName = buffer.readLong(935773509);
			String decodedName;
			if (encodedName > 0L) {
				if (encodedName < 6582952005840035281L) {
					if (0L == encodedName % 37L) {
						if (i == 1928880298) {
							throw new IllegalStateException();
						}
						decodedName = null;
					} else {
						int length = 0;
						for (long remaining = encodedName; 0L != remaining; remaining /= 37L) {
							if (i == 1928880298) {
								throw new IllegalStateException();
							}
							length++;
						}
						StringBuilder builder = new StringBuilder(length);
						while (0L != encodedName) {
							if (i == 1928880298) {
								throw new IllegalStateException();
							}
							long previous = encodedName;
							encodedName /= 37L;
							builder.append(Base37Table.CHARACTERS[(int) (previous - 37L * encodedName)]);
						}
						decodedName = builder.reverse().toString();
					}
				} else {
					if (i == 1928880298) {
						return;
					}
					decodedName = null;
				}
			} else {
				decodedName = null;
			}
			this.setNameFromBase37(decodedName, -1943651412);
			this.kickRank = buffer.readByte(1237994879);
			int count = buffer.readCount(-2119832010);
			if (-1 == count) {
				if (i == 1928880298) {
					throw new IllegalStateException();
				}
				return;
			}
			this.clearAll((byte) 0);
			for (int index = 0; index < count; index++) {
				ClanMember3 member = ((ClanMember3) NodeCollection.createOrAdd(this,
						new Token(buffer.readStringNullTerminated(1393630778), this.clientContext), 1604280484));
				member.setPosition3(buffer.readShort(908437707), (this.nextSlotCounter -= 1853487359) * 1806366977 - 1, -851311615);
				member.rank = buffer.readByte(-1814449368) * 1208986923;
				buffer.readString(-1286407543);
				this.applyMemberRank(member, (byte) -37);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.au(").append(')').toString());
		}
	}

	/**
	 * Builds an entity key for the player, resets its tile tracker and adds it to the scene's
	 * entity manager. A player counts as trackable only when config.visible is set and flag is
	 * false. MODE_THREE gets a fixed key of type 5; a trackable player in any mode but MODE_ONE
	 * gets a type-4 key built from its type id, shifted coordinates, index and scene id; otherwise
	 * the key stays 0. A guard value of 6 throws or returns.
	 */
	static void processPlayerChatJoin(Scene scene, Player player, boolean flag, byte b) {
		try {
			int trackable;
			if (player.config.visible) {
				if (b == 6) {
					throw new IllegalStateException();
				}
				if (!flag) {
					if (b == 6) {
						throw new IllegalStateException();
					}
					trackable = 1;
				} else {
					trackable = 0;
				}
			} else {
				trackable = 0;
			}
			long key = 0L;
			boolean sameScene;
			// Both scene ids are compared in scaled form; sameScene only selects the copy mode
			// that the player reports.
			if (1674941469 * player.scene.id == 848761555 * client.activeWorldView) {
				if (b == 6) {
					throw new IllegalStateException();
				}
				sameScene = true;
			} else {
				sameScene = false;
			}
			CopyMode copyMode = player.getCopyMode(sameScene, -2090888340);
			if (CopyMode.MODE_THREE == copyMode) {
				key = KeyCodec.encode(0, 0, 0, 5, false, 0, 0, (byte) 10);
			} else if (trackable != 0) {
				if (b == 6) {
					throw new IllegalStateException();
				}
				if (CopyMode.MODE_ONE != copyMode) {
					if (b == 6) {
						return;
					}
					int zeroMode;
					// Worked case: MODE_ZERO sets zeroMode to 1, so the boolean passed to
					// KeyCodec.encode is false; any other mode passes true.
					if (copyMode == CopyMode.MODE_ZERO) {
						if (b == 6) {
							return;
						}
						zeroMode = 1;
					} else {
						zeroMode = 0;
					}
					key = KeyCodec.encode(player.getTypeId(-2065911971),
							Location.shiftRight7(player.getX(-1101844172), -1684678759),
							Location.shiftRight7(player.getY(189745805), -1684678759), 4, zeroMode == 0,
							player.index * -1930088645, scene.id * 1674941469, (byte) 13);
				}
			}
			// The tile tracker is set before the entity is added, so the manager sees the player's
			// current tile.
			player.tileTracker.setTile(TileLookup.find(scene, player.getX(1631658729), player.getY(189745805),
					scene.plane * -457350413, (byte) -114), 1020297113);
			RsaConfig.update(player.scene.entityManager, -1675823537 * client.gameCycle);
			player.update(flag, -751402843);
			if (scene.entityManager.addEntity(scene.plane * -457350413, player.getX(483526315), player.getY(189745805),
					player.getSize(-576143203), 60, player.scene.entityManager, player.getRenderable(575532640), key,
					false)) {
				if (b == 6) {
					throw new IllegalStateException();
				}
				// Follow-up work runs only when addEntity succeeded and flag is false. It
				// refreshes movement for the local player and for any valid target, then processes
				// locations in the order PRIMARY, nearby actors, SECONDARY, TERTIARY, then
				// refreshes the archive index.
				if (!flag) {
					Scene playerScene = player.scene;
					if (client.trackingEnabled) {
						if (b == 6) {
							throw new IllegalStateException();
						}
						Threshold.updateEntityMovement(playerScene, client.localPlayerIndex * 750844961, false, (byte) -61);
					}
					Scene targetScene = player.scene;
					if (1808338927 * client.targetIndex >= 0) {
						if (b == 6) {
							throw new IllegalStateException();
						}
						if (targetScene.playerEntities.get(client.targetIndex * 1808338927) != null) {
							if (b == 6) {
								throw new IllegalStateException();
							}
							Threshold.updateEntityMovement(targetScene, 1808338927 * client.targetIndex, false, (byte) 13);
						}
					}
					RsaConfig.processLocations(player.scene, ChatEventType.PRIMARY, -433702046);
					CollisionMap.updateNearbyActors(player.scene, -2119820701);
					RsaConfig.processLocations(player.scene, ChatEventType.SECONDARY, -394707938);
					RsaConfig.processLocations(player.scene, ChatEventType.TERTIARY, -757862531);
					ArchiveIndex.refresh(player.scene, (byte) 77);
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.cz(").append(')').toString());
		}
	}

	/**
	 * Same record handling as handleMemberUpdateInternal, applied to the given chat, with the name
	 * read by readStringNullTerminated and looked up with getFromKeyMap.
	 */
	public static void handleMemberJoinStatic(FriendsChat chat, Buffer2 buffer, byte b) {
		if (chat == null) {
			chat.handleMemberUpdateInternal(buffer, b);
			return;
		}
		try {
			Token token = new Token(buffer.readStringNullTerminated(169325846), chat.clientContext);
			int world = buffer.readShort(1114264328);
			byte memberRank = buffer.readByte(-744645455);
			boolean leaving = false;
			if (memberRank == -128) {
				if (b >= 0) {
					throw new IllegalStateException();
				}
				leaving = true;
			}
			if (leaving) {
				if (b >= 0) {
					throw new IllegalStateException();
				}
				if (chat.getLength(-1440239599) == 0) {
					if (b >= 0) {
						throw new IllegalStateException();
					}
					return;
				}
				ClanMember3 member = ((ClanMember3) chat.getFromKeyMap(token, (byte) -13));
				if (null != member && member.getWorldIndex(-606131735) == world)
					chat.removeNode(member, -1845243005);
			} else {
				buffer.readString(-273386591);
				ClanMember3 member = (ClanMember3) chat.getFromKeyMap(token, (byte) -110);
				if (null == member) {
					if (b >= 0) {
						throw new IllegalStateException();
					}
					if (chat.getLength(-1440239599) > 556586179 * chat.capacity)
						return;
					member = (ClanMember3) NodeCollection.createOrAdd(chat, token, 1243981962);
				}
				member.setPosition3(world, (chat.nextSlotCounter -= 1853487359) * 1806366977 - 1, 2059852882);
				member.rank = memberRank * 1208986923;
				chat.applyMemberRank(member, (byte) 34);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.ax(").append(')').toString());
		}
	}

	/**
	 * Returns the scaled uniqueId of the ChatLine after the one stored under id. It returns -1
	 * when id is absent or when the entry's successor is the list head, meaning it is the last
	 * entry; those -1 paths throw unless b is 12.
	 */
	static int getLinkedValue(int id, byte b) {
		try {
			ChatLine entry = (ChatLine) EntryTable.entries.get(id);
			if (null == entry) {
				if (b != 12) {
					throw new IllegalStateException();
				}
				return -1;
			}
			if (EntryTable.list.head == entry.next) {
				if (b != 12) {
					throw new IllegalStateException();
				}
				return -1;
			}
			return ((ChatLine) entry.next).uniqueId * 1492045231;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.ar(").append(')').toString());
		}
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getOwner() {
		return this.owner;
	}

	public byte getKickRankCode() {
		return this.kickRank;
	}

	@Override
	public FriendsChatRank getKickRank() {
		return FriendsChatRank.valueOf(this.getKickRankCode());
	}

	/**
	 * Decodes the stored rank through getRankValue before mapping it to a FriendsChatRank.
	 */
	@Override
	public FriendsChatRank getMyRank() {
		return FriendsChatRank.valueOf(this.getRankValue());
	}

	/**
	 * Looks the member up by the removed node's current name and posts a deferred
	 * FriendsChatMemberLeft; no event is sent when the lookup finds nothing.
	 */
	@Override
	public void onNodeRemoved(NameNode node) {
		FriendsChatMember member = ((FriendsChatMember) this.getByAddress(node.getCurrentName()));
		if (null == member)
			return;
		FriendsChatMemberLeft left = new FriendsChatMemberLeft(member);
		ClientContext.instance.getCallbacks().postDeferred(left);
	}

	/**
	 * Looks the member up by the newly set token and posts a deferred FriendsChatMemberJoined if
	 * it is found.
	 */
	@Override
	public void onKeysSet(Token token, Token previousToken) {
		FriendsChatMember member = ((FriendsChatMember) this.getByAddress(token));
		if (null == member)
			return;
		FriendsChatMemberJoined joined = new FriendsChatMemberJoined(member);
		ClientContext.instance.getCallbacks().postDeferred(joined);
	}

	/**
	 * getLength is read on every pass, so the loop covers exactly the entries present while it
	 * runs.
	 */
	public final void clearAllMembers() {
		for (int i = 0; i < this.getLength(-1440239599); i++) {
			ClanMember3 member = ((ClanMember3) this.getAtIndex(i, -1849674587));
			member.resetState((byte) 8);
		}
	}

	/**
	 * Applies ClanMember3.resetPendingStatic to each member in index order.
	 */
	public final void clearAllMembersState() {
		for (int i = 0; i < this.getLength(-1440239599); i++) {
			ClanMember3 member = ((ClanMember3) this.getAtIndex(i, -1971799124));
			ClanMember3.resetPendingStatic(member, 678568415);
		}
	}

	public final void resetMembers() {
		for (int i = 0; i < this.getLength(-1440239599); i++)
			((ClanMember3) this.getAtIndex(i, -1623916484))
					.resetState((byte) 8);
	}

	/**
	 * On a non-empty roster, an i of 144931585 or less returns before any member is touched.
	 */
	public final void notifyAllMembers(int i) {
		try {
			for (int index = 0; index < this.getLength(-1440239599); index++) {
				if (i <= 144931585) {
					return;
				}
				((ClanMember3) this.getAtIndex(index, -1685999850))
						.resetState((byte) 8);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.an(").append(')').toString());
		}
	}

	/**
	 * Does the same per-member work as clearAllMembersState, wrapped in the error handler.
	 */
	public final void flushAllMembers(byte b) {
		try {
			for (int i = 0; i < this.getLength(-1440239599); i++) {
				ClanMember3 member = ((ClanMember3) this.getAtIndex(i, -2100438239));
				ClanMember3.resetPendingStatic(member, -1345752389);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.aa(").append(')').toString());
		}
	}

	public final void refreshAllMembers() {
		for (int i = 0; i < this.getLength(-1440239599); i++) {
			ClanMember3 member = ((ClanMember3) this.getAtIndex(i, -1552393533));
			ClanMember3.resetPendingStatic(member, -706346168);
		}
	}

	public final void resetAllMembers() {
		for (int i = 0; i < this.getLength(-1440239599); i++)
			((ClanMember3) this.getAtIndex(i, -1598480222))
					.resetState((byte) 8);
	}

	/**
	 * This and the factory methods below make NodeCollection's arrays and nodes ClanMember3, which
	 * the handlers' casts depend on.
	 */
	@Override
	NameNode[] allocate(int i, int unused) {
		try {
			return new ClanMember3[i];
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.ag(").append(')').toString());
		}
	}

	@Override
	NameNode[] createBackupArray(int i) {
		return new ClanMember3[i];
	}

	@Override
	NameNode[] createNodeArray(int i) {
		return new ClanMember3[i];
	}

	@Override
	NameNode[] createSlotArray(int i) {
		return new ClanMember3[i];
	}

	@Override
	NameNode[] createSpareArray(int i) {
		return new ClanMember3[i];
	}

	@Override
	NameNode[] createArray(int i) {
		return new ClanMember3[i];
	}

	@Override
	NameNode[] createSortArray(int i) {
		return new ClanMember3[i];
	}

	/**
	 * Each node factory returns a new, unfilled ClanMember3 for the collection to key and fill.
	 */
	@Override
	NameNode newSingleNode() {
		return new ClanMember3();
	}

	@Override
	NameNode newNode(byte b) {
		try {
			return new ClanMember3();
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.ak(").append(')').toString());
		}
	}

	@Override
	NameNode newSlotNode() {
		return new ClanMember3();
	}

	/**
	 * Packs the string into a base-37 long: each char multiplies the total by 37 and adds a value
	 * chosen by the range checks, stopping once the total reaches the bound. Trailing multiples of
	 * 37 are then divided away, and TimeUtil.decodeBase37Name turns the value back into a name,
	 * with "" replacing null. The result goes to owner.
	 */
	public static void setNameFromBase37Static(FriendsChat chatInstance, String base37str) {
		if (chatInstance == null) {
			chatInstance.getKickRank();
		}
		long accumulator = 0L;
		int loopEnd = base37str.length();
		for (int loopIndex = 0; loopIndex < loopEnd; loopIndex++) {
			accumulator *= 37L;
			char currentChar = base37str.charAt(loopIndex);
			if (currentChar >= 'A' && currentChar <= -1298543888) {
				accumulator += 1 + currentChar - 65;
			} else if (currentChar >= 1440601833 && currentChar <= 'z') {
				accumulator += 1 + currentChar - 97;
			} else if (currentChar >= 1261775081 && currentChar <= '9') {
				accumulator += currentChar + 27 - 48;
			}
			if (accumulator >= 177917621779460413L) {
				break;
			}
		}
		// The nonzero test ends the loop at 0, since 0 % 37 is also 0.
		for (; accumulator % 37L == 0L && 0L != accumulator; accumulator /= 37L) {
		}
		String resolvedName = TimeUtil.decodeBase37Name(accumulator);
		if (null == resolvedName) {
			resolvedName = "";
		}
		chatInstance.owner = resolvedName;
	}

	/**
	 * Same accumulate, strip and decode steps as setNameFromBase37Static, but the result is stored
	 * in name.
	 */
	public static void setChatNameFromBase37Static(FriendsChat chatInstance, String base37str) {
		if (chatInstance == null) {
			chatInstance.getOwner();
		}
		long accumulator = 0L;
		int loopEnd = base37str.length();
		for (int loopIndex = 0; loopIndex < loopEnd; loopIndex++) {
			accumulator *= 37L;
			char currentChar = base37str.charAt(loopIndex);
			if (currentChar >= 'A' && currentChar <= 1782121538) {
				accumulator += 1 + currentChar - -1419832142;
			} else if (currentChar >= -371341482 && currentChar <= 'z') {
				accumulator += currentChar + 1 - 97;
			} else if (currentChar >= -772877854 && currentChar <= 324941391) {
				accumulator += 27 + currentChar - -647496039;
			}
			if (accumulator >= 177917621779460413L) {
				break;
			}
		}
		for (; accumulator % 37L == 0L && 0L != accumulator; accumulator /= 37L) {
		}
		String resolvedName = TimeUtil.decodeBase37Name(accumulator);
		if (null == resolvedName) {
			resolvedName = "";
		}
		chatInstance.name = resolvedName;
	}

	/**
	 * Same packing steps with its own range checks; the result is stored in owner.
	 */
	final void setNameFromBase37Narrow(String base37str) {
		long accumulator = 0L;
		int loopEnd = base37str.length();
		for (int loopIndex = 0; loopIndex < loopEnd; loopIndex++) {
			accumulator *= 37L;
			char currentChar = base37str.charAt(loopIndex);
			if (currentChar >= 310845080 && currentChar <= 580708524) {
				accumulator += 1 + currentChar - 65;
			} else if (currentChar >= 'a' && currentChar <= 'z') {
				accumulator += 1 + currentChar - -1573132506;
			} else if (currentChar >= 1146047113 && currentChar <= '9') {
				accumulator += currentChar + 27 - -1854328618;
			}
			if (accumulator >= 177917621779460413L) {
				break;
			}
		}
		for (; accumulator % 37L == 0L && 0L != accumulator; accumulator /= 37L) {
		}
		String resolvedName = TimeUtil.decodeBase37Name(accumulator);
		if (null == resolvedName) {
			resolvedName = "";
		}
		this.owner = resolvedName;
	}

	/**
	 * Packs A-Z as 1 to 26, a-z as 1 to 26 and 0-9 as 27 to 36; other chars add 0. For example,
	 * "Ab1" gives 1, then 1·37+2=39, then 39·37+28=1471. The flag must be below -802528384, or the
	 * guards throw or return. A null string fails at length() and is rethrown wrapped.
	 */
	final void setNameFromBase37(String base37str, int staticFlag) {
		try {
			long accumulator = 0L;
			int loopEnd = base37str.length();
			for (int loopIndex = 0; loopIndex < loopEnd; loopIndex++) {
				if (staticFlag >= -802528384) {
					throw new IllegalStateException();
				}
				accumulator *= 37L;
				char currentChar = base37str.charAt(loopIndex);
				classify: {
					if (currentChar >= 'A') {
						if (staticFlag >= -802528384) {
							return;
						}
						if (currentChar <= 'Z') {
							if (staticFlag >= -802528384) {
								throw new IllegalStateException();
							}
							accumulator += 1 + currentChar - 65;
							break classify;
						}
					}
					if (currentChar < 'a' || currentChar > 'z') {
						if (currentChar >= '0') {
							if (staticFlag >= -802528384) {
								throw new IllegalStateException();
							}
							if (currentChar <= '9') {
								if (staticFlag >= -802528384) {
									throw new IllegalStateException();
								}
								accumulator += currentChar + 27 - 48;
							}
						}
					} else {
						accumulator += 1 + currentChar - 97;
					}
				}
				// Accumulation stops at the bound, so extra characters of a long input are
				// ignored.
				if (accumulator >= 177917621779460413L) {
					break;
				}
			}
			// Strips zero digits left by trailing unmapped chars: "ab " packs to 1443 and is
			// divided back to 39. The break on 0 ends the loop for input with no mapped chars.
			for (; accumulator % 37L == 0L; accumulator /= 37L) {
				if (staticFlag >= -802528384) {
					throw new IllegalStateException();
				}
				if (0L == accumulator) {
					break;
				}
				if (staticFlag >= -802528384) {
					throw new IllegalStateException();
				}
			}
			String resolvedName = TimeUtil.decodeBase37Name(accumulator);
			if (null == resolvedName) {
				if (staticFlag >= -802528384) {
					return;
				}
				resolvedName = "";
			}
			// The stored name is always the decoded form, never the raw input, so case and
			// unmapped chars follow TimeUtil.decodeBase37Name.
			this.name = resolvedName;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.az(").append(')').toString());
		}
	}

	/**
	 * Same packing steps with its own range checks; the result is stored in owner.
	 */
	final void setOwnerFromBase37Loose(String base37str) {
		long accumulator = 0L;
		int loopEnd = base37str.length();
		for (int loopIndex = 0; loopIndex < loopEnd; loopIndex++) {
			accumulator *= 37L;
			char currentChar = base37str.charAt(loopIndex);
			if (currentChar >= -1966170267 && currentChar <= -798593402) {
				accumulator += 1 + currentChar - -157312737;
			} else if (currentChar >= -1283529279 && currentChar <= -1872244008) {
				accumulator += 1 + currentChar - -1855076728;
			} else if (currentChar >= '0' && currentChar <= 852096753) {
				accumulator += currentChar + 27 - 48;
			}
			if (accumulator >= 177917621779460413L) {
				break;
			}
		}
		for (; accumulator % 37L == 0L && 0L != accumulator; accumulator /= 37L) {
		}
		String resolvedName = TimeUtil.decodeBase37Name(accumulator);
		if (null == resolvedName) {
			resolvedName = "";
		}
		this.owner = resolvedName;
	}

	/**
	 * Same packing steps with its own range checks; the result is stored in owner.
	 */
	final void setOwnerFromBase37Wide(String base37str) {
		long accumulator = 0L;
		int loopEnd = base37str.length();
		for (int loopIndex = 0; loopIndex < loopEnd; loopIndex++) {
			accumulator *= 37L;
			char currentChar = base37str.charAt(loopIndex);
			if (currentChar >= -106893947 && currentChar <= 'Z') {
				accumulator += 1 + currentChar - 347402759;
			} else if (currentChar >= 'a' && currentChar <= -142645166) {
				accumulator += 1 + currentChar - -2122464100;
			} else if (currentChar >= '0' && currentChar <= -1923733127) {
				accumulator += currentChar + 27 - 48;
			}
			if (accumulator >= 177917621779460413L) {
				break;
			}
		}
		for (; accumulator % 37L == 0L && 0L != accumulator; accumulator /= 37L) {
		}
		String resolvedName = TimeUtil.decodeBase37Name(accumulator);
		if (null == resolvedName) {
			resolvedName = "";
		}
		this.owner = resolvedName;
	}

	/**
	 * Uses the same char mapping and stripping as setNameFromBase37, but stores the result in
	 * owner. Its guards throw or return unless staticFlag is above 145841401; the list readers
	 * pass values that clear this.
	 */
	final void setOwnerFromBase37(String base37str, int staticFlag) {
		try {
			long accumulator = 0L;
			int loopEnd = base37str.length();
			for (int loopIndex = 0; loopIndex < loopEnd; loopIndex++) {
				if (staticFlag <= 145841401) {
					throw new IllegalStateException();
				}
				accumulator *= 37L;
				char currentChar = base37str.charAt(loopIndex);
				classify: {
					if (currentChar >= 'A') {
						if (staticFlag <= 145841401) {
							throw new IllegalStateException();
						}
						if (currentChar <= 'Z') {
							if (staticFlag <= 145841401) {
								throw new IllegalStateException();
							}
							accumulator += 1 + currentChar - 65;
							break classify;
						}
					}
					if (currentChar < 'a' || currentChar > 'z') {
						if (currentChar >= '0') {
							if (staticFlag <= 145841401) {
								return;
							}
							if (currentChar <= '9') {
								if (staticFlag <= 145841401) {
									throw new IllegalStateException();
								}
								accumulator += currentChar + 27 - 48;
							}
						}
					} else {
						if (staticFlag <= 145841401) {
							throw new IllegalStateException();
						}
						accumulator += 1 + currentChar - 97;
					}
				}
				if (accumulator >= 177917621779460413L) {
					if (staticFlag <= 145841401) {
						throw new IllegalStateException();
					}
					break;
				}
			}
			// The explicit zero check ends the stripping loop, since 0 % 37 is also 0.
			for (; 0L == accumulator % 37L; accumulator /= 37L) {
				if (staticFlag <= 145841401) {
					throw new IllegalStateException();
				}
				if (accumulator == 0L) {
					break;
				}
				if (staticFlag <= 145841401) {
					throw new IllegalStateException();
				}
			}
			String resolvedName = TimeUtil.decodeBase37Name(accumulator);
			if (null == resolvedName) {
				if (staticFlag <= 145841401) {
					throw new IllegalStateException();
				}
				resolvedName = "";
			}
			// owner ends up as the decoded name, or "" when decoding yields null.
			this.owner = resolvedName;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
					new StringBuilder().append("rb.al(").append(')').toString());
		}
	}
}
