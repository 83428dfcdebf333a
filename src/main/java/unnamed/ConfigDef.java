/*
 * Loads table-row definitions from an archive and keeps the decoded instances in a shared cache
 * keyed by id. Each load* method first checks CACHE. On a miss it reads the record bytes from
 * LOADER, runs the decodeAll opcode loop over them, calls finish and stores the result, so a
 * repeated id returns the same object. The loop reads one unsigned byte per field and passes it to
 * decodeField until a zero byte ends the record. Opcode 3 fills the parallel values and indices
 * arrays slot by slot, and opcode 4 sets tableId.
 */
package unnamed;

import net.runelite.api.dbtable.DBRowConfig;

public class ConfigDef extends AnimBase implements DBRowConfig {
    /**
     * Shared by every load* method. A repeated id is answered from here while it stays cached, and
     * that includes ids whose file was missing and which produced an empty definition.
     */
    public static ObjectCache CACHE = new ObjectCache(64);
    /**
     * Source of the raw record bytes. It must be set before the first cache miss, because every
     * load* method calls getFile on it directly.
     */
    public static Archive LOADER;
    /**
     * For each slot, holds the entry codes read for that slot by opcode 3. It is allocated
     * together with values and always has the same length.
     */
    int[][] indices;
    /**
     * Opcode 4 replaces this with the read integer times a constant, and getTableID applies a
     * second constant when reading it back.
     */
    public int tableId = 839790679;
    /**
     * For each slot, holds the objects ModeFlag.decodeArray built from that slot's entry codes.
     * Slots that opcode 3 never names stay null.
     */
    Object[][] values;
    static final int CACHE_SIZE = 7;

    /**
     * Follows the same cache-then-archive flow as the other load* methods, but passes a different
     * first argument to getFile than the 38 they use.
     */
    public static ConfigDef loadCached(int id) {
        ConfigDef def = (ConfigDef) CACHE.get(id);

        if (def != null) {
            return def;
        } else {
            byte[] data = LOADER.getFile(1377678792, id, 584982574);
            def = new ConfigDef();

            // A null file leaves the new definition undecoded, with values and indices still null,
            // but it is still finished and cached.
            if (null != data) {
                def.decodeAll(new Buffer2(data), -1818511622);
            }

            def.finish((byte) 111);
            ObjectCache.put(CACHE, def, id);
            return def;
        }
    }

    /**
     * Reads opcodes until a zero byte. Any RuntimeException from a field, such as a slot index
     * beyond the allocated count, is rethrown through ErrorWrapper with this method's tag.
     */
    void decodeAll(Buffer2 buffer, int marker) {
        try {
            while (true) {
                int opcode = Buffer2.readUnsignedByte(buffer, (byte) -47);

                if (opcode == 0) {
                    if (marker != -1818511622) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                this.decodeField(buffer, opcode, -961581785);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "yl.ag(" + ')');
        }
    }

    /**
     * Copies the first 16 elements of source.values over target.values. Both arrays need at least
     * 16 elements, otherwise System.arraycopy throws an IndexOutOfBoundsException.
     */
    public static void copyColors(Bone target, Bone source) {
        System.arraycopy(source.values, 0, target.values, 0, 16);
    }

    /**
     * Same opcode loop as decodeAll, but without the outer wrap, so exceptions arrive as
     * decodeField rethrows them.
     */
    void decodeRemaining(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readUnsignedByte(buffer, (byte) -32);

            if (opcode == 0) {
                return;
            }

            this.decodeField(buffer, opcode, -107580810);
        }
    }

    /**
     * Handles one opcode after the loop has read it. Opcodes other than 3 and 4 consume no bytes,
     * so the byte that follows is then read as the next opcode.
     */
    void decodeField(Buffer2 buffer, int opcode, int flag) {
        try {
            if (opcode == 3) {
                // The count sizes both arrays only on the first opcode 3. A later opcode 3 reads
                // its count and discards it, so its slot numbers must still be below the first
                // count.
                int count = Buffer2.readUnsignedByte(buffer, (byte) -39);

                if (this.values == null) {
                    this.values = new Object[count][];
                    this.indices = new int[count][];
                }

                // slots follow until the 255 terminator
                for (int slot = Buffer2.readUnsignedByte(buffer, (byte) 89); slot != 255; slot = Buffer2.readUnsignedByte(buffer, (byte) 61)) {
                    if (flag == 602658713) {
                        throw new IllegalStateException();
                    }

                    // Each slot has an entry count byte, then that many readBigSmartAlt codes,
                    // then the data decodeArray reads using those codes. For example, bytes 3, 2,
                    // 0, 1, code, data, 255 give a two-slot table in which slot 0 has one code and
                    // slot 1 stays null.
                    int entryCount = Buffer2.readUnsignedByte(buffer, (byte) 39);
                    int[] entries = new int[entryCount];

                    for (int index = 0; index < entryCount; index++) {
                        entries[index] = buffer.readBigSmartAlt((byte) -23);
                    }

                    // A slot named twice in the stream keeps only its later entry.
                    this.values[slot] = ModeFlag.decodeArray(buffer, entries, 1093323829);
                    this.indices[slot] = entries;
                }
            } else if (4 == opcode) {
                if (flag == 602658713) {
                    return;
                }

                // Stores the readVarInt result pre-multiplied, in the same scaled form that
                // getTableID expects.
                this.tableId = buffer.readVarInt(-2106111531) * -839790679;
            }
        } catch (RuntimeException e) {
            // Wrapping here tags errors from both opcodes, including an
            // ArrayIndexOutOfBoundsException for a slot beyond the allocated count.
            throw ErrorWrapper.wrap(e, "yl.av(" + ')');
        }
    }

    /**
     * Same as loadByKey, loadByIndex and loadByRef apart from the finish argument. All four share
     * CACHE, so whichever of them runs first for an id decides the cached object.
     */
    public static ConfigDef loadById(int id) {
        ConfigDef def = (ConfigDef) CACHE.get(id);

        if (def != null) {
            return def;
        } else {
            byte[] data = LOADER.getFile(38, id, 584982574);
            def = new ConfigDef();

            if (null != data) {
                def.decodeAll(new Buffer2(data), -1818511622);
            }

            def.finish((byte) 118);
            ObjectCache.put(CACHE, def, id);
            return def;
        }
    }

    /**
     * Static form of the opcode loop; it decodes into the given definition until a zero opcode is
     * read.
     */
    public static void decodeInto(ConfigDef def, Buffer2 buffer) {
        if (def == null) {
            def.decodeTail(buffer);
        } else {
            while (true) {
                int opcode = Buffer2.readUnsignedByte(buffer, (byte) 60);

                if (opcode == 0) {
                    return;
                }

                def.decodeField(buffer, opcode, -1434726212);
            }
        }
    }

    public static ConfigDef loadByKey(int id) {
        ConfigDef def = (ConfigDef) CACHE.get(id);

        if (def != null) {
            return def;
        } else {
            byte[] data = LOADER.getFile(38, id, 584982574);
            def = new ConfigDef();

            if (null != data) {
                def.decodeAll(new Buffer2(data), -1818511622);
            }

            def.finish((byte) 125);
            ObjectCache.put(CACHE, def, id);
            return def;
        }
    }

    /**
     * Returns the decoded objects of one slot, which are null for a slot that opcode 3 never
     * named. When there are no values at all, flag 0 throws IllegalStateException, wrapped by the
     * catch below, and any other flag returns null.
     */
    public Object[] getValues(int index, byte flags) {
        try {
            if (null == this.values) {
                if (flags == 0) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                // The index must be below the first opcode 3 count, otherwise the resulting
                // ArrayIndexOutOfBoundsException is wrapped.
                return this.values[index];
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "yl.az(" + ')');
        }
    }

    /**
     * Another copy of the opcode loop, ending on a zero byte.
     */
    void decodeTail(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readUnsignedByte(buffer, (byte) 79);

            if (opcode == 0) {
                return;
            }

            this.decodeField(buffer, opcode, -1616909494);
        }
    }

    public static ConfigDef loadByIndex(int id) {
        ConfigDef def = (ConfigDef) CACHE.get(id);

        if (def != null) {
            return def;
        } else {
            byte[] data = LOADER.getFile(38, id, 584982574);
            def = new ConfigDef();

            if (null != data) {
                def.decodeAll(new Buffer2(data), -1818511622);
            }

            def.finish((byte) 108);
            ObjectCache.put(CACHE, def, id);
            return def;
        }
    }

    /**
     * Passes a nonzero flag, so a definition without values gives null rather than an exception.
     */
    public Object[] getValuesById(int id) {
        return this.getValues(id, (byte) 33);
    }

    /**
     * Same opcode 3 and 4 handling as decodeField, but without the flag checks or the error
     * wrapping. decodeTable, decodeColumns and decodeWith repeat it.
     */
    void decodeMeta(Buffer2 buffer, int opcode) {
        if (opcode == 3) {
            int count = Buffer2.readUnsignedByte(buffer, (byte) -38);

            if (this.values == null) {
                this.values = new Object[count][];
                this.indices = new int[count][];
            }

            for (int slot = Buffer2.readUnsignedByte(buffer, (byte) -76); slot != 255; slot = Buffer2.readUnsignedByte(buffer, (byte) -23)) {
                int entryCount = Buffer2.readUnsignedByte(buffer, (byte) -88);
                int[] entries = new int[entryCount];

                for (int index = 0; index < entryCount; index++) {
                    entries[index] = buffer.readBigSmartAlt((byte) 24);
                }

                this.values[slot] = ModeFlag.decodeArray(buffer, entries, 1529417515);
                this.indices[slot] = entries;
            }
        } else if (4 == opcode) {
            this.tableId = buffer.readVarInt(-1936705316) * -839790679;
        }
    }

    /**
     * Implements DBRowConfig. Before any opcode 4 has been read, the result comes from the field's
     * initial value.
     */
    @Override
    public int getTableID() {
        // the stored field is kept multiplied by a constant
        return this.tableId * -1878899559;
    }

    /**
     * Another copy of the opcode loop, ending on a zero byte.
     */
    void decodeLoop(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readUnsignedByte(buffer, (byte) -11);

            if (opcode == 0) {
                return;
            }

            this.decodeField(buffer, opcode, 2046681368);
        }
    }

    /**
     * Called by every loader after decoding and before the definition is cached.
     */
    void finish(byte flags) {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "yl.ae(" + ')');
        }
    }

    /**
     * Copy of decodeMeta: opcode 3 fills the slots and opcode 4 sets tableId.
     */
    void decodeTable(Buffer2 buffer, int opcode) {
        if (opcode == 3) {
            int count = Buffer2.readUnsignedByte(buffer, (byte) 63);

            if (this.values == null) {
                this.values = new Object[count][];
                this.indices = new int[count][];
            }

            for (int slot = Buffer2.readUnsignedByte(buffer, (byte) -52); slot != 255; slot = Buffer2.readUnsignedByte(buffer, (byte) 29)) {
                int entryCount = Buffer2.readUnsignedByte(buffer, (byte) 48);
                int[] entries = new int[entryCount];

                for (int index = 0; index < entryCount; index++) {
                    entries[index] = buffer.readBigSmartAlt((byte) 56);
                }

                this.values[slot] = ModeFlag.decodeArray(buffer, entries, 856339822);
                this.indices[slot] = entries;
            }
        } else if (4 == opcode) {
            this.tableId = buffer.readVarInt(-2106333813) * -839790679;
        }
    }

    /**
     * Unwrapped variant of getValues. It returns null when no opcode 3 was read, and an
     * out-of-range index throws ArrayIndexOutOfBoundsException directly.
     */
    public Object[] valuesAt(int index) {
        return null == this.values ? null : this.values[index];
    }

    /**
     * Identical to valuesAt.
     */
    public Object[] valuesFor(int index) {
        return null == this.values ? null : this.values[index];
    }

    /**
     * Another copy of the opcode loop, ending on a zero byte.
     */
    void decodeSeq(Buffer2 buffer) {
        while (true) {
            int opcode = Buffer2.readUnsignedByte(buffer, (byte) -74);

            if (opcode == 0) {
                return;
            }

            this.decodeField(buffer, opcode, -756453964);
        }
    }

    /**
     * Package-private, so only same-package code can create definitions; the load* methods do so
     * on each cache miss.
     */
    ConfigDef() {
    }

    /**
     * Copy of decodeMeta: opcode 3 fills the slots and opcode 4 sets tableId.
     */
    void decodeColumns(Buffer2 buffer, int opcode) {
        if (opcode == 3) {
            int count = Buffer2.readUnsignedByte(buffer, (byte) -119);

            if (this.values == null) {
                this.values = new Object[count][];
                this.indices = new int[count][];
            }

            for (int slot = Buffer2.readUnsignedByte(buffer, (byte) -43); slot != 255; slot = Buffer2.readUnsignedByte(buffer, (byte) 36)) {
                int entryCount = Buffer2.readUnsignedByte(buffer, (byte) 18);
                int[] entries = new int[entryCount];

                for (int index = 0; index < entryCount; index++) {
                    entries[index] = buffer.readBigSmartAlt((byte) 91);
                }

                this.values[slot] = ModeFlag.decodeArray(buffer, entries, 1006806145);
                this.indices[slot] = entries;
            }
        } else if (4 == opcode) {
            this.tableId = buffer.readVarInt(-1853986953) * -839790679;
        }
    }

    void reset() {
    }

    public static void decodeWith(ConfigDef def, Buffer2 buffer, int opcode) {
        if (def == null) {
            def.valuesFor(opcode);
        }

        // From here on it matches decodeMeta, but writes into def rather than this.
        if (opcode == 3) {
            int count = Buffer2.readUnsignedByte(buffer, (byte) 46);

            if (def.values == null) {
                def.values = new Object[count][];
                def.indices = new int[count][];
            }

            for (int slot = Buffer2.readUnsignedByte(buffer, (byte) -11); slot != 255; slot = Buffer2.readUnsignedByte(buffer, (byte) -2)) {
                int entryCount = Buffer2.readUnsignedByte(buffer, (byte) -59);
                int[] entries = new int[entryCount];

                for (int index = 0; index < entryCount; index++) {
                    entries[index] = buffer.readBigSmartAlt((byte) -8);
                }

                def.values[slot] = ModeFlag.decodeArray(buffer, entries, 1509318208);
                def.indices[slot] = entries;
            }
        } else if (4 == opcode) {
            def.tableId = buffer.readVarInt(-2051038118) * -839790679;
        }
    }

    public static ConfigDef loadByRef(int id) {
        ConfigDef def = (ConfigDef) CACHE.get(id);

        if (def != null) {
            return def;
        } else {
            byte[] data = LOADER.getFile(38, id, 584982574);
            def = new ConfigDef();

            if (null != data) {
                def.decodeAll(new Buffer2(data), -1818511622);
            }

            def.finish((byte) 117);
            ObjectCache.put(CACHE, def, id);
            return def;
        }
    }

    void clear() {
    }
}
