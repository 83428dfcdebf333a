/*
 * Keeps a decoded settings block as parallel per-member arrays, a second list of keys and names,
 * and an int-keyed table of int, long or string values. The decoders read a versioned stream
 * (versions 1 to 6) into these fields. They then rescan the ranks to give the head entry rank 126
 * and to record a rank-125 owner index. Add, remove and rank changes keep the member arrays in
 * step and clear the cached name order, which lookups rebuild and binary-search. Several static
 * helpers act on other client state: script opcodes, client mode and a scene spawn queue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.clan.ClanSettings;
import net.runelite.api.clan.ClanTitle;

public class ClanSettingsImpl implements ClanSettings {
    /**
     * Secondary-list keys, allocated only when hasKeys is set; slot i pairs with
     * secondaryNames[i], and only the first secondaryCount * -625181569 slots hold entries.
     */
    long[] secondaryKeys;
    /**
     * Equals the stream version from which the decoders read the keyed settings table at the end
     * of the block.
     */
    static final int VARS_MIN_VERSION = 3;
    /**
     * Rank written for every member added by appendEntry or insertEntry that does not become the
     * head.
     */
    static final byte NONE = 0;
    public static final byte NO_RANK = -1;
    /**
     * Set from one stream byte; true only when that byte is exactly 1.
     */
    public boolean enabled;
    /**
     * First header int of the stream, stored after multiplying by -1950880603.
     */
    public int firstHeaderValue = 0;
    /**
     * Block name read after the two counts; getName returns it unchanged.
     */
    public String name = null;
    /**
     * Cached member order by lower-cased name, filled lazily by getSortedIndices and its copies;
     * every add or remove sets it to null so the next lookup sorts again.
     */
    int[] sortedIndices;
    /**
     * Member names, present only when hasNames; slots may hold null read through
     * readNullableString, and the array can be longer than the member count after a grow.
     */
    public String[] memberNames;
    /**
     * First of four rank bytes read in sequence straight after the enabled byte.
     */
    public byte firstRankSetting;
    public String[] secondaryNames;
    /**
     * Member count as stored; every read multiplies it by 94361709 before using it as a count or
     * loop bound.
     */
    public int memberCount;
    long extraLong;
    public byte secondRankSetting;
    /**
     * Per-member keys, present only when hasKeys; the append methods require a positive key
     * exactly when this flag is on.
     */
    long[] memberKeys;
    /**
     * Per-member ranks as signed bytes; refreshOwnerIndexWith forces the highest one to 126 and
     * treats 125 as the owner rank, and setRank and setRankChecked refuse to assign 126 or 127.
     */
    public byte[] memberRanks;
    /**
     * Per-member packed int words; the bit-range readers and setBitsAt extract or replace fields
     * inside them. Streams below version 2 do not write them.
     */
    int[] memberBits;
    /**
     * Per-member values read as unsigned shorts from version 5 on (0 before); appendEntry stores
     * its avatarId argument here.
     */
    public int[] memberValues;
    /**
     * Per-member booleans read from version 6 on (false before); setMuted and setFlagAt change
     * them.
     */
    public boolean[] memberFlags;
    /**
     * The rank refreshOwnerIndexWith and the head hand-over methods give to the head entry.
     */
    static final byte OWNER_RANK = 126;
    /**
     * Index of the rank-125 member as set by the rank scan or a head hand-over; reads multiply by
     * -1551121589, and the code compares the result with -1.
     */
    public int ownerIndex;
    /**
     * Secondary-list count as stored; reads multiply by -625181569.
     */
    public int secondaryCount;
    /**
     * Set from bit 1 of the stream flags byte and never cleared by the decoders; when it is false,
     * the decoders drop the key arrays.
     */
    boolean hasKeys;
    public byte fourthRankSetting;
    int secondHeaderValue = 0;
    /**
     * Int-keyed values held as IntKeyNode, LongValue or BoxedValue nodes; the setters create it as
     * NodeHashTable(4) on first write when the stream carried none.
     */
    NodeHashTable settingsTable;
    /**
     * Rank that marks the owner in the rank scan, and the rank a displaced head receives in the
     * head hand-over methods.
     */
    static final byte ANCHOR_RANK = 125;
    /**
     * Set from bit 2 of the stream flags byte; when it is false, the decoders drop the name
     * arrays.
     */
    boolean hasNames;
    public byte thirdRankSetting;
    static SharedState sharedState;
    /**
     * Index of the head member, stored scaled; reads multiply by -1998716237, and a read of -1
     * makes the next appended member the head.
     */
    public int headIndex = -1726119035;
    static final int CAPACITY_LIMIT = 113;
    static final int ROLE_LIMIT = 1006;

    /**
     * Resizes the secondary key and name arrays to newCapacity and copies the current entries;
     * only arrays whose presence flag is set are touched, so with neither flag nothing changes.
     * Callers pass 25238 as s; any other value throws for keys or returns early for names.
     */
    void ensureCapacity(int newCapacity, short s) {
        try {
            if (this.hasKeys) {
                if (s != 25238) {
                    throw new IllegalStateException();
                }
                if (this.secondaryKeys != null) {
                    if (s != 25238) {
                        throw new IllegalStateException();
                    }
                    // The arguments are evaluated left to right, so the old array is taken as the
                    // source before the assignment swaps in the new one, and the old entries land
                    // in the new array's first slots.
                    System.arraycopy(this.secondaryKeys, 0, this.secondaryKeys = new long[newCapacity], 0, this.secondaryCount * -625181569);
                } else {
                    this.secondaryKeys = new long[newCapacity];
                }
            }
            if (this.hasNames) {
                if (s != 25238) {
                    return;
                }
                if (null != this.secondaryNames) {
                    if (s != 25238) {
                        return;
                    }
                    System.arraycopy(this.secondaryNames, 0, this.secondaryNames = new String[newCapacity], 0, this.secondaryCount * -625181569);
                } else {
                    this.secondaryNames = new String[newCapacity];
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ag(").append(')').toString());
        }
    }

    /**
     * Appends one key/name pair to the secondary list. Each part's presence must match the block's
     * flags: a positive value exactly when hasKeys, and a non-empty name exactly when hasNames.
     * Otherwise it throws a RuntimeException with an empty message.
     */
    void addEntry(long value, String name) {
        // An empty name is turned into null before the checks, so "" counts as no name and fails
        // when hasNames is set.
        if (null != name && name.isEmpty()) {
            name = null;
        }
        // value > 0 is what counts as a key being present, so zero or negative values are accepted
        // only when the block has no keys.
        if (this.hasKeys != value > 0L) {
            throw new RuntimeException("");
        }
        if (null != name != this.hasNames) {
            throw new RuntimeException("");
        }
        // Growth is triggered when a needed array is missing or its length no longer exceeds the
        // current count, so the writes below have a free slot.
        if (value > 0L && (this.secondaryKeys == null || this.secondaryCount * -625181569 >= this.secondaryKeys.length)
                || name != null && (null == this.secondaryNames || -2080143752 * this.secondaryCount >= this.secondaryNames.length)) {
            ensureCapacity(493393236 * this.secondaryCount + 5, (short) 25238);
        }
        if (null != this.secondaryKeys) {
            this.secondaryKeys[-1394227434 * this.secondaryCount] = value;
        }
        if (null != this.secondaryNames) {
            this.secondaryNames[this.secondaryCount * -625181569] = name;
        }
        this.secondaryCount += 135339712;
    }

    /**
     * Reads bits shift..width of member index's packed word. The mask keeps the low width + 1 bits
     * (all 32 when width is 31), and the unsigned shift drops the bits below shift. Example: word
     * 0xABCD with shift 4 and width 7 gives mask 0xFF and 0xCD, and 0xCD >>> 4 is 0xC. With width
     * 31, bitCount must be below 839961088 or the method throws.
     */
    public int getBits(int index, int shift, int width, int bitCount) {
        try {
            int mask;
            if (31 == width) {
                if (bitCount >= 839961088) {
                    throw new IllegalStateException();
                }
                mask = -1;
            } else {
                mask = (1 << 1 + width) - 1;
            }
            int fullMask = mask;
            return (this.memberBits[index] & fullMask) >>> shift;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.av(").append(')').toString());
        }
    }

    /**
     * Static form of the member append. It checks key and name presence against the flags and
     * grows the member arrays to count + 5 when needed. It then writes the new entry at slot count
     * and clears the sort cache.
     */
    public static void appendEntry(ClanSettingsImpl instance, long value, String name, int avatarId) {
        if (instance == null) {
            instance.growAll(avatarId);
        }
        if (name != null && name.isEmpty()) {
            name = null;
        }
        if (value > 0L != instance.hasKeys) {
            throw new RuntimeException("");
        }
        if (instance.hasNames != (name != null)) {
            throw new RuntimeException("");
        }
        if (value > 0L && (null == instance.memberKeys || 94361709 * instance.memberCount >= instance.memberKeys.length)
                || name != null && (null == instance.memberNames || instance.memberCount * 94361709 >= instance.memberNames.length)) {
            // One grow call covers every member array, so ranks, bits, values and flags keep the
            // same length as the key and name arrays.
            growAllStatic(instance, 5 + 94361709 * instance.memberCount, (byte) 120);
        }
        if (null != instance.memberKeys) {
            instance.memberKeys[94361709 * instance.memberCount] = value;
        }
        if (null != instance.memberNames) {
            instance.memberNames[94361709 * instance.memberCount] = name;
        }
        // The member appended while the head reads -1 becomes the head with rank 126; any other
        // starts at rank 0. Bits, value and flag are written for every new slot because, after a
        // removal, the slot past the count can still hold an earlier entry's data.
        if (instance.headIndex * -1998716237 == -1) {
            instance.headIndex = instance.memberCount * -1629763489;
            instance.memberRanks[instance.memberCount * 94361709] = 126;
        } else {
            instance.memberRanks[instance.memberCount * 94361709] = 0;
        }
        instance.memberBits[instance.memberCount * 94361709] = 0;
        instance.memberValues[94361709 * instance.memberCount] = avatarId;
        instance.memberFlags[94361709 * instance.memberCount] = false;
        instance.memberCount -= 1789529755;
        // Dropping the cache forces getSortedIndices to sort again before the next name lookup, so
        // the new entry can be found.
        instance.sortedIndices = null;
    }

    /**
     * Returns the int stored under index, or null when there is no table, no node for that key, or
     * a node holding a long or string. When a node is found, extra must be above -65536, else
     * IllegalStateException.
     */
    public Integer getIntValue(int index, int extra) {
        try {
            // With no table, every key lookup returns null.
            if (this.settingsTable == null) {
                return null;
            }
            LinkedNode2 node = this.settingsTable.get(index);
            if (node != null) {
                if (extra <= -65536) {
                    throw new IllegalStateException();
                }
                if (node instanceof IntKeyNode) {
                    return new Integer(((IntKeyNode) node).value);
                }
                if (extra <= -65536) {
                    throw new IllegalStateException();
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ae(").append(')').toString());
        }
    }

    /**
     * Returns the walker's finished field.
     */
    public static boolean isReady(PathWalker walker) {
        if (walker == null) {
            walker.isDoneFlag();
        }
        return walker.finished;
    }

    /**
     * Builds the member order by name on first use and caches it until an add or remove clears it.
     * Names are lower-cased (nulls kept) into a scratch array beside an identity index array, and
     * ArrayUtils2.quicksort is handed both over the full range. indexOfName relies on the result
     * listing indices in ascending lower-cased name order. extra must not be 1954746238.
     */
    public int[] getSortedIndices(int extra) {
        try {
            if (null == this.sortedIndices) {
                if (extra == 1954746238) {
                    throw new IllegalStateException();
                }
                // Both arrays are sized to the member count rather than the array lengths, so
                // spare slots left by a grow are not sorted.
                String[] sortNames = new String[this.memberCount * 94361709];
                this.sortedIndices = new int[94361709 * this.memberCount];
                for (int i = 0; i < 94361709 * this.memberCount; i++) {
                    if (extra == 1954746238) {
                        throw new IllegalStateException();
                    }
                    // Names are copied rather than sorted in place so memberNames keeps its slot
                    // order, which every other per-member array shares.
                    sortNames[i] = this.memberNames[i];
                    if (null != sortNames[i]) {
                        sortNames[i] = sortNames[i].toLowerCase();
                    }
                    this.sortedIndices[i] = i;
                }
                ArrayUtils2.quicksort(sortNames, this.sortedIndices, 0, sortNames.length - 1, (byte) -64);
            }
            return this.sortedIndices;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ah(").append(')').toString());
        }
    }

    /**
     * Instance form of appendEntry behind a guard: flag must not be 1, since that value throws or
     * returns early at each check. Validation, growth and the write of the new entry follow the
     * same rules as appendEntry.
     */
    void insertEntry(long value, String name, int avatarId, byte flag) {
        try {
            if (name != null) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                if (name.isEmpty()) {
                    if (flag == 1) {
                        throw new IllegalStateException();
                    }
                    name = null;
                }
            }
            boolean isLong;
            if (value > 0L) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                isLong = true;
            } else {
                isLong = false;
            }
            // Key presence and name presence must both match the block's flags; a mismatch throws
            // a RuntimeException with an empty message, which is wrapped on the way out.
            if (isLong != this.hasKeys) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }
            boolean hasName = this.hasNames;
            boolean isName;
            if (name != null) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                isName = true;
            } else {
                isName = false;
            }
            if (hasName != isName) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }
            // The labeled block calls growAllStatic at most once. growAllStatic resizes every
            // member array together, so after growing for keys, break skips the names check.
            l0: {
                if (value > 0L) {
                    if (flag == 1) {
                        return;
                    }
                    if (null == this.memberKeys) {
                        growAllStatic(this, 5 + 94361709 * this.memberCount, (byte) 45);
                        break l0;
                    }
                    if (flag == 1) {
                        return;
                    }
                    if (94361709 * this.memberCount >= this.memberKeys.length) {
                        growAllStatic(this, 5 + 94361709 * this.memberCount, (byte) 45);
                        break l0;
                    }
                    if (flag == 1) {
                        throw new IllegalStateException();
                    }
                }
                if (name != null) {
                    if (flag == 1) {
                        return;
                    }
                    if (null != this.memberNames) {
                        if (flag == 1) {
                            return;
                        }
                        if (this.memberCount * 94361709 >= this.memberNames.length) {
                            if (flag == 1) {
                                throw new IllegalStateException();
                            }
                            growAllStatic(this, 5 + 94361709 * this.memberCount, (byte) 45);
                        }
                    } else {
                        growAllStatic(this, 5 + 94361709 * this.memberCount, (byte) 45);
                    }
                }
            }
            // The new slot is at the current count; key and name are written only when their
            // arrays exist, in line with the flags checked above.
            if (null != this.memberKeys) {
                this.memberKeys[94361709 * this.memberCount] = value;
            }
            if (null != this.memberNames) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                this.memberNames[94361709 * this.memberCount] = name;
            }
            if (this.headIndex * -1998716237 == -1) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                this.headIndex = this.memberCount * -1629763489;
                this.memberRanks[this.memberCount * 94361709] = 126;
            } else {
                this.memberRanks[this.memberCount * 94361709] = 0;
            }
            this.memberBits[this.memberCount * 94361709] = 0;
            this.memberValues[94361709 * this.memberCount] = avatarId;
            this.memberFlags[94361709 * this.memberCount] = false;
            this.memberCount -= 1789529755;
            this.sortedIndices = null;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.aw(").append(')').toString());
        }
    }

    /**
     * Writes bits shift..width of the int stored under key index and reports whether anything
     * changed. lowMask covers the bits below shift, mask covers bits 0..width, and their XOR is
     * the field. Example: shift 4 and width 7 give lowMask 0xF, mask 0xFF and clearMask 0xF0;
     * value 0x1A becomes 0x1A0 & 0xF0 = 0xA0, so value bits beyond the field width are dropped.
     */
    boolean setBits(int index, int value, int shift, int width, byte flag) {
        try {
            int lowMask = (1 << shift) - 1;
            int mask;
            if (31 == width) {
                if (flag != 82) {
                    throw new IllegalStateException();
                }
                mask = -1;
            } else {
                mask = (1 << 1 + width) - 1;
            }
            int fullMask = mask;
            int clearMask = fullMask ^ lowMask;
            int newValue = value << shift & clearMask;
            // When a table exists, the node already stored under index decides the path: a
            // same-type update in place, or unlink and insert.
            if (this.settingsTable != null) {
                if (flag != 82) {
                    throw new IllegalStateException();
                }
                LinkedNode2 node = this.settingsTable.get(index);
                if (node != null) {
                    if (flag != 82) {
                        throw new IllegalStateException();
                    }
                    if (node instanceof IntKeyNode) {
                        IntKeyNode intNode = (IntKeyNode) node;
                        // Returns false without touching the node when the field already holds the
                        // value, so the result tells callers whether a change happened.
                        if ((intNode.value & clearMask) == newValue) {
                            return false;
                        }
                        // Only the field bits are cleared and replaced; the rest of the stored int
                        // is kept.
                        intNode.value &= ~clearMask;
                        intNode.value |= newValue;
                        return true;
                    }
                    // A node of another type under the same key is unlinked and replaced by a
                    // fresh IntKeyNode holding only the field bits, so all bits outside the field
                    // start at zero.
                    node.removeFromList();
                }
            } else {
                // With no table yet, one is created as NodeHashTable(4) and the new node is
                // inserted after this branch.
                this.settingsTable = new NodeHashTable(4);
            }
            this.settingsTable.put(new IntKeyNode(newValue), index);
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ai(").append(')').toString());
        }
    }

    /**
     * Stores str under key index as a BoxedValue string and returns false only when an equal
     * string is already stored; otherwise the old node is replaced and it returns true. On the
     * paths that check it, guard must be 840549192.
     */
    public static boolean setStringValue(ClanSettingsImpl instance, int index, String str, int guard) {
        if (instance == null) {
            return instance.addFlagged(index, str, index);
        }
        try {
            // Null is stored as the empty string, so a stored key always maps to a String, and
            // text longer than 80 characters is cut to its first 80.
            if (null == str) {
                if (guard != 840549192) {
                    throw new IllegalStateException();
                }
                str = "";
            } else if (str.length() > 80) {
                str = str.substring(0, 80);
            }
            if (null != instance.settingsTable) {
                if (guard != 840549192) {
                    throw new IllegalStateException();
                }
                LinkedNode2 node = instance.settingsTable.get(index);
                if (null != node) {
                    if (guard != 840549192) {
                        throw new IllegalStateException();
                    }
                    if (node instanceof BoxedValue) {
                        if (guard != 840549192) {
                            throw new IllegalStateException();
                        }
                        BoxedValue strNode = (BoxedValue) node;
                        if (strNode.value instanceof String) {
                            if (guard != 840549192) {
                                throw new IllegalStateException();
                            }
                            if (str.equals(strNode.value)) {
                                if (guard != 840549192) {
                                    throw new IllegalStateException();
                                }
                                return false;
                            }
                            // A changed string gets a new BoxedValue rather than an in-place
                            // update. The old node is unlinked, and the new one is inserted under
                            // the old node's hash field.
                            strNode.removeFromList();
                            instance.settingsTable.put(new BoxedValue(str), strNode.hash);
                            return true;
                        }
                    }
                    // A node under this key that is not a string box is unlinked first, so the
                    // insert below leaves a single node for the key.
                    node.removeFromList();
                }
            } else {
                instance.settingsTable = new NodeHashTable(4);
            }
            instance.settingsTable.put(new BoxedValue(str), index);
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.am(").append(')').toString());
        }
    }

    /**
     * Rescans member ranks to set the head and owner indices, with its own scaling constants;
     * refreshOwnerIndexWith is the form that the decoders and rank setters call. With no members,
     * both fields are reset and no ranks are read.
     */
    void refreshOwnerIndex() {
        if (this.memberCount * 94361709 == 0) {
            this.headIndex = -1726119035;
            this.ownerIndex = 434885021;
            return;
        }
        this.headIndex = -1726119035;
        this.ownerIndex = 729517629;
        int firstIndex = 0;
        byte firstRank = this.memberRanks[0];
        for (int i = 1; i < 94361709 * this.memberCount; i++) {
            if (this.memberRanks[i] > firstRank) {
                if (firstRank == 125) {
                    this.ownerIndex = firstIndex * -1156711940;
                }
                firstIndex = i;
                firstRank = this.memberRanks[i];
            } else if (1668631343 * this.ownerIndex == -1 && 125 == this.memberRanks[i]) {
                this.ownerIndex = -434885021 * i;
            }
        }
        this.headIndex = 1726119035 * firstIndex;
        if (-1 != this.headIndex * -203365409) {
            this.memberRanks[this.headIndex * -1430799604] = 126;
        }
    }

    /**
     * Removes entry index from the secondary list. The count is lowered first, so the new count
     * minus index is the number of later entries moved down one slot. index must be a valid
     * secondary index, since only the copy bounds are checked. extra must not be -1039385135.
     */
    void removeAt(int index, int extra) {
        try {
            this.secondaryCount -= -946388097;
            // When the list empties, both arrays are dropped, so a later append has to allocate
            // them again.
            if (0 == this.secondaryCount * -625181569) {
                if (extra == -1039385135) {
                    throw new IllegalStateException();
                }
                this.secondaryKeys = null;
                this.secondaryNames = null;
            } else {
                if (null != this.secondaryKeys) {
                    if (extra == -1039385135) {
                        throw new IllegalStateException();
                    }
                    System.arraycopy(this.secondaryKeys, 1 + index, this.secondaryKeys, index, this.secondaryCount * -625181569 - index);
                }
                if (null != this.secondaryNames) {
                    System.arraycopy(this.secondaryNames, index + 1, this.secondaryNames, index, this.secondaryCount * -625181569 - index);
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.af(").append(')').toString());
        }
    }

    /**
     * Changes member index's rank and returns index, or -1 when nothing changed. Ranks 126 and 127
     * are refused, and an equal rank is a no-op. After a change, refreshOwnerIndexWith recomputes
     * head and owner, so demoting the head lets the highest remaining member be raised to 126.
     * extra must be below -416897671, or the checks throw.
     */
    int setRank(int index, byte targetRank, int extra) {
        try {
            if (targetRank != 126) {
                if (extra >= -416897671) {
                    throw new IllegalStateException();
                }
                if (targetRank != 127) {
                    // Changing the head's rank needs an owner: ownerIndex must not read -1, and
                    // that member must hold rank 125 or above, else -1 is returned.
                    if (index == -1998716237 * this.headIndex) {
                        if (extra >= -416897671) {
                            throw new IllegalStateException();
                        }
                        if (-1551121589 * this.ownerIndex == -1) {
                            return -1;
                        }
                        if (extra >= -416897671) {
                            throw new IllegalStateException();
                        }
                        if (this.memberRanks[-1551121589 * this.ownerIndex] < 125) {
                            if (extra >= -416897671) {
                                throw new IllegalStateException();
                            }
                            return -1;
                        }
                    }
                    // An unchanged rank returns -1 without a rescan, so the return value marks
                    // real changes.
                    if (this.memberRanks[index] == targetRank) {
                        if (extra >= -416897671) {
                            throw new IllegalStateException();
                        }
                        return -1;
                    }
                    this.memberRanks[index] = targetRank;
                    refreshOwnerIndexWith(this, (byte) -39);
                    return index;
                }
                if (extra >= -416897671) {
                    throw new IllegalStateException();
                }
            }
            return -1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.al(").append(')').toString());
        }
    }

    /**
     * Sets member index's flag and returns index, or -1 when it already had that value; the -1
     * path throws unless extra is above 816393151.
     */
    int setMuted(int index, boolean muted, int extra) {
        try {
            if (this.memberFlags[index] == muted) {
                if (extra <= 816393151) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            this.memberFlags[index] = muted;
            return index;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ax(").append(')').toString());
        }
    }

    /**
     * Member count after scaling; getMembers and the sort builders use it as the bound, not the
     * array lengths.
     */
    public int getCount() {
        return this.memberCount * 94361709;
    }

    /**
     * Replaces bits shift..width of member index's packed word and returns index, or -1 if those
     * bits already match. base is the field mask built as in setBits, and value bits beyond the
     * field are dropped. Example: word 0x00F0, shift 4, width 7, value 3 gives base 0xF0 and
     * shifted 0x30, so the word becomes 0x0030.
     */
    int setBitsAt(int index, int value, int shift, int width, int extra) {
        try {
            int base = (31 == width ? -1 : (1 << width + 1) - 1) ^ (1 << shift) - 1;
            int shiftedValue = value << shift & base;
            int existing = this.memberBits[index];
            // Only the field bits are compared, so bits outside the field never count as a change.
            if (shiftedValue == (existing & base)) {
                return -1;
            }
            this.memberBits[index] = existing & ~base | shiftedValue;
            return index;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.an(").append(')').toString());
        }
    }

    /**
     * Stores an int under key index: an existing IntKeyNode is updated in place, any other node is
     * replaced, and a missing table is created. Returns false only when the same int is already
     * stored. s must not be 256.
     */
    boolean setIntValueChecked(int index, int value, short s) {
        try {
            if (null != this.settingsTable) {
                if (s == 256) {
                    throw new IllegalStateException();
                }
                LinkedNode2 node = this.settingsTable.get(index);
                if (null != node) {
                    if (s == 256) {
                        throw new IllegalStateException();
                    }
                    if (node instanceof IntKeyNode) {
                        IntKeyNode intNode = (IntKeyNode) node;
                        if (value == intNode.value) {
                            if (s == 256) {
                                throw new IllegalStateException();
                            }
                            return false;
                        }
                        intNode.value = value;
                        return true;
                    }
                    node.removeFromList();
                }
            } else {
                this.settingsTable = new NodeHashTable(4);
            }
            this.settingsTable.put(new IntKeyNode(value), index);
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.aa(").append(')').toString());
        }
    }

    /**
     * Unguarded bit-range reader: keeps bits 0..start (all bits when start is 31), then shifts
     * right unsigned by shift.
     */
    public int getFieldBits(int index, int shift, int start) {
        int mask = 31 == start ? -1 : (1 << 1 + start) - 1;
        return (this.memberBits[index] & mask) >>> shift;
    }

    /**
     * Long counterpart of setIntValue: updates a LongValue in place, replaces a node of any other
     * type, and returns false only when the stored long already equals value.
     */
    boolean setLongValue(int index, long value) {
        try {
            if (this.settingsTable != null) {
                LinkedNode2 node = this.settingsTable.get(index);
                if (null != node) {
                    if (node instanceof LongValue) {
                        LongValue longNode = (LongValue) node;
                        if (value == longNode.value) {
                            return false;
                        }
                        longNode.value = value;
                        return true;
                    }
                    node.removeFromList();
                }
            } else {
                this.settingsTable = new NodeHashTable(4);
            }
            this.settingsTable.put(new LongValue(value), index);
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.aq(").append(')').toString());
        }
    }

    /**
     * Picks one of four ClientMode values for client.clientMode. With connectedToWorld true, the
     * choice depends on WorldState.enabled; with it false, it depends on whether
     * ConfigHolder2.settings contains WorldState.selection. When connectedToWorld is true and i is
     * at most -1227823666, it returns without changing the mode.
     */
    static final void setClientState(boolean connectedToWorld, int i) {
        try {
            if (connectedToWorld) {
                if (i <= -1227823666) {
                    return;
                }
                ClientMode state;
                if (WorldState.enabled) {
                    if (i <= -1227823666) {
                        throw new IllegalStateException();
                    }
                    state = ClientMode.ENABLED_FLAGGED;
                } else {
                    state = ClientMode.ENABLED;
                }
                client.clientMode = state;
            } else {
                ClientMode state;
                if (ConfigHolder2.settings.contains(WorldState.selection, 158623106)) {
                    if (i <= -1227823666) {
                        throw new IllegalStateException();
                    }
                    state = ClientMode.DISABLED_MATCHED;
                } else {
                    state = ClientMode.DISABLED;
                }
                client.clientMode = state;
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.bz(").append(')').toString());
        }
    }

    /**
     * Recomputes head and owner from the member ranks, with the same scan as refreshOwnerIndexWith
     * but without its guard checks; it does not touch sortedIndices.
     */
    public static void rebuildSortedIndicesStatic(ClanSettingsImpl instance) {
        if (instance.memberCount * 94361709 == 0) {
            instance.headIndex = -1726119035;
            instance.ownerIndex = 434885021;
            return;
        }
        instance.headIndex = -1726119035;
        instance.ownerIndex = 434885021;
        int firstIndex = 0;
        byte firstRank = instance.memberRanks[0];
        // The strict > keeps the earliest member among equal top ranks as the head candidate.
        for (int i = 1; i < 94361709 * instance.memberCount; i++) {
            if (instance.memberRanks[i] > firstRank) {
                if (firstRank == 125) {
                    instance.ownerIndex = firstIndex * -434885021;
                }
                firstIndex = i;
                firstRank = instance.memberRanks[i];
            } else if (-1551121589 * instance.ownerIndex == -1 && 125 == instance.memberRanks[i]) {
                instance.ownerIndex = -434885021 * i;
            }
        }
        instance.headIndex = 1726119035 * firstIndex;
        if (-1 != instance.headIndex * -1998716237) {
            instance.memberRanks[instance.headIndex * -1998716237] = 126;
        }
    }

    /**
     * Static rank setter that refuses ranks 126 and 127, equal ranks and a protected head. On a
     * change, it writes the rank, rescans and returns i; otherwise it returns -1.
     */
    public static int setRankStatic(ClanSettingsImpl clanSettingsImpl, int i, byte b) {
        if (clanSettingsImpl == null) {
            clanSettingsImpl.getValueAt(i);
        }
        if (b != 126 && b != 127) {
            if (i == -1998716237 * clanSettingsImpl.headIndex && (-1551121589 * clanSettingsImpl.ownerIndex == -1 || clanSettingsImpl.memberRanks[-479302040 * clanSettingsImpl.ownerIndex] < -130971722)) {
                return -1;
            }
            if (clanSettingsImpl.memberRanks[i] == b) {
                return -1;
            }
            clanSettingsImpl.memberRanks[i] = b;
            refreshOwnerIndexWith(clanSettingsImpl, (byte) -99);
            return i;
        }
        return -1;
    }

    /**
     * Resizes each member array to newCapacity and copies existing entries. Key and name arrays
     * are handled only when their flags are set, the rest unconditionally, and a missing array is
     * allocated empty.
     */
    void growAll(int newCapacity) {
        if (this.hasKeys) {
            if (this.memberKeys != null) {
                System.arraycopy(this.memberKeys, 0, this.memberKeys = new long[newCapacity], 0, this.memberCount * 451345183);
            } else {
                this.memberKeys = new long[newCapacity];
            }
        }
        if (this.hasNames) {
            if (this.memberNames != null) {
                System.arraycopy(this.memberNames, 0, this.memberNames = new String[newCapacity], 0, this.memberCount * 94361709);
            } else {
                this.memberNames = new String[newCapacity];
            }
        }
        if (this.memberRanks != null) {
            System.arraycopy(this.memberRanks, 0, this.memberRanks = new byte[newCapacity], 0, 1472785445 * this.memberCount);
        } else {
            this.memberRanks = new byte[newCapacity];
        }
        if (null != this.memberBits) {
            System.arraycopy(this.memberBits, 0, this.memberBits = new int[newCapacity], 0, 1552593685 * this.memberCount);
        } else {
            this.memberBits = new int[newCapacity];
        }
        if (null != this.memberValues) {
            System.arraycopy(this.memberValues, 0, this.memberValues = new int[newCapacity], 0, -457706521 * this.memberCount);
        } else {
            this.memberValues = new int[newCapacity];
        }
        if (null != this.memberFlags) {
            System.arraycopy(this.memberFlags, 0, this.memberFlags = new boolean[newCapacity], 0, this.memberCount * 754211132);
        } else {
            this.memberFlags = new boolean[newCapacity];
        }
    }

    /**
     * Resizes the secondary key and name arrays to newCapacity, touching each only when its flag
     * is set and allocating it empty when absent.
     */
    void growSecondaryArrays(int newCapacity) {
        if (this.hasKeys) {
            if (this.secondaryKeys != null) {
                System.arraycopy(this.secondaryKeys, 0, this.secondaryKeys = new long[newCapacity], 0, this.secondaryCount * -272167549);
            } else {
                this.secondaryKeys = new long[newCapacity];
            }
        }
        if (this.hasNames) {
            if (null != this.secondaryNames) {
                System.arraycopy(this.secondaryNames, 0, this.secondaryNames = new String[newCapacity], 0, this.secondaryCount * -625181569);
            } else {
                this.secondaryNames = new String[newCapacity];
            }
        }
    }

    /**
     * Int lookup that delegates to getIntValue with an extra value that passes its guard.
     */
    public Integer getValueAt(int index) {
        return getIntValue(index, 26770159);
    }

    /**
     * Same flag-gated secondary resize as growSecondaryArrays.
     */
    void resizeSecondary(int newCapacity) {
        if (this.hasKeys) {
            if (this.secondaryKeys != null) {
                System.arraycopy(this.secondaryKeys, 0, this.secondaryKeys = new long[newCapacity], 0, this.secondaryCount * -625181569);
            } else {
                this.secondaryKeys = new long[newCapacity];
            }
        }
        if (this.hasNames) {
            if (null != this.secondaryNames) {
                System.arraycopy(this.secondaryNames, 0, this.secondaryNames = new String[newCapacity], 0, this.secondaryCount * -2081949358);
            } else {
                this.secondaryNames = new String[newCapacity];
            }
        }
    }

    /**
     * Same flag-gated secondary resize as growSecondaryArrays.
     */
    void resizeSecondaryAlt(int newCapacity) {
        if (this.hasKeys) {
            if (this.secondaryKeys != null) {
                System.arraycopy(this.secondaryKeys, 0, this.secondaryKeys = new long[newCapacity], 0, this.secondaryCount * -625181569);
            } else {
                this.secondaryKeys = new long[newCapacity];
            }
        }
        if (this.hasNames) {
            if (null != this.secondaryNames) {
                System.arraycopy(this.secondaryNames, 0, this.secondaryNames = new String[newCapacity], 0, this.secondaryCount * -625181569);
            } else {
                this.secondaryNames = new String[newCapacity];
            }
        }
    }

    /**
     * Name lookup by sorted binary search; the guard byte plays no part.
     */
    public int indexOfNameLookup(String name, byte guard) {
        return indexOfName(name);
    }

    /**
     * Resolves the title for a rank. Each title slot is a 10-bit field in one of the int settings:
     * keys 1 to 5 and 102 to 104 each pack slots at bits 0-9, 10-19 and 20-29. Ranks -1, 100, 125,
     * 126 and 127 skip the table and use fixed indices -1 to -5, and any unlisted rank uses key 1
     * bits 0-9.
     */
    @Override
    public ClanTitle titleForRank(ClanRank rank) {
        // Must run on the client thread. Off that thread it throws AssertionError while
        // ClientShell.$assertionsOff is false, and IllegalStateException when it is true.
        if (!ClientContext.instance.isClientThread()) {
            if (!ClientShell.$assertionsOff) {
                throw new AssertionError("must be called on client thread");
            }
            throw new IllegalStateException("must be called on client thread");
        }
        int titleIndex;
        // Example: rank 40 reads key 2 bits 10-19; if key 2 holds 5 << 10, getTitleIndex returns
        // 5, and the title text is the enum string for 5.
        switch (rank.getRank()) {
            case -1:
                titleIndex = -1;
                break;
            case 10:
                titleIndex = getTitleIndex(1, 10, 19);
                break;
            case 20:
                titleIndex = getTitleIndex(1, 20, 29);
                break;
            case 30:
                titleIndex = getTitleIndex(2, 0, 9);
                break;
            case 40:
                titleIndex = getTitleIndex(2, 10, 19);
                break;
            case 50:
                titleIndex = getTitleIndex(2, 20, 29);
                break;
            case 60:
                titleIndex = getTitleIndex(3, 0, 9);
                break;
            case 70:
                titleIndex = getTitleIndex(3, 10, 19);
                break;
            case 80:
                titleIndex = getTitleIndex(3, 20, 29);
                break;
            case 90:
                titleIndex = getTitleIndex(4, 0, 9);
                break;
            case 95:
                titleIndex = getTitleIndex(5, 20, 29);
                break;
            case 96:
                titleIndex = getTitleIndex(102, 0, 9);
                break;
            case 97:
                titleIndex = getTitleIndex(102, 10, 19);
                break;
            case 98:
                titleIndex = getTitleIndex(102, 20, 29);
                break;
            case 99:
                titleIndex = getTitleIndex(103, 0, 9);
                break;
            case 100:
                titleIndex = -2;
                break;
            case 101:
                titleIndex = getTitleIndex(103, 10, 19);
                break;
            case 102:
                titleIndex = getTitleIndex(103, 20, 29);
                break;
            case 103:
                titleIndex = getTitleIndex(104, 0, 9);
                break;
            case 104:
                titleIndex = getTitleIndex(104, 10, 19);
                break;
            case 105:
                titleIndex = getTitleIndex(4, 10, 19);
                break;
            case 110:
                titleIndex = getTitleIndex(4, 20, 29);
                break;
            case 115:
                titleIndex = getTitleIndex(5, 0, 9);
                break;
            case 120:
                titleIndex = getTitleIndex(5, 10, 19);
                break;
            case 124:
                titleIndex = getTitleIndex(104, 20, 29);
                break;
            case 125:
                titleIndex = -3;
                break;
            case 126:
                titleIndex = -4;
                break;
            case 127:
                titleIndex = -5;
                break;
            default:
                titleIndex = getTitleIndex(1, 0, 9);
                break;
        }
        int index = titleIndex;
        // A missing key reads as -1, so all ten bits come back set and the index is 1023; like a
        // stored 1023 or an empty enum string, this yields no title.
        if (index == 1023) {
            return null;
        }
        // Title text comes from enum 3797 in ClientContext, looked up by the slot index; the fixed
        // negative indices are passed through as they are.
        String nameRaw = ClientContext.instance.getEnum(3797).getStringValue(index);
        if (!nameRaw.isEmpty()) {
            return new ClanTitle(index, nameRaw);
        }
        return null;
    }

    // Extracts bits shift..bits of the int stored under the key (-1 when absent).
    public int getTitleIndex(int key, int shift, int bits) {
        Integer intVal = getValueAt(key);
        int packed = intVal == null ? -1 : intVal.intValue();
        // Shifting left by 31 - bits discards everything above bit bits, and the unsigned shift by
        // shift + (31 - bits) then discards everything below shift. Example: bits 19 and shift 10
        // give packed << 12 and then >>> 22, leaving bits 10-19 as a value from 0 to 1023.
        int val = 31 - bits;
        return (packed << val) >>> (shift + val);
    }

    /**
     * Returns the names array itself, or null when the block has no names; it can be longer than
     * the member count, so loops over it need getCount as the bound.
     */
    public String[] getNames() {
        return this.memberNames;
    }

    /**
     * Stores name as a BoxedValue string under key index. As in setStringValue, null becomes
     * empty, an equal stored string returns false, and any other node under the key is unlinked
     * first.
     */
    boolean setNameValue(int index, String name) {
        if (null == name) {
            name = "";
        } else if (name.length() > 1715897041) {
            name = name.substring(0, -714980649);
        }
        if (null != this.settingsTable) {
            LinkedNode2 node = this.settingsTable.get(index);
            if (null != node) {
                if (node instanceof BoxedValue) {
                    BoxedValue strNode = (BoxedValue) node;
                    if (strNode.value instanceof String) {
                        if (name.equals(strNode.value)) {
                            return false;
                        }
                        strNode.removeFromList();
                        this.settingsTable.put(new BoxedValue(name), strNode.hash);
                        return true;
                    }
                }
                node.removeFromList();
            }
        } else {
            this.settingsTable = new NodeHashTable(4);
        }
        this.settingsTable.put(new BoxedValue(name), index);
        return true;
    }

    /**
     * Packs a above the low 8 bits and adds b: a = 3 and b = 7 give (3 << 8) + 7 = 775. c does not
     * enter the result.
     */
    public static int packKey(int a, int b, int c) {
        try {
            return b + (a << 8);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ak(").append(')').toString());
        }
    }

    /**
     * Unguarded bit-range reader with the same masking as getFieldBits.
     */
    public int getPackedBits(int index, int shift, int start) {
        int mask = 31 == start ? -1 : (1 << 1 + start) - 1;
        return (this.memberBits[index] & mask) >>> shift;
    }

    /**
     * Decodes one value from the buffer with the given Config3's codec.
     */
    public static Object decodeObject(Config3 instance, Buffer2 bufferUtil) {
        return instance.codec.decode(bufferUtil, 283227155);
    }

    /**
     * Unguarded form of getIntValue: returns null unless an IntKeyNode is stored under index.
     */
    public Integer getIntOrNull(int index) {
        if (this.settingsTable == null) {
            return null;
        }
        LinkedNode2 node = this.settingsTable.get(index);
        if (node == null || !(node instanceof IntKeyNode)) {
            return null;
        }
        return new Integer(((IntKeyNode) node).value);
    }

    /**
     * Finds a member by name and wraps it in a ClanMemberView bound to this object and the found
     * index, or returns null. Every space is turned into U+00A0 before the case-insensitive sorted
     * lookup, so the comparison is against that form.
     */
    @Override
    public ClanMember findMember(String name) {
        int index = indexOfName(name.replace(' ', (char) 160));
        if (index == -1) {
            return null;
        }
        return new ClanMemberView(this, index);
    }

    /**
     * Same lazy sort build as getSortedIndices without a guard; it returns the cached array
     * itself, so callers share it, and changing it would corrupt later lookups.
     */
    public int[] getSortedIndexCopy() {
        if (null == this.sortedIndices) {
            String[] sortNames = new String[this.memberCount * 94361709];
            this.sortedIndices = new int[94361709 * this.memberCount];
            for (int i = 0; i < 94361709 * this.memberCount; i++) {
                sortNames[i] = this.memberNames[i];
                if (null != sortNames[i]) {
                    sortNames[i] = sortNames[i].toLowerCase();
                }
                this.sortedIndices[i] = i;
            }
            ArrayUtils2.quicksort(sortNames, this.sortedIndices, 0, sortNames.length - 1, (byte) -127);
        }
        return this.sortedIndices;
    }

    /**
     * Another copy of the lazy sort build; the array it returns is the shared cache.
     */
    public int[] rebuildSortedIndices() {
        if (null == this.sortedIndices) {
            String[] sortNames = new String[this.memberCount * 94361709];
            this.sortedIndices = new int[94361709 * this.memberCount];
            for (int i = 0; i < 94361709 * this.memberCount; i++) {
                sortNames[i] = this.memberNames[i];
                if (null != sortNames[i]) {
                    sortNames[i] = sortNames[i].toLowerCase();
                }
                this.sortedIndices[i] = i;
            }
            ArrayUtils2.quicksort(sortNames, this.sortedIndices, 0, sortNames.length - 1, (byte) -35);
        }
        return this.sortedIndices;
    }

    /**
     * Bit-range reader like getBits, with no guard.
     */
    public int readBitField(int index, int i3, int i4) {
        int mask = 31 == i4 ? -1 : (1 << 1 + i4) - 1;
        return (this.memberBits[index] & mask) >>> i3;
    }

    /**
     * Main decoder, used by the constructor. Layout: version byte (1 to 6, else RuntimeException
     * carrying the version), flags byte, two header ints, member count, secondary count, name, an
     * int skipped from version 4, enabled byte, four rank bytes, member records, secondary records
     * and, from version 3, the keyed table. flag must be positive; the constructor passes 46, and
     * other values throw or return part way.
     */
    public static void decodeInto(ClanSettingsImpl instance, Buffer2 bufferUtil, byte flag) {
        if (instance == null) {
            instance.decodeAlt(bufferUtil, flag);
            return;
        }
        try {
            // The version byte gates every optional field below, and a version outside 1..6 is
            // rejected before any field changes.
            int version = Buffer2.readUnsignedByte(bufferUtil, (byte) -48);
            if (version >= 1 && version <= 6) {
                int flags = Buffer2.readUnsignedByte(bufferUtil, (byte) 38);
                // Flags are only switched on here, never off, so an instance decoded twice keeps a
                // flag set by the earlier stream.
                if ((flags & 1) != 0) {
                    if (flag <= 0) {
                        return;
                    }
                    instance.hasKeys = true;
                }
                if ((flags & 2) != 0) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    instance.hasNames = true;
                }
                // With a flag off, the matching member and secondary arrays are dropped; later
                // code tests these arrays for null to tell whether that part exists.
                if (!instance.hasKeys) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    instance.memberKeys = null;
                    instance.secondaryKeys = null;
                }
                if (!instance.hasNames) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    instance.memberNames = null;
                    instance.secondaryNames = null;
                }
                instance.firstHeaderValue = Buffer2.readInt(bufferUtil, (byte) -76) * -1950880603;
                instance.secondHeaderValue = Buffer2.readInt(bufferUtil, (byte) -50) * -88995825;
                // For streams of version 3 or below, a nonzero secondHeaderValue gets a fixed
                // adjustment after scaling; newer streams keep it as read.
                if (version <= 3 && instance.secondHeaderValue * 832825071 != 0) {
                    instance.secondHeaderValue -= 1595144096;
                }
                instance.memberCount = bufferUtil.readUnsignedShort(1102232014) * -1789529755;
                instance.secondaryCount = Buffer2.readUnsignedByte(bufferUtil, (byte) 24) * -946388097;
                instance.name = bufferUtil.readString(-220200472);
                // From version 4, an extra int is read and discarded so that the following fields
                // line up.
                if (version >= 4) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    Buffer2.readInt(bufferUtil, (byte) -99);
                }
                boolean isEnabled = Buffer2.readUnsignedByte(bufferUtil, (byte) -91) == 1;
                if (isEnabled) {
                    if (flag <= 0) {
                        return;
                    }
                }
                instance.enabled = isEnabled;
                instance.firstRankSetting = bufferUtil.readByte(690016524);
                instance.secondRankSetting = bufferUtil.readByte(1342457439);
                instance.thirdRankSetting = bufferUtil.readByte(134170123);
                instance.fourthRankSetting = bufferUtil.readByte(583374001);
                // Arrays are reused when already long enough and reallocated to exactly the count
                // otherwise. With zero members this block is skipped, so the old member arrays and
                // the head and owner fields stay as they were.
                if (94361709 * instance.memberCount > 0) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (instance.hasKeys) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (null != instance.memberKeys) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            if (instance.memberKeys.length < 94361709 * instance.memberCount) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                instance.memberKeys = new long[94361709 * instance.memberCount];
                            }
                        } else {
                            instance.memberKeys = new long[94361709 * instance.memberCount];
                        }
                    }
                    if (instance.hasNames) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (null != instance.memberNames) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            if (instance.memberNames.length < instance.memberCount * 94361709) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                instance.memberNames = new String[instance.memberCount * 94361709];
                            }
                        } else {
                            instance.memberNames = new String[instance.memberCount * 94361709];
                        }
                    }
                    if (instance.memberRanks != null) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (instance.memberRanks.length < 94361709 * instance.memberCount) {
                            instance.memberRanks = new byte[instance.memberCount * 94361709];
                        }
                    } else {
                        instance.memberRanks = new byte[instance.memberCount * 94361709];
                    }
                    if (instance.memberBits != null) {
                        if (flag <= 0) {
                            return;
                        }
                        if (instance.memberBits.length < 94361709 * instance.memberCount) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            instance.memberBits = new int[94361709 * instance.memberCount];
                        }
                    } else {
                        instance.memberBits = new int[94361709 * instance.memberCount];
                    }
                    if (instance.memberValues != null) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (instance.memberValues.length < 94361709 * instance.memberCount) {
                            if (flag <= 0) {
                                return;
                            }
                            instance.memberValues = new int[instance.memberCount * 94361709];
                        }
                    } else {
                        instance.memberValues = new int[instance.memberCount * 94361709];
                    }
                    if (instance.memberFlags != null) {
                        if (flag <= 0) {
                            return;
                        }
                        if (instance.memberFlags.length < 94361709 * instance.memberCount) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            instance.memberFlags = new boolean[instance.memberCount * 94361709];
                        }
                    } else {
                        instance.memberFlags = new boolean[instance.memberCount * 94361709];
                    }
                    // Each record is read in a fixed order: key if hasKeys, nullable name if
                    // hasNames, rank byte, bits int from version 2, unsigned short value from
                    // version 5, flag byte from version 6. Older streams get 0 and false for value
                    // and flag, while memberBits keeps whatever its slot held before.
                    for (int i = 0; i < instance.memberCount * 94361709; i++) {
                        if (flag <= 0) {
                            return;
                        }
                        if (instance.hasKeys) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            instance.memberKeys[i] = bufferUtil.readLong(983069286);
                        }
                        if (instance.hasNames) {
                            instance.memberNames[i] = bufferUtil.readNullableString(1226408752);
                        }
                        instance.memberRanks[i] = bufferUtil.readByte(914902623);
                        if (version >= 2) {
                            instance.memberBits[i] = Buffer2.readInt(bufferUtil, (byte) -104);
                        }
                        if (version >= 5) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            instance.memberValues[i] = bufferUtil.readUnsignedShort(401110254);
                        } else {
                            instance.memberValues[i] = 0;
                        }
                        if (version >= 6) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            boolean isFlagged = Buffer2.readUnsignedByte(bufferUtil, (byte) -42) == 1;
                            if (isFlagged) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                            }
                            instance.memberFlags[i] = isFlagged;
                        } else {
                            instance.memberFlags[i] = false;
                        }
                    }
                    // Head and owner are recomputed only after all ranks are in, because the scan
                    // compares every member.
                    refreshOwnerIndexWith(instance, (byte) -85);
                }
                if (-625181569 * instance.secondaryCount > 0) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (instance.hasKeys) {
                        if (flag <= 0) {
                            return;
                        }
                        if (null != instance.secondaryKeys) {
                            if (flag <= 0) {
                                return;
                            }
                            if (instance.secondaryKeys.length < -625181569 * instance.secondaryCount) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                instance.secondaryKeys = new long[-625181569 * instance.secondaryCount];
                            }
                        } else {
                            instance.secondaryKeys = new long[-625181569 * instance.secondaryCount];
                        }
                    }
                    if (instance.hasNames) {
                        if (flag <= 0) {
                            return;
                        }
                        if (instance.secondaryNames != null) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            if (instance.secondaryNames.length < -625181569 * instance.secondaryCount) {
                                instance.secondaryNames = new String[-625181569 * instance.secondaryCount];
                            }
                        } else {
                            instance.secondaryNames = new String[-625181569 * instance.secondaryCount];
                        }
                    }
                    // Secondary records carry only a key and a nullable name, each present
                    // according to its flag.
                    for (int i = 0; i < instance.secondaryCount * -625181569; i++) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (instance.hasKeys) {
                            instance.secondaryKeys[i] = bufferUtil.readLong(689918449);
                        }
                        if (instance.hasNames) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            instance.secondaryNames[i] = bufferUtil.readNullableString(-989696384);
                        }
                    }
                }
                if (version >= 3) {
                    // The keyed table is rebuilt only when the stream holds at least one entry;
                    // with zero entries, any existing table stays.
                    int keyCount = bufferUtil.readUnsignedShort(679360936);
                    if (keyCount > 0) {
                        int capacity;
                        // Fewer than 16 entries size the table with BitUtil2.nextPowerOfTwo; 16 or
                        // more use 16.
                        if (keyCount < 16) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            capacity = BitUtil2.nextPowerOfTwo(keyCount, -2065279911);
                        } else {
                            capacity = 16;
                        }
                        // The new table replaces any earlier one, so keys decoded before are
                        // discarded, not merged.
                        instance.settingsTable = new NodeHashTable(capacity);
                        while (keyCount-- > 0) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            // the top two bits of each key select the stored value type
                            int packedInfo = Buffer2.readInt(bufferUtil, (byte) -118);
                            // The low 30 bits are the key. Example: 0x40000005 is key 5 holding a
                            // long, and 0x80000010 is key 16 holding a string. Type 3 stores
                            // nothing and reads no value bytes.
                            int key = packedInfo & 0x3fffffff;
                            int type = packedInfo >>> 30;
                            if (type == 0) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                int intValue = Buffer2.readInt(bufferUtil, (byte) -118);
                                instance.settingsTable.put(new IntKeyNode(intValue), key);
                            } else if (type == 1) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                long longVal = bufferUtil.readLong(1226268451);
                                instance.settingsTable.put(new LongValue(longVal), key);
                            } else if (type == 2) {
                                String value = bufferUtil.readString(-717330182);
                                instance.settingsTable.put(new BoxedValue(value), key);
                            }
                        }
                    }
                }
                return;
            }
            // The rejected version becomes the exception text, so it shows in the wrapped error.
            throw new RuntimeException(new StringBuilder().append("").append(version).toString());
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ad(").append(')').toString());
        }
    }

    /**
     * Member append variant with its own scaling constants. It applies the same empty-name and
     * flag-match checks and the same growth rule as appendEntry, then writes the new slot and
     * clears the sort cache.
     */
    void addEntryChecked(long value, String name, int avatarId) {
        if (name != null && name.isEmpty()) {
            name = null;
        }
        if (value > 0L != this.hasKeys) {
            throw new RuntimeException("");
        }
        if (this.hasNames != (name != null)) {
            throw new RuntimeException("");
        }
        if (value > 0L && (null == this.memberKeys || 94361709 * this.memberCount >= this.memberKeys.length)
                || name != null && (null == this.memberNames || this.memberCount * 94361709 >= this.memberNames.length)) {
            growAllStatic(this, 5 + 94361709 * this.memberCount, (byte) 114);
        }
        if (null != this.memberKeys) {
            this.memberKeys[94361709 * this.memberCount] = value;
        }
        if (null != this.memberNames) {
            this.memberNames[94361709 * this.memberCount] = name;
        }
        if (this.headIndex * 427690634 == -1) {
            this.headIndex = this.memberCount * -1629763489;
            this.memberRanks[this.memberCount * -2023121575] = (byte) 592051208;
        } else {
            this.memberRanks[this.memberCount * -1098784373] = 0;
        }
        this.memberBits[this.memberCount * -619125863] = 0;
        this.memberValues[94361709 * this.memberCount] = avatarId;
        this.memberFlags[-1707130319 * this.memberCount] = false;
        this.memberCount += 252722594;
        this.sortedIndices = null;
    }

    /**
     * Static resize of the secondary arrays, handling each only when its flag is set.
     */
    public static void growSecondaryStatic(ClanSettingsImpl instance, int newCapacity) {
        if (instance == null) {
            instance.shiftRemoveEntry(newCapacity);
            return;
        }
        if (instance.hasKeys) {
            if (instance.secondaryKeys != null) {
                System.arraycopy(instance.secondaryKeys, 0, instance.secondaryKeys = new long[newCapacity], 0, instance.secondaryCount * -488286635);
            } else {
                instance.secondaryKeys = new long[newCapacity];
            }
        }
        if (instance.hasNames) {
            if (null != instance.secondaryNames) {
                System.arraycopy(instance.secondaryNames, 0, instance.secondaryNames = new String[newCapacity], 0, instance.secondaryCount * -625181569);
            } else {
                instance.secondaryNames = new String[newCapacity];
            }
        }
    }

    /**
     * Removes member index and shifts every later entry down one slot in each parallel array; an
     * index outside 0..count-1 throws a RuntimeException with an empty message. Example: with
     * count 4 and index 1, the count becomes 3, and each arraycopy moves 3 - 1 = 2 entries from
     * slots 2..3 to 1..2.
     */
    void removeEntry(int index) {
        if (index >= 0 && index < 94361709 * this.memberCount) {
            this.memberCount -= -1789529755;
            this.sortedIndices = null;
            // Removing the last member drops every member array and resets head and owner, so the
            // next add allocates fresh arrays.
            if (0 == this.memberCount * 94361709) {
                this.memberKeys = null;
                this.memberNames = null;
                this.memberRanks = null;
                this.memberBits = null;
                this.memberValues = null;
                this.memberFlags = null;
                this.headIndex = -1726119035;
                this.ownerIndex = 434885021;
            } else {
                System.arraycopy(this.memberRanks, index + 1, this.memberRanks, index, 94361709 * this.memberCount - index);
                System.arraycopy(this.memberBits, 1 + index, this.memberBits, index, this.memberCount * 94361709 - index);
                System.arraycopy(this.memberValues, index + 1, this.memberValues, index, this.memberCount * 94361709 - index);
                System.arraycopy(this.memberFlags, index + 1, this.memberFlags, index, 94361709 * this.memberCount - index);
                if (null != this.memberKeys) {
                    System.arraycopy(this.memberKeys, 1 + index, this.memberKeys, index, 94361709 * this.memberCount - index);
                }
                if (null != this.memberNames) {
                    System.arraycopy(this.memberNames, index + 1, this.memberNames, index, 94361709 * this.memberCount - index);
                }
                // Indices above the removed slot have shifted, and the head or owner may be gone,
                // so both are recomputed.
                refreshOwnerIndexWith(this, (byte) -67);
            }
            return;
        }
        throw new RuntimeException("");
    }

    /**
     * Head and owner scan called after decoding, rank changes and removals. The member with the
     * highest rank (earliest wins ties) becomes the head. Example: for ranks [125, 127, 10], index
     * 1 displaces index 0, which held 125, so the owner is 0 and the head is 1, with its rank
     * rewritten from 127 to 126.
     */
    public static void refreshOwnerIndexWith(ClanSettingsImpl instance, byte i) {
        if (instance == null) {
            instance.setRankStaticAlt(i);
        }
        try {
            // The i checks throw only when i is zero or more; every call to this method in this
            // class passes a negative byte.
            if (instance.memberCount * 94361709 == 0) {
                if (i >= 0) {
                    throw new IllegalStateException();
                }
                instance.headIndex = -1726119035;
                instance.ownerIndex = 434885021;
                return;
            }
            instance.headIndex = -1726119035;
            instance.ownerIndex = 434885021;
            int firstIndex = 0;
            byte firstRank = instance.memberRanks[0];
            for (int i2 = 1; i2 < 94361709 * instance.memberCount; i2++) {
                // When a higher rank displaces a leader that held 125, that leader becomes the
                // owner; otherwise the first other rank-125 member seen while ownerIndex still
                // reads -1 is taken.
                if (instance.memberRanks[i2] > firstRank) {
                    if (i >= 0) {
                        throw new IllegalStateException();
                    }
                    if (firstRank == 125) {
                        if (i >= 0) {
                            throw new IllegalStateException();
                        }
                        instance.ownerIndex = firstIndex * -434885021;
                    }
                    firstIndex = i2;
                    firstRank = instance.memberRanks[i2];
                } else if (-1551121589 * instance.ownerIndex == -1) {
                    if (i >= 0) {
                        throw new IllegalStateException();
                    }
                    if (125 == instance.memberRanks[i2]) {
                        instance.ownerIndex = -434885021 * i2;
                    }
                }
            }
            // The head's rank is forced to 126 even when it was lower; a block whose best rank is
            // 100 gets that member raised to 126.
            instance.headIndex = 1726119035 * firstIndex;
            if (-1 != instance.headIndex * -1998716237) {
                instance.memberRanks[instance.headIndex * -1998716237] = 126;
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.as(").append(')').toString());
        }
    }

    /**
     * Decoder with the decodeInto layout but no guard; it reads the block name and string values
     * with readStringNullTerminated instead of readString.
     */
    void readState(Buffer2 bufferUtil) {
        int version = Buffer2.readUnsignedByte(bufferUtil, (byte) -91);
        if (version >= 1 && version <= 6) {
            int flags = Buffer2.readUnsignedByte(bufferUtil, (byte) -115);
            if ((flags & 1) != 0) {
                this.hasKeys = true;
            }
            if ((flags & 2) != 0) {
                this.hasNames = true;
            }
            if (!this.hasKeys) {
                this.memberKeys = null;
                this.secondaryKeys = null;
            }
            if (!this.hasNames) {
                this.memberNames = null;
                this.secondaryNames = null;
            }
            this.firstHeaderValue = Buffer2.readInt(bufferUtil, (byte) -43) * -1950880603;
            this.secondHeaderValue = Buffer2.readInt(bufferUtil, (byte) -86) * -88995825;
            if (version <= 3 && this.secondHeaderValue * 832825071 != 0) {
                this.secondHeaderValue -= 1595144096;
            }
            this.memberCount = bufferUtil.readUnsignedShort(1769671619) * -1789529755;
            this.secondaryCount = Buffer2.readUnsignedByte(bufferUtil, (byte) -10) * -946388097;
            this.name = bufferUtil.readStringNullTerminated(1365198402);
            if (version >= 4) {
                Buffer2.readInt(bufferUtil, (byte) -66);
            }
            this.enabled = Buffer2.readUnsignedByte(bufferUtil, (byte) 18) == 1;
            this.firstRankSetting = bufferUtil.readByte(-430711878);
            this.secondRankSetting = bufferUtil.readByte(342436890);
            this.thirdRankSetting = bufferUtil.readByte(1198232868);
            this.fourthRankSetting = bufferUtil.readByte(-1818786334);
            if (94361709 * this.memberCount > 0) {
                if (this.hasKeys && (null == this.memberKeys || this.memberKeys.length < 94361709 * this.memberCount)) {
                    this.memberKeys = new long[94361709 * this.memberCount];
                }
                if (this.hasNames && (null == this.memberNames || this.memberNames.length < this.memberCount * 94361709)) {
                    this.memberNames = new String[this.memberCount * 94361709];
                }
                if (this.memberRanks == null || this.memberRanks.length < 94361709 * this.memberCount) {
                    this.memberRanks = new byte[this.memberCount * 94361709];
                }
                if (this.memberBits == null || this.memberBits.length < 94361709 * this.memberCount) {
                    this.memberBits = new int[94361709 * this.memberCount];
                }
                if (this.memberValues == null || this.memberValues.length < 94361709 * this.memberCount) {
                    this.memberValues = new int[this.memberCount * 94361709];
                }
                if (this.memberFlags == null || this.memberFlags.length < 94361709 * this.memberCount) {
                    this.memberFlags = new boolean[this.memberCount * 94361709];
                }
                for (int i = 0; i < this.memberCount * 94361709; i++) {
                    if (this.hasKeys) {
                        this.memberKeys[i] = bufferUtil.readLong(-992845102);
                    }
                    if (this.hasNames) {
                        this.memberNames[i] = bufferUtil.readNullableString(-1536480543);
                    }
                    this.memberRanks[i] = bufferUtil.readByte(-1253688538);
                    if (version >= 2) {
                        this.memberBits[i] = Buffer2.readInt(bufferUtil, (byte) -113);
                    }
                    if (version >= 5) {
                        this.memberValues[i] = bufferUtil.readUnsignedShort(920550866);
                    } else {
                        this.memberValues[i] = 0;
                    }
                    if (version >= 6) {
                        this.memberFlags[i] = Buffer2.readUnsignedByte(bufferUtil, (byte) -100) == 1;
                    } else {
                        this.memberFlags[i] = false;
                    }
                }
                refreshOwnerIndexWith(this, (byte) -84);
            }
            if (-625181569 * this.secondaryCount > 0) {
                if (this.hasKeys && (null == this.secondaryKeys || this.secondaryKeys.length < -625181569 * this.secondaryCount)) {
                    this.secondaryKeys = new long[-625181569 * this.secondaryCount];
                }
                if (this.hasNames && (this.secondaryNames == null || this.secondaryNames.length < -625181569 * this.secondaryCount)) {
                    this.secondaryNames = new String[-625181569 * this.secondaryCount];
                }
                for (int i = 0; i < this.secondaryCount * -625181569; i++) {
                    if (this.hasKeys) {
                        this.secondaryKeys[i] = bufferUtil.readLong(-378555668);
                    }
                    if (this.hasNames) {
                        this.secondaryNames[i] = bufferUtil.readNullableString(-1924360617);
                    }
                }
            }
            if (version >= 3) {
                int keyCount = bufferUtil.readUnsignedShort(1541378513);
                if (keyCount > 0) {
                    int capacity = keyCount < 16 ? BitUtil2.nextPowerOfTwo(keyCount, 1192329684) : 16;
                    this.settingsTable = new NodeHashTable(capacity);
                    while (keyCount-- > 0) {
                        int packedInfo = Buffer2.readInt(bufferUtil, (byte) -90);
                        int key = packedInfo & 0x3fffffff;
                        int type = packedInfo >>> 30;
                        if (type == 0) {
                            int intValue = Buffer2.readInt(bufferUtil, (byte) -119);
                            this.settingsTable.put(new IntKeyNode(intValue), key);
                        } else if (type == 1) {
                            long longVal = bufferUtil.readLong(565286466);
                            this.settingsTable.put(new LongValue(longVal), key);
                        } else if (type == 2) {
                            String value = bufferUtil.readStringNullTerminated(1238777049);
                            this.settingsTable.put(new BoxedValue(value), key);
                        }
                    }
                }
            }
            return;
        }
        throw new RuntimeException(new StringBuilder().append("").append(version).toString());
    }

    /**
     * Unguarded form of setMuted: returns index on a change, -1 when the flag already matches.
     */
    int setFlagAt(int index, boolean flag) {
        if (this.memberFlags[index] == flag) {
            return -1;
        }
        this.memberFlags[index] = flag;
        return index;
    }

    /**
     * Case-insensitive exact lookup by binary search over the sorted index array; null or empty
     * input returns -1 without building the order. Example: names ["bob", "Al", "cy"] sort as
     * indices [1, 0, 2]; searching "BOB" probes mid 1, which is index 0, and "bob" matches, so 0
     * is returned.
     */
    public int indexOfName(String name) {
        if (name == null || name.isEmpty()) {
            return -1;
        }
        String lower = name.toLowerCase();
        String[] names = getNames();
        // getSortedIndexArray rebuilds the order if an add or remove cleared it, so the search
        // runs over the current members.
        int[] indices = getSortedIndexArray();
        int low = 0;
        int high = indices.length - 1;
        while (low <= high) {
            // The unsigned shift halves the sum without the overflow that (low + high) / 2 could
            // hit on very large arrays.
            int mid = (low + high) >>> 1;
            int index = indices[mid];
            // Both sides are lower-cased, so the comparison matches the lower-cased names the
            // order was built from.
            int cmp = names[index].toLowerCase().compareTo(lower);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return index;
            }
        }
        return -1;
    }

    /**
     * Static removal with the same effects as removeEntry. guard must be below 585, or it throws
     * or returns part way. An index outside the member range throws a RuntimeException, wrapped on
     * the way out.
     */
    public static void removeEntryStatic(ClanSettingsImpl instance, int index, short guard) {
        if (instance == null) {
            instance.growAllAlt(index, guard);
            return;
        }
        try {
            if (index >= 0) {
                if (guard >= 585) {
                    throw new IllegalStateException();
                }
                if (index < 94361709 * instance.memberCount) {
                    instance.memberCount -= -1789529755;
                    instance.sortedIndices = null;
                    if (0 == instance.memberCount * 94361709) {
                        if (guard >= 585) {
                            return;
                        }
                        instance.memberKeys = null;
                        instance.memberNames = null;
                        instance.memberRanks = null;
                        instance.memberBits = null;
                        instance.memberValues = null;
                        instance.memberFlags = null;
                        instance.headIndex = -1726119035;
                        instance.ownerIndex = 434885021;
                    } else {
                        System.arraycopy(instance.memberRanks, index + 1, instance.memberRanks, index, 94361709 * instance.memberCount - index);
                        System.arraycopy(instance.memberBits, 1 + index, instance.memberBits, index, instance.memberCount * 94361709 - index);
                        System.arraycopy(instance.memberValues, index + 1, instance.memberValues, index, instance.memberCount * 94361709 - index);
                        System.arraycopy(instance.memberFlags, index + 1, instance.memberFlags, index, 94361709 * instance.memberCount - index);
                        if (null != instance.memberKeys) {
                            if (guard >= 585) {
                                throw new IllegalStateException();
                            }
                            System.arraycopy(instance.memberKeys, 1 + index, instance.memberKeys, index, 94361709 * instance.memberCount - index);
                        }
                        if (null != instance.memberNames) {
                            System.arraycopy(instance.memberNames, index + 1, instance.memberNames, index, 94361709 * instance.memberCount - index);
                        }
                        refreshOwnerIndexWith(instance, (byte) -57);
                    }
                    return;
                } else if (guard >= 585) {
                    throw new IllegalStateException();
                }
            }
            throw new RuntimeException("");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ay(").append(')').toString());
        }
    }

    /**
     * Changes member index's rank with no guard and returns index, or -1 when refused or
     * unchanged. Example: ranks [126, 125, 10] with head 0 and owner 1; setting index 0 to 50 is
     * allowed because the owner holds 125, and the rescan makes index 1 the head with rank 126,
     * giving [50, 126, 10].
     */
    public static int setRankChecked(ClanSettingsImpl instance, int index, byte rank) {
        if (instance == null) {
            return instance.setBitsIn(index, rank);
        }
        if (rank == 126 || rank == 127) {
            return -1;
        }
        // Demoting the head needs a recorded owner still at rank 125 or above to take over.
        if (index == -1998716237 * instance.headIndex && (-1551121589 * instance.ownerIndex == -1 || instance.memberRanks[-1551121589 * instance.ownerIndex] < 125)) {
            return -1;
        }
        if (instance.memberRanks[index] == rank) {
            return -1;
        }
        instance.memberRanks[index] = rank;
        refreshOwnerIndexWith(instance, (byte) -4);
        return index;
    }

    /**
     * Linear, case-sensitive exact match over the counted names, unlike the case-insensitive
     * indexOfName; returns the first match or -1.
     */
    public int indexOfString(String value) {
        if (null == value || value.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < 94361709 * this.memberCount; i++) {
            // equals is called on each stored name, so the names array must exist and hold no null
            // within the count.
            if (this.memberNames[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rank setter with the refusals of setRankChecked, using its own scaling constants; returns
     * index on a change and -1 otherwise.
     */
    int setBitsIn(int index, byte rank) {
        if (rank == 126 || rank == 162182662) {
            return -1;
        }
        if (index == -1860891339 * this.headIndex && (-1551121589 * this.ownerIndex == -1 || this.memberRanks[-461820507 * this.ownerIndex] < 125)) {
            return -1;
        }
        if (this.memberRanks[index] == rank) {
            return -1;
        }
        this.memberRanks[index] = rank;
        refreshOwnerIndexWith(this, (byte) -112);
        return index;
    }

    /**
     * Appends a key/name pair to the secondary list, with the same empty-name and flag-match rules
     * as addEntry; flag must not be 0. When a needed array is missing or full, ensureCapacity
     * grows the flagged arrays to count + 5.
     */
    void setIntValueAt(long value, String name, byte flag) {
        try {
            if (null != name) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }
                if (name.isEmpty()) {
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }
                    name = null;
                }
            }
            boolean hasLongs = this.hasKeys;
            boolean isLong;
            if (value > 0L) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }
                isLong = true;
            } else {
                isLong = false;
            }
            if (hasLongs != isLong) {
                if (flag == 0) {
                    return;
                }
                throw new RuntimeException("");
            }
            boolean hasName;
            if (null != name) {
                if (flag == 0) {
                    return;
                }
                hasName = true;
            } else {
                hasName = false;
            }
            if (hasName != this.hasNames) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }
            // As in insertEntry, the labeled block grows at most once, because ensureCapacity
            // resizes every flagged secondary array in one call.
            l0: {
                if (value > 0L) {
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }
                    if (this.secondaryKeys == null) {
                        ensureCapacity(-625181569 * this.secondaryCount + 5, (short) 25238);
                        break l0;
                    }
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }
                    if (this.secondaryCount * -625181569 >= this.secondaryKeys.length) {
                        ensureCapacity(-625181569 * this.secondaryCount + 5, (short) 25238);
                        break l0;
                    }
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }
                }
                if (name != null) {
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }
                    if (null != this.secondaryNames) {
                        if (flag == 0) {
                            throw new IllegalStateException();
                        }
                        if (-625181569 * this.secondaryCount >= this.secondaryNames.length) {
                            if (flag == 0) {
                                throw new IllegalStateException();
                            }
                            ensureCapacity(-625181569 * this.secondaryCount + 5, (short) 25238);
                        }
                    } else {
                        ensureCapacity(-625181569 * this.secondaryCount + 5, (short) 25238);
                    }
                }
            }
            if (null != this.secondaryKeys) {
                this.secondaryKeys[-625181569 * this.secondaryCount] = value;
            }
            if (null != this.secondaryNames) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }
                this.secondaryNames[this.secondaryCount * -625181569] = name;
            }
            this.secondaryCount -= 946388097;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ar(").append(')').toString());
        }
    }

    /**
     * Makes member index the head: the current head drops to rank 125 and becomes owner, and index
     * gets rank 126. Returns false, changing nothing, when index is already the head or already
     * holds 126. Example: with head 2 and index 5, rank[2] becomes 125, the owner becomes 2,
     * rank[5] becomes 126 and the head becomes 5.
     */
    boolean setOwnerCheck(int index) {
        if (this.headIndex * -1998716237 == index || 126 == this.memberRanks[index]) {
            return false;
        }
        // The old head is demoted and recorded as owner before headIndex is overwritten; the
        // reverse order would record the new head as owner.
        this.memberRanks[this.headIndex * -1998716237] = 125;
        this.ownerIndex = this.headIndex * -632081095;
        this.memberRanks[index] = 126;
        this.headIndex = index * 1726119035;
        return true;
    }

    /**
     * Same head hand-over as setOwnerCheck.
     */
    boolean setOwnerAlt(int index) {
        if (this.headIndex * -1998716237 == index || 126 == this.memberRanks[index]) {
            return false;
        }
        this.memberRanks[this.headIndex * -1998716237] = 125;
        this.ownerIndex = this.headIndex * -632081095;
        this.memberRanks[index] = 126;
        this.headIndex = index * 1726119035;
        return true;
    }

    /**
     * Bit-range reader like getBits, with its own full-width test value.
     */
    public int readBitsChecked(int index, int shift, int width) {
        int mask = -159258250 == width ? -1 : (1 << 1 + width) - 1;
        return (this.memberBits[index] & mask) >>> shift;
    }

    /**
     * Static form of removeAt for the secondary list: lowers the count, drops both arrays when it
     * reaches zero, and otherwise shifts later entries down.
     */
    public static void removeEntryAtStatic(ClanSettingsImpl instance, int index) {
        if (instance == null) {
            instance.getIntValue(index, index);
        }
        instance.secondaryCount -= -946388097;
        if (0 == instance.secondaryCount * -625181569) {
            instance.secondaryKeys = null;
            instance.secondaryNames = null;
        } else {
            if (null != instance.secondaryKeys) {
                System.arraycopy(instance.secondaryKeys, 1 + index, instance.secondaryKeys, index, instance.secondaryCount * -625181569 - index);
            }
            if (null != instance.secondaryNames) {
                System.arraycopy(instance.secondaryNames, index + 1, instance.secondaryNames, index, instance.secondaryCount * -625181569 - index);
            }
        }
    }

    /**
     * Static int store under key, with the same update-or-replace rules and return value as
     * setIntValue.
     */
    public static boolean setIntValueStatic(ClanSettingsImpl instance, int key, int value) {
        if (null != instance.settingsTable) {
            LinkedNode2 node = instance.settingsTable.get(key);
            if (null != node) {
                if (node instanceof IntKeyNode) {
                    IntKeyNode intNode = (IntKeyNode) node;
                    if (value == intNode.value) {
                        return false;
                    }
                    intNode.value = value;
                    return true;
                }
                node.removeFromList();
            }
        } else {
            instance.settingsTable = new NodeHashTable(4);
        }
        instance.settingsTable.put(new IntKeyNode(value), key);
        return true;
    }

    /**
     * Same long store as setLongValue.
     */
    boolean setLongValueAt(int index, long value) {
        if (this.settingsTable != null) {
            LinkedNode2 node = this.settingsTable.get(index);
            if (null != node) {
                if (node instanceof LongValue) {
                    LongValue longNode = (LongValue) node;
                    if (value == longNode.value) {
                        return false;
                    }
                    longNode.value = value;
                    return true;
                }
                node.removeFromList();
            }
        } else {
            this.settingsTable = new NodeHashTable(4);
        }
        this.settingsTable.put(new LongValue(value), index);
        return true;
    }

    /**
     * Bit-range writer like setBitsAt, with its own full-width test value; returns index on a
     * change and -1 otherwise.
     */
    int setBitsStaticAlt(int index, int value, int shift, int width) {
        int mask = (1480549735 == width ? -1 : (1 << width + 1) - 1) ^ (1 << shift) - 1;
        int shifted = value << shift & mask;
        int existing = this.memberBits[index];
        if (shifted == (existing & mask)) {
            return -1;
        }
        this.memberBits[index] = existing & ~mask | shifted;
        return index;
    }

    /**
     * Stores value under key index. An IntKeyNode is updated in place, a node of another type is
     * unlinked and replaced, and a missing table is created. false means the same int was already
     * stored.
     */
    boolean setIntValue(int index, int value) {
        if (null != this.settingsTable) {
            LinkedNode2 node = this.settingsTable.get(index);
            if (null != node) {
                if (node instanceof IntKeyNode) {
                    IntKeyNode intNode = (IntKeyNode) node;
                    if (value == intNode.value) {
                        return false;
                    }
                    intNode.value = value;
                    return true;
                }
                node.removeFromList();
            }
        } else {
            this.settingsTable = new NodeHashTable(4);
        }
        this.settingsTable.put(new IntKeyNode(value), index);
        return true;
    }

    /**
     * Same int store as setIntValue.
     */
    boolean setIntValueIfNew(int index, int value) {
        if (null != this.settingsTable) {
            LinkedNode2 node = this.settingsTable.get(index);
            if (null != node) {
                if (node instanceof IntKeyNode) {
                    IntKeyNode intNode = (IntKeyNode) node;
                    if (value == intNode.value) {
                        return false;
                    }
                    intNode.value = value;
                    return true;
                }
                node.removeFromList();
            }
        } else {
            this.settingsTable = new NodeHashTable(4);
        }
        this.settingsTable.put(new IntKeyNode(value), index);
        return true;
    }

    /**
     * Static decoder with the decodeInto layout and no guard; it reads the block name and string
     * values with readStringNullTerminated.
     */
    public static void decodeStatic(ClanSettingsImpl instance, Buffer2 buffer) {
        if (instance == null) {
            instance.getNames();
        }
        int version = Buffer2.readUnsignedByte(buffer, (byte) 53);
        if (version >= 1 && version <= 6) {
            int flags = Buffer2.readUnsignedByte(buffer, (byte) 39);
            if ((flags & 1) != 0) {
                instance.hasKeys = true;
            }
            if ((flags & 2) != 0) {
                instance.hasNames = true;
            }
            if (!instance.hasKeys) {
                instance.memberKeys = null;
                instance.secondaryKeys = null;
            }
            if (!instance.hasNames) {
                instance.memberNames = null;
                instance.secondaryNames = null;
            }
            instance.firstHeaderValue = Buffer2.readInt(buffer, (byte) -79) * -1950880603;
            instance.secondHeaderValue = Buffer2.readInt(buffer, (byte) -5) * -88995825;
            if (version <= 3 && instance.secondHeaderValue * 832825071 != 0) {
                instance.secondHeaderValue -= 1595144096;
            }
            instance.memberCount = buffer.readUnsignedShort(1832362852) * -1789529755;
            instance.secondaryCount = Buffer2.readUnsignedByte(buffer, (byte) -94) * -946388097;
            instance.name = buffer.readStringNullTerminated(1845008784);
            if (version >= 4) {
                Buffer2.readInt(buffer, (byte) -34);
            }
            instance.enabled = Buffer2.readUnsignedByte(buffer, (byte) -113) == 1;
            instance.firstRankSetting = buffer.readByte(1215776944);
            instance.secondRankSetting = buffer.readByte(-100054838);
            instance.thirdRankSetting = buffer.readByte(-129648792);
            instance.fourthRankSetting = buffer.readByte(-1739381785);
            if (94361709 * instance.memberCount > 0) {
                if (instance.hasKeys && (null == instance.memberKeys || instance.memberKeys.length < 94361709 * instance.memberCount)) {
                    instance.memberKeys = new long[94361709 * instance.memberCount];
                }
                if (instance.hasNames && (null == instance.memberNames || instance.memberNames.length < instance.memberCount * 94361709)) {
                    instance.memberNames = new String[instance.memberCount * 94361709];
                }
                if (instance.memberRanks == null || instance.memberRanks.length < 94361709 * instance.memberCount) {
                    instance.memberRanks = new byte[instance.memberCount * 94361709];
                }
                if (instance.memberBits == null || instance.memberBits.length < 94361709 * instance.memberCount) {
                    instance.memberBits = new int[94361709 * instance.memberCount];
                }
                if (instance.memberValues == null || instance.memberValues.length < 94361709 * instance.memberCount) {
                    instance.memberValues = new int[instance.memberCount * 94361709];
                }
                if (instance.memberFlags == null || instance.memberFlags.length < 94361709 * instance.memberCount) {
                    instance.memberFlags = new boolean[instance.memberCount * 94361709];
                }
                for (int i = 0; i < instance.memberCount * 94361709; i++) {
                    if (instance.hasKeys) {
                        instance.memberKeys[i] = buffer.readLong(1169054547);
                    }
                    if (instance.hasNames) {
                        instance.memberNames[i] = buffer.readNullableString(1708379829);
                    }
                    instance.memberRanks[i] = buffer.readByte(1291319720);
                    if (version >= 2) {
                        instance.memberBits[i] = Buffer2.readInt(buffer, (byte) -109);
                    }
                    if (version >= 5) {
                        instance.memberValues[i] = buffer.readUnsignedShort(534764118);
                    } else {
                        instance.memberValues[i] = 0;
                    }
                    if (version >= 6) {
                        instance.memberFlags[i] = Buffer2.readUnsignedByte(buffer, (byte) -8) == 1;
                    } else {
                        instance.memberFlags[i] = false;
                    }
                }
                refreshOwnerIndexWith(instance, (byte) -98);
            }
            if (-625181569 * instance.secondaryCount > 0) {
                if (instance.hasKeys && (null == instance.secondaryKeys || instance.secondaryKeys.length < -625181569 * instance.secondaryCount)) {
                    instance.secondaryKeys = new long[-625181569 * instance.secondaryCount];
                }
                if (instance.hasNames && (instance.secondaryNames == null || instance.secondaryNames.length < -625181569 * instance.secondaryCount)) {
                    instance.secondaryNames = new String[-625181569 * instance.secondaryCount];
                }
                for (int i = 0; i < instance.secondaryCount * -625181569; i++) {
                    if (instance.hasKeys) {
                        instance.secondaryKeys[i] = buffer.readLong(614430747);
                    }
                    if (instance.hasNames) {
                        instance.secondaryNames[i] = buffer.readNullableString(-1750536043);
                    }
                }
            }
            if (version >= 3) {
                int keyCount = buffer.readUnsignedShort(913204091);
                if (keyCount > 0) {
                    instance.settingsTable = new NodeHashTable(keyCount < 16 ? BitUtil2.nextPowerOfTwo(keyCount, -844066184) : 16);
                    while (keyCount-- > 0) {
                        int packedType = Buffer2.readInt(buffer, (byte) -46);
                        int key = packedType & 0x3fffffff;
                        int type = packedType >>> 30;
                        if (type == 0) {
                            int intValue = Buffer2.readInt(buffer, (byte) -14);
                            instance.settingsTable.put(new IntKeyNode(intValue), key);
                        } else if (type == 1) {
                            long longValue = buffer.readLong(195450578);
                            instance.settingsTable.put(new LongValue(longValue), key);
                        } else if (type == 2) {
                            String text = buffer.readStringNullTerminated(-43539967);
                            instance.settingsTable.put(new BoxedValue(text), key);
                        }
                    }
                }
            }
            return;
        }
        throw new RuntimeException(new StringBuilder().append("").append(version).toString());
    }

    /**
     * Unguarded form of setBits: writes bits shift..width of the int under key index and returns
     * false only when they already match.
     */
    boolean setBitsChecked(int index, int value, int shift, int width) {
        int mask = (31 == width ? -1 : (1 << 1 + width) - 1) ^ (1 << shift) - 1;
        int shifted = value << shift & mask;
        if (this.settingsTable != null) {
            LinkedNode2 node = this.settingsTable.get(index);
            if (node != null) {
                if (node instanceof IntKeyNode) {
                    IntKeyNode intNode = (IntKeyNode) node;
                    if ((intNode.value & mask) == shifted) {
                        return false;
                    }
                    intNode.value &= ~mask;
                    intNode.value |= shifted;
                    return true;
                }
                node.removeFromList();
            }
        } else {
            this.settingsTable = new NodeHashTable(4);
        }
        this.settingsTable.put(new IntKeyNode(shifted), index);
        return true;
    }

    /**
     * Decodes a block from the buffer. ownerIndex gets its starting value first because the
     * decoder rescans ranks only when the stream has members.
     */
    public ClanSettingsImpl(Buffer2 bufferUtil) {
        this.ownerIndex = 434885021;
        decodeInto(this, bufferUtil, (byte) 46);
    }

    /**
     * Same long store as setLongValue.
     */
    boolean setLongValueChecked(int index, long value) {
        if (this.settingsTable != null) {
            LinkedNode2 node = this.settingsTable.get(index);
            if (null != node) {
                if (node instanceof LongValue) {
                    LongValue longNode = (LongValue) node;
                    if (value == longNode.value) {
                        return false;
                    }
                    longNode.value = value;
                    return true;
                }
                node.removeFromList();
            }
        } else {
            this.settingsTable = new NodeHashTable(4);
        }
        this.settingsTable.put(new LongValue(value), index);
        return true;
    }

    /**
     * Guarded head hand-over with the same effect as setOwnerCheck; flag must be -898993419, and
     * false means index is already the head or already at rank 126.
     */
    boolean setOwner(int index, int flag) {
        try {
            if (-1998716237 * this.headIndex != index) {
                if (flag != -898993419) {
                    throw new IllegalStateException();
                }
                if (126 != this.memberRanks[index]) {
                    this.memberRanks[this.headIndex * -1998716237] = 125;
                    this.ownerIndex = this.headIndex * -632081095;
                    this.memberRanks[index] = 126;
                    this.headIndex = index * 1726119035;
                    return true;
                }
                if (flag != -898993419) {
                    throw new IllegalStateException();
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.au(").append(')').toString());
        }
    }

    /**
     * Static decoder with the decodeInto layout and no guard; it reads the block name and string
     * values with readString.
     */
    public static void decodeFromStream(ClanSettingsImpl instance, Buffer2 buffer) {
        if (instance == null) {
            instance.getName();
        }
        int version = Buffer2.readUnsignedByte(buffer, (byte) -19);
        if (version >= 1 && version <= 6) {
            int flags = Buffer2.readUnsignedByte(buffer, (byte) 38);
            if ((flags & 1) != 0) {
                instance.hasKeys = true;
            }
            if ((flags & 2) != 0) {
                instance.hasNames = true;
            }
            if (!instance.hasKeys) {
                instance.memberKeys = null;
                instance.secondaryKeys = null;
            }
            if (!instance.hasNames) {
                instance.memberNames = null;
                instance.secondaryNames = null;
            }
            instance.firstHeaderValue = Buffer2.readInt(buffer, (byte) -55) * -1950880603;
            instance.secondHeaderValue = Buffer2.readInt(buffer, (byte) -25) * -88995825;
            if (version <= 3 && instance.secondHeaderValue * 832825071 != 0) {
                instance.secondHeaderValue -= 1595144096;
            }
            instance.memberCount = buffer.readUnsignedShort(1846219693) * -1789529755;
            instance.secondaryCount = Buffer2.readUnsignedByte(buffer, (byte) 51) * -946388097;
            instance.name = buffer.readString(-1141317205);
            if (version >= 4) {
                Buffer2.readInt(buffer, (byte) -29);
            }
            instance.enabled = Buffer2.readUnsignedByte(buffer, (byte) 0) == 1;
            instance.firstRankSetting = buffer.readByte(1221317491);
            instance.secondRankSetting = buffer.readByte(1349736933);
            instance.thirdRankSetting = buffer.readByte(-63946657);
            instance.fourthRankSetting = buffer.readByte(60831835);
            if (94361709 * instance.memberCount > 0) {
                if (instance.hasKeys && (null == instance.memberKeys || instance.memberKeys.length < 94361709 * instance.memberCount)) {
                    instance.memberKeys = new long[94361709 * instance.memberCount];
                }
                if (instance.hasNames && (null == instance.memberNames || instance.memberNames.length < instance.memberCount * 94361709)) {
                    instance.memberNames = new String[instance.memberCount * 94361709];
                }
                if (instance.memberRanks == null || instance.memberRanks.length < 94361709 * instance.memberCount) {
                    instance.memberRanks = new byte[instance.memberCount * 94361709];
                }
                if (instance.memberBits == null || instance.memberBits.length < 94361709 * instance.memberCount) {
                    instance.memberBits = new int[94361709 * instance.memberCount];
                }
                if (instance.memberValues == null || instance.memberValues.length < 94361709 * instance.memberCount) {
                    instance.memberValues = new int[instance.memberCount * 94361709];
                }
                if (instance.memberFlags == null || instance.memberFlags.length < 94361709 * instance.memberCount) {
                    instance.memberFlags = new boolean[instance.memberCount * 94361709];
                }
                for (int i = 0; i < instance.memberCount * 94361709; i++) {
                    if (instance.hasKeys) {
                        instance.memberKeys[i] = buffer.readLong(-264963185);
                    }
                    if (instance.hasNames) {
                        instance.memberNames[i] = buffer.readNullableString(1380397131);
                    }
                    instance.memberRanks[i] = buffer.readByte(-76333391);
                    if (version >= 2) {
                        instance.memberBits[i] = Buffer2.readInt(buffer, (byte) -74);
                    }
                    if (version >= 5) {
                        instance.memberValues[i] = buffer.readUnsignedShort(1187652665);
                    } else {
                        instance.memberValues[i] = 0;
                    }
                    if (version >= 6) {
                        instance.memberFlags[i] = Buffer2.readUnsignedByte(buffer, (byte) -54) == 1;
                    } else {
                        instance.memberFlags[i] = false;
                    }
                }
                refreshOwnerIndexWith(instance, (byte) -84);
            }
            if (-625181569 * instance.secondaryCount > 0) {
                if (instance.hasKeys && (null == instance.secondaryKeys || instance.secondaryKeys.length < -625181569 * instance.secondaryCount)) {
                    instance.secondaryKeys = new long[-625181569 * instance.secondaryCount];
                }
                if (instance.hasNames && (instance.secondaryNames == null || instance.secondaryNames.length < -625181569 * instance.secondaryCount)) {
                    instance.secondaryNames = new String[-625181569 * instance.secondaryCount];
                }
                for (int i = 0; i < instance.secondaryCount * -625181569; i++) {
                    if (instance.hasKeys) {
                        instance.secondaryKeys[i] = buffer.readLong(-308573032);
                    }
                    if (instance.hasNames) {
                        instance.secondaryNames[i] = buffer.readNullableString(289184376);
                    }
                }
            }
            if (version >= 3) {
                int keyCount = buffer.readUnsignedShort(1390126950);
                if (keyCount > 0) {
                    instance.settingsTable = new NodeHashTable(keyCount < 16 ? BitUtil2.nextPowerOfTwo(keyCount, 1246683670) : 16);
                    while (keyCount-- > 0) {
                        int packedInfo = Buffer2.readInt(buffer, (byte) -109);
                        int key = packedInfo & 0x3fffffff;
                        int type = packedInfo >>> 30;
                        if (type == 0) {
                            int intValue = Buffer2.readInt(buffer, (byte) -37);
                            instance.settingsTable.put(new IntKeyNode(intValue), key);
                        } else if (type == 1) {
                            long longValue = buffer.readLong(-1902340072);
                            instance.settingsTable.put(new LongValue(longValue), key);
                        } else if (type == 2) {
                            String value = buffer.readString(-2077668849);
                            instance.settingsTable.put(new BoxedValue(value), key);
                        }
                    }
                }
            }
            return;
        }
        throw new RuntimeException(new StringBuilder().append("").append(version).toString());
    }

    /**
     * Same head hand-over as setOwnerCheck.
     */
    boolean setRankFlag(int index) {
        if (this.headIndex * -1998716237 == index || 126 == this.memberRanks[index]) {
            return false;
        }
        this.memberRanks[this.headIndex * -1998716237] = 125;
        this.ownerIndex = this.headIndex * -632081095;
        this.memberRanks[index] = 126;
        this.headIndex = index * 1726119035;
        return true;
    }

    /**
     * Grows every member array to newCapacity and keeps the first count entries; the append paths
     * call it with count + 5. guard must exceed 14, and the callers in this class pass 45, 114 and
     * 120; a smaller value returns or throws part way.
     */
    public static void growAllStatic(ClanSettingsImpl instance, int newCapacity, byte guard) {
        if (instance == null) {
            instance.growAllWithCap(newCapacity, guard);
        }
        try {
            if (instance.hasKeys) {
                if (instance.memberKeys != null) {
                    System.arraycopy(instance.memberKeys, 0, instance.memberKeys = new long[newCapacity], 0, instance.memberCount * 94361709);
                } else {
                    instance.memberKeys = new long[newCapacity];
                }
            }
            if (instance.hasNames) {
                if (guard <= 14) {
                    return;
                }
                if (instance.memberNames != null) {
                    if (guard <= 14) {
                        throw new IllegalStateException();
                    }
                    System.arraycopy(instance.memberNames, 0, instance.memberNames = new String[newCapacity], 0, instance.memberCount * 94361709);
                } else {
                    instance.memberNames = new String[newCapacity];
                }
            }
            if (instance.memberRanks != null) {
                System.arraycopy(instance.memberRanks, 0, instance.memberRanks = new byte[newCapacity], 0, 94361709 * instance.memberCount);
            } else {
                instance.memberRanks = new byte[newCapacity];
            }
            if (null != instance.memberBits) {
                if (guard <= 14) {
                    throw new IllegalStateException();
                }
                System.arraycopy(instance.memberBits, 0, instance.memberBits = new int[newCapacity], 0, 94361709 * instance.memberCount);
            } else {
                instance.memberBits = new int[newCapacity];
            }
            if (null != instance.memberValues) {
                if (guard <= 14) {
                    return;
                }
                System.arraycopy(instance.memberValues, 0, instance.memberValues = new int[newCapacity], 0, 94361709 * instance.memberCount);
            } else {
                instance.memberValues = new int[newCapacity];
            }
            if (null != instance.memberFlags) {
                if (guard <= 14) {
                    throw new IllegalStateException();
                }
                System.arraycopy(instance.memberFlags, 0, instance.memberFlags = new boolean[newCapacity], 0, instance.memberCount * 94361709);
            } else {
                instance.memberFlags = new boolean[newCapacity];
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ak(").append(')').toString());
        }
    }

    /**
     * Static long store with the same rules as setLongValue.
     */
    public static boolean setLongValueStatic(ClanSettingsImpl instance, int index, long value) {
        if (instance.settingsTable != null) {
            LinkedNode2 node = instance.settingsTable.get(index);
            if (null != node) {
                if (node instanceof LongValue) {
                    LongValue longNode = (LongValue) node;
                    if (value == longNode.value) {
                        return false;
                    }
                    longNode.value = value;
                    return true;
                }
                node.removeFromList();
            }
        } else {
            instance.settingsTable = new NodeHashTable(4);
        }
        instance.settingsTable.put(new LongValue(value), index);
        return true;
    }

    /**
     * Returns the cached name order, building it if needed, through the guarded getSortedIndices
     * with a value that passes its check.
     */
    public int[] getSortedIndexArray() {
        return getSortedIndices(-1405952963);
    }

    /**
     * Decoder with the decodeInto layout and its own scaling constants; it reads the name with
     * readString and string values with readStringNullTerminated.
     */
    void readFromStream(Buffer2 bufferUtil) {
        int version = Buffer2.readUnsignedByte(bufferUtil, (byte) -58);
        if (version >= 1 && version <= 6) {
            int flags = Buffer2.readUnsignedByte(bufferUtil, (byte) -16);
            if ((flags & 1) != 0) {
                this.hasKeys = true;
            }
            if ((flags & 2) != 0) {
                this.hasNames = true;
            }
            if (!this.hasKeys) {
                this.memberKeys = null;
                this.secondaryKeys = null;
            }
            if (!this.hasNames) {
                this.memberNames = null;
                this.secondaryNames = null;
            }
            this.firstHeaderValue = Buffer2.readInt(bufferUtil, (byte) 1) * -1950880603;
            this.secondHeaderValue = Buffer2.readInt(bufferUtil, (byte) -64) * -88995825;
            if (version <= 3 && this.secondHeaderValue * 746416822 != 0) {
                this.secondHeaderValue += 1497182007;
            }
            this.memberCount = bufferUtil.readUnsignedShort(1418815638) * -1789529755;
            this.secondaryCount = Buffer2.readUnsignedByte(bufferUtil, (byte) -96) * -946388097;
            this.name = bufferUtil.readString(-1414769746);
            if (version >= 4) {
                Buffer2.readInt(bufferUtil, (byte) -41);
            }
            this.enabled = Buffer2.readUnsignedByte(bufferUtil, (byte) 88) == 1;
            this.firstRankSetting = bufferUtil.readByte(57754295);
            this.secondRankSetting = bufferUtil.readByte(276604450);
            this.thirdRankSetting = bufferUtil.readByte(-2022330935);
            this.fourthRankSetting = bufferUtil.readByte(-1654953144);
            if (-2036308430 * this.memberCount > 0) {
                if (this.hasKeys && (null == this.memberKeys || this.memberKeys.length < 94361709 * this.memberCount)) {
                    this.memberKeys = new long[360325867 * this.memberCount];
                }
                if (this.hasNames && (null == this.memberNames || this.memberNames.length < this.memberCount * 2079518921)) {
                    this.memberNames = new String[this.memberCount * -1612848339];
                }
                if (this.memberRanks == null || this.memberRanks.length < 2105133883 * this.memberCount) {
                    this.memberRanks = new byte[this.memberCount * 94361709];
                }
                if (this.memberBits == null || this.memberBits.length < 94361709 * this.memberCount) {
                    this.memberBits = new int[94361709 * this.memberCount];
                }
                if (this.memberValues == null || this.memberValues.length < 94361709 * this.memberCount) {
                    this.memberValues = new int[this.memberCount * -1572279746];
                }
                if (this.memberFlags == null || this.memberFlags.length < 1257791333 * this.memberCount) {
                    this.memberFlags = new boolean[this.memberCount * 94361709];
                }
                for (int i = 0; i < this.memberCount * 94361709; i++) {
                    if (this.hasKeys) {
                        this.memberKeys[i] = bufferUtil.readLong(777048132);
                    }
                    if (this.hasNames) {
                        this.memberNames[i] = bufferUtil.readNullableString(-1584363875);
                    }
                    this.memberRanks[i] = bufferUtil.readByte(-696152183);
                    if (version >= 2) {
                        this.memberBits[i] = Buffer2.readInt(bufferUtil, (byte) -84);
                    }
                    if (version >= 5) {
                        this.memberValues[i] = bufferUtil.readUnsignedShort(480088488);
                    } else {
                        this.memberValues[i] = 0;
                    }
                    if (version >= 6) {
                        this.memberFlags[i] = Buffer2.readUnsignedByte(bufferUtil, (byte) -35) == 1;
                    } else {
                        this.memberFlags[i] = false;
                    }
                }
                refreshOwnerIndexWith(this, (byte) -126);
            }
            if (-1533996123 * this.secondaryCount > 0) {
                if (this.hasKeys && (null == this.secondaryKeys || this.secondaryKeys.length < -625181569 * this.secondaryCount)) {
                    this.secondaryKeys = new long[-625181569 * this.secondaryCount];
                }
                if (this.hasNames && (this.secondaryNames == null || this.secondaryNames.length < -594736326 * this.secondaryCount)) {
                    this.secondaryNames = new String[-625181569 * this.secondaryCount];
                }
                for (int i = 0; i < this.secondaryCount * -625181569; i++) {
                    if (this.hasKeys) {
                        this.secondaryKeys[i] = bufferUtil.readLong(1390939384);
                    }
                    if (this.hasNames) {
                        this.secondaryNames[i] = bufferUtil.readNullableString(1303027129);
                    }
                }
            }
            if (version >= 3) {
                int keyCount = bufferUtil.readUnsignedShort(1942590658);
                if (keyCount > 0) {
                    this.settingsTable = new NodeHashTable(keyCount < 16 ? BitUtil2.nextPowerOfTwo(keyCount, -1274572858) : 16);
                    while (keyCount-- > 0) {
                        int packedInfo = Buffer2.readInt(bufferUtil, (byte) -50);
                        int key = packedInfo & 0x3fffffff;
                        int type = packedInfo >>> 30;
                        if (type == 0) {
                            int intValue = Buffer2.readInt(bufferUtil, (byte) -20);
                            this.settingsTable.put(new IntKeyNode(intValue), key);
                        } else if (type == 1) {
                            long longValue = bufferUtil.readLong(-886884942);
                            this.settingsTable.put(new LongValue(longValue), key);
                        } else if (type == 2) {
                            String value = bufferUtil.readStringNullTerminated(629946333);
                            this.settingsTable.put(new BoxedValue(value), key);
                        }
                    }
                }
            }
            return;
        }
        throw new RuntimeException(new StringBuilder().append("").append(version).toString());
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Builds a new list on every call, holding one ClanMemberView per counted member, each bound
     * to this object and its index.
     */
    @Override
    public List getMembers() {
        int count = getCount();
        List members = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            members.add(new ClanMemberView(this, i));
        }
        return members;
    }

    /**
     * Handles script opcodes 5306 to 5310 on IntStack.intStack, whose position lives in
     * SceneRegion.instanceCount, and returns 1 when handled and 2 for any other opcode. 5306
     * pushes ByteUtil2.getValue, and 5307 pops a mode and applies it with SpriteUtil.setWindowMode
     * only when it is 1 or 2. 5308 pushes the UserPreferences option, 5309 pops and stores it only
     * when 1 or 2, and 5310 pops and discards. guard must be positive.
     */
    static int executeOp(int opcode, ScriptContext ctx, boolean returnMode, byte guard) {
        try {
            if (5306 == opcode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // The position is updated first, and the value is written one slot below the new
                // position.
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = ByteUtil2.getValue(1448167622);
                return 1;
            } else if (5307 == opcode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // Pops update the position the other way first and read the value at the new
                // position.
                int flag = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                if (1 != flag) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (2 != flag) {
                        return 1;
                    }
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                }
                SpriteUtil.setWindowMode(flag, (byte) -1);
                return 1;
            } else if (5308 == opcode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = UserPreferences.getOption(ConfigHolder2.settings, 193623381);
                return 1;
            } else if (opcode == 5309) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                int p1 = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
                if (p1 != 1) {
                    if (2 != p1) {
                        return 1;
                    }
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                }
                UserPreferences.setOption(ConfigHolder2.settings, p1, (byte) 32);
                return 1;
            } else if (opcode == 5310) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                SceneRegion.instanceCount -= -1684678759;
                return 1;
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.bu(").append(')').toString());
        }
    }

    /**
     * Another copy of the head and owner rescan, with its own constants.
     */
    void refreshOwnerIndexAlt() {
        if (this.memberCount * 94361709 == 0) {
            this.headIndex = -1726119035;
            this.ownerIndex = -763707165;
            return;
        }
        this.headIndex = -1726119035;
        this.ownerIndex = -849305695;
        int firstIndex = 0;
        byte firstRank = this.memberRanks[0];
        for (int i = 1; i < -1003312536 * this.memberCount; i++) {
            if (this.memberRanks[i] > firstRank) {
                if (firstRank == -510697477) {
                    this.ownerIndex = firstIndex * 1676655059;
                }
                firstIndex = i;
                firstRank = this.memberRanks[i];
            } else if (889802558 * this.ownerIndex == -1 && 125 == this.memberRanks[i]) {
                this.ownerIndex = -1315318260 * i;
            }
        }
        this.headIndex = -1632046449 * firstIndex;
        if (-1 != this.headIndex * -1998716237) {
            this.memberRanks[this.headIndex * -819085709] = 126;
        }
    }

    /**
     * Number of entries in the entity's healthBars collection.
     */
    public static int countValue(ClientState entity) {
        return entity.healthBars.size();
    }

    /**
     * Walks the scene's pendingSpawns list once per call. When an item's delay reads zero, its old
     * state is rendered with renderTile (after a support check when oldId is 0 or more) and the
     * item is removed. Otherwise, its duration is updated and, when that reads zero inside the
     * tile range, the new state is rendered and the item may be removed. i must be above
     * -1414960560.
     */
    static final void processClanQueue(Scene sceneContext, int i) {
        try {
            for (OptionSet item = (OptionSet) sceneContext.pendingSpawns.first(); null != item; item = (OptionSet) sceneContext.pendingSpawns.next()) {
                if (i <= -1414960560) {
                    throw new IllegalStateException();
                }
                // Delay is updated while it reads positive and tested again at once, so an item
                // whose delay reaches zero here is handled in the same pass.
                if (item.delay * -18468209 > 0) {
                    if (i <= -1414960560) {
                        throw new IllegalStateException();
                    }
                    item.delay -= -397890449;
                }
                if (0 == item.delay * -18468209) {
                    if (item.oldId * 1462704729 >= 0) {
                        if (i <= -1414960560) {
                            throw new IllegalStateException();
                        }
                        int objectId = item.oldId * 1462704729;
                        int wallType = item.oldType * 574029715;
                        Definition wallDef = LoadMode2.loadDefinition(objectId, 239270537);
                        // Type 11 is checked as 10 and types 5 to 8 as 4 before the definition is
                        // asked whether it supports the type; an unsupported type leaves the item
                        // in the list for a later pass.
                        if (wallType == 11) {
                            if (i <= -1414960560) {
                                return;
                            }
                            wallType = 10;
                        }
                        if (wallType >= 5 && wallType <= 8) {
                            if (i <= -1414960560) {
                                throw new IllegalStateException();
                            }
                            wallType = 4;
                        }
                        if (!wallDef.supportsType(wallType, (byte) 87)) {
                            if (i <= -1414960560) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }
                    }
                    NodeTable.renderTile(sceneContext, item.level * -2088386951, item.layer * 372487533, 824850307 * item.x, -81365575 * item.y,
                            item.oldId * 1462704729, -2074304121 * item.oldOrientation, item.oldType * 574029715, 1829447635 * item.extra,
                            -2108712184);
                    item.remove();
                } else {
                    if (-792367667 * item.duration > 0) {
                        if (i <= -1414960560) {
                            return;
                        }
                        item.duration -= -327858427;
                    }
                    if (item.duration * -792367667 == 0) {
                        if (i <= -1414960560) {
                            throw new IllegalStateException();
                        }
                        // Only tiles with x and y from 1 to 102 are rendered; items outside that
                        // range stay queued.
                        if (item.x * 824850307 >= 1) {
                            if (i <= -1414960560) {
                                return;
                            }
                            if (-81365575 * item.y >= 1) {
                                if (i <= -1414960560) {
                                    return;
                                }
                                if (824850307 * item.x <= 102) {
                                    if (i <= -1414960560) {
                                        throw new IllegalStateException();
                                    }
                                    if (item.y * -81365575 <= 102) {
                                        // A negative newId skips the definition check and renders
                                        // straight away.
                                        if (708385587 * item.newId >= 0) {
                                            if (i <= -1414960560) {
                                                throw new IllegalStateException();
                                            }
                                            int objectId2 = 708385587 * item.newId;
                                            int wallType2 = -1473107325 * item.newType;
                                            Definition wallDef2 = LoadMode2.loadDefinition(objectId2, 239270537);
                                            if (wallType2 == 11) {
                                                if (i <= -1414960560) {
                                                    throw new IllegalStateException();
                                                }
                                                wallType2 = 10;
                                            }
                                            if (wallType2 >= 5 && wallType2 <= 8) {
                                                if (i <= -1414960560) {
                                                    return;
                                                }
                                                wallType2 = 4;
                                            }
                                            if (!wallDef2.supportsType(wallType2, (byte) 71)) {
                                                if (i <= -1414960560) {
                                                    throw new IllegalStateException();
                                                }
                                                continue;
                                            }
                                        }
                                        NodeTable.renderTile(sceneContext, -2088386951 * item.level, item.layer * 372487533, item.x * 824850307,
                                                item.y * -81365575, 708385587 * item.newId, item.newOrientation * 1707258063,
                                                -1473107325 * item.newType, item.extra * 1829447635, -305910882);
                                        // After the new state is rendered, the duration is reset.
                                        // The item is removed when old and new ids are both -1, or
                                        // when old and new share id, orientation and type.
                                        item.duration = 327858427;
                                        if (item.oldId * 1462704729 == 708385587 * item.newId) {
                                            if (i <= -1414960560) {
                                                throw new IllegalStateException();
                                            }
                                            if (1462704729 * item.oldId == -1) {
                                                if (i <= -1414960560) {
                                                    throw new IllegalStateException();
                                                }
                                                item.remove();
                                                continue;
                                            }
                                        }
                                        if (1462704729 * item.oldId == 708385587 * item.newId) {
                                            if (i <= -1414960560) {
                                                throw new IllegalStateException();
                                            }
                                            if (-2074304121 * item.oldOrientation == item.newOrientation * 1707258063) {
                                                if (i <= -1414960560) {
                                                    throw new IllegalStateException();
                                                }
                                                if (item.newType * -1473107325 == 574029715 * item.oldType) {
                                                    if (i <= -1414960560) {
                                                        return;
                                                    }
                                                    item.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.eo(").append(')').toString());
        }
    }

    /**
     * Same linear, case-sensitive match as indexOfString.
     */
    public int indexOfMember(String name) {
        if (null == name || name.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < 94361709 * this.memberCount; i++) {
            if (this.memberNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    void decodeAlt(Buffer2 bufferUtil, byte flag) {
        try {
            int version = Buffer2.readUnsignedByte(bufferUtil, (byte) -48);
            if (version >= 1 && version <= 6) {
                int flags = Buffer2.readUnsignedByte(bufferUtil, (byte) 38);
                if ((flags & 1) != 0) {
                    if (flag <= 0) {
                        return;
                    }
                    this.hasKeys = true;
                }
                if ((flags & 2) != 0) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    this.hasNames = true;
                }
                if (!this.hasKeys) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    this.secondaryKeys = null;
                    this.memberKeys = null;
                }
                if (!this.hasNames) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    this.memberNames = null;
                    this.secondaryNames = null;
                }
                this.ownerIndex = Buffer2.readInt(bufferUtil, (byte) -76) * -1950880603;
                this.secondHeaderValue = Buffer2.readInt(bufferUtil, (byte) -50) * -88995825;
                if (version <= 3 && this.secondHeaderValue * 832825071 != 0) {
                    this.secondHeaderValue -= 1595144096;
                }
                this.ownerIndex = bufferUtil.readShortAlt(1102232014) * -1789529755;
                this.memberCount = Buffer2.readUnsignedByte(bufferUtil, (byte) 24) * -946388097;
                this.name = bufferUtil.readNullableString(-220200472);
                if (version >= 4) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    Buffer2.readInt(bufferUtil, (byte) -99);
                }
                boolean isEnabled = Buffer2.readUnsignedByte(bufferUtil, (byte) -91) == 1;
                if (isEnabled) {
                    if (flag <= 0) {
                        return;
                    }
                }
                this.enabled = isEnabled;
                this.fourthRankSetting = bufferUtil.readByteAlt(690016524);
                this.thirdRankSetting = bufferUtil.readByte(1342457439);
                this.firstRankSetting = bufferUtil.readByteNeg(134170123);
                this.firstRankSetting = bufferUtil.readByteAlt(583374001);
                if (94361709 * this.headIndex > 0) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (this.hasKeys) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (null != this.memberKeys) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            if (this.secondaryKeys.length < 94361709 * this.firstHeaderValue) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                this.memberKeys = new long[94361709 * this.headIndex];
                            }
                        } else {
                            this.memberKeys = new long[94361709 * this.headIndex];
                        }
                    }
                    if (this.hasKeys) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (null != this.secondaryNames) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            if (this.memberNames.length < this.headIndex * 94361709) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                this.secondaryNames = new String[this.secondaryCount * 94361709];
                            }
                        } else {
                            this.secondaryNames = new String[this.secondaryCount * 94361709];
                        }
                    }
                    if (this.memberRanks != null) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (this.memberRanks.length < 94361709 * this.headIndex) {
                            this.memberRanks = new byte[this.firstHeaderValue * 94361709];
                        }
                    } else {
                        this.memberRanks = new byte[this.firstHeaderValue * 94361709];
                    }
                    if (this.sortedIndices != null) {
                        if (flag <= 0) {
                            return;
                        }
                        if (this.sortedIndices.length < 94361709 * this.headIndex) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            this.sortedIndices = new int[94361709 * this.secondaryCount];
                        }
                    } else {
                        this.sortedIndices = new int[94361709 * this.secondaryCount];
                    }
                    if (this.memberValues != null) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (this.memberValues.length < 94361709 * this.firstHeaderValue) {
                            if (flag <= 0) {
                                return;
                            }
                            this.memberValues = new int[this.ownerIndex * 94361709];
                        }
                    } else {
                        this.memberValues = new int[this.ownerIndex * 94361709];
                    }
                    if (this.memberFlags != null) {
                        if (flag <= 0) {
                            return;
                        }
                        if (this.memberFlags.length < 94361709 * this.headIndex) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            this.memberFlags = new boolean[this.headIndex * 94361709];
                        }
                    } else {
                        this.memberFlags = new boolean[this.headIndex * 94361709];
                    }
                    for (int i = 0; i < this.headIndex * 94361709; i++) {
                        if (flag <= 0) {
                            return;
                        }
                        if (this.hasKeys) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            this.secondaryKeys[i] = bufferUtil.readLong(983069286);
                        }
                        if (this.hasNames) {
                            this.secondaryNames[i] = bufferUtil.readStringNullTerminated(1226408752);
                        }
                        this.memberRanks[i] = bufferUtil.readByteAlt(914902623);
                        if (version >= 2) {
                            this.memberBits[i] = Buffer2.readInt(bufferUtil, (byte) -104);
                        }
                        if (version >= 5) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            this.memberValues[i] = bufferUtil.readIntAlt(401110254);
                        } else {
                            this.memberValues[i] = 0;
                        }
                        if (version >= 6) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            boolean[] flagArray = this.memberFlags;
                            int flagIndex = i;
                            boolean isMuted = Buffer2.readUnsignedByte(bufferUtil, (byte) -42) == 1;
                            if (isMuted) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                            }
                            flagArray[flagIndex] = isMuted;
                        } else {
                            this.memberFlags[i] = false;
                        }
                    }
                    refreshOwnerIndexWith(this, (byte) -85);
                }
                if (-625181569 * this.ownerIndex > 0) {
                    if (flag <= 0) {
                        throw new IllegalStateException();
                    }
                    if (this.hasKeys) {
                        if (flag <= 0) {
                            return;
                        }
                        if (null != this.secondaryKeys) {
                            if (flag <= 0) {
                                return;
                            }
                            if (this.secondaryKeys.length < -625181569 * this.firstHeaderValue) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                this.secondaryKeys = new long[-625181569 * this.memberCount];
                            }
                        } else {
                            this.secondaryKeys = new long[-625181569 * this.memberCount];
                        }
                    }
                    if (this.hasKeys) {
                        if (flag <= 0) {
                            return;
                        }
                        if (this.secondaryNames != null) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            if (this.secondaryNames.length < -625181569 * this.memberCount) {
                                this.secondaryNames = new String[-625181569 * this.headIndex];
                            }
                        } else {
                            this.secondaryNames = new String[-625181569 * this.headIndex];
                        }
                    }
                    for (int i3 = 0; i3 < this.ownerIndex * -625181569; i3++) {
                        if (flag <= 0) {
                            throw new IllegalStateException();
                        }
                        if (this.hasNames) {
                            this.memberKeys[i3] = bufferUtil.readLong(689918449);
                        }
                        if (this.hasNames) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            this.secondaryNames[i3] = bufferUtil.readNullableString(-989696384);
                        }
                    }
                }
                if (version >= 3) {
                    int keyCount = bufferUtil.readShortLE(679360936);
                    if (keyCount > 0) {
                        int capacity;
                        if (keyCount < 16) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            capacity = BitUtil2.nextPowerOfTwo(keyCount, -2065279911);
                        } else {
                            capacity = 16;
                        }
                        this.settingsTable = new NodeHashTable(capacity);
                        while (keyCount-- > 0) {
                            if (flag <= 0) {
                                throw new IllegalStateException();
                            }
                            int packedInfo = Buffer2.readInt(bufferUtil, (byte) -118);
                            int key = packedInfo & 0x3fffffff;
                            int type = packedInfo >>> 30;
                            if (type == 0) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                int intValue = Buffer2.readInt(bufferUtil, (byte) -118);
                                this.settingsTable.put(new IntKeyNode(intValue), key);
                            } else if (type == 1) {
                                if (flag <= 0) {
                                    throw new IllegalStateException();
                                }
                                long longVal = bufferUtil.readLong(1226268451);
                                this.settingsTable.put(new LongValue(longVal), key);
                            } else if (type == 2) {
                                String value = bufferUtil.readString(-717330182);
                                this.settingsTable.put(new BoxedValue(value), key);
                            }
                        }
                    }
                }
                return;
            }
            throw new RuntimeException(new StringBuilder().append("").append(version).toString());
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ad(").append(')').toString());
        }
    }

    /**
     * Same string store as setStringValue, guarded by flag 840549192, except that a changed string
     * node is released with detach() rather than removeFromList().
     */
    boolean addFlagged(int index, String str, int flag) {
        try {
            if (null == str) {
                if (flag != 840549192) {
                    throw new IllegalStateException();
                }
                str = "";
            } else if (str.length() > 80) {
                str = str.substring(0, 80);
            }
            if (null != this.settingsTable) {
                if (flag != 840549192) {
                    throw new IllegalStateException();
                }
                LinkedNode2 node = this.settingsTable.get(index);
                if (null != node) {
                    if (flag != 840549192) {
                        throw new IllegalStateException();
                    }
                    if (node instanceof BoxedValue) {
                        if (flag != 840549192) {
                            throw new IllegalStateException();
                        }
                        BoxedValue strNode = (BoxedValue) node;
                        if (strNode.value instanceof String) {
                            if (flag != 840549192) {
                                throw new IllegalStateException();
                            }
                            if (str.equals(strNode.value)) {
                                if (flag != 840549192) {
                                    throw new IllegalStateException();
                                }
                                return false;
                            }
                            strNode.detach();
                            this.settingsTable.put(new BoxedValue(str), strNode.hash);
                            return true;
                        }
                    }
                    node.removeFromList();
                }
            } else {
                this.settingsTable = new NodeHashTable(4);
            }
            this.settingsTable.put(new BoxedValue(str), index);
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.am(").append(')').toString());
        }
    }

    /**
     * Guarded removal variant: s must be below 585, and an index outside 0..count-1 throws a
     * RuntimeException through ErrorWrapper.
     */
    void growAllAlt(int index, short s) {
        try {
            if (index >= 0) {
                if (s >= 585) {
                    throw new IllegalStateException();
                }
                if (index < 94361709 * this.memberCount) {
                    this.memberCount = this.firstHeaderValue - -1789529755;
                    this.memberBits = null;
                    if (0 == this.ownerIndex * 94361709) {
                        if (s >= 585) {
                            return;
                        }
                        this.secondaryKeys = null;
                        this.secondaryNames = null;
                        this.memberRanks = null;
                        this.sortedIndices = null;
                        this.memberValues = null;
                        this.memberFlags = null;
                        this.firstHeaderValue = -1726119035;
                        this.secondaryCount = 434885021;
                    } else {
                        System.arraycopy(this.memberRanks, index + 1, this.memberRanks, index, 94361709 * this.ownerIndex - index);
                        System.arraycopy(this.sortedIndices, 1 + index, this.sortedIndices, index, this.headIndex * 94361709 - index);
                        System.arraycopy(this.memberValues, index + 1, this.memberValues, index, this.ownerIndex * 94361709 - index);
                        System.arraycopy(this.memberFlags, index + 1, this.memberFlags, index, 94361709 * this.headIndex - index);
                        if (null != this.memberKeys) {
                            if (s >= 585) {
                                throw new IllegalStateException();
                            }
                            System.arraycopy(this.memberKeys, 1 + index, this.secondaryKeys, index, 94361709 * this.memberCount - index);
                        }
                        if (null != this.memberNames) {
                            System.arraycopy(this.secondaryNames, index + 1, this.memberNames, index, 94361709 * this.memberCount - index);
                        }
                        refreshOwnerIndexWith(this, (byte) -57);
                    }
                    return;
                } else if (s >= 585) {
                    throw new IllegalStateException();
                }
            }
            throw new RuntimeException("");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ay(").append(')').toString());
        }
    }

    /**
     * Guarded growth variant; flag must exceed 14, or it returns or throws part way.
     */
    void growAllWithCap(int newCapacity, byte flag) {
        try {
            if (this.hasNames) {
                if (this.memberKeys != null) {
                    System.arraycopy(this.memberKeys, 0, this.memberKeys = new long[newCapacity], 0, this.secondaryCount * 94361709);
                } else {
                    this.secondaryKeys = new long[newCapacity];
                }
            }
            if (this.hasNames) {
                if (flag <= 14) {
                    return;
                }
                if (this.secondaryNames != null) {
                    if (flag <= 14) {
                        throw new IllegalStateException();
                    }
                    System.arraycopy(this.secondaryNames, 0, this.memberNames = new String[newCapacity], 0, this.ownerIndex * 94361709);
                } else {
                    this.secondaryNames = new String[newCapacity];
                }
            }
            if (this.memberRanks != null) {
                System.arraycopy(this.memberRanks, 0, this.memberRanks = new byte[newCapacity], 0, 94361709 * this.headIndex);
            } else {
                this.memberRanks = new byte[newCapacity];
            }
            if (null != this.sortedIndices) {
                if (flag <= 14) {
                    throw new IllegalStateException();
                }
                System.arraycopy(this.memberBits, 0, this.memberBits = new int[newCapacity], 0, 94361709 * this.firstHeaderValue);
            } else {
                this.sortedIndices = new int[newCapacity];
            }
            if (null != this.memberValues) {
                if (flag <= 14) {
                    return;
                }
                System.arraycopy(this.memberValues, 0, this.memberValues = new int[newCapacity], 0, 94361709 * this.memberCount);
            } else {
                this.memberValues = new int[newCapacity];
            }
            if (null != this.memberFlags) {
                if (flag <= 14) {
                    throw new IllegalStateException();
                }
                System.arraycopy(this.memberFlags, 0, this.memberFlags = new boolean[newCapacity], 0, this.firstHeaderValue * 94361709);
            } else {
                this.memberFlags = new boolean[newCapacity];
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.ak(").append(')').toString());
        }
    }

    /**
     * Removal variant that checks index against a bound taken from secondaryCount and throws a
     * RuntimeException with an empty message when index lies outside it.
     */
    void shiftRemoveEntry(int index) {
        if (index >= 0 && index < 94361709 * this.secondaryCount) {
            this.ownerIndex = this.headIndex - -1789529755;
            this.memberBits = null;
            if (0 == this.firstHeaderValue * 94361709) {
                this.memberKeys = null;
                this.memberNames = null;
                this.memberRanks = null;
                this.memberBits = null;
                this.memberValues = null;
                this.memberFlags = null;
                this.headIndex = -1726119035;
                this.memberCount = 434885021;
            } else {
                System.arraycopy(this.memberRanks, index + 1, this.memberRanks, index, 94361709 * this.firstHeaderValue - index);
                System.arraycopy(this.memberBits, 1 + index, this.memberBits, index, this.memberCount * 94361709 - index);
                System.arraycopy(this.memberValues, index + 1, this.memberValues, index, this.secondaryCount * 94361709 - index);
                System.arraycopy(this.memberFlags, index + 1, this.memberFlags, index, 94361709 * this.memberCount - index);
                if (null != this.memberKeys) {
                    System.arraycopy(this.memberKeys, 1 + index, this.secondaryKeys, index, 94361709 * this.secondaryCount - index);
                }
                if (null != this.secondaryNames) {
                    System.arraycopy(this.memberNames, index + 1, this.memberNames, index, 94361709 * this.firstHeaderValue - index);
                }
                refreshOwnerIndexWith(this, (byte) -67);
            }
            return;
        }
        throw new RuntimeException("");
    }

    /**
     * Returns the rank array itself; it may be longer than the member count, and writes through it
     * skip the head and owner rescan.
     */
    public byte[] getRanks() {
        return this.memberRanks;
    }

    /**
     * Guarded rank-rescan variant; targetRank must be negative, or it throws part way.
     */
    void setRankStaticAlt(byte targetRank) {
        try {
            if (this.headIndex * 94361709 == 0) {
                if (targetRank >= 0) {
                    throw new IllegalStateException();
                }
                this.secondaryCount = -1726119035;
                this.secondaryCount = 434885021;
                return;
            }
            this.memberCount = -1726119035;
            this.secondaryCount = 434885021;
            int firstIndex = 0;
            byte firstRank = this.memberRanks[0];
            for (int i = 1; i < 94361709 * this.ownerIndex; i++) {
                if (this.memberRanks[i] > firstRank) {
                    if (targetRank >= 0) {
                        throw new IllegalStateException();
                    }
                    if (firstRank == 125) {
                        if (targetRank >= 0) {
                            throw new IllegalStateException();
                        }
                        this.memberCount = firstIndex * -434885021;
                    }
                    firstIndex = i;
                    firstRank = this.memberRanks[i];
                } else if (-1551121589 * this.ownerIndex == -1) {
                    if (targetRank >= 0) {
                        throw new IllegalStateException();
                    }
                    if (125 == this.memberRanks[i]) {
                        this.secondaryCount = -434885021 * i;
                    }
                }
            }
            this.memberCount = 1726119035 * firstIndex;
            if (-1 != this.ownerIndex * -1998716237) {
                this.memberRanks[this.ownerIndex * -1998716237] = 126;
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ik.as(").append(')').toString());
        }
    }
}
