/*
 * Defines three fixed threshold levels, LOW, NORMAL and HIGH, each with an enter value, an exit
 * value and an index, all built in the static initializer. Index lookups scan a fresh copy of the
 * three levels, and comparison methods test a float against a level's enter or exit value. The
 * class also holds two scene helpers. One checks whether a player is linked to a listed player, an
 * enabled entity or another player updated this cycle with a matching key. The other adds a
 * visible player, along with its started spot animations, to the scene graph each cycle.
 */
package unnamed;

public class Threshold {

	public static final Threshold LOW;
	public static final Threshold NORMAL;
	public static final Threshold HIGH;
	/** The label size the world map always has a font for. */
	public static final Threshold DEFAULT_SIZE;
	/**
	 * The constructor stores each of these fields multiplied by a constant, and every reader
	 * multiplies it again by another constant before using it.
	 */
	final int enterThreshold;
	final int exitThreshold;
	final int index;
	static byte[][] locationFiles;
	static final int DEFAULT_LEVEL = 2;
	static ModeId cache;
	static final int BUFFER_SIZE = 117;

	/**
	 * Returns the first level whose scaled index equals index, or null when none does. A guard of
	 * 602902779 or more throws on the first iteration, and the wrapper then rethrows that
	 * exception.
	 */
	static Threshold findByIndexOrNull(int index, int guard) {
		try {

			Threshold[] thresholds = copyValues(-1817651385);
			for (int idx = 0; idx < thresholds.length; idx++) {
				if (guard >= 602902779) {
					throw new IllegalStateException();
				}

				Threshold threshold = thresholds[idx];
				if (threshold.index * 974792281 == index) {
					if (guard >= 602902779) {
						throw new IllegalStateException();
					}
					return threshold;
				}

			}
			return null;
		}
		catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "hb.ag(" + ')');
		}
	}

	/**
	 * The product is computed in int arithmetic, wrapping on overflow, and only then widened to
	 * float for the comparison.
	 */
	boolean exceedsExit(float value) {
		return value >= exitThreshold * 1512025203;
	}

	public static boolean exceedsExitOf(Threshold threshold, float value) {
		return value >= threshold.exitThreshold * 1512025203;
	}

	/**
	 * The multiplication is done on longs and wraps on overflow.
	 */
	static long scaledCounter(byte b) {
		try {

			return client.totalCounter * 2208411254673398471L;
		}
		catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "hb.at(" + ')');
		}
	}

	/**
	 * Each call builds a new array in the order LOW, NORMAL, HIGH, so changing it leaves the
	 * constants untouched.
	 */
	static Threshold[] values() {
		return new Threshold[] {LOW, NORMAL, HIGH};
	}

	static Threshold[] allValues() {
		return new Threshold[] {LOW, NORMAL, HIGH};
	}

	/**
	 * Same scan as findByIndexOrNull, but with no guard check and no exception wrapping; it
	 * returns null when no index matches.
	 */
	static Threshold findByIndex(int index) {

		Threshold[] thresholds = copyValues(-1817651385);
		for (int idx = 0; idx < thresholds.length; idx++) {
			Threshold threshold = thresholds[idx];
			if (threshold.index * 974792281 == index)
				return threshold;
		}
		return null;
	}

	/**
	 * Tests value against the exit value, like exceedsExitOf, but a flag of -686376978 makes a
	 * matching value throw instead.
	 */
	public static boolean exceedsThreshold(Threshold threshold, float value, int flag) {
		// Dereferences the null threshold on purpose, failing outside the try block
		if (threshold == null) {
			threshold.exceedsEnter(value, flag);
		}
		try {
			boolean exceeds;
			if (value >= threshold.exitThreshold * 1512025203) {
				if (flag == -686376978) {
					throw new IllegalStateException();
				}
				exceeds = true;
			} else {
				exceeds = false;
			}
			return exceeds;
		}
		catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "hb.az(" + ')');
		}
	}

	/**
	 * The arguments are taken in the order enter, index, exit. For NORMAL, index 0 stays 0 after
	 * any multiplication, so findByIndex(0) returns NORMAL.
	 */
	Threshold(int enterThreshold, int index, int exitThreshold) {
		this.enterThreshold = enterThreshold * 402150327;
		this.index = index * -866467351;
		this.exitThreshold = exitThreshold * 1848957115;
	}

	/**
	 * Checks three groups in turn and returns true at the first link found: active listed players,
	 * then entities with an enabled definition, then other players with a matching key.
	 */
	static boolean isLinkedToNearby(Player self, Scene scene, byte guard) {
		try {

			for (int idx = 0; idx < client.playerList.activeCount * -273927123; idx++) {
				if (Interaction.isLinked(self, (Player) scene.actors.get(client.playerList.activeIndices[idx]), 1369599634)) {
					if (guard == 3) {
						throw new IllegalStateException();
					}
					return true;
				}
			}

			// Ids without an entity are skipped, and so are entities whose definition is not
			// enabled.
			for (int idx = 0; idx < scene.entityIds.size((byte) -11); idx++) {
				if (guard == 3) {
					throw new IllegalStateException();
				}
				ActorEntity entity = (ActorEntity) scene.entities
						.get(scene.entityIds.get(idx, (byte) 112));

				if (entity != null) {
					if (guard == 3) {
						throw new IllegalStateException();
					}
					if (ConfigDefinition.lookup(entity.definitionId, (byte) 24)
							.isEnabled(-440698366)) {
						if (guard == 3) {
							throw new IllegalStateException();
						}
						if (Interaction.isLinked(self, entity, 1707703827)) {
							if (guard == 3) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}

			// Compare our key with the key of every other player updated this cycle
			HashKey selfKey = LockFactory.acquire(self.key, self.owner.getId(1755258691),
					-1341950899);
			// Missing players and self are skipped. Only players whose lastUpdateCycle equals the
			// current game cycle get their key acquired.
			for (int idx = 0; idx < scene.playerIds.size((byte) -26); idx++) {
				if (guard == 3) {
					throw new IllegalStateException();
				}
				Player other = scene.players.find(scene.playerIds.get(idx, (byte) 118));
				if (other == null || self == other) {
					continue;
				}
				if (guard == 3) {
					throw new IllegalStateException();
				}

				if (client.gameCycle * -1675823537 == other.lastUpdateCycle * -1252097089) {
					if (guard == 3) {
						throw new IllegalStateException();
					}
					HashKey otherKey = LockFactory.acquire(other.key, other.owner.getId(1755258691),
							-1341950899);

					// On a match both keys are released before returning; otherwise the other key
					// is released here and selfKey is released after the loop.
					if (selfKey.matches(otherKey, 2133316190)) {
						selfKey.release(138536557);
						otherKey.release(384396867);
						return true;
					}
					otherKey.release(-599200901);
				}
			}
			selfKey.release(325589643);

			return false;
		}
		catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "hb.cu(" + ')');
		}
	}

	/**
	 * Only an actor that is present, loaded and not hidden is placed. Its tile must also lie
	 * inside the scene bounds.
	 */
	static void updateEntityMovement(Scene scene, int actorIndex, boolean forceUpdate, byte guard) {
		try {

			Player actor = (Player) scene.actors.get(actorIndex);
			if (null != actor) {
				if (guard >= 33) {
					throw new IllegalStateException();
				}

				if (actor.isLoaded(1575376834)) {
					if (guard >= 33) {
						return;
					}

					if (!actor.hidden) {
						if (guard >= 33) {
							throw new IllegalStateException();
						}

						int slot = actor.slot * 956740035;
						// Priority is cleared first and set again only for a crowded scene with
						// forceUpdate whose state equals its expected state.
						actor.priority = false;

						// Crowded above 50 listed players in low detail mode, otherwise above 200
						boolean crowded = false;
						if (client.lowDetailMode) {
							if (-273927123 * client.playerList.activeCount > 50) {
								crowded = true;
							} else if (guard >= 33) {
								throw new IllegalStateException();
							}
						}
						if (!crowded && -273927123 * client.playerList.activeCount > 200) {
							if (guard >= 33) {
								throw new IllegalStateException();
							}
							crowded = true;
						}
						if (crowded && forceUpdate && actor.getState((byte) 114) == 760936839 * actor.expectedState) {
							if (guard >= 33) {
								throw new IllegalStateException();
							}

							actor.priority = true;
						}

						// Shifting right by 7 gives the tile. For example, x = 6464 gives tile 50,
						// and 6464 & 0x7f = 64 marks the actor as centred on that tile.
						int tileX = actor.x * -1254596105 >> 7;
						int tileY = actor.y * -1009984759 >> 7;

						if (scene.isInBounds(tileX, tileY, 1049173337)) {
							if (guard >= 33) {
								throw new IllegalStateException();
							}

							// The same stamp is also passed to the spot animations that report
							// themselves attached.
							long stamp = KeyCodec.encode(0, 0, 0, 0, false, -1857618981 * actor.index,
									scene.id * 1674941469, (byte) 2);
							boolean moved;
							int pathFlag = 0;

							// Is an attached model active during this cycle?
							boolean attached = false;
							// An attached model counts only while the game cycle lies in the
							// half-open range from attachStart up to attachEnd.
							if (null != actor.attachedModel) {
								if (guard >= 33) {
									throw new IllegalStateException();
								}
								if (client.gameCycle * -1675823537 >= actor.attachStart * -628777755) {
									if (guard >= 33) {
										throw new IllegalStateException();
									}
									if (client.gameCycle * -1675823537 < actor.attachEnd * 531981267) {
										attached = true;
									}
								}
							}

							if (attached) {
								if (guard >= 33) {
									throw new IllegalStateException();
								}

								actor.priority = false;
								// While attached the actor never keeps priority and is added with
								// its min and max bounds rather than its movable flag.
								actor.renderHeight = ErrorLogger.computeFlags(scene, -1254596105 * actor.x, -1009984759 * actor.y, slot, actor.heightOffset((byte) 115), (byte) 2) * -1048184143;
								actor.lastUpdateCycle = -333254287 * client.gameCycle;
								moved = scene.graph.addWithBounds(slot, actor.x * -1254596105, actor.y * -1009984759, 1288048209 * actor.renderHeight, 60, actor,
										1559125397 * actor.orientation, stamp, actor.minX * -1728293973, actor.minY * -1351237605,
										actor.maxX * -1283912451, actor.maxY * 1174367459);
							} else {
								// Actors centred on a tile are added only once per draw cycle
								if ((actor.x * -1254596105 & 0x7f) == 64) {
									if (guard >= 33) {
										throw new IllegalStateException();
									}
									if ((actor.y * -1009984759 & 0x7f) == 64) {
										if (guard >= 33) {
											throw new IllegalStateException();
										}

										// A second centred actor on a tile already drawn this
										// cycle returns here, so its renderHeight and
										// lastUpdateCycle stay unchanged.
										if (client.drawCycle * 1935543171 == scene.tileDrawCycles[tileX][tileY])
										{
											if (guard >= 33) {
												throw new IllegalStateException();
											}

											return;
										}

										scene.tileDrawCycles[tileX][tileY] = client.drawCycle * 1935543171;
									}
								}

								actor.renderHeight = ErrorLogger.computeFlags(scene, actor.x * -1254596105,
										actor.y * -1009984759, slot,
										actor.heightOffset((byte) 92), (byte) 2) * -1048184143;
								actor.lastUpdateCycle = client.gameCycle * -333254287;
								moved = scene.graph.add(slot, actor.x * -1254596105,
										actor.y * -1009984759, actor.renderHeight * 1288048209, 60, actor,
										actor.orientation * 1559125397, stamp, actor.movable);
							}

							// Spot animations are submitted only when the graph accepted the
							// actor.
							if (moved) {
								if (guard >= 33) {
									throw new IllegalStateException();
								}

								int routeValue = actor.renderHeight * 1288048209;
								if (-1126782829 * actor.spotAnimCount == 0) {
									if (guard >= 33) {
										throw new IllegalStateException();
									}
								} else {
									NodeHashTable spotAnims = actor.spotAnims;

									for (SpotAnimActor spotAnim = (SpotAnimActor) NodeHashTable
											.first(spotAnims); null != spotAnim; spotAnim = (SpotAnimActor) NodeHashTable
											.nextOf(spotAnims)) {
										// Animations whose start cycle is still ahead are skipped
										// for this cycle.
										if (-1675823537 * client.gameCycle < -982125955
												* spotAnim.startCycle) {
											if (guard >= 33) {
												throw new IllegalStateException();
											}
										} else {
											// A value of -1 is passed for unattached animations;
											// attached ones get the actor's stamp.
											long pred = -1L;

											if (spotAnim.isAttached((byte) -67)) {
												pred = stamp;
											}

											EventSender.submit(scene.graph, slot, actor.x * -1254596105,
													actor.y * -1009984759, routeValue, spotAnim,
													actor.orientation * 1559125397, pred);
										}
									}

								}
							}
						}
					}
				}
			}
		}
		catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "hb.cw(" + ')');
		}
	}

	/**
	 * Both lookup methods scan this fresh array, so their search order is LOW, NORMAL, HIGH.
	 */
	static Threshold[] copyValues(int salt) {
		try {
			return new Threshold[] {LOW, NORMAL, HIGH};
		}
		catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "hb.ak(" + ')');
		}
	}

	/**
	 * Same test as exceedsThreshold, but against the enter value, including the flag check.
	 */
	boolean exceedsEnter(float value, int flag) {
		try {
			boolean exceeds;
			if (value >= enterThreshold * 523500039) {
				if (flag == -686376978) {
					throw new IllegalStateException();
				}
				exceeds = true;
			} else {
				exceeds = false;
			}
			return exceeds;
		}
		catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "hb.az("
					+ ')');
		}
	}

	static {
		// DEFAULT_SIZE is assigned after NORMAL so that it refers to the same instance; assigning
		// it earlier would leave it null.
		LOW = new Threshold(0, 2, 0);
		NORMAL = new Threshold(1, 0, 3);
		HIGH = new Threshold(2, 1, 2);
		DEFAULT_SIZE = NORMAL;
	}
}
