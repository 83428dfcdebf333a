/*
 * A Callable that passes its buffer and version to owner.readTracks; call wraps a RuntimeException
 * with its tag, and runSave and runSaveAlt skip the wrapping. The static helpers are separate from
 * it: shiftRange removes a run of elements from a TypedArray, fadeOutMusic either schedules fade
 * passes or stops every active record, and getStringProperty reads a config entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

class SaveTask implements Callable
{
	final int version;
	final AnimMaya owner;
	final Buffer2 buffer;

	SaveTask(AnimMaya owner, Buffer2 buffer, int version) {
		this.owner = owner;
		this.buffer = buffer;
		this.version = version;
	}

	@Override
	public Object call() {
		try {
			this.owner.readTracks(this.buffer, this.version, 1656466740);
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.call(" + ')');
		}
	}

	public Object runSave() {
		this.owner.readTracks(this.buffer, this.version, -311023463);
		return null;
	}

	public Object runSaveAlt() {
		this.owner.readTracks(this.buffer, this.version, 517336930);
		return null;
	}

	static final int DEFAULT_CAPACITY = 35;
	static final int MAX_RETRIES = 5;

	/**
	 * Removes count elements starting at start. After validation, a count of 0 returns at once;
	 * otherwise it needs start in 0..size-1, count at least 0 and start+count at most size, or it
	 * throws a wrapped RuntimeException.
	 */
	public static void shiftRange(TypedArray array, int count, int start, byte check) {
		try {
			BufferIo.validate(array, null, true, (byte)0);
			if (count == 0) {
				return;
			}

			if (start >= 0) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				if (start < array.size * 741408609) {
					if (check >= 0) {
						throw new IllegalStateException();
					}

					if (count >= 0) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						if (count + start <= 741408609 * array.size) {
							// Example: size 10, start 3, count 2 copies the 5 elements from index
							// 5 down to index 3 and then sets the length to 8. When the run
							// reaches the end, only the length shrinks.
							if (start < array.size * 741408609 - count) {
								ReverseOrderComparator.copyArray(array, start + count, array, start, 741408609 * array.size - (start + count), (byte)-50);
							}

							array.setLength(array.size * 741408609 - count, 119107391);
							return;
						}

						if (check >= 0) {
							throw new IllegalStateException();
						}
					}
				}
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.ab(" + ')');
		}
	}

	public static void fadeOutMusic(int width, int height, byte check) {
		try {
			// Queued effects and passes are cleared before either branch, so neither leaves stale
			// work behind.
			StorageMode.setFadeTimes(width, height, 0, 0, -1834047103);
			EffectState.queued.clear();
			EffectState.passes.clear();
			restore: {
				if (!EffectState.active.isEmpty()) {
					// With active effects, only width and height both 0 skip the fade and fall
					// through to stop them at once.
					if (0 == width) {
						if (check != 1) {
							throw new IllegalStateException();
						}

						if (height == 0) {
							break restore;
						}

						if (check != 1) {
							throw new IllegalStateException();
						}
					}

					// Schedules a delay fade, a timed group pass and a pass over
					// WorkerHolder.collect's list, then returns with active left as it is.
					EffectState.passes.add(new DelayFadeTask(null, EffectState.secondaryDelay * -2062391689));
					EffectState.passes.add(new TimedGroupPass(null, 0, false, 1555461303 * EffectState.secondaryDuration));
					ArrayList list = WorkerHolder.collect(1005252703);
					EffectState.passes.add(new ListPass(null, list));
					return;
				}
			}

			Iterator iterator = EffectState.active.iterator();

			while(iterator.hasNext()) {
				if (check != 1) {
					throw new IllegalStateException();
				}

				EventRecord record = (EventRecord)iterator.next();
				if (record == null) {
					if (check != 1) {
						throw new IllegalStateException();
					}
				} else {
					// Stops and releases the player, zeroes its volume and position, then notifies
					// listeners of the record's id and index; null records are skipped.
					record.player.stop((byte)-98);
					record.player.release(-488474872);
					MidiSynthesizer.setMasterVolumeStatic(record.player, 0, (short)-8971);
					record.player.position = 0;
					TimeUtil.notifyListeners(record.id * -2020637421, 1016349043 * record.index, 271256490);
				}
			}

			EffectState.active.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sx.av(" + ')');
		}
	}

	public static String getStringProperty(ModelHolder holder, String key) {
		if (holder == null) {
			holder.getProperty(key);
		}

		// Gives null for a missing key; a present value is cast to String.
		return holder.config.properties.containsKey(key) ? (String)holder.config.properties.get(key) : null;
	}
}
