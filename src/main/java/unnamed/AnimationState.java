/*
 * Holds one actor's animation state: the animation id, the AnimSequence looked up for it, a frame
 * group, a frame within it, a frame cycle and a frame delay. The setAnimation family changes the
 * id, fetches the sequence through AnimSequence.getAnimSequenceById only when the id differs, and
 * then either posts an AnimationChanged event through the client callbacks or sets a flag bit on
 * the actor while events are deferred. The copy methods duplicate all six fields, and the
 * randomize methods pick a random starting frame group and frame from the sequence. Integer fields
 * are always written with one multiplier and read back with another, so any new accessor must use
 * the same pair. The class also carries static helpers with no tie to the animation: a
 * character-width lookup, a CRC over a byte range, a model draw call, a client flag read and a
 * position setter.
 */
package unnamed;

import net.runelite.api.events.AnimationChanged;

public class AnimationState {

	public static final int FRAME_LIMIT = 30;
	/**
	 * Shared instance that starts with the default field values shown below.
	 */
	public static final AnimationState EMPTY = new AnimationState();

	// Integer fields hold their values scaled by constant multipliers.
	int frameCycle = 0;
	/**
	 * The negative-id branch of setAnimation writes this same stored constant, so a fresh instance
	 * and a cleared one hold equal values here.
	 */
	int animationId = 1457597965;
	int frame;
	/**
	 * The negative-id branch of setAnimation also writes this constant, so cleared and fresh
	 * instances agree on the frame group too.
	 */
	int frameGroup = -1085309643;
	int frameDelay = 0;
	AnimSequence sequence = null;
	/**
	 * Receives AnimationChanged events; when null, notifyAnimationChanged does nothing.
	 */
	public ClientState actor;

	public int getAnimationId() {
		return animationId * 163458875;
	}

	/**
	 * True only when a sequence is set and the delay lies strictly between 0 and limit: delay 3
	 * with limit 5 gives true, while delay 0 or delay 5 gives false. The guard passed to
	 * hasSequence is above its throwing bound.
	 */
	public boolean isFrameDelayBelow(int limit) {
		return this.hasSequence(716743426) && this.frameDelay * 1923491099 > 0 && this.frameDelay * 1923491099 < limit;
	}

	public static void copyState(AnimationState target, AnimationState source, int guard) {
		if (target == null) {
			target.copyFrameState(target, guard);
			return;
		}

		// Copying stored values without rescaling is correct because both instances encode their
		// fields with the same multipliers.
		try {
			target.sequence = source.sequence;
			target.animationId = 1 * source.animationId;
			target.frame = 1 * source.frame;
			target.frameGroup = 1 * source.frameGroup;
			target.frameCycle = 1 * source.frameCycle;
			target.frameDelay = 1 * source.frameDelay;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ak(" + ')');
		}
	}

	/**
	 * When passes equals 1557095087 the method only notifies and returns with no state change.
	 * Otherwise a non-negative id that differs from the current one is stored, its sequence is
	 * looked up and the delay is cleared. An equal id changes nothing but still notifies: calling
	 * with 100 while at 100 only posts the event. A negative id clears the id, the sequence and
	 * the frame group.
	 */
	public void setAnimation(int newAnimationId, int passes) {
		try {
			if (newAnimationId >= 0) {
				if (passes == 1557095087) {
					this.notifyAnimationChanged(newAnimationId);
					return;
				}

				if (this.animationId * 163458875 != newAnimationId) {
					this.animationId = newAnimationId * -1457597965;
					this.sequence = AnimSequence.getAnimSequenceById(newAnimationId);
					this.frameDelay = 0;
					// Only a frame group still in its cleared value is brought to 0; frame and
					// frameCycle keep their previous values across the animation change.
					if (-1 == 249909987 * this.frameGroup) {
						if (passes == 1557095087)
							throw new IllegalStateException();

						this.frameGroup = 0;
					}
				}
			} else {
				this.animationId = 1457597965;
				this.sequence = null;
				this.frameGroup = -1085309643;
			}

			this.notifyAnimationChanged(newAnimationId);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.az(" + ')');
		}
	}

	/**
	 * Throws IllegalStateException only when a sequence is set and guard is at or below
	 * -1629636553. With no sequence, the guard is never checked.
	 */
	public boolean hasSequence(int guard) {
		try {
			boolean result;
			if (null != this.sequence) {
				if (guard <= -1629636553)
					throw new IllegalStateException();

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.av(" + ')');
		}
	}

	/**
	 * Storing raw 0 is valid without a multiplier because 0 times any constant reads back as 0.
	 */
	public void resetFrameIndices() {
		this.frameGroup = 0;
		this.frame = 0;
		this.frameCycle = 0;
	}

	public int getAnimationIdChecked(byte guard) {
		try {
			return this.animationId * 163458875;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ah(" + ')');
		}
	}

	public int getFrameGroup(int guard) {
		try {
			return 249909987 * this.frameGroup;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.aw(" + ')');
		}
	}

	public int getFrame(int guard) {
		try {
			return this.frame * 1668710195;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ay(" + ')');
		}
	}

	int getFrameCycle(int guard) {
		try {
			return 1280363601 * this.frameCycle;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.as(" + ')');
		}
	}

	public void resetFrameCycle(int guard) {
		try {
			this.frameCycle = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.af(" + ')');
		}
	}

	public int getFrameDelay(int guard) {
		try {
			return this.frameDelay * 1923491099;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.al(" + ')');
		}
	}

	public AnimSequence getSequence() {
		return this.sequence;
	}

	/**
	 * This passes value is not the early-return value, so the full update path of setAnimation
	 * runs.
	 */
	public void setAnimationId(int newAnimationId) {
		this.setAnimation(newAnimationId, -1465097885);
	}

	/**
	 * Each argument is scaled into the stored form that getFrameGroup, getFrame and getFrameCycle
	 * read back.
	 */
	void setFrameState(int frameGroup, int frame, int frameCycle, byte guard) {
		try {
			this.frameGroup = frameGroup * 1085309643;
			this.frame = frame * -585264133;
			this.frameCycle = frameCycle * -1189872463;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.aa(" + ')');
		}
	}

	/**
	 * Sets only the group and the cycle; frame keeps its current value.
	 */
	void setFrameGroupState(int frameGroup, int frameCycleStep, int strict) {
		try {
			this.frameGroup = frameGroup * 1085309643;
			this.frameCycle = frameCycleStep * -1189872463;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ai(" + ')');
		}
	}

	/**
	 * With a sequence that hasSprite accepts, only the frame group is randomized, over the range 0
	 * up to computeWalkLength. Otherwise the group is drawn from frameIds and the frame from that
	 * group's frameLengths entry. With frameIds.length 4 and a random value of 0.6 the group
	 * becomes 2; then with frameLengths[2] = 10 and a random value of 0.35 the frame becomes 3. A
	 * null sequence leaves everything unchanged.
	 */
	public void randomizeFrame(int guard) {
		try {
			if (null != this.sequence)
				if (this.sequence.hasSprite(1716803727)) {
					this.frameGroup = (int) (Math.random() * AnimSequence.computeWalkLength(this.sequence, -1509908899)) * 1085309643;
				} else {
					this.frameGroup = (int) (Math.random() * this.sequence.frameIds.length) * 1085309643;
					// This must follow the group assignment, because it reads the newly stored
					// group back to index frameLengths.
					this.frame = (int) (Math.random() * this.sequence.frameLengths[249909987 * this.frameGroup]) * -585264133;
				}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.aq(" + ')');
		}
	}

	/**
	 * The id argument is not read; the event carries only the actor.
	 */
	public void notifyAnimationChanged(int $ignored) {
		if (this.actor == null)
			return;

		if (ClientState.deferEvents) {
			// Bit 2 on the actor records the pending change instead of posting an event.
			this.actor.eventFlags |= 2;

		} else {
			AnimationChanged changed = new AnimationChanged();
			changed.setActor(this.actor);
			ClientContext.instance.getCallbacks().post(changed);

		}
	}

	/**
	 * Same six-field copy as copyState, without the exception wrapping.
	 */
	public void copyFromA(AnimationState source) {
		this.sequence = source.sequence;
		this.animationId = 1 * source.animationId;
		this.frame = 1 * source.frame;
		this.frameGroup = 1 * source.frameGroup;
		this.frameCycle = 1 * source.frameCycle;
		this.frameDelay = 1 * source.frameDelay;
	}

	public static void clearTarget(CollisionMap target) {
		if (target == null) {
			target.reset();
		}
	}

	/**
	 * Takes the negative-id branch of setAnimation, which clears the id, sequence and frame group
	 * and then notifies. frame, frameCycle and frameDelay are kept.
	 */
	public void reset(int $ignored) {
		try {
			this.setAnimation(-1, 406376876);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ag(" + ')');
		}
	}

	public void assignFrom(AnimationState source) {
		this.sequence = source.sequence;
		this.animationId = 1 * source.animationId;
		this.frame = 1 * source.frame;
		this.frameGroup = 1 * source.frameGroup;
		this.frameCycle = 1 * source.frameCycle;
		this.frameDelay = 1 * source.frameDelay;
	}

	public void replaceWith(AnimationState source) {
		this.sequence = source.sequence;
		this.animationId = 1 * source.animationId;
		this.frame = 1 * source.frame;
		this.frameGroup = 1 * source.frameGroup;
		this.frameCycle = 1 * source.frameCycle;
		this.frameDelay = 1 * source.frameDelay;
	}

	public void resetAnimation() {
		this.setAnimation(-1, 1387115373);
	}

	public void clearAnimation() {
		this.setAnimation(-1, -771801305);
	}

	public int getFrameIndex() {
		return this.frame * 1668710195;
	}

	public boolean isSequenceLoaded() {
		return null != this.sequence;
	}

	public boolean isSequenceSet() {
		return null != this.sequence;
	}

	/**
	 * Applies the same test as isFrameDelayBelow, strictly between 0 and limit.
	 */
	public boolean isFrameDelayAbove(int limit) {
		return this.hasSequence(323221736) && this.frameDelay * 1923491099 > 0 && this.frameDelay * 1923491099 < limit;
	}

	public AnimSequence getCurrentSequence() {
		return this.sequence;
	}

	static final boolean isClientReady(byte guard) {
		try {
			return client.ready;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ej(" + ')');
		}
	}

	public int getAnimationIdRaw() {
		return this.animationId * 163458875;
	}

	public static void randomizeFrameStatic(AnimationState state) {
		if (state.sequence != null) {
			if (state.sequence.hasSprite(-370818893)) {
				state.frameGroup = (int) (Math.random() * AnimSequence.computeWalkLength(state.sequence, -1509908899)) * 1085309643;
			} else {
				state.frameGroup = (int) (Math.random() * state.sequence.frameIds.length) * 1085309643;
				state.frame = (int) (Math.random() * state.sequence.frameLengths[249909987 * state.frameGroup]) * -585264133;
			}

		}
	}

	/**
	 * For a non-null state, zeroes the group, frame and cycle, leaving the delay and the sequence
	 * untouched.
	 */
	public static void resetFrameStatic(AnimationState state) {
		if (state == null) {
			state.clearCycle();
			return;
		}

		state.frameGroup = 0;
		state.frame = 0;
		state.frameCycle = 0;
	}

	public int getFrameGroupIndex() {
		return 249909987 * this.frameGroup;
	}

	int getFrameCycleRaw() {
		return 1280363601 * this.frameCycle;
	}

	public static void setFrameDelayStatic(AnimationState state, int delay, short guard) {
		if (state == null) {
			state.setFrameDelayShort(delay, guard);
			return;
		}

		try {
			state.frameDelay = delay * -985092845;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.au(" + ')');
		}
	}

	/**
	 * Same update rules as setAnimation, but there is no early-return case and no AnimationChanged
	 * event or actor flag is produced.
	 */
	public void setAnimationIdDirect(int newAnimationId) {
		if (newAnimationId >= 0) {
			if (this.animationId * 163458875 != newAnimationId) {
				this.animationId = newAnimationId * -1457597965;
				this.sequence = AnimSequence.getAnimSequenceById(newAnimationId);
				this.frameDelay = 0;
				if (-1 == 249909987 * this.frameGroup) {
					this.frameGroup = 0;
				}
			}
		} else {
			this.animationId = 1457597965;
			this.sequence = null;
			this.frameGroup = -1085309643;
		}
	}

	/**
	 * Returns true only when a sequence is set and the delay satisfies 0 < delay < limit. A guard
	 * equal to 1295242563 throws IllegalStateException at the first passing check instead.
	 */
	public boolean isFrameDelayInRange(int limit, int guard) {
		try {
			if (this.hasSequence(1079594790)) {
				if (guard == 1295242563)
					throw new IllegalStateException();

				if (this.frameDelay * 1923491099 > 0) {
					if (guard == 1295242563)
						throw new IllegalStateException();

					if (this.frameDelay * 1923491099 < limit) {
						if (guard == 1295242563)
							throw new IllegalStateException();

						return true;
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ax(" + ')');
		}
	}

	public AnimSequence getSequenceRaw() {
		return this.sequence;
	}

	public void clearFrames() {
		this.frameGroup = 0;
		this.frame = 0;
		this.frameCycle = 0;
	}

	/**
	 * True when there is no sequence, or when AnimSequence.hasFramesStatic reports true for the
	 * current one.
	 */
	public boolean isSequenceEmpty() {
		return this.sequence == null || AnimSequence.hasFramesStatic(this.sequence, (byte) -34);
	}

	/**
	 * Returns the font advance for the component's character. A newline is 0. When unmasked is
	 * false and the buffer's masked value is nonzero, every character takes the advance of code 42
	 * ('*'). A zero advance falls back to the space (code 32) advance, or three times that for a
	 * tab: with a space advance of 4, a tab gives 12.
	 */
	public static int getCharWidth(SceneTile buffer, Component3 component, boolean unmasked) {
		if (buffer == null)
			buffer.lastCellOrNull();

		if ('\n' == component.character)
			return 0;

		if (!unmasked && 1642063483 * buffer.masked != 0)
			return buffer.font.advances[42];

		int width = buffer.font.advances[component.character];
		if (width == 0)
			if (component.character == '\t')
				return 3 * buffer.font.advances[32];
			else
				return buffer.font.advances[32];

		return width;
	}

	public void clearFrameCycle() {
		this.frameCycle = 0;
	}

	public int getFrameDelayRaw() {
		return this.frameDelay * 1923491099;
	}

	/**
	 * Runs a table-driven CRC over data[start, end): it starts with all bits set, folds in one
	 * byte per step through a 256-entry table and complements the result. An empty range returns
	 * ~(-1) = 0. A guard of 1 throws as soon as at least one byte is processed.
	 */
	public static int computeCrc32(byte[] data, int start, int end, byte guard) {
		try {
			int crc = -1;

			for (int index = start; index < end; ++index) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				// The byte is sign-extended in the XOR, but the mask keeps only the low 8 bits as
				// the table index, and the unsigned shift stops sign bits from spreading.
				crc = crc >>> 8 ^ Buffer2.crc32Table[(crc ^ data[index]) & 255];
			}

			return ~crc;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.bi(" + ')');
		}
	}

	void setFrameDelay(int delay) {
		this.frameDelay = delay * -985092845;
	}

	public AnimSequence getSequenceAlt(int guard) {
		try {
			return this.sequence;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ae(" + ')');
		}
	}

	public void resetFrameState(int guard) {
		try {
			this.frameGroup = 0;
			this.frame = 0;
			this.frameCycle = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ar(" + ')');
		}
	}

	public void setAnimationDirect(int newAnimationId) {
		if (newAnimationId >= 0) {
			if (this.animationId * 163458875 != newAnimationId) {
				this.animationId = newAnimationId * -1457597965;
				this.sequence = AnimSequence.getAnimSequenceById(newAnimationId);
				this.frameDelay = 0;
				if (-1 == 249909987 * this.frameGroup) {
					this.frameGroup = 0;
				}
			}
		} else {
			this.animationId = 1457597965;
			this.sequence = null;
			this.frameGroup = -1085309643;
		}
	}

	public int getFrameDelayAlt() {
		return this.frameDelay * 1923491099;
	}

	/**
	 * The guard passed here differs from the throwing value, so this only evaluates the range
	 * test.
	 */
	public boolean isFrameDelayInRangeAlt(int limit) {
		return this.isFrameDelayInRange(limit, -19746732);
	}

	void setFrameGroupAndFrame(int frameGroup, int frame, int frameCycle) {
		this.frameGroup = frameGroup * 1085309643;
		this.frame = frame * -585264133;
		this.frameCycle = frameCycle * -1189872463;
	}

	void setFrameTriple(int frameGroup, int frame, int frameCycle) {
		this.frameGroup = frameGroup * 1085309643;
		this.frame = frame * -585264133;
		this.frameCycle = frameCycle * -1189872463;
	}

	/**
	 * For a non-null sender, stores the three offsets directly into its fields.
	 */
	public static void setPosition(EventSender sender, int dh, int dv, int dz) {
		if (sender == null) {
			sender.setPosition(dh, dh, dh);
		}

		sender.dh = dh;
		sender.dv = dv;
		sender.dz = dz;
	}

	void setFrameStateAlt(int frameGroup, int frame, int frameCycle) {
		this.frameGroup = frameGroup * 1085309643;
		this.frame = frame * -585264133;
		this.frameCycle = frameCycle * -1189872463;
	}

	public int getFrameDelayBc() {
		return this.frameDelay * 1923491099;
	}

	public static void setFrameStatic(AnimationState state, int frameGroup, int frame, int frameCycle) {
		if (state == null) {
			state.getFrameDelayAlt();
		}

		state.frameGroup = frameGroup * 1085309643;
		state.frame = frame * -585264133;
		state.frameCycle = frameCycle * -1189872463;
	}

	public void randomizeFrameAlt() {
		if (this.sequence != null) {
			if (this.sequence.hasSprite(1879597650)) {
				this.frameGroup = (int) (Math.random() * AnimSequence.computeWalkLength(this.sequence, -1509908899)) * 1085309643;
			} else {
				this.frameGroup = (int) (Math.random() * this.sequence.frameIds.length) * 1085309643;
				this.frame = (int) (Math.random() * this.sequence.frameLengths[249909987 * this.frameGroup]) * -585264133;
			}

		}
	}

	/**
	 * A missing sequence counts as ready. Otherwise the result of hasFramesStatic decides, and a
	 * guard at or below 687824853 throws IllegalStateException instead.
	 */
	public static boolean isSequenceReady(AnimationState state, int guard) {
		if (state == null) {
			state.isSequenceReadyAlt(guard);
		}

		try {
			if (null == state.sequence)
				return true;

			if (guard <= 687824853)
				throw new IllegalStateException();

			if (!AnimSequence.hasFramesStatic(state.sequence, (byte) -114))
				return false;

			if (guard <= 687824853)
				throw new IllegalStateException();

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.an(" + ')');
		}
	}

	public void randomizeFrameB() {
		if (this.sequence != null) {
			if (this.sequence.hasSprite(-1410798403)) {
				this.frameGroup = (int) (Math.random() * AnimSequence.computeWalkLength(this.sequence, -1509908899)) * 1085309643;
			} else {
				this.frameGroup = (int) (Math.random() * this.sequence.frameIds.length) * 1085309643;
				this.frame = (int) (Math.random() * this.sequence.frameLengths[249909987 * this.frameGroup]) * -585264133;
			}

		}
	}

	public void resetAnimationAlt() {
		this.reset(-94627265);
	}

	public void copyFromAlt(AnimationState source) {
		this.sequence = source.sequence;
		this.animationId = 1 * source.animationId;
		this.frame = 1 * source.frame;
		this.frameGroup = 1 * source.frameGroup;
		this.frameCycle = 1 * source.frameCycle;
		this.frameDelay = 1 * source.frameDelay;
	}

	/**
	 * Draws only when SortableEntry.isDebug returns true: the four floats and the ix, iy and iz
	 * values configure GameSettings first, then the result of Display.draw is returned. Otherwise
	 * it returns false without drawing.
	 */
	static final boolean drawModel(ModelData2 model, int x, int y, int localDirX, int localDirY, float fx, float fy, float fz, float fw, int ix, int iy, int iz, int iw) {
		try {
			if (SortableEntry.isDebug(111268947)) {
				GameSettings.configure(fx, fy, fz, fw, ix, iy, iz, -98299408);
				return Display.draw(model, x, y, localDirX, localDirY, (byte) -77);
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ai(" + ')');
		}
	}

	int getFrameCycleAlt() {
		return 1280363601 * this.frameCycle;
	}

	void setFrameDelayShort(int delay, short guard) {
		try {
			this.frameDelay = delay * -985092845;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.au(" + ')');
		}
	}

	/**
	 * Instance form of isSequenceReady, with the same guard bound and the same result rules.
	 */
	public boolean isSequenceReadyAlt(int guard) {
		try {
			if (null == this.sequence)
				return true;

			if (guard <= 687824853)
				throw new IllegalStateException();

			if (!AnimSequence.hasFramesStatic(this.sequence, (byte) -114))
				return false;

			if (guard <= 687824853)
				throw new IllegalStateException();

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.an(" + ')');
		}
	}

	public void clearCycle() {
		this.frameGroup = 0;
		this.frameCycle = 0;
		this.frame = 0;
	}

	/**
	 * Field order differs from the other copy methods, but it does not matter because no
	 * assignment reads a field written earlier in the same method.
	 */
	public void copyFrameState(AnimationState source, int guard) {
		try {
			this.sequence = source.sequence;
			this.frameCycle = 1 * source.frameCycle;
			this.frameGroup = 1 * source.frameGroup;
			this.animationId = 1 * source.animationId;
			this.frame = 1 * source.frame;
			this.frameDelay = 1 * source.frameDelay;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qa.ak(" + ')');
		}
	}
}
