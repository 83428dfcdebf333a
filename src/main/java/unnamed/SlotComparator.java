/*
 * Orders WorldActor pairs by their flags value, ascending or descending, and hands equal values to
 * ComparatorChain.compareChained. The static members serve other callers. countKnownNames counts
 * names available in an Archive. drawMarker draws a sprite rotated about a centre point, masked
 * when it lies far out. processActor runs one animation update for an actor's ClientState between
 * ClientState.beginUpdate and ClientState.endUpdate, using BufferNode.current as the working
 * buffer.
 */
package unnamed;

public class SlotComparator extends ComparatorChain {

	final boolean ascending;
	static final int SLOT_COUNT = 3;
	public static Archive namesTable;
	static final int ZERO = 0;

	@Override
	public int compare(Object o, Object o1) {
		try {
			return compareAscending((WorldActor) o, (WorldActor) o1, -1087736254);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ec.compare(" + ')');
		}
	}

	/**
	 * The result is the difference of the two flags values, so its sign gives the order. With
	 * ascending true, values 5 and 2 give 3, placing first after second; with ascending false they
	 * give -3. Equal values go to the chain.
	 */
	int compareAscending(WorldActor first, WorldActor second, int mode) {
		try {
			if (first.flags * 964405635 != second.flags * 964405635) {
				if (mode == 2123719017)
					throw new IllegalStateException();

				int result;

				if (ascending) {
					if (mode == 2123719017)
						throw new IllegalStateException();

					result = 964405635 * first.flags - 964405635 * second.flags;
				} else
					result = 964405635 * second.flags - first.flags * 964405635;

				return result;
			} else
				return ComparatorChain.compareChained(this, first, second, 938694724);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ec.ak(" + ')');
		}
	}

	/**
	 * Starts from the combined lengths of defaultNames and extraNames and adds one for each
	 * knownNames entry that Archive.indexOf finds. For example, 2 default names, 1 extra name and
	 * 4 known names of which 3 are present give 6. A known name listed twice is counted twice.
	 */
	static int countKnownNames(Archive archive, int tag) {
		try {
			int count = SessionHolder.defaultNames.length + SessionHolder.extraNames.length;
			String[] names = SessionHolder.knownNames;

			for (int index = 0; index < names.length; index++) {
				if (tag == 1772113914)
					throw new IllegalStateException();

				if (Archive.indexOf(archive, names[index], (byte) 1) != -1)
					count++;
			}

			return count;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ec.ag(" + ')');
		}
	}

	public int compareByKey(Object o, Object o1) {
		return compareAscending((WorldActor) o, (WorldActor) o1, 2110043671);
	}

	/**
	 * Same ordering as compareAscending without the mode argument.
	 */
	int compareKeys(WorldActor first, WorldActor second) {
		if (first.flags * 964405635 != second.flags * 964405635)
			return ascending ? 964405635 * first.flags - 964405635 * second.flags : 964405635 * second.flags - first.flags * 964405635;
		else
			return ComparatorChain.compareChained(this, first, second, 2097297573);
	}

	/**
	 * Draws nothing when sprite is null or the squared offset exceeds 6400, that is a distance
	 * over 80. Otherwise the offset (baseX, baseY) is rotated by angle through the sine and cosine
	 * tables. The two range dimensions passed as width and height to drawMasked set the centre,
	 * and the sprite is centred on the rotated point. Any exception, including the wrapped one, is
	 * swallowed, so a failed draw returns silently.
	 */
	static final void drawMarker(int x, int y, int baseX, int baseY, int angle, Sprite2 sprite, IntRangeTable ranges, int tag) {
		try {
			IntRangeTable range = ranges;
			Sprite2 spr = sprite;
			int rot = angle;
			int dz = baseY;
			int dx = baseX;
			int baseYPos = y;
			int baseXPos = x;
			int guard = 920811827;

			try {
				if (spr == null) {
					if (guard <= -700147054)
						throw new IllegalStateException();
				} else {
					int distSq = dx * dx + dz * dz;

					if (distSq > 6400) {
						if (guard <= -700147054)
							throw new IllegalStateException();
					} else {
						int sin = Camera.sineTable[rot];
						int cos = Camera.cosineTable[rot];
						// The table values are fixed-point, so each product is shifted right by
						// 16. rotY is subtracted from the centre below, so a positive rotated
						// offset moves the sprite upward on screen.
						int rotX = sin * dz + dx * cos >> 16;
						int rotY = cos * dz - sin * dx >> 16;

						// Beyond a distance of 50 (2500 squared) the sprite is clipped to the
						// range's ranges and lengths, and the screen origin is passed separately.
						// Closer markers are drawn unclipped, with the origin added into the
						// coordinates. For example, offset (30, 40) gives exactly 2500, so it is
						// drawn unclipped, while (60, 60) gives 7200 and is skipped.
						if (distSq > 2500) {
							if (guard <= -700147054)
								throw new IllegalStateException();

							spr.drawMasked(rotX + range.startIndex * 1695529785 / 2 - spr.width / 2, 1318626859 * range.count / 2 - rotY - spr.height / 2, baseXPos, baseYPos, range.startIndex * 1695529785, range.count * 1318626859, range.ranges, range.lengths);
						} else
							spr.drawAt(baseXPos + 1695529785 * range.startIndex / 2 + rotX - spr.width / 2, baseYPos + 1318626859 * range.count / 2 - rotY - spr.height / 2);
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "ec.ah(" + ')');
			}
		} catch (Exception e) {
		}
	}

	public static int compareWith(SlotComparator comparator, Object o, Object o1) {
		if (comparator == null)
			comparator.compare(o, o);

		return comparator.compareAscending((WorldActor) o, (WorldActor) o1, 1986070163);
	}

	public SlotComparator(boolean ascending) {
		this.ascending = ascending;
	}


	/**
	 * The steps run in order: move the actor, bind the shared buffer to its position together with
	 * whether it is the local player, advance the current and base animations, advance spot
	 * animations, handle the action animation and its delay, set sequenceEnabled, release the
	 * buffer, and end the update. Each early return calls ClientState.endUpdate first, keeping it
	 * paired with beginUpdate.
	 */
	static final void processActor(Scene scene, ClientState state, int mode, int flag) {
		ClientState.beginUpdate(scene, state, mode);
		try {
			TerrainLoader.updateMovement(scene, state, 1764677584);
			BufferNode.current.bind(scene, state.x * -1254596105, -1009984759 * state.y, -1857618981 * state.index == 750844961 * client.localPlayerIndex, 1415794631);


			// Renderer.apply returns bit flags; bit value 2 on the current animation causes it to
			// be reset.
			if ((Renderer.apply(state.currentAnimation, 1, BufferNode.current, -1156259287) & 2) != 0)
				if (flag < -506972580)
					state.currentAnimation.reset(461909079);
				else {
					ClientState.endUpdate(scene, state, mode);
					return;
				}

			// The base animation is set to the idle animation id on every call, before it is
			// compared with the current animation below.
			state.baseAnimation.setAnimation(state.idleAnimationId * 760936839, 1122482500);

			if (state.currentAnimation.getFrameIndex() > 0) {
				if (state.baseAnimation.getFrameIndex() < 30) {
					if (flag >= -506972580)
						throw new IllegalStateException();

					if (state.currentAnimation.getAnimationIdChecked((byte) -83) == state.baseAnimation.getAnimationIdChecked((byte) -101))
						AnimationState.copyState(state.baseAnimation, state.currentAnimation, 2141305404);
					else if (0 != (Renderer.apply(state.baseAnimation, 1, null, -1442100447) & 2))
						state.baseAnimation.reset(461909079);
				}
			}

			NodeHashTable spotAnims = state.getSpotAnims(1330810262);
			SpotAnimActor anim = (SpotAnimActor) NodeHashTable.first(spotAnims);

			// Entries with spotAnimId -1 and entries whose startCycle is still ahead of
			// client.gameCycle are left alone. An entry whose frame state has no sequence, or
			// whose apply result has bit 1 set, is unlinked and spotAnimCount is adjusted to
			// match.
			for (; null != anim; anim = (SpotAnimActor) NodeHashTable.nextOf(spotAnims)) {
				if (1978294967 * anim.spotAnimId != -1) {
					if (flag >= -506972580)
						throw new IllegalStateException();

					if (-1675823537 * client.gameCycle < anim.startCycle * -982125955) {
						if (flag >= -506972580)
							throw new IllegalStateException();
					} else {
						AnimationState frameState = anim.frameState;

						if (!frameState.hasSequence(1574813173)) {
							if (flag < -506972580) {
								anim.removeFromList();
								state.spotAnimCount -= 1187558811;
							} else
								throw new IllegalStateException();
						} else if ((Renderer.apply(frameState, 1, BufferNode.current, -1942576434) & 1) != 0) {
							if (flag >= -506972580)
								throw new IllegalStateException();

							anim.removeFromList();
							state.spotAnimCount -= 1187558811;
						}
					}
				}
			}

			if (state.actionAnimation.hasSequence(2132159812)) {
				if (flag >= -506972580)
					throw new IllegalStateException();

				// When the delay is 1 or less, the sequence's leftHandSlot is 1, the queue is
				// non-empty and the move window has started, the delay is reset and the update
				// ends without advancing the action animation.
				if (791409263 * state.animationDelay <= 1) {
					if (flag >= -506972580)
						throw new IllegalStateException();

					if (1794806863 * state.actionAnimation.getSequenceAlt(-1880126789).leftHandSlot == 1) {
						if (flag < -506972580) {
							if (-1010277063 * state.queueSize > 0) {
								if (flag >= -506972580)
									throw new IllegalStateException();

								if (-900515773 * state.moveStartCycle <= -1675823537 * client.gameCycle && -309406545 * state.moveEndCycle < client.gameCycle * -1675823537) {
									if (flag >= -506972580)
										throw new IllegalStateException();

									state.animationDelay = 234859663;
									ClientState.endUpdate(scene, state, mode);
									return;
								}
							}
						} else {
							ClientState.endUpdate(scene, state, mode);
							return;
						}
					}
				}
			}

			// While the delay is positive it is adjusted instead of advancing the action
			// animation. Otherwise the animation is advanced, and when apply reports bit 2 it is
			// reset; if the current animation is the idle one and the actor is moving, the current
			// animation is reset too.
			if (state.animationDelay * 791409263 > 0) {
				if (flag >= -506972580)
					throw new IllegalStateException();

				state.animationDelay -= 234859663;
			} else if ((Renderer.apply(state.actionAnimation, 1, BufferNode.current, -938607391) & 2) != 0) {
				if (flag < -506972580) {
					state.actionAnimation.reset(-905967946);

					if (state.currentAnimation.getAnimationIdChecked((byte) -101) == 760936839 * state.idleAnimationId) {
						if (flag >= -506972580)
							throw new IllegalStateException();

						if (state.isMoving(-1929476635)) {
							if (flag >= -506972580)
								throw new IllegalStateException();

							state.currentAnimation.reset(461909079);
						}
					}
				} else {
					ClientState.endUpdate(scene, state, mode);
					return;
				}
			}

			boolean active;

			// sequenceEnabled ends up true only when the action animation has a sequence whose
			// flagTrue is set.
			if (state.actionAnimation.hasSequence(-22066463)) {
				if (flag >= -506972580)
					throw new IllegalStateException();

				if (state.actionAnimation.getSequenceAlt(1913648692).flagTrue) {
					if (flag < -506972580)
						active = true;
					else {
						ClientState.endUpdate(scene, state, mode);
						return;
					}
				} else
					active = false;
			} else
				active = false;

			state.sequenceEnabled = active;
			RenderCleanup.release(BufferNode.current, 1854892545);
			ClientState.endUpdate(scene, state, mode);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ec.bg(" + ')');
		}
	}

	public int compareSlots(Object o, Object o1) {
		return compareAscending((WorldActor) o, (WorldActor) o1, 1002924416);
	}
}
