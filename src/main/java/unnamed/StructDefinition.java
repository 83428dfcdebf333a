/*
 * Decodes and caches parameter records. A loader checks structCache for the id; on a miss it
 * fetches the bytes from the shared archive, runs the opcode loop in readBody, passes the result
 * through finishLoad and stores it in the cache. Decoding acts only on opcode 249, which reads a
 * parameter table into params, and opcode 0, which ends the stream. The int, long and string
 * getters pass params plus a caller default to lookup helpers, and getParams/setParams expose that
 * same table reference. Two unrelated static helpers also live here: an OS-dependent keyboard
 * table setup and a sine-table lookup.
 */
package unnamed;

import net.runelite.api.IterableHashTable;
import net.runelite.api.StructComposition;

public class StructDefinition extends AnimBase implements StructComposition, ParamHolder {

    /**
     * Stays null until opcode 249 is decoded or setParams is called. Every getter passes this
     * reference straight to its lookup helper.
     */
    NodeTable params;

    /**
     * The loaders in this class never assign it, so definitions built by them report -1 from
     * getId.
     */
    public int id = -1;

    public static ObjectCache structCache = new ObjectCache(64);

    /**
     * Must be assigned before any cache miss in the loaders, or getFile throws
     * NullPointerException.
     */
    public static Archive archive;

    static final int NINE = 9;

    static final String COMMA = ",";

    static final int SEVENTY_THREE = 73;

    public String getStringParam(int i, String s) {
        return PairRecord.lookupString(this.params, i, s, -2115410796);
    }

    /**
     * A null file still yields an empty definition, and that definition is cached. A later call
     * for the same id returns it from the cache instead of fetching again.
     */
    public static StructDefinition loadStruct(int id2) {
        StructDefinition result = (StructDefinition) structCache.get(id2);
        if (null != result)
            return result;
        byte[] structData = archive.getFile(34, id2, 584982574);
        StructDefinition def = new StructDefinition();
        if (structData != null)
            def.readBody(new Buffer2(structData), 1272609368);
        finishLoad(def, -1257754311);
        // The definition is cached only after decoding and finishLoad, so the cache never holds a
        // half-read entry from this path.
        ObjectCache.put(structCache, def, id2);
        return def;
    }

    /**
     * Only opcode 249 reads anything. Any other nonzero opcode returns without consuming bytes,
     * and the caller's loop then reads the next opcode from the same position.
     */
    void readParamEntry(Buffer2 attrs, int opcode, byte b) {
        try {
            if (249 == opcode)
                this.params = OfferList.readOffers(attrs, this.params, (byte) 102);
            else
                return;
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped with a short location tag, so the failing
            // method can be identified from the wrapper.
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.av(").append(')').toString());
        }
    }

    public String getStringParamOr(int i, String s, int i2) {
        try {
            return PairRecord.lookupString(this.params, i, s, -2115410796);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.aw(").append(')').toString());
        }
    }

    void readParamCheck(Buffer2 attrs, int opcode) {
        if (249 == opcode)
            this.params = OfferList.readOffers(attrs, this.params, (byte) 120);
        else
            return;
    }

    /**
     * Masking with 2047 keeps the index in 0..2047 for any i, negatives included: i = 2049 reads
     * entry 1 and i = -1 reads entry 2047. Dividing by 65536.0 scales the table integer down, so a
     * stored 65536 gives 1.0.
     */
    public static double getScaledValue(int i, int i1) {
        try {
            return ObjectModel.sineTable[i & 2047] / 65536.0d;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.az(").append(')').toString());
        }
    }

    /**
     * Same steps as loadStruct. Only the int handed to finishLoad differs, and finishLoad does
     * nothing with it for a non-null definition.
     */
    public static StructDefinition loadStructCopy(int id2) {
        StructDefinition result = (StructDefinition) structCache.get(id2);
        if (null != result)
            return result;
        byte[] structData = archive.getFile(34, id2, 584982574);
        StructDefinition def = new StructDefinition();
        if (structData != null)
            def.readBody(new Buffer2(structData), 1272609368);
        finishLoad(def, -1230288362);
        ObjectCache.put(structCache, def, id2);
        return def;
    }

    void clearParams() {
    }

    /**
     * Stops at the first 0 opcode. Unlike readBody, it takes no check value, so it can never throw
     * on reaching the terminator.
     */
    void readParams(Buffer2 attrs) {
        while (true) {
            int opcode = Buffer2.readVarIntLoop(attrs, (byte) -3);
            if (opcode != 0) {
                readParamEntry(attrs, opcode, (byte) 66);
            } else {
                return;
            }
        }
    }

    /**
     * Looks paramId up in the definition's table and returns defaultValue when readLongAttr finds
     * no entry.
     */
    public static long getLongParamStatic(StructDefinition structDef, int paramId, long defaultValue) {
        if (structDef == null)
            return structDef.getLongParamAt(paramId, defaultValue);
        try {
            return CollisionMap2.readLongAttr(structDef.params, paramId, defaultValue);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.ah(").append(')').toString());
        }
    }

    /**
     * For a non-null def the body does nothing, so the three loaders finish with the decoded state
     * unchanged.
     */
    public static void finishLoad(StructDefinition def, int i) {
        if (def == null)
            def.reset(i);
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.ag(").append(')').toString());
        }
    }

    public static int getDefinitionKey(ActorEntity entity) {
        return entity.definitionId;
    }

    /**
     * Reads the param table only when paramId equals 1755524474. Any other value returns with
     * params and the buffer position unchanged.
     */
    void readParam(Buffer2 attrs, int paramId) {
        if (1755524474 == paramId)
            this.params = OfferList.readOffers(attrs, this.params, (byte) 124);
        else
            return;
    }

    /**
     * Returns the int stored under key i, or i1 when the lookup finds none.
     */
    public int getIntParam(int i, int i1) {
        return CacheFiles.lookupValue(this.params, i, i1, (byte) -3);
    }

    void readParamAt(Buffer2 attrs, int paramId) {
        if (249 == paramId)
            this.params = OfferList.readOffers(attrs, this.params, (byte) 119);
        else
            return;
    }

    public int getIntParamAlt(int i, int i1) {
        return CacheFiles.lookupValue(this.params, i, i1, (byte) -94);
    }

    /**
     * Third copy of the load path. The behaviour matches loadStruct, including caching an empty
     * definition when the file is missing.
     */
    public static StructDefinition loadStructShared(int id2) {
        StructDefinition result = (StructDefinition) structCache.get(id2);
        if (null != result)
            return result;
        byte[] structData = archive.getFile(34, id2, 584982574);
        StructDefinition def = new StructDefinition();
        if (structData != null)
            def.readBody(new Buffer2(structData), 1272609368);
        finishLoad(def, -1045865846);
        ObjectCache.put(structCache, def, id2);
        return def;
    }

    /**
     * Looks up paramId with defaultValue as the fallback. Failures are wrapped with a tag.
     */
    public static int getIntParamStatic(StructDefinition structDef, int paramId, int defaultValue, int category) {
        if (structDef == null)
            return structDef.getIntParamAt(paramId, paramId, paramId);
        try {
            return CacheFiles.lookupValue(structDef.params, paramId, defaultValue, (byte) -25);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.ae(").append(')').toString());
        }
    }

    public long getLongParam(int i, long l) {
        return CollisionMap2.readLongAttr(this.params, i, l);
    }

    /**
     * The loop ends only by returning at opcode 0 with the expected check value, or by throwing.
     * Any other check value makes the terminator throw IllegalStateException, after all entries
     * have already been applied.
     */
    void readBody(Buffer2 attrs, int i) {
        try {
            while (true) {
                int opcode = Buffer2.readVarIntLoop(attrs, (byte) -79);
                if (opcode != 0) {
                    readParamEntry(attrs, opcode, (byte) 66);
                } else if (i != 1272609368) {
                    throw new IllegalStateException();
                } else {
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.az(").append(')').toString());
        }
    }

    StructDefinition() {
    }

    public long getLongParamOr(int i, long l) {
        return CollisionMap2.readLongAttr(this.params, i, l);
    }

    public long getLongParamAlt(int i, long l) {
        return CollisionMap2.readLongAttr(this.params, i, l);
    }

    public String getStringParamAlt(int i, String s) {
        return PairRecord.lookupString(this.params, i, s, -2115410796);
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public IterableHashTable getParams() {
        return this.params;
    }

    /**
     * Lowercasing the OS name makes the "microsoft" test case-insensitive, and LoginState.osName
     * must be non-null. Each branch writes twelve fixed entries and leaves every other entry of
     * KeyTable.keys as it was. The non-Windows branch writes index 520, so the array needs at
     * least 521 slots; otherwise the out-of-bounds error is wrapped and rethrown.
     */
    static void initKeyTable(byte b) {
        try {
            if (LoginState.osName.toLowerCase().indexOf("microsoft") != -1) {
                KeyTable.keys[186] = 57;
                KeyTable.keys[187] = 27;
                KeyTable.keys[188] = 71;
                KeyTable.keys[189] = 26;
                KeyTable.keys[190] = 72;
                KeyTable.keys[191] = 73;
                KeyTable.keys[192] = 58;
                KeyTable.keys[219] = 42;
                KeyTable.keys[220] = 74;
                KeyTable.keys[221] = 43;
                KeyTable.keys[222] = 59;
                KeyTable.keys[223] = 28;
            } else {
                KeyTable.keys[44] = 71;
                KeyTable.keys[45] = 26;
                KeyTable.keys[46] = 72;
                KeyTable.keys[47] = 73;
                KeyTable.keys[59] = 57;
                KeyTable.keys[61] = 27;
                KeyTable.keys[91] = 42;
                KeyTable.keys[92] = 74;
                KeyTable.keys[93] = 43;
                KeyTable.keys[192] = 28;
                KeyTable.keys[222] = 58;
                KeyTable.keys[520] = 59;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.ak(").append(')').toString());
        }
    }

    /**
     * Replaces the whole table by reference. getParams then returns this same object, and later
     * lookups see any changes made to it.
     */
    @Override
    public void setParams(NodeTable ht) {
        this.params = ht;
    }

    void reset(int i) {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.ag(").append(')').toString());
        }
    }

    /**
     * Same lookup as getIntParam, with i1 as the fallback, but failures are wrapped with a
     * location tag.
     */
    public int getIntParamAt(int i, int i1, int i2) {
        try {
            return CacheFiles.lookupValue(this.params, i, i1, (byte) -25);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.ae(").append(')').toString());
        }
    }

    /**
     * Returns the long under key i, or l when absent. Failures are wrapped with a location tag.
     */
    public long getLongParamAt(int i, long l) {
        try {
            return CollisionMap2.readLongAttr(this.params, i, l);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("pw.ah(").append(')').toString());
        }
    }
}
