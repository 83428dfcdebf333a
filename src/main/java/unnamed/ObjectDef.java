/*
 * Holds definitions read from group 15 of the archive held in DefinitionLoader.activeSource,
 * cached in a 16-entry ObjectCache keyed by id. Decoding reads opcodes until 0. Opcode 1 fills an
 * array of unsigned shorts, opcode 2 fills the extra ArrayHelper, and opcodes 3 and 4 write a
 * StateKey-indexed value into the transform holder through two different StateHolder calls.
 * Accessors then expose values, extra and transform. Two unrelated static helpers insert a node
 * into a linked queue and set a bit at a strided index.
 */
package unnamed;

import java.util.BitSet;

public class ObjectDef extends AnimBase {

    public static ObjectCache cache = new ObjectCache(16);
    public static final int PUBLIC_FLAG = 67;
    /**
     * Assigned only by opcode 1, so size, count and the value getters need a definition whose data
     * carried that opcode.
     */
    int[] values;
    final ArrayHelper extra = new ArrayHelper();
    final StateHolder transform = new StateHolder();
    static Archive registry;

    static final int TYPE_ONE = 1;
    static final int TYPE_TWO = 2;
    static final int TYPE_THREE = 3;
    static final int LIMIT = 74;
    static final int TIMEOUT = 1003;

    /**
     * Opcodes without a case in decodeOp read nothing further, so the next varint is read straight
     * after them.
     */
    void decodeAll(Buffer2 buffer) {
        for (int opcode = Buffer2.readVarIntLoop(buffer, (byte) 48); opcode != 0;
             opcode = Buffer2.readVarIntLoop(buffer, (byte) 21))
            decodeOp(buffer, opcode, 870384914);
    }

    /**
     * Inserts node directly after the sentinel, making it first. Unlinking it from any current
     * list first keeps it from being threaded into two lists at once.
     */
    public static void linkNode(LinkedQueue handler, LinkedNode2 node) {
        if (handler == null)
            LinkedQueue.insert(handler, node);
        if (node.previous != null)
            node.removeFromList();
        // Both of node's links are set before the neighbours are patched, because the neighbours
        // are reached through node.previous and node.next.
        node.previous = handler.sentinel;
        node.next = handler.sentinel.next;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * The mode argument is unused, so the three loaders decode identically.
     */
    void decodeFrom(Buffer2 buffer, byte mode) {
        try {
            for (int opcode = Buffer2.readVarIntLoop(buffer, (byte) -21); opcode != 0;
                 opcode = Buffer2.readVarIntLoop(buffer, (byte) 0))
                decodeOp(buffer, opcode, 870384914);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pn.az(" + ')');
        }
    }

    void decodeOp(Buffer2 buffer, int opcode, int check) {
        try {
            switch (opcode) {
                case TYPE_THREE -> {
                    int count = Buffer2.readVarIntLoop(buffer, (byte) 64);
                    // The varint indexes StateKey.keys, so a value outside that array throws and
                    // is wrapped.
                    transform.setState(StateKey.keys[count],
                            buffer.readUnsignedShort(1253971122), -1822306036);
                }
                case TYPE_ONE -> {
                    int count = Buffer2.readVarIntLoop(buffer, (byte) 18);
                    // A fresh array replaces any earlier one, so a repeated opcode 1 keeps only
                    // the last list.
                    values = new int[count];
                    for (int i = 0; i < count; i++) {
                        if (check != 870384914)
                            throw new IllegalStateException();
                        values[i] = buffer.readUnsignedShort(1938426100);
                    }
                }
                case 4 -> {
                    StateHolder transform = this.transform;
                    int count = Buffer2.readVarIntLoop(buffer, (byte) -46);
                    StateHolder.assignState(transform, StateKey.keys[count],
                            buffer.readUnsignedShort(1490088789), (byte) 4);
                }
                case TYPE_TWO -> {
                    // Offset and index are stored multiplied by constants, like the colour fields
                    // in ColorDef.
                    extra.offset = buffer.readUnsignedShort(477534921) * -1319348201;
                    extra.index = buffer.readUnsignedShort(1074963345) * 1147646793;
                    int count = Buffer2.readVarIntLoop(buffer, (byte) -61);
                    extra.values = new int[count];
                    for (int index = 0; index < count; index++)
                        extra.values[index] = buffer.readUnsignedShort(441082376);
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pn.av(" + ')');
        }
    }

    /**
     * Repeats decodeOp's four cases directly on obj's fields.
     */
    public static void decodeField(ObjectDef obj, Buffer2 buffer, int opcode) {
        if (obj == null)
            obj.decodeOp(buffer, opcode, opcode);
        switch (opcode) {
            case TYPE_THREE -> {
                StateHolder transform = obj.transform;
                int count = Buffer2.readVarIntLoop(buffer, (byte) 62);
                transform.setState(StateKey.keys[count],
                        buffer.readUnsignedShort(1707250344), -1720465408);
            }
            case TYPE_ONE -> {
                int count = Buffer2.readVarIntLoop(buffer, (byte) 82);
                obj.values = new int[count];
                for (int i = 0; i < count; i++)
                    obj.values[i] = buffer.readUnsignedShort(511306621);
            }
            case 4 -> {
                StateHolder transform = obj.transform;
                int count = Buffer2.readVarIntLoop(buffer, (byte) 69);
                StateHolder.assignState(transform, StateKey.keys[count],
                        buffer.readUnsignedShort(779161764), (byte) 4);
            }
            case TYPE_TWO -> {
                obj.extra.offset = buffer.readUnsignedShort(1132167968) * -1319348201;
                obj.extra.index = buffer.readUnsignedShort(2040986830) * 1147646793;
                int count = Buffer2.readVarIntLoop(buffer, (byte) -27);
                obj.extra.values = new int[count];
                for (int index = 0; index < count; index++)
                    obj.extra.values[index] = buffer.readUnsignedShort(1493998891);
            }
        }
    }

    /**
     * The bit index is a weighted sum of the strides. For example, with strides 100, 10 and 1,
     * entity 2, flag 3, index 4 and offset 0 give bit 234.
     */
    public static boolean setBit(EventSender sender, BitSet bits, int entity, int flag, int index, int offset, boolean value) {
        bits.set(entity * sender.entityStride + flag * sender.flagStride + index * sender.indexStride + offset, value);
        return value;
    }

    /**
     * Returns the length of values whatever index is passed.
     */
    public int getLength(int index) {
        try {
            return values.length;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pn.ae(" + ')');
        }
    }

    public int getValue(int index, int check) {
        try {
            return values[index];
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pn.ah(" + ')');
        }
    }

    public ArrayHelper getExtra(int index) {
        try {
            return extra;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pn.aw(" + ')');
        }
    }

    /**
     * On a cache miss it reads group 15 from the current active source. A missing entry still
     * yields an empty definition, which is cached.
     */
    public static ObjectDef loadDefault(int index) {
        ObjectDef cached = (ObjectDef) cache.get(index);
        if (cached != null)
            return cached;
        byte[] data = DefinitionLoader.activeSource.readFile(15, index, 584982574);
        cached = new ObjectDef();
        if (null != data)
            cached.decodeFrom(new Buffer2(data), (byte) 79);
        ObjectCache.put(cache, cached, index);
        return cached;
    }

    /**
     * Changing the source does not clear the cache, so definitions already loaded from the
     * previous archive keep being returned.
     */
    public static void setArchive(Archive archive) {
        DefinitionLoader.activeSource = archive;
    }

    public static void setArchiveAlt(Archive archive) {
        DefinitionLoader.activeSource = archive;
    }

    /**
     * Identical to loadDefault and loadSecond, since decodeFrom ignores the byte argument.
     */
    public static ObjectDef loadVariant(int id) {
        ObjectDef cached = (ObjectDef) cache.get(id);
        if (cached != null)
            return cached;
        byte[] data = DefinitionLoader.activeSource.readFile(15, id, 584982574);
        cached = new ObjectDef();
        if (null != data)
            cached.decodeFrom(new Buffer2(data), (byte) 31);
        ObjectCache.put(cache, cached, id);
        return cached;
    }

    public int size() {
        return values.length;
    }

    public static ObjectDef loadSecond(int id) {
        ObjectDef cached = (ObjectDef) cache.get(id);
        if (cached != null)
            return cached;
        byte[] data = DefinitionLoader.activeSource.readFile(15, id, 584982574);
        cached = new ObjectDef();
        if (null != data)
            cached.decodeFrom(new Buffer2(data), (byte) 118);
        ObjectCache.put(cache, cached, id);
        return cached;
    }

    public StateHolder getTransform() {
        return transform;
    }

    /**
     * Reports the muted preference.
     */
    public static boolean isFlagged(UserPreferences prefs) {
        return prefs.muted;
    }

    public int count() {
        return values.length;
    }

    public StateHolder getTransformRef() {
        return transform;
    }

    public int getValueAt(int index) {
        return values[index];
    }

    public int getValueAlt(int index) {
        return values[index];
    }

    public ArrayHelper getExtraData() {
        return extra;
    }

    public static StateHolder getTransformFor(ObjectDef obj, byte i) {
        if (obj == null)
            return obj.getTransformAlt(i);
        try {
            return obj.transform;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pn.ay(" + ')');
        }
    }

    public ArrayHelper getExtraAlt() {
        return extra;
    }

    public ArrayHelper getExtraRef() {
        return extra;
    }

    public int getValueAlt2(int index) {
        return values[index];
    }

    ObjectDef() {
    }

    /**
     * The mode argument is unused; the same transform holder is returned as by getTransform.
     */
    public StateHolder getTransformAlt(byte mode) {
        try {
            return transform;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, "pn.ay(" + ')');
        }
    }
}
