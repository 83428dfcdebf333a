/*
 * Drives ambient sound effects bound to a plane and attach them to
 * InventoryDefinition.effectsMixer. Each frame, one of the render methods (renderInstance,
 * updateSound, renderFrame, renderFrameStatic) measures how far a point (x, y) lies outside a box
 * and subtracts a 64-unit margin. It turns that distance into a step count through
 * EasingMath.ease, then updates or starts the primary model and a secondary model started on a
 * random timer. primaryModel, secondaryModel, stopped and soundTimer are shared state. createModel
 * registers models with the mixer and releaseModel unlinks them. While stopped is set, only
 * tryFinish runs; it clears the flag once both models have been released. evaluateCurve is a
 * separate static cubic-curve evaluator that shares no state with the sound code.
 */
package unnamed;

import net.runelite.api.AmbientSoundEffect;

/**
 * Base for plane-bound effects that own up to two playing models. primaryModel is built from the
 * definition's soundId. secondaryModel is built on a timer from a randomly picked id in
 * soundDefinition.values. Each model holds a node attached to InventoryDefinition.effectsMixer, and
 * that node must be released before the reference is dropped.
 */
public abstract class AnimatedEffect extends LinkedNode2
	implements AmbientSoundEffect
{
	/**
	 * One queue shared by every instance; enqueue and enqueueSelf both push this effect onto it.
	 */
	static final LinkedQueue effectQueue = new LinkedQueue();
	/**
	 * While true, the render methods only call tryFinish each frame and clear this flag once both
	 * models have reached zero and been released.
	 */
	boolean stopped = false;
	/**
	 * Set when the location's definition changed under the effect (a transform resolved to
	 * another sound), so the owner rebuilds it.
	 */
	boolean changed;
	/**
	 * Derived from definition.y through Location.tileToFine whenever a new definition is set. The
	 * render methods compare it with duration to choose between easing and a flat factor of 1.0.
	 */
	int elapsed;
	/**
	 * Created lazily by the render methods when it is null, the definition's soundId is at least 0
	 * and the computed step count is above zero.
	 */
	SmoothMover primaryModel;
	SequenceDefinition definition;
	/**
	 * Derived from definition.x through Location.tileToFine. Once the distance beyond the 64-unit
	 * margin exceeds this value, the render methods stop driving the models.
	 */
	int duration;
	/**
	 * Supplies values (the candidate ids for the secondary model), and offset and index (the
	 * bounds of the random interval for soundTimer).
	 */
	ArrayHelper soundDefinition;
	/**
	 * Counts down by each frame's delta. When it reaches zero or below and the step count is
	 * positive, a new secondary model is started and a new interval is drawn.
	 */
	int soundTimer;
	/**
	 * Every read in this class multiplies the field by the same constant, so any new accessor must
	 * use that multiplier too.
	 */
	final int plane;
	static final int MAX_RANGE = 10;
	/**
	 * Assigned EffectFlags.NONE in the static block. It is passed to setTarget whenever models are
	 * retargeted outside the clipped path.
	 */
	static final EffectFlags DEFAULT_OPTIONS;
	static final int BUFFER_SIZE = 69;
	/**
	 * Only started while soundTimer has run out. While it is still attached to a mixer node, the
	 * timer does not count down.
	 */
	SmoothMover secondaryModel;

	/**
	 * RuntimeExceptions are rethrown through ErrorWrapper.wrap with a short method tag; the other
	 * try blocks in this class follow the same pattern.
	 */
	void enqueue(int check) {
		try {
			LinkedQueue.push(effectQueue, this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.bm(" + ')');
		}
	}

	/**
	 * Same value as getPlane and its other aliases.
	 */
	int getRawPlane() {
		return this.plane * -1148991295;
	}

	/**
	 * Invoked by update; subclasses define what one advance step does.
	 */
	abstract void advance(int first);

	/**
	 * First refreshes both models, then releases each model whose getCurrentValue is 0. Returns
	 * true only when both references are null. Example: primary at 0 and secondary at 5 releases
	 * the primary and returns false; the next call may finish the job.
	 */
	public static boolean tryFinish(AnimatedEffect self, int check) {
		if (self == null) {
			return self.tryFinishSecondary(check);
		} else {
			try {
				// Passing 19 matters: refreshModels skips the secondary model for any other value.
				self.refreshModels((byte) 19);
				if (self.primaryModel != null) {
					if (check == 443213982) {
						throw new IllegalStateException();
					}

					if (self.primaryModel.getCurrentValue(86935092) == 0) {
						// The node is unlinked from the mixer before the reference is cleared;
						// clearing first would leave the node attached with nothing able to reach
						// it.
						self.releaseModel(self.primaryModel, (byte) 42);
						self.primaryModel = null;
					}
				}

				if (null != self.secondaryModel) {
					if (check == 443213982) {
						throw new IllegalStateException();
					}

					if (self.secondaryModel.getCurrentValue(-1999398682) == 0) {
						if (check == 443213982) {
							throw new IllegalStateException();
						}

						self.releaseModel(self.secondaryModel, (byte) -9);
						self.secondaryModel = null;
					}
				}

				// Both models must be gone before true is returned; the render methods then clear
				// stopped.
				if (self.primaryModel == null) {
					if (check == 443213982) {
						throw new IllegalStateException();
					}

					if (self.secondaryModel == null) {
						return true;
					}
				}

				return false;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "dr.ad(" + ')');
			}
		}
	}

	/**
	 * A null argument leaves the matching field untouched. duration and elapsed are recomputed
	 * only when a new definition arrives. Any value of check other than -1937441824 throws
	 * IllegalStateException once either argument is non-null; the constructor passes exactly that
	 * value.
	 */
	void setDefinitions(SequenceDefinition newDefinition, ArrayHelper newSoundDefinition, int check) {
		try {
			if (newDefinition != null) {
				if (check != -1937441824) {
					throw new IllegalStateException();
				}

				this.definition = newDefinition;
				// duration comes from the definition's x and elapsed from its y, both converted by
				// Location.tileToFine before being stored.
				this.duration = Location.tileToFine(193667497 * newDefinition.x, (byte) -125) * 1108834599;
				this.elapsed = Location.tileToFine(newDefinition.y * 1259083063, (byte) 20) * 111668117;
			}

			if (null != newSoundDefinition) {
				if (check != -1937441824) {
					throw new IllegalStateException();
				}

				this.soundDefinition = newSoundDefinition;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ab(" + ')');
		}
	}

	/**
	 * Ticks the model before and after updateAnim, so the new width, height and the definition's
	 * state holder are applied between two ticks.
	 */
	void drawModel(SmoothMover model, int width, int height) {
		SmoothMover.tickStatic(model, 1958165222);
		model.updateAnim(width, height, this.definition.stateHolder, -1180038547);
		SmoothMover.tickStatic(model, 2096117682);
	}

	/**
	 * Same tick, updateAnim, tick sequence as drawModel, with runtime errors rewrapped.
	 */
	void drawModelChecked(SmoothMover model, int width, int height, int guard) {
		try {
			SmoothMover.tickStatic(model, 1964132903);
			model.updateAnim(width, height, this.definition.stateHolder, -1180038547);
			SmoothMover.tickStatic(model, 1971771280);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.at(" + ')');
		}
	}

	/**
	 * Retargets each existing model from 0 to its own current value, using the revision and
	 * primary of the definition's state holder, then ticks it. Nothing happens without a
	 * definition. Any confirmation other than 19 skips the secondary model; every call in this
	 * class passes 19.
	 */
	void refreshModels(byte confirmation) {
		try {
			if (this.definition == null) {
				return;
			}

			StateHolder holder = this.definition.stateHolder;
			if (this.primaryModel != null) {
				this.primaryModel.setTarget(0, this.primaryModel.getCurrentValue(-1931834550), holder.getRevisionOf((byte) -72), StateHolder.getPrimaryOf(holder, -1897016173), 1376946935);
				SmoothMover.tickStatic(this.primaryModel, 1927707527);
			}

			if (this.secondaryModel != null) {
				if (confirmation != 19) {
					return;
				}

				this.secondaryModel.setTarget(0, this.secondaryModel.getCurrentValue(-1361967255), holder.getRevisionOf((byte) 98), StateHolder.getPrimaryOf(holder, -1897016173), 2079627843);
				SmoothMover.tickStatic(this.secondaryModel, 2119738904);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ac(" + ')');
		}
	}

	/**
	 * Unlinks the model's node from effectsMixer when the model has one. A null model, or a model
	 * without a node, is a no-op. A check of 63 throws IllegalStateException.
	 */
	void releaseModel(SmoothMover model, byte check) {
		try {
			if (model != null) {
				if (check == 63) {
					throw new IllegalStateException();
				}

				if (model.getNodeIfAny(-1041602392) != null) {
					if (check == 63) {
						throw new IllegalStateException();
					}

					InventoryDefinition.effectsMixer.unlinkTarget(model.getNodeIfAny(-1726973551));
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.aj(" + ')');
		}
	}

	int getElapsed() {
		return this.elapsed * -1900148803;
	}

	/**
	 * Returns -1 when no definition is set. A check of 0 throws IllegalStateException when a
	 * definition is present.
	 */
	int getDefinitionId(byte check) {
		try {
			int id;
			if (this.definition != null) {
				if (check == 0) {
					throw new IllegalStateException();
				}

				id = 1077344343 * this.definition.soundId;
			} else {
				id = -1;
			}

			return id;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.bd(" + ')');
		}
	}

	abstract int getFrameCount(int check);

	abstract int getSequenceLength(byte check);

	/**
	 * Same retargeting as refreshModels, but it always includes the secondary model.
	 * refreshModelTransforms and refreshModelsAll repeat this exact logic.
	 */
	public static void refreshModelsStatic(AnimatedEffect self) {
		if (self.definition != null) {
			StateHolder holder = self.definition.stateHolder;
			if (self.primaryModel != null) {
				self.primaryModel.setTarget(0, self.primaryModel.getCurrentValue(-22997870), holder.getRevisionOf((byte) 99), StateHolder.getPrimaryOf(holder, -1897016173), -384376945);
				SmoothMover.tickStatic(self.primaryModel, 2123317989);
			}

			if (self.secondaryModel != null) {
				self.secondaryModel.setTarget(0, self.secondaryModel.getCurrentValue(-1000121525), holder.getRevisionOf((byte) -30), StateHolder.getPrimaryOf(holder, -1897016173), -1135414541);
				SmoothMover.tickStatic(self.secondaryModel, 2118779313);
			}
		}
	}

	abstract int getSpeed(int check);

	/**
	 * Same plane value as getPlane, with runtime errors rewrapped.
	 */
	int getPlaneChecked(int check) {
		try {
			return this.plane * -1148991295;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.bz(" + ')');
		}
	}

	abstract int getHeightOffset();

	/**
	 * unlinkEntry, unlinkNode, unlink and unlinkFromChain all call the superclass removeFromList
	 * directly, bypassing this class's wrapping override.
	 */
	@Override
	public void unlinkEntry() {
		super.removeFromList();
	}

	@Override
	public void removeFromList() {
		try {
			super.removeFromList();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.gy(" + ')');
		}
	}

	int getDuration() {
		return this.duration * 1078879895;
	}

	public String describe() {
		return super.toString();
	}

	abstract int getStartFrame();

	/**
	 * Static form of renderInstance operating on self. The only difference is the order in which
	 * the two models are retargeted on the unclipped path: primary first here, secondary first
	 * there.
	 */
	public static void updateSound(AnimatedEffect self, int x, int y, int minX, int minY, int maxX, int maxY, int delta, boolean clip, int check) {
		if (self == null) {
			self.renderInstance(x, x, x, x, x, x, x, clip, x);
		}

		try {
			// A capacity of 0 skips the distance logic entirely and goes straight to the
			// retarget-only path at the end.
			int capacity = ByteStream.getCapacity(569172472);
			// A stopped effect only drains: it never creates or draws a model until tryFinish
			// reports both models released.
			if (self.stopped) {
				if (tryFinish(self, -1339903940)) {
					if (check <= -20746246) {
						throw new IllegalStateException();
					}

					self.stopped = false;
				}

				return;
			}

			// A definition with soundId -1 whose soundDefinition has no values has nothing to
			// play, so the frame ends here. If soundDefinition itself is null, the method
			// continues, but no primary model is created because soundId is negative.
			if (self.definition.soundId * 1077344343 == -1 && self.soundDefinition != null) {
				if (check <= -20746246) {
					return;
				}

				if (self.soundDefinition.values == null) {
					if (check <= -20746246) {
						return;
					}

					return;
				}
			}

			if (capacity != 0) {
				if (check <= -20746246) {
					throw new IllegalStateException();
				}

				if (clip) {
					// The offset is the Manhattan distance from the point to the box, and 0 inside
					// it. Example: box 0..100 on both axes and point (130, -20) gives 30 + 20 =
					// 50.
					int offset = 0;
					if (x < minX) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += minX - x;
					} else if (x > maxX) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += x - maxX;
					}

					if (y < minY) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += minY - y;
					} else if (y > maxY) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += y - maxY;
					}

					// The first 64 units of distance are free. Example: offset 50 gives 0, and
					// offset 200 gives 136.
					int max = Math.max(offset - 64, 0);
					// Beyond duration, the models are only refreshed at their current values:
					// nothing new is created and nothing is drawn.
					if (max > self.duration * 1078879895) {
						if (check <= -20746246) {
							return;
						}

						self.refreshModels((byte) 19);
						return;
					}

					double ease;
					// Easing applies only while elapsed is below duration. Example: duration 1000,
					// elapsed 200 and max 136 calls ease(864, 800, ...). When elapsed is at or
					// above duration, the factor is a flat 1.0.
					if (self.elapsed * -1900148803 < self.duration * 1078879895) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						ease = EasingMath.ease(self.duration * 1078879895 - max, self.duration * 1078879895 - self.elapsed * -1900148803, self.definition.stateHolder.getSecondary(1677900357), -630122456);
					} else {
						ease = 1.0D;
					}

					// Rounds up, so any positive factor gives at least one step. Example: factor
					// 0.5 with capacity 255 gives ceil(127.5) = 128.
					int steps = (int) Math.ceil(ease * (double) capacity);
					// An existing primary is redrawn with the new step count. Otherwise one is
					// created only for a non-negative soundId and a positive step count. If
					// createModel returns null, the next frame tries again.
					if (null != self.primaryModel) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						self.drawModelChecked(self.primaryModel, steps, capacity, -638431472);
					} else if (1077344343 * self.definition.soundId >= 0) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						if (steps > 0) {
							if (check <= -20746246) {
								throw new IllegalStateException();
							}

							self.primaryModel = self.createModel(1077344343 * self.definition.soundId, steps, -1, 2117450433);
						}
					}

					// While the secondary is still attached to a mixer node, it is redrawn and the
					// method returns before the timer logic. A playing secondary therefore pauses
					// the countdown.
					if (null != self.secondaryModel) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						if (self.secondaryModel.getNodeIfAny(-1620373830) != null) {
							if (check <= -20746246) {
								throw new IllegalStateException();
							}

							self.drawModelChecked(self.secondaryModel, steps, capacity, 444968042);
							return;
						}
					}

					if (null != self.soundDefinition) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						if (self.soundDefinition.values != null) {
							if (check <= -20746246) {
								throw new IllegalStateException();
							}

							// When steps is 0, the timer keeps falling below zero without being
							// reset, so a secondary starts on the first later frame whose step
							// count is positive.
							self.soundTimer -= delta * -355790309;
							if (self.soundTimer * 1180923923 <= 0) {
								if (check <= -20746246) {
									throw new IllegalStateException();
								}

								if (steps > 0) {
									// Math.random() is below 1, so the index stays inside [0,
									// length). An empty values array gives index 0, and the access
									// throws ArrayIndexOutOfBoundsException, which the catch
									// rewraps.
									self.secondaryModel = self.createModel(self.soundDefinition.values[(int) (Math.random() * (double) self.soundDefinition.values.length)], steps, 0, 1700505195);
									if (self.secondaryModel != null) {
										if (check <= -20746246) {
											throw new IllegalStateException();
										}

										// A freshly created secondary is targeted from the current
										// step count up to capacity, using the state holder's
										// flags and state.
										self.secondaryModel.setTarget(steps, capacity, self.definition.stateHolder.getFlags((byte) 24), self.definition.stateHolder.getState((byte) 1), -1613443508);
										SmoothMover.tickStatic(self.secondaryModel, 1937995242);
									}

									// The timer is redrawn even when createModel returned null, so
									// a failed load waits a full interval. Example: low 100 and
									// high 300 give a value from 100 to 299.
									int low = self.soundDefinition.offset * -239181913;
									int high = self.soundDefinition.index * -1441812743;
									self.soundTimer = (low + (int) (Math.random() * (double) (high - low))) * -355790309;
								}
							}
						}
					}

					return;
				}

				if (check <= -20746246) {
					throw new IllegalStateException();
				}
			}

			// Reached when capacity is 0 or clip is false. Existing models are retargeted with 0,
			// capacity, 150 and DEFAULT_OPTIONS and ticked; no model is created on this path.
			if (self.primaryModel != null) {
				if (check <= -20746246) {
					throw new IllegalStateException();
				}

				self.primaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, 1315666409);
				SmoothMover.tickStatic(self.primaryModel, 1958165728);
			}

			if (null != self.secondaryModel) {
				self.secondaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, -438304630);
				SmoothMover.tickStatic(self.secondaryModel, 2085056904);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ao(" + ')');
		}
	}

	abstract void refreshFlag();

	abstract void resetDefaults();

	/**
	 * Delegates to the subclass's advance.
	 */
	public void update() {
		this.advance(-1343383056);
	}

	abstract int getRemaining();

	abstract int getVariant(int check);

	public static int getDurationStatic(AnimatedEffect self) {
		return self.duration * 1078879895;
	}

	abstract int getMinX();

	abstract int getOffset();

	abstract int getMinY();

	abstract int getMaxY();

	abstract int getRemainingAlt();

	abstract int getHeight();

	@Override
	public String toString() {
		try {
			return super.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.toString(" + ')');
		}
	}

	public static void checkInput(AppletHost host, String[] v) {
		if (host == null) {
			host.validate();
		}

	}

	/**
	 * Same release logic as tryFinish without the check guards. isFinished and finishAndCheck
	 * repeat it exactly.
	 */
	boolean isDone() {
		this.refreshModels((byte) 19);
		if (this.primaryModel != null && this.primaryModel.getCurrentValue(115980198) == 0) {
			this.releaseModel(this.primaryModel, (byte) 73);
			this.primaryModel = null;
		}

		if (null != this.secondaryModel && this.secondaryModel.getCurrentValue(-384922042) == 0) {
			this.releaseModel(this.secondaryModel, (byte) -52);
			this.secondaryModel = null;
		}

		return this.primaryModel == null && this.secondaryModel == null;
	}

	/**
	 * Static form of setDefinitionsOnly with the same null-means-keep rule for both arguments.
	 */
	public static void initDefinitions(AnimatedEffect self, SequenceDefinition newDefinition, ArrayHelper newSoundDefinition) {
		if (self == null) {
			self.setDefinitionsAlt(newDefinition, newSoundDefinition);
		}

		if (newDefinition != null) {
			self.definition = newDefinition;
			self.duration = Location.tileToFine(193667497 * newDefinition.x, (byte) -62) * 1108834599;
			self.elapsed = Location.tileToFine(newDefinition.y * 1259083063, (byte) -9) * 111668117;
		}

		if (null != newSoundDefinition) {
			self.soundDefinition = newSoundDefinition;
		}

	}

	boolean isFinished() {
		this.refreshModels((byte) 19);
		if (this.primaryModel != null && this.primaryModel.getCurrentValue(-1365058062) == 0) {
			this.releaseModel(this.primaryModel, (byte) 64);
			this.primaryModel = null;
		}

		if (null != this.secondaryModel && this.secondaryModel.getCurrentValue(-1005227418) == 0) {
			this.releaseModel(this.secondaryModel, (byte) 3);
			this.secondaryModel = null;
		}

		return this.primaryModel == null && this.secondaryModel == null;
	}

	public String toDebugString() {
		return super.toString();
	}

	/**
	 * Same flow as renderInstance without the check guards. A stopped effect drains, a definition
	 * with soundId -1 and no values does nothing, and anything else is either clipped or
	 * retargeted.
	 */
	void renderFrame(int x, int y, int minX, int minY, int maxX, int maxY, int delta, boolean clip) {
		int capacity = ByteStream.getCapacity(569172472);
		if (this.stopped) {
			if (tryFinish(this, 1127862873)) {
				this.stopped = false;
			}

		} else if (this.definition.soundId * 1077344343 == -1 && this.soundDefinition != null && this.soundDefinition.values == null) {
		} else {
			if (capacity != 0 && clip) {
				int offset = 0;
				if (x < minX) {
					offset += minX - x;
				} else if (x > maxX) {
					offset += x - maxX;
				}

				if (y < minY) {
					offset += minY - y;
				} else if (y > maxY) {
					offset += y - maxY;
				}

				// Subtracts the same 64-unit margin as renderInstance, so a point within 64 units
				// of the box counts as distance 0.
				int max = Math.max(offset - 64, 0);
				if (max > this.duration * 1078879895) {
					this.refreshModels((byte) 19);
					return;
				}

				double ease;
				if (this.elapsed * -1900148803 < this.duration * 1078879895) {
					ease = EasingMath.ease(this.duration * 1078879895 - max, this.duration * 1078879895 - this.elapsed * -1900148803, this.definition.stateHolder.getSecondary(766893278), -842875377);
				} else {
					ease = 1.0D;
				}

				int steps = (int) Math.ceil(ease * (double) capacity);
				if (null != this.primaryModel) {
					this.drawModelChecked(this.primaryModel, steps, capacity, -1183853430);
				} else if (1077344343 * this.definition.soundId >= 0 && steps > 0) {
					this.primaryModel = this.createModel(1077344343 * this.definition.soundId, steps, -1, 1952490267);
				}

				// If a secondary exists but has no mixer node, the else branch runs the countdown
				// and may replace it.
				if (null != this.secondaryModel && this.secondaryModel.getNodeIfAny(-756567273) != null) {
					this.drawModelChecked(this.secondaryModel, steps, capacity, 737018670);
				} else if (null != this.soundDefinition && this.soundDefinition.values != null) {
					this.soundTimer -= delta * -355790309;
					if (this.soundTimer * 1180923923 <= 0 && steps > 0) {
						this.secondaryModel = this.createModel(this.soundDefinition.values[(int) (Math.random() * (double) this.soundDefinition.values.length)], steps, 0, 2080061205);
						if (this.secondaryModel != null) {
							this.secondaryModel.setTarget(steps, capacity, this.definition.stateHolder.getFlags((byte) 72), this.definition.stateHolder.getState((byte) 1), 1029392542);
							SmoothMover.tickStatic(this.secondaryModel, 2009036760);
						}

						int low = this.soundDefinition.offset * -239181913;
						int high = this.soundDefinition.index * -1441812743;
						this.soundTimer = (low + (int) (Math.random() * (double) (high - low))) * -355790309;
					}
				}

				return;
			}

			if (this.primaryModel != null) {
				this.primaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, -879376683);
				SmoothMover.tickStatic(this.primaryModel, 2040718643);
			}

			if (null != this.secondaryModel) {
				this.secondaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, 846218879);
				SmoothMover.tickStatic(this.secondaryModel, 1981456558);
			}

		}
	}

	/**
	 * Static copy of renderFrame operating on self.
	 */
	public static void renderFrameStatic(AnimatedEffect self, int x, int y, int minX, int minY, int maxX, int maxY, int delta, boolean clip) {
		if (self == null) {
			self.getElapsedValue();
		}

		int capacity = ByteStream.getCapacity(569172472);
		if (self.stopped) {
			if (tryFinish(self, 890302620)) {
				self.stopped = false;
			}

		} else if (self.definition.soundId * 1077344343 == -1 && self.soundDefinition != null && self.soundDefinition.values == null) {
		} else {
			if (capacity != 0 && clip) {
				int offset = 0;
				if (x < minX) {
					offset += minX - x;
				} else if (x > maxX) {
					offset += x - maxX;
				}

				if (y < minY) {
					offset += minY - y;
				} else if (y > maxY) {
					offset += y - maxY;
				}

				int max = Math.max(offset - 64, 0);
				if (max > self.duration * 1078879895) {
					self.refreshModels((byte) 19);
					return;
				}

				double ease;
				if (self.elapsed * -1900148803 < self.duration * 1078879895) {
					ease = EasingMath.ease(self.duration * 1078879895 - max, self.duration * 1078879895 - self.elapsed * -1900148803, self.definition.stateHolder.getSecondary(1274463752), -329108306);
				} else {
					ease = 1.0D;
				}

				int steps = (int) Math.ceil(ease * (double) capacity);
				if (null != self.primaryModel) {
					self.drawModelChecked(self.primaryModel, steps, capacity, 2008582370);
				} else if (1077344343 * self.definition.soundId >= 0 && steps > 0) {
					self.primaryModel = self.createModel(1077344343 * self.definition.soundId, steps, -1, 1755536092);
				}

				if (null != self.secondaryModel && self.secondaryModel.getNodeIfAny(-154913105) != null) {
					self.drawModelChecked(self.secondaryModel, steps, capacity, 692705462);
				} else if (null != self.soundDefinition && self.soundDefinition.values != null) {
					self.soundTimer -= delta * -355790309;
					if (self.soundTimer * 1180923923 <= 0 && steps > 0) {
						self.secondaryModel = self.createModel(self.soundDefinition.values[(int) (Math.random() * (double) self.soundDefinition.values.length)], steps, 0, 2053998499);
						if (self.secondaryModel != null) {
							self.secondaryModel.setTarget(steps, capacity, self.definition.stateHolder.getFlags((byte) 95), self.definition.stateHolder.getState((byte) 1), -1823669001);
							SmoothMover.tickStatic(self.secondaryModel, 2032456014);
						}

						int low = self.soundDefinition.offset * -239181913;
						int high = self.soundDefinition.index * -1441812743;
						self.soundTimer = -355790309 * (low + (int) (Math.random() * (double) (high - low)));
					}
				}

				return;
			}

			if (self.primaryModel != null) {
				self.primaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, 1227540729);
				SmoothMover.tickStatic(self.primaryModel, 2109617425);
			}

			if (null != self.secondaryModel) {
				self.secondaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, -610484751);
				SmoothMover.tickStatic(self.secondaryModel, 2129816507);
			}

		}
	}

	/**
	 * Instance form of the definition setter without a check parameter; setDefinitionsAlt is
	 * identical.
	 */
	void setDefinitionsOnly(SequenceDefinition newDefinition, ArrayHelper newSoundDefinition) {
		if (newDefinition != null) {
			this.definition = newDefinition;
			this.duration = Location.tileToFine(193667497 * newDefinition.x, (byte) -8) * 1108834599;
			this.elapsed = Location.tileToFine(newDefinition.y * 1259083063, (byte) 13) * 111668117;
		}

		if (null != newSoundDefinition) {
			this.soundDefinition = newSoundDefinition;
		}

	}

	/**
	 * Sets the plane and definitions, then draws an initial timer when secondary values exist.
	 * Without that draw, soundTimer would start at 0 and fire a secondary on the first clipped
	 * frame.
	 */
	AnimatedEffect(int plane, SequenceDefinition definition, ArrayHelper soundDefinition) {
		this.plane = -176371903 * plane;
		this.setDefinitions(definition, soundDefinition, -1937441824);
		if (null != this.soundDefinition && this.soundDefinition.values != null) {
			AnimatedEffect effect = this;
			int low = -239181913 * soundDefinition.offset;
			int high = -1441812743 * soundDefinition.index;
			effect.soundTimer = (low + (int) (Math.random() * (double) (high - low))) * -355790309;
		}

	}

	// Loads the sound effect and wraps it in a model; returns null if nothing could be built.
	SmoothMover createModel(int id, int hint, int typeFilter, int guard) {
		try {
			// The file count minus one selects the loader: 0 builds the sound at the rate from
			// AudioConfig.configs, 1 takes the default sound, and any other count yields null.
			int count = CacheLoader.activeStore.getFileCount(id, -249106916) - 1;
			SoundEffect soundEffect = SoundEffect.loadSoundEffect(CacheLoader.activeStore, id, count);
			if (soundEffect == null) {
				return null;
			} else {
				if (guard <= 1591532858) {
					throw new IllegalStateException();
				}

				AnimationFrames frames;
				if (0 == count) {
					if (guard <= 1591532858) {
						throw new IllegalStateException();
					}

					frames = soundEffect.buildSound(AudioConfig.configs.getRate(-604134089));
				} else {
					if (count != 1) {
						return null;
					}

					if (guard <= 1591532858) {
						throw new IllegalStateException();
					}

					frames = soundEffect.getDefaultSound();
				}

				// A model without a node is returned as null, so there is nothing for the caller
				// to release.
				SmoothMover model = new SmoothMover(frames, hint, typeFilter);
				if (model.getNodeIfAny(162394440) == null) {
					if (guard <= 1591532858) {
						throw new IllegalStateException();
					}

					return null;
				} else {
					// Once registered with the mixer, the caller holds the model and must pass it
					// to releaseModel before dropping the reference.
					InventoryDefinition.effectsMixer.addTarget(model.getNodeIfAny(-2104964373));
					return model;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ap(" + ')');
		}
	}

	void refreshModelTransforms() {
		if (this.definition != null) {
			StateHolder holder = this.definition.stateHolder;
			if (this.primaryModel != null) {
				this.primaryModel.setTarget(0, this.primaryModel.getCurrentValue(297585956), holder.getRevisionOf((byte) -57), StateHolder.getPrimaryOf(holder, -1897016173), 235476860);
				SmoothMover.tickStatic(this.primaryModel, 2020766691);
			}

			if (this.secondaryModel != null) {
				this.secondaryModel.setTarget(0, this.secondaryModel.getCurrentValue(-1661469607), holder.getRevisionOf((byte) -43), StateHolder.getPrimaryOf(holder, -1897016173), -1975830083);
				SmoothMover.tickStatic(this.secondaryModel, 2032295927);
			}

		}
	}

	/**
	 * Same unlinking as releaseModel without the check argument.
	 */
	void releaseModelIfPresent(SmoothMover model) {
		if (model != null) {
			if (model.getNodeIfAny(61712165) != null) {
				InventoryDefinition.effectsMixer.unlinkTarget(model.getNodeIfAny(-323846287));
			}

		}
	}

	void enqueueSelf() {
		LinkedQueue.push(effectQueue, this);
	}

	public static boolean finishAndCheck(AnimatedEffect self) {
		if (self == null) {
			self.unlinkNode();
		}

		self.refreshModels((byte) 19);
		if (self.primaryModel != null && self.primaryModel.getCurrentValue(-1805893963) == 0) {
			self.releaseModel(self.primaryModel, (byte) -89);
			self.primaryModel = null;
		}

		if (null != self.secondaryModel && self.secondaryModel.getCurrentValue(-1906585119) == 0) {
			self.releaseModel(self.secondaryModel, (byte) 62);
			self.secondaryModel = null;
		}

		return self.primaryModel == null && self.secondaryModel == null;
	}

	int getElapsedMs() {
		return this.elapsed * -1900148803;
	}

	@Override
	public int getPlane() {
		return this.plane * -1148991295;
	}

	int getFloorLevel() {
		return this.plane * -1148991295;
	}

	/**
	 * Returns -1 without a definition. getSoundEffectId, by contrast, reads definition directly.
	 */
	int getSoundId() {
		return this.definition != null ? 1077344343 * this.definition.soundId : -1;
	}

	int getTotalDuration() {
		return 1078879895 * this.duration;
	}

	int getPlaneValue() {
		return this.plane * -1148991295;
	}

	abstract int getMaxX();

	int getElapsedChecked(byte check) {
		try {
			return this.elapsed * -1900148803;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.be(" + ')');
		}
	}

	int getElapsedValue() {
		return this.elapsed * -1900148803;
	}

	public static void refreshModelsAll(AnimatedEffect self) {
		if (self.definition != null) {
			StateHolder holder = self.definition.stateHolder;
			if (self.primaryModel != null) {
				self.primaryModel.setTarget(0, self.primaryModel.getCurrentValue(-1532768342), holder.getRevisionOf((byte) -59), StateHolder.getPrimaryOf(holder, -1897016173), 583040752);
				SmoothMover.tickStatic(self.primaryModel, 1958953740);
			}

			if (self.secondaryModel != null) {
				self.secondaryModel.setTarget(0, self.secondaryModel.getCurrentValue(-1979795201), holder.getRevisionOf((byte) -18), StateHolder.getPrimaryOf(holder, -1897016173), 1464677452);
				SmoothMover.tickStatic(self.secondaryModel, 2145777782);
			}

		}
	}

	int getTimer() {
		return this.elapsed * -1900148803;
	}

	/**
	 * Returns the soundDefinition's own values array, so writes through the result change the ids
	 * the secondary timer can pick.
	 */
	@Override
	public int[] getBackgroundSoundEffectIds() {
		return this.soundDefinition.values;
	}

	/**
	 * Same value as getDuration, with runtime errors rewrapped under the same tag as
	 * getElapsedTime.
	 */
	public static int getDurationOf(AnimatedEffect self, int check) {
		if (self == null) {
			self.getElapsedTime(check);
		}

		try {
			return 1078879895 * self.duration;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.br(" + ')');
		}
	}

	int getTimerValue() {
		return this.elapsed * -1900148803;
	}

	int getDelay() {
		return this.elapsed * -1900148803;
	}

	abstract int getLength();

	@Override
	public void unlinkNode() {
		super.removeFromList();
	}

	@Override
	public void unlink() {
		super.removeFromList();
	}

	@Override
	public void unlinkFromChain() {
		super.removeFromList();
	}

	abstract int getFrameIndex();

	// Evaluates the curve at x; outside the node range it either holds the end value or extrapolates.
	static float evaluateCurve(CurveTable curve, float x, int check) {
		try {
			// A null curve, or one with no nodes, yields 0. With a non-null curve, any check of
			// -1013737608 or above throws IllegalStateException.
			if (curve != null) {
				if (check >= -1013737608) {
					throw new IllegalStateException();
				}

				if (curve.getNodeCount(1500848338) != 0) {
					// Before the first node, postExtrap is tested: CONSTANT returns the first
					// node's minY, and anything else goes to Scene.extrapolate with true.
					if (x < (float) (curve.nodes[0].boneCount * 157988587)) {
						if (check >= -1013737608) {
							throw new IllegalStateException();
						}

						if (CurveType.CONSTANT == curve.postExtrap) {
							if (check >= -1013737608) {
								throw new IllegalStateException();
							}

							return curve.nodes[0].minY;
						}

						return Scene.extrapolate(curve, x, true, 1305047681);
					}

					// After the last node, the same pattern uses preExtrap and the last node's
					// minY, extrapolating with false.
					if (x > (float) (curve.nodes[curve.getNodeCount(592310505) - 1].boneCount * 157988587)) {
						if (check >= -1013737608) {
							throw new IllegalStateException();
						}

						if (curve.preExtrap == CurveType.CONSTANT) {
							if (check >= -1013737608) {
								throw new IllegalStateException();
							}

							return curve.nodes[curve.getNodeCount(439471360) - 1].minY;
						}

						return Scene.extrapolate(curve, x, false, 508625325);
					}

					// When hasFlagged is set, the first node's minY is returned for every x in
					// range.
					if (curve.hasFlagged) {
						if (check >= -1013737608) {
							throw new IllegalStateException();
						}

						return curve.nodes[0].minY;
					}

					// An x with no matching node falls through to the final return of 0.
					SampleNode node = curve.nodeIfFound(x, -264126881);
					boolean horizontal = false;
					boolean exact = false;
					if (node != null) {
						if (check >= -1013737608) {
							throw new IllegalStateException();
						}

						segment: {
							// maxZ and minX serve as the node's outgoing handle, as the
							// control-point math below shows. When both are zero the segment is
							// flat and yields node.minY.
							if (node.maxZ == 0.0F && node.minX == 0.0F) {
								if (check >= -1013737608) {
									throw new IllegalStateException();
								}

								horizontal = true;
							} else {
								// When both handle values equal Float.MAX_VALUE, the segment is a
								// step. At exactly the node's x it yields node.minY, and elsewhere
								// it yields the next node's minY.
								if (Float.MAX_VALUE == node.maxZ) {
									if (check >= -1013737608) {
										throw new IllegalStateException();
									}

									if (node.minX == Float.MAX_VALUE) {
										if (check >= -1013737608) {
											throw new IllegalStateException();
										}

										exact = true;
										break segment;
									}
								}

								if (null != node.parent) {
									if (check >= -1013737608) {
										throw new IllegalStateException();
									}

									// Coefficients are rebuilt only while cursorDirty is set and
									// are cached in curve fields, so later calls on the same
									// segment reuse them.
									if (curve.cursorDirty) {
										if (check >= -1013737608) {
											throw new IllegalStateException();
										}

										// Converts the handles into cubic Bezier control points at
										// one third of each handle. Example: start (0, 0) with
										// maxZ 3 and minX 6 gives control1 (1, 2).
										float startX = (float) (node.boneCount * 157988587);
										float startY = node.minY;
										float control1X = startX + 0.33333334F * node.maxZ;
										float control1Y = startY + 0.33333334F * node.minX;
										float endX = (float) (node.parent.boneCount * 157988587);
										float endY = node.parent.minY;
										float control2X = endX - 0.33333334F * node.parent.maxX;
										float control2Y = endY - 0.33333334F * node.parent.minZ;
										if (curve.wrapping) {
											float firstX = control1X;
											float secondX = control2X;
											float firstY = control1Y;
											float secondY = control2Y;
											if (null == curve) {
												if (check >= -1013737608) {
													throw new IllegalStateException();
												}
											} else {
												float spanX = endX - startX;
												if (0.0F != spanX) {
													float firstOffset = firstX - startX;
													float secondOffset = secondX - startX;
													// Each control point's x is expressed as a fraction
													// of the segment width. Fractions of exactly 1/3 and
													// 2/3 make x linear in the parameter, so ready lets
													// evaluation skip root solving.
													float[] ratios = new float[]{firstOffset / spanX, secondOffset / spanX};
													boolean linear;
													if (0.33333334F == ratios[0]) {
														if (check >= -1013737608) {
															throw new IllegalStateException();
														}

														if (0.6666667F == ratios[1]) {
															if (check >= -1013737608) {
																throw new IllegalStateException();
															}

															linear = true;
														} else {
															linear = false;
														}
													} else {
														linear = false;
													}

													curve.ready = linear;
													float originalFirst = ratios[0];
													float originalSecond = ratios[1];
													// The first fraction is raised to at least 0 and the
													// second lowered to at most 1. If the first still
													// exceeds 1, or the second is below -1,
													// ArrayUtil.clamp adjusts the pair.
													if (ratios[0] < 0.0F) {
														if (check >= -1013737608) {
															throw new IllegalStateException();
														}

														ratios[0] = 0.0F;
													}

													if (ratios[1] > 1.0F) {
														if (check >= -1013737608) {
															throw new IllegalStateException();
														}

														ratios[1] = 1.0F;
													}

													if (ratios[0] > 1.0F) {
														ArrayUtil.clamp(ratios, 1415596084);
													} else if (ratios[1] < -1.0F) {
														if (check >= -1013737608) {
															throw new IllegalStateException();
														}

														ArrayUtil.clamp(ratios, 1415596084);
													}

													// When a fraction moved, the matching control y is
													// rescaled from its endpoint by the same ratio.
													// Example: an original first fraction of -0.5
													// clamped to 0 puts firstY at startY.
													if (ratios[0] != originalFirst) {
														float adjustedFirstX = startX + ratios[0] * spanX;
														if (originalFirst != 0.0F) {
															if (check >= -1013737608) {
																throw new IllegalStateException();
															}

															firstY = startY + ratios[0] * (firstY - startY) / originalFirst;
														}
													}

													if (originalSecond != ratios[1]) {
														if (check >= -1013737608) {
															throw new IllegalStateException();
														}

														float adjustedSecondX = startX + ratios[1] * spanX;
														if (1.0F != originalSecond) {
															if (check >= -1013737608) {
																throw new IllegalStateException();
															}

															secondY = endY - (1.0F - ratios[1]) * (endY - secondY) / (1.0F - originalSecond);
														}
													}

													// slopeCap and offsetY keep the segment's x range so
													// evaluation can normalise x to t.
													curve.slopeCap = startX;
													curve.offsetY = endX;
													float first = ratios[0];
													float second = ratios[1];
													// For fractions a and b, these are the power-basis
													// coefficients of the normalised x(s) of a cubic
													// Bezier: cubic 1 - 3b + 3a, quadratic 3b - 6a,
													// linear 3a and constant 0. Example: a = 1/3 and b =
													// 2/3 give 0, 0, 1, which is x = s.
													float delta0 = first - 0.0F;
													float delta1 = second - first;
													float delta2 = 1.0F - second;
													float deltaDiff = delta1 - delta0;
													curve.headValue = delta2 - delta1 - deltaDiff;
													curve.spanWidth = deltaDiff + deltaDiff + deltaDiff;
													curve.postValue = delta0 + delta0 + delta0;
													curve.scaleFactor = 0.0F;
													// The y control values are passed on here; the
													// evaluation below reads y from tailValue, rateX,
													// gainA and bias.
													IntList.computeSplineCoefficients(startY, firstY, secondY, endY, curve, 1209959788);
												}
											}
										} else {
											// In the non-wrapping mode, setupCurve fills the same
											// fields. Evaluation then reads them as a cubic in x -
											// slopeCap, so the meaning of the fields depends on
											// wrapping.
											TextureManager.setupCurve(curve, startX, control1X, control2X, endX, startY, control1Y, control2Y, endY, -614181791);
										}

										curve.cursorDirty = false;
									}
								} else {
									horizontal = true;
								}
							}
						}

						if (horizontal) {
							if (check >= -1013737608) {
								throw new IllegalStateException();
							}

							return node.minY;
						} else {
							if (exact) {
								if (check >= -1013737608) {
									throw new IllegalStateException();
								}

								if (157988587 * node.boneCount != x) {
									if (check >= -1013737608) {
										throw new IllegalStateException();
									}

									if (node.parent != null) {
										return node.parent.minY;
									}

									if (check >= -1013737608) {
										throw new IllegalStateException();
									}
								}

								return node.minY;
							} else {
								if (curve.wrapping) {
									if (check >= -1013737608) {
										throw new IllegalStateException();
									}

									float result;
									if (curve == null) {
										if (check >= -1013737608) {
											throw new IllegalStateException();
										}

										result = 0.0F;
									} else {
										float t;
										// Exact matches with the segment ends map directly to 0
										// and 1 instead of going through the division.
										if (curve.slopeCap == x) {
											if (check >= -1013737608) {
												throw new IllegalStateException();
											}

											t = 0.0F;
										} else if (x == curve.offsetY) {
											if (check >= -1013737608) {
												throw new IllegalStateException();
											}

											t = 1.0F;
										} else {
											t = (x - curve.slopeCap) / (curve.offsetY - curve.slopeCap);
										}

										float solved;
										if (curve.ready) {
											if (check >= -1013737608) {
												throw new IllegalStateException();
											}

											solved = t;
										} else {
											// Solves x(s) = t for s in [0, 1]. If the solver does
											// not report exactly one root, s falls back to 0, the
											// start of the segment.
											float[] coefficients = new float[]{curve.scaleFactor - t, curve.postValue, curve.spanWidth, curve.headValue};
											float[] roots = new float[5];
											if (1 == AnimLoadThreadFactory.solveRoots(coefficients, 3, 0.0F, true, 1.0F, true, roots, -914467756)) {
												if (check >= -1013737608) {
													throw new IllegalStateException();
												}

												solved = roots[0];
											} else {
												solved = 0.0F;
											}
										}

										// Evaluates y as a cubic in the solved parameter using
										// Horner form.
										result = curve.tailValue + (curve.rateX + solved * (solved * curve.gainA + curve.bias)) * solved;
									}

									return result;
								} else {
									float result;
									if (curve == null) {
										if (check >= -1013737608) {
											throw new IllegalStateException();
										}

										result = 0.0F;
									} else {
										float t = x - curve.slopeCap;
										// The non-wrapping result is a cubic in the raw offset t =
										// x - slopeCap, not in a normalised parameter.
										result = curve.headValue + ((curve.scaleFactor * t + curve.postValue) * t + curve.spanWidth) * t;
									}

									return result;
								}
							}
						}
					}

					return 0.0F;
				}

				if (check >= -1013737608) {
					throw new IllegalStateException();
				}
			}

			return 0.0F;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ak(" + ')');
		}
	}

	static {
		DEFAULT_OPTIONS = EffectFlags.NONE;
	}

	/**
	 * The instance form of the per-frame sound update. It matches updateSound except that, on the
	 * unclipped path, the secondary model is retargeted before the primary.
	 */
	void renderInstance(int x, int y, int minX, int minY, int maxX, int maxY, int delta, boolean clip, int check) {
		try {
			int capacity = ByteStream.getCapacity(569172472);
			if (this.stopped) {
				// The value passed never equals the one that makes tryFinish throw.
				if (tryFinish(this, -1339903940)) {
					if (check <= -20746246) {
						throw new IllegalStateException();
					}

					this.stopped = false;
				}

				return;
			}

			if (this.definition.soundId * 1077344343 == -1 && this.soundDefinition != null) {
				if (check <= -20746246) {
					return;
				}

				if (this.soundDefinition.values == null) {
					if (check <= -20746246) {
						return;
					}

					return;
				}
			}

			if (capacity != 0) {
				if (check <= -20746246) {
					throw new IllegalStateException();
				}

				if (clip) {
					int offset = 0;
					if (x < minX) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += minX - x;
					} else if (x > maxX) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += x - maxX;
					}

					if (y < minY) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += minY - y;
					} else if (y > maxY) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						offset += y - maxY;
					}

					int max = Math.max(offset - 64, 0);
					// Past the distance limit, the models keep their current values, and the
					// countdown for a new secondary does not advance on this frame.
					if (max > this.duration * 1078879895) {
						if (check <= -20746246) {
							return;
						}

						this.refreshModels((byte) 19);
						return;
					}

					double ease;
					if (this.elapsed * -1900148803 < this.duration * 1078879895) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						ease = EasingMath.ease(this.duration * 1078879895 - max, this.duration * 1078879895 - this.elapsed * -1900148803, this.definition.stateHolder.getSecondary(1677900357), -630122456);
					} else {
						ease = 1.0D;
					}

					int steps = (int) Math.ceil(ease * (double) capacity);
					if (null != this.primaryModel) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						this.drawModelChecked(this.primaryModel, steps, capacity, -638431472);
					} else if (1077344343 * this.definition.soundId >= 0) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						if (steps > 0) {
							if (check <= -20746246) {
								throw new IllegalStateException();
							}

							this.primaryModel = this.createModel(1077344343 * this.definition.soundId, steps, -1, 2117450433);
						}
					}

					if (null != this.secondaryModel) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						if (this.secondaryModel.getNodeIfAny(-1620373830) != null) {
							if (check <= -20746246) {
								throw new IllegalStateException();
							}

							this.drawModelChecked(this.secondaryModel, steps, capacity, 444968042);
							return;
						}
					}

					if (null != this.soundDefinition) {
						if (check <= -20746246) {
							throw new IllegalStateException();
						}

						if (this.soundDefinition.values != null) {
							if (check <= -20746246) {
								throw new IllegalStateException();
							}

							this.soundTimer -= delta * -355790309;
							if (this.soundTimer * 1180923923 <= 0) {
								if (check <= -20746246) {
									throw new IllegalStateException();
								}

								// Both the random id pick and the timer reset happen only when the
								// step count is positive.
								if (steps > 0) {
									this.secondaryModel = this.createModel(this.soundDefinition.values[(int) (Math.random() * (double) this.soundDefinition.values.length)], steps, 0, 1700505195);
									if (this.secondaryModel != null) {
										if (check <= -20746246) {
											throw new IllegalStateException();
										}

										this.secondaryModel.setTarget(steps, capacity, this.definition.stateHolder.getFlags((byte) 24), this.definition.stateHolder.getState((byte) 1), -1613443508);
										SmoothMover.tickStatic(this.secondaryModel, 1937995242);
									}

									int low = this.soundDefinition.offset * -239181913;
									int high = this.soundDefinition.index * -1441812743;
									this.soundTimer = -355790309 * (low + (int) (Math.random() * (double) (high - low)));
								}
							}
						}
					}

					return;
				}

				if (check <= -20746246) {
					throw new IllegalStateException();
				}
			}

			if (this.secondaryModel != null) {
				if (check <= -20746246) {
					throw new IllegalStateException();
				}

				this.secondaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, 1315666409);
				SmoothMover.tickStatic(this.secondaryModel, 1958165728);
			}

			if (null != this.primaryModel) {
				this.primaryModel.setTarget(0, capacity, 150, DEFAULT_OPTIONS, -438304630);
				SmoothMover.tickStatic(this.primaryModel, 2085056904);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ao(" + ')');
		}
	}

	/**
	 * Static form of drawModel using self's definition state holder.
	 */
	public static void drawOn(AnimatedEffect self, SmoothMover model, int width, int height) {
		if (self == null) {
			self.getTimerValue();
		}

		SmoothMover.tickStatic(model, 1984894269);
		model.updateAnim(width, height, self.definition.stateHolder, -1180038547);
		SmoothMover.tickStatic(model, 2034308613);
	}

	/**
	 * Unlike getSoundId, it reads definition without a null test.
	 */
	@Override
	public int getSoundEffectId() {
		return this.definition.soundId * 1077344343;
	}

	/**
	 * Same elapsed value as getElapsed and its other aliases, with runtime errors rewrapped.
	 */
	int getElapsedTime(int check) {
		try {
			return -1900148803 * this.elapsed;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.br(" + ')');
		}
	}

	void setDefinitionsAlt(SequenceDefinition newDefinition, ArrayHelper newSoundDefinition) {
		if (newDefinition != null) {
			this.definition = newDefinition;
			this.duration = Location.tileToFine(193667497 * newDefinition.x, (byte) -8) * 1108834599;
			this.elapsed = Location.tileToFine(newDefinition.y * 1259083063, (byte) 13) * 111668117;
		}

		if (null != newSoundDefinition) {
			this.soundDefinition = newSoundDefinition;
		}

	}

	/**
	 * Same release steps as tryFinish; it tests the secondary first in the final check, which
	 * gives the same result.
	 */
	boolean tryFinishSecondary(int check) {
		try {
			this.refreshModels((byte) 19);
			if (this.primaryModel != null) {
				if (check == 443213982) {
					throw new IllegalStateException();
				}

				if (this.primaryModel.getCurrentValue(86935092) == 0) {
					this.releaseModel(this.primaryModel, (byte) 42);
					this.primaryModel = null;
				}
			}

			if (null != this.secondaryModel) {
				if (check == 443213982) {
					throw new IllegalStateException();
				}

				if (this.secondaryModel.getCurrentValue(-1999398682) == 0) {
					if (check == 443213982) {
						throw new IllegalStateException();
					}

					this.releaseModel(this.secondaryModel, (byte) -9);
					this.secondaryModel = null;
				}
			}

			if (this.secondaryModel == null) {
				if (check == 443213982) {
					throw new IllegalStateException();
				}

				if (this.primaryModel == null) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ad(" + ')');
		}
	}
}
