/*
 * Decodes a clan member to be added and inserts it into a ClanChannelModel. The read methods fill
 * label, sequence and flags from a Buffer2, and each write method builds a new ClanMember2 from
 * them and passes it to addMemberAndNotify. Two static helpers also live here. One clears a
 * Component2 node and, for type 0 nodes, its child nodes from a container array. The other builds
 * menu rows for an actor, with a coloured level tag and rows for selection, targeting and options.
 */
package unnamed;

public class ScriptEntry extends ClanAction {

	int sequence;
	static final long lowBitsMask = 4095L;
	static final int typeCodeA = 65;
	byte flags;
	String label = null;
	public static final int flagBit = 1073741824;
	static final int typeCodeB = 68;
	final ClanActionRegistry registry;
	static final int typeCodeC = 94;
	static final int typeCodeD = 3;

	@Override
	void readEntry(Buffer2 buf) {
		// When readMarker does not return 255, the offset is moved back by a fixed amount and a
		// long is read and dropped; with 255 the label follows at once.
		if (Buffer2.readMarker(buf, (byte) -14) != 255) {
			buf.offset -= 228932457;
			buf.readLong(925935629);
		}
		label = buf.readStringNullTerminated(632227541);
		// sequence is kept multiplied by a constant; the writers multiply it by another constant
		// before storing it in member.world.
		sequence = buf.readUnsignedShort(1387046840) * -244390637;
		flags = buf.readByte(-1960473387);
		// The trailing long only advances the buffer.
		buf.readLong(-1014031500);
	}

	@Override
	void readEntryChecked(Buffer2 buf, int salt) {
		try {
			if (Buffer2.readMarker(buf, (byte) -89) != 255) {
				// On this path only salt 142218418 is accepted; any other value throws, and the
				// catch rethrows it wrapped with a tag.
				if (salt != 142218418) {
					throw new IllegalStateException();
				}
				buf.offset -= 228932457;
				buf.readLong(-2072870123);
			}
			label = buf.readStringNullTerminated(-4810696);
			sequence = buf.readUnsignedShort(718607721) * -244390637;
			flags = buf.readByte(-152750064);
			buf.readLong(-525920078);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hy.ak(" + ')');
		}
	}

	@Override
	void writeEntryPlain(ClanChannelModel channel) {
		ClanMember2 member = new ClanMember2();
		member.nameHolder = new Token(label);
		member.world = 2085191939 * sequence;
		member.rank = flags;
		// Adds a new member rather than updating one, so each write call inserts another member
		// built from the same fields.
		channel.addMemberAndNotify(member, -1613729020);
	}

	@Override
	void readEntryV2(Buffer2 buf) {
		if (Buffer2.readMarker(buf, (byte) -14) != 255) {
			buf.offset -= 228932457;
			buf.readLong(512021501);
		}
		label = buf.readStringNullTerminated(827915840);
		sequence = buf.readUnsignedShort(1977672211) * -244390637;
		flags = buf.readByte(3968468);
		buf.readLong(335847961);
	}

	@Override
	void writeEntryCopy(ClanChannelModel channel) {
		ClanMember2 member = new ClanMember2();
		member.nameHolder = new Token(label);
		member.world = 2085191939 * sequence;
		member.rank = flags;
		channel.addMemberAndNotify(member, -1757160166);
	}

	@Override
	void readEntryV3(Buffer2 buf) {
		if (Buffer2.readMarker(buf, (byte) -2) != 255) {
			buf.offset -= 228932457;
			buf.readLong(1223927121);
		}
		label = buf.readStringNullTerminated(572141796);
		sequence = buf.readUnsignedShort(1048755254) * -244390637;
		flags = buf.readByte(-1734165753);
		buf.readLong(1067180530);
	}

	ScriptEntry(ClanActionRegistry owner) {
		registry = owner;
	}

	// Clears a node from the container, first recursing into the children that point back to it.
	static void removeNodeTree(Component2 node, Component2 container, int salt) {
		try {
			// Only type 0 nodes have their children scanned; any other node just has its own slot
			// cleared.
			if (node.type * 1404198381 == 0) {
				// The range childStart..childEnd is inclusive and may hold nodes of other parents,
				// so each slot is checked for null and for a matching parentId before the call
				// recurses.
				for (int i = node.childStart * 545998793; i <= node.childEnd * -324157087; ++i) {
					if (salt <= 16711935) {
						throw new IllegalStateException();
					}
					Component2 child = container.nodes[i];
					if (null != child) {
						if (salt <= 16711935) {
							throw new IllegalStateException();
						}
						if (child.parentId * -1661012943 == node.id * -2140649577) {
							if (salt <= 16711935) {
								throw new IllegalStateException();
							}
							removeNodeTree(child, container, 1257772621);
						}
					}
				}
			}
			// Runs after the children, so the tree is cleared depth first; for example, node 5
			// with children 6 and 7 clears 6 and 7, and their own children, before slot 5.
			container.nodes[node.id * -2140649577] = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hy.cz(" + ')');
		}
	}

	@Override
	void writeEntryAlt(ClanChannelModel channel) {
		ClanMember2 member = new ClanMember2();
		member.nameHolder = new Token(label);
		member.world = 2085191939 * sequence;
		member.rank = flags;
		channel.addMemberAndNotify(member, -1466294004);
	}

	// Adds the menu options for an entity, colouring its level by the difference to the local value.
	static final void addNpcOps(ActorEntity entity, int tag, int clickX, int clickY, int screenX, int screenY) {
		// Actors that CollisionMap.isRenderable rejects get no rows at all.
		if (!CollisionMap.isRenderable(entity, false)) {
			return;
		}
		int _screenX = screenX;
		int _clickY = clickY;
		int _clickX = clickX;
		int _tag = tag;
		ActorEntity _entity = entity;
		int salt = 295181013;
		try {
			ConfigDefinition config = _entity.config;
			// The menu is capped at 400 entries; at the cap nothing is added.
			if (client.menu.entryCount * -930898849 >= 400) {
				if (salt >= 1445788648) {
					throw new IllegalStateException();
				}
			} else {
				if (config.variants != null) {
					if (salt >= 1445788648) {
						throw new IllegalStateException();
					}
					// A config with variants is replaced by the resolved variant, which may be
					// null, and then nothing is added.
					config = config.resolveVariant((byte) 6);
				}
				if (null != config && config.visible) {
					if (config.requiresTarget) {
						if (salt >= 1445788648) {
							throw new IllegalStateException();
						}
						// A config that needs a target only shows rows for the actor whose tag
						// equals client.targetId.
						if (1113479747 * client.targetId != _tag) {
							if (salt >= 1445788648) {
								throw new IllegalStateException();
							}
							return;
						}
					}
					int curTime = Clock.currentCycle(-1003258937);
					String baseName = _entity.getDisplayName((byte) 1);
					if (96908317 * config.levelValue != 0) {
						if (salt >= 1445788648) {
							throw new IllegalStateException();
						}
						// A playerLevel of 0 adds no level tag; -1 falls back to
						// config.levelValue, and any other value is used directly.
						if (0 != 1100713367 * _entity.playerLevel) {
							int levelValue;
							if (1100713367 * _entity.playerLevel != -1) {
								if (salt >= 1445788648) {
									throw new IllegalStateException();
								}
								levelValue = _entity.playerLevel * 1100713367;
							} else {
								levelValue = 96908317 * config.levelValue;
							}
							int entityLevel = levelValue;
							// Below -9, -6, -3 or 0 picks one of four colours, above 9, 6, 3 or 0
							// another four, and exactly 0 the last; e.g. curTime 50 and level 57
							// give -7, which fails < -9 and passes < -6, so the second colour is
							// used.
							int levelDiff = curTime - entityLevel;
							String colorTag;
							if (levelDiff < -9) {
								if (salt >= 1445788648) {
									throw new IllegalStateException();
								}
								colorTag = ColorTagger.colorize(16711680, -1940547058);
							} else if (levelDiff < -6) {
								if (salt >= 1445788648) {
									throw new IllegalStateException();
								}
								colorTag = ColorTagger.colorize(16723968, -1940547058);
							} else if (levelDiff < -3) {
								if (salt >= 1445788648) {
									throw new IllegalStateException();
								}
								colorTag = ColorTagger.colorize(16740352, -1940547058);
							} else if (levelDiff < 0) {
								colorTag = ColorTagger.colorize(16756736, -1940547058);
							} else if (levelDiff > 9) {
								if (salt >= 1445788648) {
									return;
								}
								colorTag = ColorTagger.colorize(65280, -1940547058);
							} else if (levelDiff > 6) {
								if (salt >= 1445788648) {
									return;
								}
								colorTag = ColorTagger.colorize(4259584, -1940547058);
							} else if (levelDiff > 3) {
								if (salt >= 1445788648) {
									return;
								}
								colorTag = ColorTagger.colorize(8453888, -1940547058);
							} else if (levelDiff > 0) {
								if (salt >= 1445788648) {
									throw new IllegalStateException();
								}
								colorTag = ColorTagger.colorize(12648192, -1940547058);
							} else {
								colorTag = ColorTagger
										.colorize(16776960, -1940547058);
							}
							// The name becomes base name, colour tag, a space, levelLabel,
							// levelSeparator, the level and levelSuffix.
							baseName = new StringBuilder().append(baseName).append(colorTag).append(" ")
									.append(Counter3.levelLabel).append(Config2.levelSeparator).append(entityLevel)
									.append(Counter3.levelSuffix).toString();
						}
					}
					// With options shown and chat enabled, the action 1003 row is added here
					// first, and the branch below then returns instead of adding it again.
					if (config.showOptions) {
						if (salt >= 1445788648) {
							throw new IllegalStateException();
						}
						if (client.chatEnabled) {
							if (salt >= 1445788648) {
								throw new IllegalStateException();
							}
							ListUtil.addMenuRow(Config2.chatChannelMain, new StringBuilder()
									.append(ColorTagger.colorize(16776960, -1940547058)).append(baseName).toString(),
									1003, _tag, _clickX, _clickY, -1, false, _screenX, 1492426591);
						}
					}
					if (!GameSettings.hidden) {
						if (salt >= 1445788648) {
							throw new IllegalStateException();
						}
						// While selectionState is 1, only the action 7 row naming
						// client.selectedName is added, then the method returns.
						if (363032105 * client.selectionState == 1) {
							if (salt >= 1445788648) {
								return;
							}
							ListUtil.addMenuRow(Config2.chatChannelAlt, new StringBuilder().append(client.selectedName)
									.append(" ").append(Counter3.nameLabel).append(" ")
									.append(ColorTagger.colorize(16776960, -1940547058)).append(baseName).toString(),
									7, _tag, _clickX, _clickY, -1, false, _screenX, 1962727429);
							return;
						}
					}
					// In target mode only the action 8 row can be added, and the MenuSender rows
					// are skipped.
					if (client.targetModeActive) {
						if (salt >= 1445788648) {
							throw new IllegalStateException();
						}
						if (!GameSettings.hidden) {
							if (salt >= 1445788648) {
								throw new IllegalStateException();
							}
							// An entry is added only when bit value 2 of targetMask is set.
							if ((-1996164195 * TerrainLoader.targetMask & 2) == 2) {
								if (salt >= 1445788648) {
									throw new IllegalStateException();
								}
								ListUtil.addMenuRow(client.targetAction, new StringBuilder().append(client.targetName)
										.append(" ").append(Counter3.nameLabel).append(" ")
										.append(ColorTagger.colorize(16776960, -1940547058)).append(baseName).toString(),
										8, _tag, _clickX, _clickY, -1, false, _screenX, -126944289);
							}
						}
					} else {
						int flags;
						if (config.showOptions) {
							if (salt >= 1445788648) {
								throw new IllegalStateException();
							}
							// extraFlag is 2000 only when options are shown with chat enabled,
							// otherwise 0; both MenuSender calls get it.
							flags = client.chatEnabled ? 2000 : 0;
						} else {
							flags = 0;
						}
						int extraFlag = flags;
						// Called twice with the same arguments except the boolean, first false and
						// then true.
						MenuSender.send(extraFlag, config, curTime, false, _entity, new StringBuilder()
								.append(ColorTagger.colorize(16776960, -1940547058)).append(baseName).toString(),
								_tag, _clickX, _clickY, _screenX, -1333760723);
						MenuSender.send(extraFlag, config, curTime, true, _entity, new StringBuilder()
								.append(ColorTagger.colorize(16776960, -1940547058)).append(baseName).toString(),
								_tag, _clickX, _clickY, _screenX, -1405910078);
						if (config.showOptions) {
							if (salt >= 1445788648) {
								throw new IllegalStateException();
							}
							if (client.chatEnabled) {
								return;
							}
						}
						// Reached only when the 1003 row was not added above, so outside target
						// mode the actor gets exactly one such row.
						ListUtil.addMenuRow(Config2.chatChannelMain, new StringBuilder()
								.append(ColorTagger.colorize(16776960, -1940547058)).append(baseName).toString(),
								1003, _tag, _clickX, _clickY, -1, false, _screenX, 1809153198);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hy.fu(" + ')');
		}
	}

	@Override
	void writeEntry(ClanChannelModel channel, byte salt) {
		try {
			ClanMember2 member = new ClanMember2();
			member.nameHolder = new Token(label);
			member.world = 2085191939 * sequence;
			member.rank = flags;
			channel.addMemberAndNotify(member, -1568625618);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "hy.ag(" + ')');
		}
	}
    
}
