/*
 * Keeps a table of client variable values keyed by int index, with one persistent flag per index,
 * and reads and writes the persistent entries to a preferences store named "2". The constructor
 * builds the flags from config group 19 and then loads the store. Setters for int and long values
 * mark the table dirty when their key is persistent. The save-if-due methods write a fresh record
 * once the stored save time is more than 60000 behind ClockUtil.nextTime. Saving writes a
 * version-2 record of typed entries; loading accepts that record or an older layout of int entries
 * followed by string entries, and keeps an entry only if its key is in range and flagged
 * persistent. Static helpers for ground-item removal, pooled vector cross products and archive
 * byte decoding share the class.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;

public class Decompressor {
    public static final int MAX_ENTRIES = 81;
    /**
     * Same name as the literal passed to StorageMode.openPreferences by openStore and
     * openStoreAlt.
     */
    static final String RESOURCE_NAME = "2";
    static SharedCache sharedCache;
    static final int BIT_MASK = 0x1f; // 31
    static final int BIT_WIDTH = 32;
    static final int CHECK_CODE = 1076101408;
    static final int SHIFT_TWO = 2;

    /**
     * Set by putLong, setIntValue, setInt and setLongChecked when the key is persistent; the
     * string setters leave it as it is. Cleared after a save and after a load that reaches its
     * normal end or fails with an Exception.
     */
    boolean dirty = false;
    /**
     * Written after each save and compared against the clock by the save-if-due methods; it is
     * stored through a multiplier and read back through another, so assign it only in the same way
     * the save methods do.
     */
    long lastSaveTime;
    /**
     * Raw map from Integer key to an Integer, Long or String value; readers return -1 or "" when
     * the stored object is missing or of another type.
     */
    Map values;
    /**
     * One flag per entry of config group 19, copied from WidgetAttributes.hidden in the
     * constructor; it decides which keys are saved, which loaded keys are kept, which keys survive
     * clearUnset, and which setters mark the table dirty.
     */
    boolean[] persistent;

    /**
     * No-op unless dirty and the last save lies more than 60000 behind ClockUtil.nextTime; then
     * delegates to saveChecked, whose guards pass for 108.
     */
    void saveIfOverdue() {
        if (dirty && lastSaveTime * 8501506455667353127L < ClockUtil.nextTime((short) 134) - 60000L)
            saveChecked((byte) 108);
    }
    /**
     * Same test as saveIfOverdue, but a token at or below 1070044252 returns before the clock is
     * read, so nothing is saved in that case.
     */
    void saveIfDue(int token) {
        try {
            if (dirty) {
                if (token <= 1070044252) {
                    return;
                }
                if (lastSaveTime * 8501506455667353127L < ClockUtil.nextTime((short) 134) - 60000L) {
                    if (token <= 1070044252) {
                        throw new IllegalStateException();
                    }
                    saveChecked((byte) 81);
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are passed to ErrorWrapper.wrap with a label string and the result
            // is thrown in their place.
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.af(").append(')').toString());
        }
    }
    void saveIfOverdueAlt() {
        if (dirty && lastSaveTime * 8501506455667353127L < ClockUtil.nextTime((short) 134) - 60000L) {
            saveChecked((byte) 43);
        }
    }
    /**
     * Writes in two passes over the same map: the first sums the exact record size and counts
     * persistent entries, the second fills a buffer of that size. For an Integer at key 5 and a
     * Long at key 7, both persistent, the size is 3 + (3 + 4) + (3 + 8) = 21 bytes with count 2.
     */
    void save() {
        // Opened for writing; the same store name is read back by the load methods.
        BackingStore backingstore = this.openStore(true, -609615936);
        label: {
            try {
                // version byte plus a two-byte entry count
                int size = 3;
                int count = 0;
                // Non-persistent keys are skipped in both loops, so counted and written entries
                // agree as long as the map is not changed between the passes.
                for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                    int index = (Integer) entry.getKey();
                    if (this.persistent[index]) {
                        Object value = entry.getValue();
                        // two-byte key plus a one-byte type id
                        size += 3;
                        // Integer and Long are tested separately; a String adds the length
                        // RegionEntry.textLength reports for it.
                        if (value instanceof Integer) {
                            size += 4;
                        }
                        if (value instanceof Long) {
                            size += 8;
                        } else if (value instanceof String) {
                            size += RegionEntry.textLength((String) value, (byte) -25);
                        }
                        count++;
                    }
                }

                // Sized from the first pass, so the second pass must write exactly the bytes
                // counted there.
                Buffer2 buffer = new Buffer2(size);
                // The leading byte 2 makes the loaders take their typed-entry branch.
                Buffer2.writeByte(buffer, 2, 1533073849);
                buffer.writeShort(count, -1041182646);
                for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                    int index = (Integer) entry.getKey();
                    if (this.persistent[index]) {
                        // Key written as two bytes, matching the size counted above and the
                        // loaders' readUnsignedShort for keys.
                        buffer.writeShort(index, 236542571);
                        Object value = entry.getValue();
                        // The loader hands this type id to Enums.forId to pick the reader, so
                        // writer and reader must agree on Config3's ids.
                        Buffer2.writeByte(buffer, -1347456803 * Config3.forClassChecked(value.getClass(), (byte) 125).sizeCode, -799937017);
                        // Config3 writes the value in the layout that the reader chosen by its
                        // type id expects.
                        Config3.writeObject(value, buffer, (byte) 7);
                    }
                }

                // Writes buffer.data from position 0 up to the buffer's current write offset.
                backingstore.write(buffer.data, 0, buffer.offset * -661977895, 1865313543);
            } catch (Exception e) {
                try {
                    backingstore.close((byte) 16);
                    break label;
                } catch (Exception e1) {
                    break label;
                }
            } catch (Throwable e) {
                try {
                    backingstore.close((byte) 71);
                } catch (Exception e1) {
                }
                throw e;
            }
            // Normal path: close failures are ignored.
            try {
                backingstore.close((byte) 103);
            } catch (Exception e) {
            }
        }

        // Marks the table clean and records the clock reading so the save-if-due checks wait for
        // the next interval.
        this.dirty = false;
        this.lastSaveTime = ClockUtil.nextTime((short) 134) * 3147440556464073111L;
    }
    /**
     * Same two-pass save as save, with guards on b: at most 1 makes the loops throw or return
     * before writing. The callers shown pass 108, 81 and 43, so the guards do not fire for them.
     */
    void saveChecked(byte b) {
        try {
            BackingStore backingstore = this.openStore(true, -1763295518);
            label: {
                try {
                    // version byte plus a two-byte entry count
                    int size = 3;
                    int count = 0;
                    for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                        int index = (Integer) entry.getKey();
                        if (this.persistent[index]) {
                            if (b <= 1) {
                                throw new IllegalStateException();
                            }
                            Object value = entry.getValue();
                            // two-byte key plus a one-byte type id
                            size += 3;
                            if (value instanceof Integer) {
                                if (b <= 1) {
                                    throw new IllegalStateException();
                                }
                                size += 4;
                            }
                            if (value instanceof Long) {
                                if (b <= 1) {
                                    throw new IllegalStateException();
                                }
                                size += 8;
                            } else if (value instanceof String) {
                                if (b <= 1) {
                                    // For b at most 1 with a String value this returns before
                                    // anything is written and without clearing dirty.
                                    return;
                                }
                                size += RegionEntry.textLength((String) value, (byte) 103);
                            }
                            count++;
                        }
                    }

                    Buffer2 buffer = new Buffer2(size);
                    Buffer2.writeByte(buffer, 2, -1179022173);
                    buffer.writeShort(count, 1141297948);
                    // Explicit iterator over the same entry set the size pass walked, so the
                    // written entries match the counted ones.
                    Iterator iterator = this.values.entrySet().iterator();

                    while (iterator.hasNext()) {
                        if (b <= 1) {
                            throw new IllegalStateException();
                        }

                        Map.Entry entry = (Map.Entry) iterator.next();
                        int index = (Integer) entry.getKey();
                        if (this.persistent[index]) {
                            if (b <= 1) {
                                return;
                            }

                            buffer.writeShort(index, -436670805);
                            Object value = entry.getValue();
                            Buffer2.writeByte(buffer, -1347456803 * Config3.forClassChecked(value.getClass(), (byte) 44).sizeCode, 1886139683);
                            Config3.writeObject(value, buffer, (byte) 8);
                        }
                    }

                    // The record length is the buffer's write offset, which should equal the size
                    // summed above.
                    backingstore.write(buffer.data, 0, buffer.offset * -661977895, 1091722693);
                } catch (Exception e) {
                    try {
                        backingstore.close((byte) 46);
                        break label;
                    } catch (Exception e1) {
                        break label;
                    }
                } catch (Throwable e) {
                    try {
                        backingstore.close((byte) 4);
                    } catch (Exception e1) {
                    }
                    throw e;
                }
                try {
                    backingstore.close((byte) 65);
                } catch (Exception e) {
                }
            }
            // Reached after a normal write and also after an Exception caught above.
            this.dirty = false;
            this.lastSaveTime = ClockUtil.nextTime((short) 134) * 3147440556464073111L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.as(").append(')').toString());
        }
    }

    /**
     * Reports the shared dirty flag, which is not tracked per key.
     */
    boolean hasChanges() {
        return this.dirty;
    }


    /**
     * A missing key yields null, which fails both instanceof tests and gives -1; an Integer is
     * widened to long. The byte parameter is not read.
     */
    long getLong(int key, byte b) {
        try {
            Object value = this.values.get(key);
            if (value instanceof Integer) {
                return (long)(Integer)value;
            } else {
                return value instanceof Long ? (Long)value : -1L;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.av(").append(')').toString());
        }
    }

    /**
     * Static form of getLong; the lookup and the -1 default match it.
     */
    public static long getLongSafe(Decompressor decompressor, int key, byte b) {
        if (decompressor == null) {
            decompressor.getLong(key, b);
        }
        try {
            Object value = decompressor.values.get(key);
            if (value instanceof Integer) {
                return (long)(Integer)value;
            }

            if (value instanceof Long) {
                return (Long)value;
            }

            return -1L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.av(").append(')').toString());
        }
    }


    /**
     * Stores the string and posts a VarClientStrChanged event; dirty is not set even for a
     * persistent key, so the new value is written only when some other change triggers a save.
     */
    void putStringChecked(int key, String text, int i) {
        try {
            values.put(key, text);
            this.postStringChanged(key, text);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ae(").append(')').toString());
        }
    }

    /**
     * Stores without posting an event and without touching dirty.
     */
    void putStringAlt(int key, String text) {
        this.values.put(key, text);
    }

    /**
     * Same as putStringAlt: plain map put, no event, no dirty flag.
     */
    void putString(int key, String text) {
        this.values.put(key, text);
    }

    /**
     * The key argument is ignored; the answer is the table-wide dirty flag.
     */
    boolean isDirty(int key) {
        try {
            return this.dirty;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.al(").append(')').toString());
        }
    }

    /**
     * Static form of putStringChecked for a non-null instance: stores, then posts the change
     * event.
     */
    public static void putStringStatic(Decompressor decompressor, int key, String text, int i1) {
        if (decompressor == null) {
            decompressor.putStringChecked(key, text, key);
            return;
        }

        try {
            decompressor.values.put(key, text);
            decompressor.postStringChanged(key, text);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ae(").append(')').toString());
        }
    }

    /**
     * The event carries only the key, so listeners read the new value back from this table.
     */
    public void postStringChanged(int key, String text) {
        ClientContext.instance.getCallbacks().post(new VarClientStrChanged(key));
    }



    /**
     * The put happens before persistent[key] is read, so a key outside the flag array stays in the
     * map even though the lookup then throws ArrayIndexOutOfBoundsException.
     */
    void putLong(int key, long value) {
        this.values.put(key, value);
        if (this.persistent[key]) {
            this.dirty = true;
        }
    }
    /**
     * An Integer is returned only when value is above -1402396246, otherwise
     * IllegalStateException; a Long or String is not narrowed and gives -1.
     */
    int getIntChecked(int key, int value) {
        try {
            Object stored = this.values.get(key);
            if (stored instanceof Integer) {
                if(value > -1402396246) {
                    return (Integer)stored;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                    return -1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ag(").append(')').toString());
        }
    }


    /**
     * A missing key or a non-Integer value gives -1, so -1 stored as a real value cannot be told
     * apart from absence.
     */
    int getIntLookup(int key) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (Integer)value : -1;
    }

    /**
     * A missing key or a non-String value gives "".
     */
    String getStringAlt(int key) {
        Object value = this.values.get(key);
        return value instanceof String ? (String)value : "";
    }
    String getStringOrEmpty(int key) {
        Object value = this.values.get(key);
        return value instanceof String ? (String)value : "";
    }
    /**
     * A String is returned only when b is above 1, otherwise IllegalStateException; any other type
     * gives "".
     */
    String getStringChecked(int key, byte b) {
        try {
            Object value = this.values.get(key);
            if (value instanceof String) {
                if (b > 1) {
                    return (String)value;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                return "";
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ah(").append(')').toString());
        }
    }

    /**
     * Integer values only; a stored Long gives -1 here even though getLong would return it.
     */
    int getInt(int key) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (Integer)value : -1;
    }

    /**
     * Marks dirty for persistent keys but posts no change event, unlike setInt.
     */
    void setIntValue(int key, int value) {
        this.values.put(key, value);
        if(this.persistent[key]) {
            this.dirty = true;
        }
    }

    /**
     * An Integer is widened, a Long returned as is, anything else gives -1.
     */
    long getLongValue(int key) {
        Object value = this.values.get(key);
        return value instanceof Integer ? (long)(Integer)value : (value instanceof Long ? (Long)value : -1L);
    }
    /**
     * Returns the map itself, so changes made through it bypass the dirty flag and the change
     * events.
     */
    public Map getValues() {
        return this.values;
    }

    /**
     * For a persistent key, flag must be 4 or IllegalStateException is thrown after the value is
     * already stored; non-persistent keys skip the flag test.
     */
    void setInt(int key, int value, byte flag) {
        try {
            this.values.put(key, value);
            if (this.persistent[key]) {
                if (flag != 4) {
                    throw new IllegalStateException();
                }
                this.dirty = true;
            }

            // Posted for persistent and non-persistent keys alike once the put succeeds.
            this.postIntChanged(key, value);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ak(").append(')').toString());
        }
    }

    public void postIntChanged(int key, int value) {
        ClientContext.instance.getCallbacks().post(new VarClientIntChanged(key));
    }

    /**
     * Marks dirty for persistent keys and posts no event.
     */
    void setLongChecked(int key, long value) {
        try {
            this.values.put(key, value);
            if (this.persistent[key]) {
                this.dirty = true;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.az(").append(')').toString());
        }
    }

    /**
     * Static getLong without the error wrapping; a null argument throws NullPointerException at
     * the lookup.
     */
    public static long readLong(Decompressor decompressor, int key) {
        Object value = decompressor.values.get(key);
        if (value instanceof Integer) {
            return (long)(Integer)value;
        } else {
            return value instanceof Long ? (Long)value : -1L;
        }
    }

    /**
     * A non-null instance returns its Integer value or -1.
     */
    public static int readIntStatic(Decompressor decompressor, int key) {
        if (decompressor == null) {
            decompressor.save();
        }

        Object value = decompressor.values.get(key);
        return value instanceof Integer ? (Integer)value : -1;
    }
    /**
     * Static getInt.
     */
    public static int readIntAlt(Decompressor decompressor, int key) {
        Object value = decompressor.values.get(key);
        return value instanceof Integer ? (Integer)value : -1;
    }
    /**
     * Static getLongValue.
     */
    public static long readLongAlt(Decompressor decompressor, int key) {
        Object value = decompressor.values.get(key);
        if (value instanceof Integer) {
            return (long)(Integer)value;
        } else {
            return value instanceof Long ? (Long)value : -1L;
        }
    }


    /**
     * Removes every key from 0 up to persistent.length - 1 whose flag is false; keys at or past
     * the array length are left in the map. A token of 250156066 throws on the first pass of the
     * loop.
     */
    void clearUnsetFlagged(int token) {

        try {
            for (int i = 0; i < this.persistent.length; i++) {
                if (token == 250156066) {
                    throw new IllegalStateException();
                }
                if (!this.persistent[i]) {
                    if (token == 250156066) {
                        return;
                    }
                    this.values.remove(i);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.aw(").append(')').toString());
        }

    }
    /**
     * Static form of clearUnsetFlagged for a non-null instance.
     */
    public static void clearUnsetFlaggedStatic(Decompressor decompressor, int token) {
        if (decompressor == null) {
            decompressor.clearUnsetFlagged(token);
            return;
        }
        try {
            for (int i = 0; i < decompressor.persistent.length; i++) {
                if (token == 250156066) {
                    throw new IllegalStateException();
                }
                if (!decompressor.persistent[i]) {
                    if (token == 250156066) {
                        return;
                    }
                    decompressor.values.remove(i);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.aw(").append(')').toString());
        }
    }

    /**
     * Drops non-persistent values, keeping only what the save methods would write.
     */
    void clearUnset() {
        for(int i = 0; i < this.persistent.length; ++i) {
            if (!this.persistent[i]) {
                this.values.remove(i);
            }
        }
    }
    /**
     * For a non-null instance this removes the same keys as the instance clearUnset.
     */
    public static void clearUnset(Decompressor decompressor) {
        if (decompressor == null) {
            decompressor.loadSnapshotB();
            return;
        }

        for(int i = 0; i < decompressor.persistent.length; ++i) {
            if (!decompressor.persistent[i]) {
                decompressor.values.remove(i);
            }
        }

    }
    /**
     * Reads the whole store into memory and decodes it. An empty store or a version byte above 2
     * closes the store and returns with dirty unchanged; a decoded record, or an Exception while
     * reading, ends with dirty cleared. A token other than -689556025 returns or throws inside the
     * loops. Example record 2, 0 1, 0 5, type id, value puts one entry at key 5 if persistent[5]
     * is true.
     */
    void loadAll(int token) {
        try {
            BackingStore backingstore = this.openStore(false, -1470013078);
            label605: {
                label611: {
                    label599: {
                        try {
                            // The array is sized to the store length reported up front, so the
                            // read loop below must fill it completely.
                            byte[] bytes = new byte[(int) BackingStore.length(backingstore, (byte) 67)];
                            int read;
                            // Advances by the count each read returns until the array is full; a
                            // return of -1 becomes an EOFException, handled by the Exception catch
                            // below.
                            for (int offset = 0; offset < bytes.length; offset += read) {
                                if (token != -689556025) {
                                    return;
                                }
                                read = backingstore.read(bytes, offset, bytes.length - offset, -2099424564);
                                if (read == -1) {
                                    throw new EOFException();
                                }
                            }

                            Buffer2 buffer = new Buffer2(bytes);
                            // Under one byte of data there is no version to read; the method
                            // leaves through the empty-store path.
                            if (buffer.data.length - buffer.offset * -661977895 < 1) {
                                break label605;
                            }

                            int version = Buffer2.readUnsignedByte(buffer, (byte) 74);
                            if (version < 0) {
                                break label611;
                            }
                            // Unknown newer versions are not parsed; the store is closed and dirty
                            // left as it was.
                            if (version > 2) {
                                if (token != -689556025) {
                                    throw new IllegalStateException();
                                }
                                break label611;
                            }

                            if (version >= 2) {
                                if (token != -689556025) {
                                    throw new IllegalStateException();
                                }

                                // typed entries: key, type id, value
                                int count = buffer.readEntryCount(743634559);
                                for (int i = 0; i < count; i++) {
                                    if (token != -689556025) {
                                        throw new IllegalStateException();
                                    }

                                    int key = buffer.readEntryKey(2137338166);
                                    int typeId = Buffer2.readUnsignedByte(buffer, (byte) 13);
                                    // Enums.forId picks the reader for the type id written by
                                    // save, and the value is read even when the key is rejected so
                                    // the buffer stays aligned on the next entry.
                                    Object value = Enums.forId(Config3.allTypes(), typeId, 1029162992).readElement(buffer, (byte) 27);
                                    // Keeps the entry only if the key indexes the flag array and
                                    // the flag is true; other keys are consumed and dropped.
                                    if (key >= 0) {
                                        if (token != -689556025) {
                                            throw new IllegalStateException();
                                        }
                                        if (key < this.persistent.length) {
                                            if (token != -689556025) {
                                                throw new IllegalStateException();
                                            }
                                            if (this.persistent[key]) {
                                                if (token != -689556025) {
                                                    throw new IllegalStateException();
                                                }
                                                this.values.put(key, value);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // older format: int entries, then string entries that are skipped
                                int count = buffer.readIntEntryCount(1755764056);
                                for (int i = 0; i < count; i++) {
                                    if (token != -689556025) {
                                        return;
                                    }

                                    int key = buffer.readIntEntryKey(1330208898);
                                    // Read before the key test for the same alignment reason as
                                    // the typed branch.
                                    int value = Buffer2.readInt(buffer, (byte) -94);
                                    if (key >= 0) {
                                        if (token != -689556025) {
                                            throw new IllegalStateException();
                                        }
                                        if (key < this.persistent.length) {
                                            if (token != -689556025) {
                                                throw new IllegalStateException();
                                            }
                                            if (this.persistent[key]) {
                                                if (token != -689556025) {
                                                    throw new IllegalStateException();
                                                }
                                                this.values.put(key, value);
                                            }
                                        }
                                    }
                                }

                                int stringCount = buffer.readStringEntryCount(500143964);
                                for (int i = 0; i < stringCount; i++) {
                                    if (token != -689556025) {
                                        return;
                                    }
                                    // String entries of this layout are read and discarded so the
                                    // whole record is consumed.
                                    buffer.skipStringEntryKey(1453316007);
                                    buffer.skipStringEntryValue(634124217);
                                }
                            }
                        } catch (Exception e) {
                            try {
                                backingstore.close((byte) 112);
                                break label599;
                            } catch (Exception e1) {
                                break label599;
                            }
                        } catch (Throwable e) {
                            try {
                                backingstore.close((byte) 119);
                            } catch (Exception e1) {
                            }
                            throw e;
                        }

                        try {
                            backingstore.close((byte) 74);
                        } catch (Exception e) {
                        }
                    }
                    // Shared end of a normal decode and of a caught Exception.
                    this.dirty = false;
                    return;
                }

                // Unsupported-version path: close and return with dirty unchanged.
                try {
                    backingstore.close((byte) 55);
                } catch (Exception e) {
                }
                return;
            }

            // Empty-store path: close only.
            try {
                backingstore.close((byte) 86);
            } catch (Exception e) {
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ar(").append(')').toString());
        }
    }


    /**
     * Same decode as loadAll, calling readUnsignedShort and readStringNullTerminated on the buffer
     * directly. The constructor passes -689556025, the value every guard in this method expects,
     * so none of them fire on that call.
     */
    public static void loadAllStatic(Decompressor decompressor, int token) {
        if (decompressor == null) {
            decompressor.loadAll(token);
        }

        try {
            BackingStore backingstore = decompressor.openStore(false, -1470013078);
            label605: {
                label611: {
                    label599: {
                        try {
                            byte[] bytes = new byte[(int) BackingStore.length(backingstore, (byte) 67)];
                            int read;
                            for (int offset = 0; offset < bytes.length; offset += read) {
                                if (token != -689556025) {
                                    return;
                                }
                                read = backingstore.read(bytes, offset, bytes.length - offset, -2099424564);
                                if (read == -1) {
                                    throw new EOFException();
                                }
                            }

                            Buffer2 buffer = new Buffer2(bytes);
                            if (buffer.data.length - buffer.offset * -661977895 < 1) {
                                break label605;
                            }

                            int version = Buffer2.readUnsignedByte(buffer, (byte) 74);
                            if (version < 0) {
                                break label611;
                            }
                            if (version > 2) {
                                if (token != -689556025) {
                                    throw new IllegalStateException();
                                }
                                break label611;
                            }

                            if (version >= 2) {
                                if (token != -689556025) {
                                    throw new IllegalStateException();
                                }

                                // Two-byte entry count of a typed record, as written by save.
                                int count = buffer.readUnsignedShort(743634559);
                                for (int i = 0; i < count; i++) {
                                    if (token != -689556025) {
                                        throw new IllegalStateException();
                                    }

                                    int key = buffer.readUnsignedShort(2137338166);
                                    int typeId = Buffer2.readUnsignedByte(buffer, (byte) 13);
                                    Object value = Enums.forId(Config3.allTypes(), typeId, 1029162992).readElement(buffer, (byte) 27);
                                    if (key >= 0) {
                                        if (token != -689556025) {
                                            throw new IllegalStateException();
                                        }
                                        if (key < decompressor.persistent.length) {
                                            if (token != -689556025) {
                                                throw new IllegalStateException();
                                            }
                                            if (decompressor.persistent[key]) {
                                                if (token != -689556025) {
                                                    throw new IllegalStateException();
                                                }
                                                decompressor.values.put(key, value);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Older layout: two-byte count of int entries, each a two-byte key
                                // and a four-byte int.
                                int count = buffer.readUnsignedShort(1755764056);
                                for (int i = 0; i < count; i++) {
                                    if (token != -689556025) {
                                        return;
                                    }

                                    int key = buffer.readUnsignedShort(1330208898);
                                    int value = Buffer2.readInt(buffer, (byte) -94);
                                    if (key >= 0) {
                                        if (token != -689556025) {
                                            throw new IllegalStateException();
                                        }
                                        if (key < decompressor.persistent.length) {
                                            if (token != -689556025) {
                                                throw new IllegalStateException();
                                            }
                                            if (decompressor.persistent[key]) {
                                                if (token != -689556025) {
                                                    throw new IllegalStateException();
                                                }
                                                decompressor.values.put(key, value);
                                            }
                                        }
                                    }
                                }

                                // Second section of the older layout; each string entry is a
                                // two-byte key and a null-terminated string, both discarded.
                                int stringCount = buffer.readUnsignedShort(500143964);
                                for (int i = 0; i < stringCount; i++) {
                                    if (token != -689556025) {
                                        return;
                                    }
                                    buffer.readUnsignedShort(1453316007);
                                    buffer.readStringNullTerminated(634124217);
                                }
                            }
                        } catch (Exception e) {
                            try {
                                backingstore.close((byte) 112);
                                break label599;
                            } catch (Exception e1) {
                                break label599;
                            }
                        } catch (Throwable e) {
                            try {
                                backingstore.close((byte) 119);
                            } catch (Exception e1) {
                            }
                            throw e;
                        }

                        try {
                            backingstore.close((byte) 74);
                        } catch (Exception e) {
                        }
                    }
                    // Reached after a normal decode or a caught Exception.
                    decompressor.dirty = false;
                    return;
                }

                try {
                    backingstore.close((byte) 55);
                } catch (Exception e) {
                }
                return;
            }

            try {
                backingstore.close((byte) 86);
            } catch (Exception e) {
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ar(").append(')').toString());
        }
    }
    /**
     * Same decode as loadAll without guard arguments, with the range and flag tests merged into
     * one condition; empty and unsupported-version stores leave dirty unchanged.
     */
    void loadSnapshotAlt() {
        BackingStore backingstore = this.openStore(false, -332682848);
        label501: {
            label498: {
                label507: {
                    try {
                        byte[] bytes = new byte[(int) BackingStore.length(backingstore, (byte) 27)];
                        int read;
                        for (int offset = 0; offset < bytes.length; offset += read) {
                            read = backingstore.read(bytes, offset, bytes.length - offset, -1297390595);
                            if (read == -1) {
                                throw new EOFException();
                            }
                        }

                        Buffer2 buffer = new Buffer2(bytes);
                        if (buffer.data.length - buffer.offset * 1804641707 < 1) {
                            break label501;
                        }

                        int version = Buffer2.readUnsignedByte(buffer, (byte) -76);
                        // Versions 0 and 1 use the older layout; anything above 2 is not parsed.
                        if (version < 0 || version > 2) {
                            break label498;
                        }

                        if (version >= 2) {
                            int count = buffer.readUnsignedShort(381805587);
                            for (int i = 0; i < count; i++) {
                                int key = buffer.readUnsignedShort(1459033572);
                                int typeId = Buffer2.readUnsignedByte(buffer, (byte) 75);
                                Object value = Enums.forId(Config3.allTypes(), typeId, 1382117353).readElement(buffer, (byte) 80);
                                // The value is already consumed, so rejecting the key here does
                                // not shift the buffer.
                                if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
                                    this.values.put(key, value);
                                }
                            }
                        } else {
                            int count = buffer.readUnsignedShort(608986397);
                            for (int i = 0; i < count; i++) {
                                int key = buffer.readUnsignedShort(713801568);
                                int value = Buffer2.readInt(buffer, (byte) -25);
                                if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
                                    this.values.put(key, value);
                                }
                            }

                            int stringCount = buffer.readUnsignedShort(1135550051);
                            for (int i = 0; i < stringCount; i++) {
                                buffer.readUnsignedShort(778490609);
                                // Skipped string value; this method reads it with readString
                                // rather than readStringNullTerminated.
                                buffer.readString(-363866163);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            backingstore.close((byte) 121);
                            break label507;
                        } catch (Exception e1) {
                            break label507;
                        }
                    } catch (Throwable e) {
                        try {
                            backingstore.close((byte) 53);
                        } catch (Exception e1) {
                        }
                        throw e;
                    }

                    try {
                        backingstore.close((byte) 44);
                    } catch (Exception e) {
                    }
                }

                // Reached after a normal decode or a caught Exception.
                this.dirty = false;
                return;
            }

            try {
                backingstore.close((byte) 97);
            } catch (Exception e) {
            }

            return;
        }

        try {
            backingstore.close((byte) 46);
        } catch (Exception e) {
        }

    }
    /**
     * Same store as openStore, without the error wrapping.
     */
    BackingStore openStoreAlt(boolean forWriting) {
        return StorageMode.openPreferences("2", PathConfig.directory.path, forWriting, (byte) 87);
    }
    /**
     * Same decode as loadSnapshotAlt, skipping older string values with readStringNullTerminated.
     */
    void loadSnapshotB() {
        BackingStore backingstore = this.openStore(false, -275026260);
        label590: {
            label585: {
                label583: {
                    try {
                        byte[] bytes = new byte[(int) BackingStore.length(backingstore, (byte) 46)];
                        int read;
                        for (int offset = 0; offset < bytes.length; offset += read) {
                            read = backingstore.read(bytes, offset, bytes.length - offset, -767292611);
                            if (read == -1) {
                                throw new EOFException();
                            }
                        }

                        Buffer2 buffer = new Buffer2(bytes);
                        if (buffer.data.length - buffer.offset * -661977895 < 1) {
                            break label590;
                        }

                        int version = Buffer2.readUnsignedByte(buffer, (byte) 17);
                        // Stops without parsing for a version outside 0 to 2.
                        if (version < 0 || version > 2) {
                            break label585;
                        }

                        if (version >= 2) {
                            int count = buffer.readUnsignedShort(1404742042);
                            for (int i = 0; i < count; i++) {
                                int key = buffer.readUnsignedShort(433121093);
                                int typeId = Buffer2.readUnsignedByte(buffer, (byte) 6);
                                Object value = Enums.forId(Config3.allTypes(), typeId, -387144982).readElement(buffer, (byte) 9);
                                if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
                                    this.values.put(key, value);
                                }
                            }
                        } else {
                            int count = buffer.readUnsignedShort(1105995484);
                            for (int i = 0; i < count; i++) {
                                int key = buffer.readUnsignedShort(1355579057);
                                int value = Buffer2.readInt(buffer, (byte) -32);
                                if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
                                    this.values.put(key, value);
                                }
                            }

                            int stringCount = buffer.readUnsignedShort(748730476);
                            for (int i = 0; i < stringCount; i++) {
                                buffer.readUnsignedShort(2129961569);
                                buffer.readStringNullTerminated(308256468);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            backingstore.close((byte) 38);
                            break label583;
                        } catch (Exception e1) {
                            break label583;
                        }
                    } catch (Throwable e) {
                        try {
                            backingstore.close((byte) 78);
                        } catch (Exception e1) {
                        }
                        throw e;
                    }

                    try {
                        backingstore.close((byte) 29);
                    } catch (Exception e) {
                    }
                }

                // Reached after a normal decode or a caught Exception.
                this.dirty = false;
                return;
            }

            try {
                backingstore.close((byte) 78);
            } catch (Exception e) {
            }

            return;
        }

        try {
            backingstore.close((byte) 73);
        } catch (Exception e) {
        }

    }

    /**
     * Same decode as loadSnapshotAlt, with its own buffer offset multiplier in the empty check and
     * readString for skipped strings.
     */
    void loadSnapshot() {
        BackingStore backingstore = this.openStore(false, -1017502864);
        label499: {
            label496: {
                label507: {
                    try {
                        byte[] bytes = new byte[(int) BackingStore.length(backingstore, (byte) 92)];
                        int read;
                        for (int offset = 0; offset < bytes.length; offset += read) {
                            read = backingstore.read(bytes, offset, bytes.length - offset, -2052677174);
                            if (read == -1) {
                                throw new EOFException();
                            }
                        }

                        Buffer2 buffer = new Buffer2(bytes);
                        if (buffer.data.length - buffer.offset * 635237527 < 1) {
                            break label499;
                        }

                        int version = Buffer2.readUnsignedByte(buffer, (byte) 36);
                        // Stops without parsing for a version outside 0 to 2.
                        if (version < 0 || version > 2) {
                            break label496;
                        }

                        if (version >= 2) {
                            int count = buffer.readUnsignedShort(1466211122);
                            for (int i = 0; i < count; i++) {
                                int key = buffer.readUnsignedShort(1606212537);
                                int typeId = Buffer2.readUnsignedByte(buffer, (byte) -10);
                                Object value = Enums.forId(Config3.allTypes(), typeId, 1931269816).readElement(buffer, (byte) 114);
                                if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
                                    this.values.put(key, value);
                                }
                            }
                        } else {
                            int count = buffer.readUnsignedShort(1486253833);
                            for (int i = 0; i < count; i++) {
                                int key = buffer.readUnsignedShort(1219016886);
                                int value = Buffer2.readInt(buffer, (byte) -58);
                                if (key >= 0 && key < this.persistent.length && this.persistent[key]) {
                                    this.values.put(key, value);
                                }
                            }

                            int stringCount = buffer.readUnsignedShort(930529110);
                            for (int i = 0; i < stringCount; i++) {
                                buffer.readUnsignedShort(1833866573);
                                buffer.readString(-1832978076);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            backingstore.close((byte) 42);
                            break label507;
                        } catch (Exception e1) {
                            break label507;
                        }
                    } catch (Throwable e) {
                        try {
                            backingstore.close((byte) 27);
                        } catch (Exception e1) {
                        }
                        throw e;
                    }

                    try {
                        backingstore.close((byte) 78);
                    } catch (Exception e) {
                    }
                }

                // Reached after a normal decode or a caught Exception.
                this.dirty = false;
                return;
            }

            try {
                backingstore.close((byte) 2);
            } catch (Exception e) {
            }

            return;
        }

        try {
            backingstore.close((byte) 4);
        } catch (Exception e) {
        }

    }

    /**
     * Opens the preferences store "2" under PathConfig.directory.path. forWriting is true only
     * on the save paths.
     */
    BackingStore openStore(boolean forWriting, int ignored) {
        try {
            return StorageMode.openPreferences("2", PathConfig.directory.path, forWriting, (byte) 53);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.ay(").append(')').toString());
        }
    }
    /**
     * Sizes the flag array from the file count of config group 19, fills each flag from that
     * entry's WidgetAttributes.hidden, and then loads saved values. The flags must be filled
     * before loadAllStatic, because the loader keeps only keys whose flag is true.
     */
    Decompressor() {
        int size = Archive.configIndex.getFileCount(19, 695565261);
        this.values = new HashMap();
        this.persistent = new boolean[size];

        for(int i = 0; i < size; ++i) {
            WidgetAttributes widget;
            // Attempt to retrieve from cache
            WidgetAttributes cached = (WidgetAttributes) WidgetAttributes.widgetCache.get(i);
            // Reuses a decoded entry from WidgetAttributes.widgetCache so each index is decoded at
            // most once per cache lifetime.
            if (cached != null) {
                widget = cached;
            } else {
                // Load raw bytes
                byte[] data = WidgetAttributes.spriteLoader.getFile(19, i, 584982574);
                WidgetAttributes freshWidget = new WidgetAttributes();
                // With no file data the entry keeps its default attributes, and hidden takes
                // whatever default the class gives it.
                if (data != null) {
                    freshWidget.readAllAttributes(new Buffer2(data), 20897183);
                }

                // Store in cache
                ObjectCache.put(WidgetAttributes.widgetCache, freshWidget, i);
                widget = freshWidget;
            }
            this.persistent[i] = widget.hidden;
        }

        // Passes the token the loader's guards expect, so a stored record is actually read.
        loadAllStatic(this, -689556025);
    }

    /**
     * Removes a ground item from Rank.sceneContext through AsyncSecureRandom.removeGroundItem;
     * keycode is not passed on.
     */
    static void clearTileSafe(int index, int x, int y, int item, int id, int keycode) {
        try {
            AsyncSecureRandom.removeGroundItem(Rank.sceneContext, index, x, y, item, id, 785130743);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.de(").append(')').toString());
        }
    }

    /**
     * Takes a Vector3 from the shared pool, or allocates one when the pool is empty, copies source
     * into it, crosses it with other in place and returns it. The pool size is changed only while
     * holding the lock on Vector3.pool, so concurrent callers do not take the same slot.
     */
    public static final Vector3 pooledCopy(Vector3 source, Vector3 other, byte b) {
        try {
            Vector3 temp;

            synchronized(Vector3.pool) {
                // Empty pool: a new vector is built from source instead.
                if(0 == Vector3.poolSize*234126465) {
                    // make new
                    temp = new Vector3(source);
                } else {
                    // reuse elem
                    Vector3.pool[(Vector3.poolSize -= 1568129921)*234126465].copyFrom(source, -1645983469);
                    // The slot just copied into is the one returned, and the decremented pool size
                    // now excludes it.
                    temp = Vector3.pool[Vector3.poolSize*234126465];
                }
            }

            Vector3 pooled = temp;
            // The cross product is stored in the pooled vector, which is what the caller receives.
            pooled.crossInPlace(other, (byte) 6);
            return pooled;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("dn.av(").append(')').toString());
        }
    }


    /** decodeBytes under the name the archive code uses. */
    static final byte[] decompress(byte[] src, int offset) {
        return decodeBytes(src, offset);
    }

    /**
     * Reads a type byte and a length. Type 0 returns the next length bytes unchanged; any other
     * type reads a second length for the decoded size, then type 1 goes to FileGroup.copyBytes and
     * every other type to Archive.decompressor. For type 0 with length 3 the result is the three
     * bytes that follow the header.
     */
    static final byte[] decodeBytes(byte[] src, int offset) {
        Buffer2 srcBuffer = new Buffer2(src);
        int compressionType = srcBuffer.readByte();
        int compressedLength = srcBuffer.readLength();

        // A negative stored length throws RuntimeException before any array is allocated.
        if (compressedLength >= 0 ) {
            if (compressionType == 0) {
                byte[] decoded = new byte[compressedLength];
                srcBuffer.readBytes(decoded, 0, compressedLength);
                return decoded;
            } else {
                int uncompressedLength = srcBuffer.readLength();
                // A negative decoded size is rejected the same way.
                if (uncompressedLength < 0) {
                    throw new RuntimeException();
                }

                byte[] decoded = new byte[uncompressedLength];
                if (compressionType == 1) {
                    // Receives the original source array and the stored length rather than the
                    // buffer.
                    FileGroup.copyBytes(decoded, uncompressedLength, src, compressedLength, 9);
                } else {
                    // Archive.decompressor is one shared object, so calls on it are serialized by
                    // locking on it.
                    synchronized(Archive.decompressor) {
                        Archive.decompressor.decompress(srcBuffer, decoded);
                    }
                }
                return decoded;
            }
        } else {
            throw new RuntimeException();
        }
    }

}
