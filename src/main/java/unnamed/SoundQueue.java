/*
 * Keeps a fixed pool of 50 reusable ColorSettings records as a bounded queue of pending sounds,
 * with the entry count stored in scaled form. Request methods check a state value from the shared
 * UserPreferences and the loop count, then call enqueue. enqueue records the real count in
 * lastMark and writes the next slot when there is room and the relevant setting is non-zero. It
 * then passes the same arguments to postSound, which posts a plain or area sound event through the
 * client callbacks if a slot was just added, and takes that slot back if a listener consumed the
 * event. The removal methods shift later slots down so entries stay contiguous.
 */
package unnamed;

import net.runelite.api.events.AreaSoundEffectPlayed;
import net.runelite.api.events.SoundEffectPlayed;

public class SoundQueue {
    final UserPreferences config;
    final int capacity = 50;
    final ColorSettings[] entries;
    // Stored scaled; the real count is count * 1957496973.
    int count = 0;
    /**
     * Holds the real count taken just before the latest enqueue. postSound compares the count with
     * it to tell whether that call added an entry.
     */
    public int lastMark;

    public void queueSound(int soundId, int loops, int delay) {
        // Nothing is queued while this state value is zero or loops is zero. Any other loops
        // value, negative included, reaches enqueue with position and range all zero, so postSound
        // posts the plain event.
        if (config.getState((byte) 44) != 0) {
            if (loops != 0) {
                enqueue(0, soundId, 0, 0, 0, 0, loops, delay, false, -1885837590);
            }
        }
    }

    public void queueSoundChecked(int soundId, int loops, int delay, byte check) {
        try {
            if (config.getState((byte) 15) != 0) {
                if (check <= 10) {
                    throw new IllegalStateException();
                }
                if (loops != 0) {
                    enqueue(0, soundId, 0, 0, 0, 0, loops, delay, false, -2082201116);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.ak(").append(')').toString());
        }
    }

    public void enqueue(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay, boolean enabled, int check) {
        // The marker must be taken before any slot is written. postSound fires only when the count
        // is exactly one above it.
        setMarker(kind, soundId, sceneX, sceneY, range, index, loops, delay, enabled);
        try {
            // When the pool is full no slot is written, but postSound still runs. Because the
            // count has not moved past lastMark, it posts nothing.
            if (count * 1957496973 >= capacity) {
                if (check >= -1481585721) {
                    throw new IllegalStateException();
                }
                postSound(kind, soundId, sceneX, sceneY, range, index, loops, delay, enabled);
                return;
            }
            // A positive range is gated by one preference and a zero range by another, and either
            // gate rejects the request when its value is zero. A negative range passes neither
            // check and is stored.
            if (range > 0) {
                if (check >= -1481585721) {
                    throw new IllegalStateException();
                }
                if (config.getStateValue(-1896910984) == 0) {
                    postSound(kind, soundId, sceneX, sceneY, range, index, loops, delay, enabled);
                    return;
                }
                if (check >= -1481585721) {
                    throw new IllegalStateException();
                }
            }
            if (0 == range) {
                if (check >= -1481585721) {
                    throw new IllegalStateException();
                }
                if (config.getState((byte) -6) == 0) {
                    postSound(kind, soundId, sceneX, sceneY, range, index, loops, delay, enabled);
                    return;
                }
            }
            // The slot at the real count gets each field multiplied by its own constant. Width
            // packs the position: sceneX 3, sceneY 5 and range 2 give 3*65536 + 5*256 + 2 = 197890
            // before scaling.
            entries[1957496973 * count].x = -207611531 * kind;
            entries[count * 1957496973].config = null;
            entries[count * 1957496973].width = ((sceneX << 16) + (sceneY << 8) + range) * -316510687;
            entries[count * 1957496973].height = soundId * -1184625315;
            entries[count * 1957496973].z = loops * -2014339353;
            entries[1957496973 * count].y = 1324699929 * delay;
            entries[count * 1957496973].index = -117279403 * index;
            entries[1957496973 * count].enabled = enabled;
            // Subtracting 1915749819 from the stored value raises the real count by one. postSound
            // reverses this with the inverse formula.
            count -= 1915749819;
            // Because the count has already moved, lastMark + 1 equals the real count here, so the
            // event is posted.
            postSound(kind, soundId, sceneX, sceneY, range, index, loops, delay, enabled);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.az(").append(')').toString());
        }
    }

    void removeFrom(int start, byte check) {
        try {
            // Subtracting -1915749819 lowers the real count by one. The loop then calls copyFields
            // on each slot from start onward with the slot after it. With a real count of 4 and
            // start 1, slots 2 and 3 move into 1 and 2. The start value must lie below the old
            // count for the entry at start to be the one removed.
            count -= -1915749819;
            for (int j = start; j < count * 1957496973; j++) {
                entries[j].copyFields(entries[1 + j], 1482267716);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.av(").append(')').toString());
        }
    }

    public static void dispatchStatic(SoundQueue queue, int x, int anotherHeight, int anotherCount, int anotherRegistry, int anotherX, int anotherY, int anotherZ, int anotherParams, int i) {
        if (queue == null) {
            queue.dispatch(x, x, x, x, x, x, x, x, x);
        }
        try {
            // This is the same flow as dispatch, with the queue passed in and kind taken from x.
            // It enqueues only while the preference is non-zero and anotherZ, the loop count, is
            // positive.
            if (queue.config.getStateValue(-1165491038) != 0) {
                if (i == 2054105620)
                    return;
                if (anotherZ > 0) {
                    if (i == 2054105620)
                        throw new IllegalStateException();
                    queue.enqueue(x, anotherHeight, anotherCount, anotherRegistry, anotherX, anotherY, anotherZ, anotherParams, false, -1878741494);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.ag(").append(')').toString());
        }
    }

    public static void enqueueStatic(SoundQueue queue, int x, int anotherHeight, int anotherCount, int anotherRegistry, int anotherX, int anotherY, int anotherZ, int anotherParams, boolean fallSpeed) {
        // This uses the same gates and slot write as enqueue, but a rejected request is dropped
        // without a marker or an event. Nothing is posted for an accepted one either.
        if (queue.count * 1957496973 >= queue.capacity) {
        } else if (anotherX > 0 && queue.config.getStateValue(1118328275) == 0) {
        } else if (0 == anotherX && queue.config.getState((byte) 82) == 0) {
        } else {
            queue.entries[1957496973 * queue.count].x = -207611531 * x;
            queue.entries[queue.count * 1957496973].config = null;
            queue.entries[queue.count * 1957496973].width = ((anotherCount << 16) + (anotherRegistry << 8) + anotherX) * -316510687;
            queue.entries[queue.count * 1957496973].height = anotherHeight * -1184625315;
            queue.entries[queue.count * 1957496973].z = anotherZ * -2014339353;
            queue.entries[1957496973 * queue.count].y = 1324699929 * anotherParams;
            queue.entries[queue.count * 1957496973].index = -117279403 * anotherY;
            queue.entries[1957496973 * queue.count].enabled = fallSpeed;
            queue.count -= 1915749819;
        }

    }

    public void enqueueFast(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay, boolean enabled) {
        // This is an instance form of enqueueStatic: it stores the request when allowed and posts
        // no sound event.
        if (count * 1957496973 >= capacity) {
        } else if (range > 0 && config.getStateValue(1105347692) == 0) {
        } else if (0 == range && config.getState((byte) -48) == 0) {
        } else {
            entries[1957496973 * count].x = -207611531 * kind;
            entries[count * 1957496973].config = null;
            entries[count * 1957496973].width = ((sceneX << 16) + (sceneY << 8) + range) * -316510687;
            entries[count * 1957496973].height = soundId * -1184625315;
            entries[count * 1957496973].z = loops * -2014339353;
            entries[1957496973 * count].y = 1324699929 * delay;
            entries[count * 1957496973].index = -117279403 * index;
            entries[1957496973 * count].enabled = enabled;
            count -= 1915749819;
        }

    }

    int getCount(int check) {
        try {
            return 1957496973 * count;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.ah(").append(')').toString());
        }
    }

    public void clear() {
        // A stored zero also means a real count of zero. Old slot fields stay in place and are
        // overwritten by later enqueues.
        count = 0;
    }

    public void trimFrom(int start) {
        removeFrom(start, (byte) 48);
    }

    public void resetCount(short check) {
        try {
            count = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.ae(").append(')').toString());
        }
    }

    int size() {
        return count * 1957496973;
    }

    public void playSound(int soundId, int loops, int delay) {
        if (config.getState((byte) 80) != 0) {
            if (loops != 0) {
                enqueue(0, soundId, 0, 0, 0, 0, loops, delay, false, -1951990127);
            }
        }
    }

    public void playSoundAt(int soundId, int loops, int delay) {
        if (config.getState((byte) 117) != 0) {
            if (loops != 0) {
                enqueue(0, soundId, 0, 0, 0, 0, loops, delay, false, -2096524090);
            }
        }
    }

    int countValue() {
        return count * 1957496973;
    }

    public SoundQueue(UserPreferences config) {
        // Every slot is allocated up front, so enqueue only overwrites fields and never creates
        // records.
        entries = new ColorSettings[capacity];
        this.config = config;
        for (int i = 0; i < capacity; i++) {
            this.entries[i] = new ColorSettings();
        }
    }

    public void clearAll() {
        count = 0;
    }

    ColorSettings getEntry(int index, int check) {
        try {
            return entries[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.ay(").append(')').toString());
        }
    }


    public void clearCount() {
        count = 0;
    }

    public boolean isFullSafe(int check) {
        try {
            // This compares the real count with the capacity of 50, the point at which enqueue
            // stops writing slots.
            return 1957496973 * count >= capacity;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.aw(").append(')').toString());
        }
    }

    void compactFrom(int start) {
        count -= -1915749819;
        for (int j = start; j < count * 1957496973; j++) {
            this.entries[j].copyFields(this.entries[1 + j], -544954472);
        }
    }

    void removeFromIndex(int start) {
        count -= -1915749819;
        for (int j = start; j < count * 1957496973; j++) {
            entries[j].copyFields(entries[1 + j], 803030571);
        }
    }

    ColorSettings entryAt(int index) {
        return entries[index];
    }

    public boolean isFullAlt() {
        return 1957496973 * count >= capacity;
    }

    public boolean isFull() {
        return 1957496973 * count >= capacity;
    }


    // Posts the sound event once the last enqueue call added exactly one entry; a consumed event removes that entry again.
    public void postSound(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay, boolean enabled) {
        // A mismatch means the enqueue that set lastMark was rejected or the pool was full, so no
        // event is posted.
        if (lastMark + 1 == count * 1957496973) {
            boolean consumed;
            // Zero position and zero range select the non-positional event. Anything else posts an
            // area event carrying position and range.
            if (sceneX == 0 && sceneY == 0 && range == 0) {
                SoundEffectPlayed soundEffectPlayed = new SoundEffectPlayed(Entity.source);
                soundEffectPlayed.setSoundId(soundId);
                soundEffectPlayed.setDelay(delay);
                ClientContext.instance.getCallbacks().post(soundEffectPlayed);
                consumed = soundEffectPlayed.isConsumed();
            } else {
                AreaSoundEffectPlayed areaSoundEffectPlayed = new AreaSoundEffectPlayed(Entity.source);
                areaSoundEffectPlayed.setSoundId(soundId);
                areaSoundEffectPlayed.setSceneX(sceneX);
                areaSoundEffectPlayed.setSceneY(sceneY);
                areaSoundEffectPlayed.setRange(range);
                areaSoundEffectPlayed.setDelay(delay);
                ClientContext.instance.getCallbacks().post(areaSoundEffectPlayed);
                consumed = areaSoundEffectPlayed.isConsumed();
            }

            if (consumed) {
                // Decoding, subtracting one and re-encoding drops the entry just written. For
                // example, a real count of 7 becomes 6, and that slot's fields now lie past the
                // count.
                count = (1957496973 * count - 1) * -1915749819;
            }

        }
    }

    public void setMarker(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay, boolean enabled) {
        this.lastMark = count * 1957496973;
    }

    public void enqueueDirect(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay, boolean enabled) {
        enqueue(kind, soundId, sceneX, sceneY, range, index, loops, delay, enabled, -2082201116);
    }

    public void enqueueArea(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay) {
        if (config.getStateValue(734229821) != 0) {
            // This requires loops strictly positive, unlike queueSound and playSound, which accept
            // any non-zero value.
            if (loops > 0) {
                enqueue(kind, soundId, sceneX, sceneY, range, index, loops, delay, false, -1963554237);
            }

        }
    }

    public void enqueueAreaAlt(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay) {
        if (config.getStateValue(396833523) != 0) {
            if (loops > 0) {
                enqueue(kind, soundId, sceneX, sceneY, range, index, loops, delay, false, -1540271787);
            }

        }
    }

    public void dispatch(int kind, int soundId, int sceneX, int sceneY, int range, int index, int loops, int delay, int check) {
        try {
            // A zero preference skips the request. Otherwise a positive loop count is passed to
            // enqueue with enabled false.
            if (config.getStateValue(-1165491038) != 0) {
                if (check == 2054105620)
                    return;
                if (loops > 0) {
                    if (check == 2054105620)
                        throw new IllegalStateException();
                    enqueue(kind, soundId, sceneX, sceneY, range, index, loops, delay, false, -1878741494);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("rs.ag(").append(')').toString());
        }
    }
}
