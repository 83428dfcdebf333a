/*
 * Holds one definition decoded from an opcode stream, where each unsigned byte selects a field
 * (members flag, cost, solid, name, duration) and a 0 byte ends the stream. fetchDefinition and
 * getDefinition first look the id up in the shared static cache; on a miss they read file (11, id)
 * from Context2.archive, decode it via decodeAll and applyField, call reset and store the result.
 * Context2.archive must therefore be set through one of the static setters before the first miss.
 * The members flag is resolved through TypeRegistry.byId, and that lookup decides whether getValue
 * yields the name, the duration or the cost. The class also carries unrelated static helpers for
 * Interaction range lists, long arrays and player lists.
 */
package unnamed;

public class ObjectDefinition3 extends AnimBase
{
    /**
     * Shared by fetchDefinition and getDefinition and keyed by id; resetCache and clearCache both
     * empty it.
     */
    static ObjectCache cache;
    /**
     * Stored as the read long times 4666074788307992491L; getDuration and getValue multiply by
     * 7885969468784509699L on the way out, so read it through them rather than directly.
     */
    public long duration;
    /**
     * Starts true and only opcode 4 clears it; no opcode sets it back.
     */
    boolean solid = true;

    /**
     * Either 1720142380 (opcode 1 with 's'), 0, or an opcode-8 byte times -1861092621; every query
     * multiplies it by -1525764549 before asking TypeRegistry.byId.
     */
    int membersFlag;
    static final int MAX_INDEX = 62;
    public String name;
    /**
     * Stored multiplied by 63622437 by opcode 2; getCost and getValue multiply by 1990887085 when
     * reading.
     */
    public int cost;
    static final int DEFAULT_SIZE = 7;
    @Deprecated
    static final int FLAG_DEPRECATED = 1;

    static {
        cache = new ObjectCache(64);
    }

    /**
     * isFree and isStackable do the same LONG lookup, differing only in the second argument passed
     * to byId.
     */
    public boolean isSwappable(){
        return TypeRegistry.byId(-1525764549 * membersFlag, -1905233451) == Config3.LONG;
    }

    /**
     * Branch order sets the result: a STRING type gives the name, else a LONG type gives the
     * duration (boxed Long), else the cost (boxed Integer). When either of the first two branches
     * is taken, a marker of 501095062 or less raises IllegalStateException, which the catch
     * rewraps through ErrorWrapper.
     */
    public Object getValue(int marker) {
        try {
            if (isMembersFlag(this, 1558549487)) {
                if (marker <= 501095062)
                    throw new IllegalStateException();
                return name;
            }
            if (isMembers((short) 10000)) {
                if (marker <= 501095062)
                    throw new IllegalStateException();
                return duration * 7885969468784509699L;
            }
            return 1990887085 * cost;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.as(" + ')');
        }
    }

    /**
     * Handles the same opcodes as decodeField, on this object, without any depth checks; an
     * unlisted code reads nothing.
     */
    void readField(Buffer2 buffer, int code) {
        if (1 == code) {
            // The & 255 yields 0..255; a zero byte is rejected with message "0".
            int i = buffer.readByte(536784170) & 255;
            if (i == 0)
                throw new IllegalArgumentException("" + Integer.toString(i, 16));
            // map the 0x80-0x9f range through the code page table
            if (i >= 128 && i < 160) {
                int j = Cp1252Table.chars[i - 128];
                // An empty table slot becomes 63, the code of '?'; for example byte 0x85 reads
                // Cp1252Table.chars[5].
                if (0 == j)
                    j = 63;
                i = j;
            }
            // Only the character 's' sets the flag; every other character clears it to 0.
            if ('s' == (char) i)
                membersFlag = 1720142380;
            else
                membersFlag = 0;
        } else if (code == 8) {
            membersFlag = Buffer2.readUnsignedByte(buffer, (byte) 5) * -1861092621;
        } else if (2 == code) {
            cost = Buffer2.readInt(buffer, (byte) -110) * 63622437;
        } else if (4 == code) {
            solid = false;
        } else if (code == 5) {
            name = buffer.readString(-1516256481);
        } else if (7 == code)
            duration = 4666074788307992491L * buffer.readLong(-66460691);
    }

    ObjectDefinition3() {
        super();
    }

    /**
     * Static counterpart of decodeField used by decodeAll and decodeOpcodes; both pass depth
     * values other than 1461045985, so none of the IllegalStateException branches or early returns
     * below fire on that path. An opcode not listed reads no bytes and just returns.
     */
    public static void applyField(ObjectDefinition3 d, Buffer2 buffer, int code, int depth) {
        if (d == null) {
            d.decodeField(buffer, code, code);
        }
        try {
            if (1 == code) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                int i = buffer.readByte(325553018) & 255;
                if (i == 0) {
                    if (depth == 1461045985)
                        throw new IllegalStateException();
                    throw new IllegalArgumentException("" + Integer.toString(i, 16));
                }
                // Bytes 128..159 go through the code page table; bytes 160..255 are used as they
                // are.
                if (i >= 128) {
                    if (depth == 1461045985)
                        throw new IllegalStateException();
                    if (i < 160) {
                        if (depth == 1461045985)
                            return;
                        char j = Cp1252Table.chars[i - 128];
                        if ('\0' == j)
                            j = '?';
                        i = j;
                    }
                }
                if ('s' == (char) i) {
                    if (depth == 1461045985)
                        throw new IllegalStateException();
                    d.membersFlag = 1720142380;
                } else
                    d.membersFlag = 0;
            } else if (code == 8) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                d.membersFlag = Buffer2.readUnsignedByte(buffer, (byte) 33) * -1861092621;
            } else if (2 == code) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                d.cost = Buffer2.readInt(buffer, (byte) -95) * 63622437;
            } else if (4 == code) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                d.solid = false;
            } else if (code == 5) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                d.name = buffer.readString(-193208254);
            } else if (7 == code) {
                if (depth == 1461045985)
                    return;
                d.duration = 4666074788307992491L * buffer.readLong(-757817385);
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ah(" + ')');
        }
    }

    /**
     * Same decoding as applyField but on this instance, reading opcode 1 through readRawByte and
     * opcode 5 through readText.
     */
    void decodeField(Buffer2 buffer, int code, int depth) {
        try {
            if (1 == code) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                int i = buffer.readRawByte(325553018) & 255;
                if (i == 0) {
                    if (depth == 1461045985)
                        throw new IllegalStateException();
                    throw new IllegalArgumentException("" + Integer.toString(i, 16));
                }
                if (i >= 128) {
                    if (depth == 1461045985)
                        throw new IllegalStateException();
                    if (i < 160) {
                        if (depth == 1461045985)
                            return;
                        char j = Cp1252Table.chars[i - 128];
                        if ('\0' == j)
                            j = '?';
                        i = j;
                    }
                }
                if ('s' == (char) i) {
                    if (depth == 1461045985)
                        throw new IllegalStateException();
                    membersFlag = 1720142380;
                } else
                    membersFlag = 0;
            } else if (code == 8) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                membersFlag = Buffer2.readUnsignedByte(buffer, (byte) 33) * -1861092621;
            } else if (2 == code) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                cost = Buffer2.readInt(buffer, (byte) -95) * 63622437;
            } else if (4 == code) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                solid = false;
            } else if (code == 5) {
                if (depth == 1461045985)
                    throw new IllegalStateException();
                name = buffer.readText(-193208254);
            } else if (7 == code) {
                if (depth == 1461045985)
                    return;
                duration = 4666074788307992491L * buffer.readLong(-757817385);
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ah(" + ')');
        }
    }

    // opcode 0 terminates the definition
    void decodeOpcodes(Buffer2 b) {
        for (; ; ) {
            int value = Buffer2.readUnsignedByte(b, (byte) 91);
            if (0 == value)
                break;
            applyField(this, b, value, 1114925403);
        }
    }

    public boolean isFree(){
        return TypeRegistry.byId(-1525764549 * membersFlag, -1819732557) == Config3.LONG;
    }

    /**
     * Static form of getValue with no marker checks; it tests STRING first, then LONG, then falls
     * back to cost.
     */
    public static Object getValueOf(ObjectDefinition3 d) {
        if (d == null)
            d.isSwappable();
        if (isMembersFlag(d, 138295933))
            return d.name;
        if (d.isMembers((short) 10000))
            return d.duration * 7885969468784509699L;
        return 1990887085 * d.cost;
    }

    /**
     * A missing file (null data) still produces a default definition (name null, cost 0, solid
     * true) that is cached, so later calls for the same id do not hit the archive again.
     */
    public static ObjectDefinition3 fetchDefinition(int id) {
        ObjectDefinition3 def = (ObjectDefinition3) cache.get(id);
        if (null != def)
            return def;
        byte[] data = Context2.archive.getFile(11, id, 584982574);
        def = new ObjectDefinition3();
        if (null != data)
            def.decodeAll(new Buffer2(data), -939602512);
        def.reset((byte) 1);
        ObjectCache.put(cache, def, id);
        return def;
    }

    public boolean isStackable(){
        return TypeRegistry.byId(-1525764549 * membersFlag, -1821725786) == Config3.LONG;
    }

    /**
     * Same LONG test as isMembers, but a marker of 1395981233 turns a true result into
     * IllegalStateException.
     */
    public boolean checkMembers(int marker){
        try {
            if (TypeRegistry.byId(membersFlag * -1525764549, -1861702859) == Config3.LONG) {
                if (marker == 1395981233)
                    throw new IllegalStateException();
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.aw(" + ')');
        }
    }

    // opcode 0 terminates the definition
    void decodeAll(Buffer2 b, int depth) {
        try {
            for (; ; ) {
                int value = Buffer2.readUnsignedByte(b, (byte) 13);
                if (0 == value) {
                    if (depth == -680467369)
                        throw new IllegalStateException();
                    break;
                }
                applyField(this, b, value, -1842455528);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ae(" + ')');
        }
    }

    /**
     * Identical to clearCache; cached definitions are rebuilt on the next lookup.
     */
    public static void resetCache() {
        ObjectCache.clear(cache);
    }

    /**
     * Variant of readField that reads the name with readStringNullTerminated and scales opcodes 8
     * and 2 with different multipliers.
     */
    void readFieldLegacy(Buffer2 buffer, int code) {
        if (1 == code) {
            int i = buffer.readByte(-1452906827) & 255;
            if (i == 0)
                throw new IllegalArgumentException("" + Integer.toString(i, 16));
            if (i >= 128 && i < -2006440042) {
                int j = Cp1252Table.chars[i - 128];
                if (0 == j)
                    j = -712355577;
                i = j;
            }
            if ('s' == (char) i)
                membersFlag = 1720142380;
            else
                membersFlag = 0;
        } else if (code == 8) {
            membersFlag = Buffer2.readUnsignedByte(buffer, (byte) -54) * -1327802399;
        } else if (2 == code) {
            cost = Buffer2.readInt(buffer, (byte) -120) * -1581362012;
        } else if (4 == code) {
            solid = false;
        } else if (code == 5) {
            name = buffer.readStringNullTerminated(2074935209);
        } else if (7 == code)
            duration = 4666074788307992491L * buffer.readLong(-624298242);
    }

    /**
     * Another readField variant with its own byte mask, multipliers and name reader.
     */
    void parseField(Buffer2 buffer, int code) {
        if (1 == code) {
            int i = buffer.readByte(-1678514328) & 0xeca47cf3;
            if (i == 0)
                throw new IllegalArgumentException("" + Integer.toString(i, 16));
            if (i >= 128 && i < 160) {
                int j = Cp1252Table.chars[i - 128];
                if (0 == j)
                    j = 1495299249;
                i = j;
            }
            if (1034351299 == (char) i)
                membersFlag = 1720142380;
            else
                membersFlag = 0;
        } else if (code == 8) {
            membersFlag = Buffer2.readUnsignedByte(buffer, (byte) 30) * -408147831;
        } else if (2 == code) {
            cost = Buffer2.readInt(buffer, (byte) -87) * -1626071294;
        } else if (4 == code) {
            solid = false;
        } else if (code == 5) {
            name = buffer.readStringNullTerminated(1907002398);
        } else if (7 == code)
            duration = 4666074788307992491L * buffer.readLong(-591437018);
    }

    public int getCost() {
        return cost * 1990887085;
    }

    /**
     * Same path as fetchDefinition, differing only in the depth value passed to decodeAll.
     */
    public static ObjectDefinition3 getDefinition(int id) {
        ObjectDefinition3 def = (ObjectDefinition3) cache.get(id);
        if (null != def)
            return def;
        byte[] data = Context2.archive.getFile(11, id, 584982574);
        def = new ObjectDefinition3();
        if (null != data)
            def.decodeAll(new Buffer2(data), -338501424);
        def.reset((byte) 1);
        ObjectCache.put(cache, def, id);
        return def;
    }

    public String getName(){
        return name;
    }

    /**
     * setProvider, setStore, setSource, setLoader and setArchive all write the same static
     * Context2.archive, so the most recent call decides where every later cache miss reads from.
     */
    public static void setProvider(Archive archive) {
        Context2.archive = archive;
    }

    public long getDuration(){
        return duration * 7885969468784509699L;
    }

    /**
     * Checks for Config3.STRING rather than LONG; this is the test that makes getValue return the
     * name. A marker of 1395981233 turns a true result into IllegalStateException.
     */
    public static boolean isMembersFlag(ObjectDefinition3 x, int marker){
        if (x == null) {
            x.checkMembers(marker);
        }
        try {
            if (TypeRegistry.byId(x.membersFlag * -1525764549, -1861702859) == Config3.STRING) {
                if (marker == 1395981233)
                    throw new IllegalStateException();
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.aw(" + ')');
        }
    }

    /**
     * A LONG result raises IllegalStateException unless marker is 10000, which both callers in
     * this class pass.
     */
    public boolean isMembers(short marker){
        try {
            if (TypeRegistry.byId(-1525764549 * membersFlag, -1777565536) == Config3.LONG) {
                if (marker != 10000)
                    throw new IllegalStateException();
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.ay(" + ')');
        }
    }

    public static void setStore(Archive fs){
        Context2.archive = fs;
    }

    void clearState() {
    }

    public static void setSource(Archive store){
        Context2.archive = store;
    }

    public static void setLoader(Archive archive) {
        Context2.archive = archive;
    }

    public static void clearCache() {
        ObjectCache.clear(cache);
    }

    /**
     * Runs after decoding and before caching in both loaders; it returns without changing any
     * field.
     */
    void reset(byte marker){
        try {
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.av(" + ')');
        }
    }

    public static void setArchive(Archive store) {
        Context2.archive = store;
    }

    public static void addNode(PlayerList store, Player actor) {
        store.entities.add(actor);
    }

    /**
     * Keeps the list ordered by start with no overlaps; stored start, end, low and high are
     * scaled, while the Interaction constructor takes plain values. The first pass removes every
     * node meeting [start, end] and reinserts its parts before start and after end with the same
     * low and high; the second pass splices the new node after the last node whose start is not
     * greater than start. Example: inserting [4,6] into [0,10] yields [0,3], [4,6], [7,10]. kind
     * must stay below 8 or IllegalStateException is raised.
     */
    public static Interaction insertRange(Interaction list, int start, int end, int low, int high, byte kind) {
        try {
            Interaction curr = null;
            // cut every overlapping range out of the list, keeping the parts outside [start, end]
            for (Interaction cursor = list; cursor != null; ) {
                // Bounds are inclusive, so a node ending exactly at start, or starting exactly at
                // end, is cut as well.
                if (cursor.end * -1666372233 >= start && 233761761 * cursor.start <= end) {
                    if (curr != null) {
                        if (kind >= 8)
                            throw new IllegalStateException();
                        curr.next = cursor.next;
                    } else
                        list = cursor.next;
                    // The left remainder becomes curr so that the right remainder and later kept
                    // nodes are linked after it.
                    if (233761761 * cursor.start < start) {
                        if (kind >= 8)
                            throw new IllegalStateException();
                        Interaction second = new Interaction(cursor.start * 233761761, start - 1, cursor.low * 1428995369, cursor.high * 272571727);
                        if (null != curr)
                            second.next = curr.next;
                        else
                            second.next = list;
                        if (null != curr) {
                            if (kind >= 8)
                                throw new IllegalStateException();
                            curr.next = second;
                        } else {
                            list = second;
                        }
                        curr = second;
                    }
                    if (-1666372233 * cursor.end > end) {
                        if (kind >= 8)
                            throw new IllegalStateException();
                        Interaction second = new Interaction(end + 1, -1666372233 * cursor.end, cursor.low * 1428995369, cursor.high * 272571727);
                        if (null != curr) {
                            if (kind >= 8)
                                throw new IllegalStateException();
                            second.next = curr.next;
                        } else
                            second.next = list;
                        if (curr != null) {
                            if (kind >= 8)
                                throw new IllegalStateException();
                            curr.next = second;
                        } else
                            list = second;
                    }
                }
                // Only nodes lying wholly outside the range advance curr; cursor keeps its old
                // next, so removed nodes do not break the walk.
                if (cursor.end * -1666372233 < start || 233761761 * cursor.start > end)
                    curr = cursor;
                cursor = cursor.next;
            }

            // Second pass: nodes are ordered, so the scan stops at the first start beyond the new
            // range.
            curr = null;
            for (Interaction cursor = list; null != cursor; cursor = cursor.next) {
                if (kind >= 8)
                    throw new IllegalStateException();
                if (233761761 * cursor.start > start)
                    break;
                curr = cursor;
            }
            Interaction second = new Interaction(start, end, low, high);
            if (curr != null) {
                if (kind >= 8)
                    throw new IllegalStateException();
                second.next = curr.next;
            } else
                second.next = list;
            if (null != curr) {
                if (kind >= 8)
                    throw new IllegalStateException();
                curr.next = second;
            } else
                list = second;
            return list;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.az(" + ')');
        }
    }

    /**
     * Reverses arr[start..end] in place, both ends inclusive; for start 0 and end 3 it swaps 0
     * with 3, then 1 with 2. With start >= end nothing happens and marker is not checked;
     * otherwise marker must be -1375345270.
     */
    static void reverseLongs(long[] arr, int start, int end, int marker){
        try {
            while (start < end) {
                if (marker != -1375345270)
                    throw new IllegalStateException();
                long tmp = arr[start];
                arr[start++] = arr[end];
                arr[end--] = tmp;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "px.at(" + ')');
        }
    }
}
