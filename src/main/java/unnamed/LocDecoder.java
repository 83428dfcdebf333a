/*
 * Keeps a bounded collection of SortableEntry nodes keyed by name Tokens and fills it from a
 * buffer of opcode-tagged records up to an absolute end offset. An opcode-4 record carries one
 * name, which is handed to the social manager's addFriendChecked. Any other record carries a name,
 * a second name and an ignored third string; when opcode bit 0 is set, the entry found under the
 * second name is merged with or removed in favour of the one under the first name. The surviving
 * entry is then rekeyed, or a new entry is added while the size is below CAPACITY. readLocations,
 * decodeLocsSimple and decodeLocsPlain share this logic; the two checked variants add mode checks
 * and wrap failures. The factory overrides make the base collection build SortableEntry objects,
 * which the decode casts rely on.
 */
package unnamed;

public class LocDecoder extends NodeCollection {

    static final int MAX_ATTEMPTS = 249;
    public static final int NODE_LIMIT = 100;
    /**
     * 400 entries (100 × 4). It is passed to the base constructor and is also the size limit
     * checked before each addEntry.
     */
    static final int CAPACITY = NODE_LIMIT * 4;
    /**
     * Compared with the whole opcode, not used as a mask, so only opcode 4 takes the single-name
     * path.
     */
    static final int FLAG_BITS = 4;
    /**
     * Passed into every Token built from a decoded string.
     */
    final ClientContext2 loader;
    /**
     * Masks bit 0 of the opcode: opcode 5 sets it and turns on the second-name lookup, while
     * opcode 6 leaves it clear.
     */
    static final int FLAG_STEP = 1;

    /**
     * Like every array and node factory below, this returns SortableEntry storage; guard is never
     * read.
     */
    @Override
    NameNode[] allocate(int size, int guard) {
        try {
            return new SortableEntry[size];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "re.ag(" + ')');
        }
    }

    /**
     * A static form of the checked decode, but here every name comes from readCString, the
     * opcode-4 name is taken with getNameAt, and the second name is looked up with getFromKeyMap.
     * If at least one record is read, mode must exceed 2048 or the first loop pass throws; with
     * mode above 2048 the inner checks never fire.
     */
    public static void decodeLocsChecked(LocDecoder decoder, Buffer2 buffer, int end, short mode) {
        if (decoder == null) {
            decoder.readLocationsChecked(buffer, end, mode);
            return;
        }
        try {
            // end is compared with the buffer's current offset, so it is an absolute position, not
            // a record count; with end at or below the offset nothing is read.
            while (-661977895 * buffer.offset < end) {
                if (mode <= 2048) {
                    throw new IllegalStateException();
                }

                int opcode = Buffer2.readVarIntLoop(buffer, (byte) -39);
                if (FLAG_BITS == opcode) {
                    if (mode <= 2048) {
                        return;
                    }

                    // The name must be a defined key; otherwise the whole decode stops with an
                    // exception, and records already applied stay applied.
                    Token nameToken = new Token(buffer.readCString(-1278077725), decoder.loader);
                    if (!Token.isKeyDefined(nameToken, 1004146027)) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException();
                    }

                    ScreenEngine.socialManager.addFriendChecked(nameToken.getNameAt(990853902), false, -1524373658);
                } else {
                    int secondaryBit;
                    if (0 != (opcode & FLAG_STEP)) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        secondaryBit = 1;
                    } else {
                        secondaryBit = 0;
                    }

                    int useSecondary = secondaryBit;
                    // All three strings are read even though the third is unused, which keeps the
                    // buffer positioned at the start of the next record.
                    Token nameToken = new Token(buffer.readCString(-1927468051), decoder.loader);
                    Token otherToken = new Token(buffer.readCString(-966904464), decoder.loader);
                    // the third string is read and discarded
                    buffer.readCString(-289724133);
                    if (!Token.isKeyDefined(nameToken, 1004146027)) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException();
                    }

                    // The entry is first looked up under the record's own name.
                    SortableEntry entry = (SortableEntry) decoder.getFromKeyMap(nameToken, (byte) -128);
                    if (useSecondary != 0) {
                        if (mode <= 2048) {
                            return;
                        }

                        SortableEntry other = (SortableEntry) decoder.getFromKeyMap(otherToken, (byte) -117);
                        if (null != other) {
                            if (mode <= 2048) {
                                throw new IllegalStateException();
                            }

                            // When both names find different entries, the one under the second
                            // name is removed and the first is kept. When only the second name
                            // finds one, that entry is reused, so it is renamed instead of
                            // duplicated.
                            if (entry != other) {
                                if (mode <= 2048) {
                                    throw new IllegalStateException();
                                }

                                if (entry != null) {
                                    if (mode <= 2048) {
                                        throw new IllegalStateException();
                                    }

                                    decoder.removeNode(other, -1116861132);
                                } else {
                                    entry = other;
                                }
                            }
                        }
                    }

                    // An existing entry gets both names through rekeyNode. A new entry's sortKey
                    // is built from the size before the add, so the first entry added gets rank 0
                    // and the next gets rank 1, each stored through the multiplier.
                    if (null != entry) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        decoder.rekeyNode(entry, nameToken, otherToken, 1586318923);
                    } else if (decoder.getLength(-1440239599) < CAPACITY) {
                        int rank = decoder.getLength(-1440239599);
                        ((SortableEntry) decoder.addEntry(nameToken, otherToken, (byte) 30)).sortKey = rank * 1755258691;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "re.az(" + ')');
        }
    }

    /**
     * Same record logic as readLocations in static form, with no mode check and no exception
     * wrapping.
     */
    public static void decodeLocsSimple(LocDecoder decoder, Buffer2 buffer, int end) {
        if (decoder == null) {
            decoder.newSingleNode();
        }

        while (-661977895 * buffer.offset < end) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) 16);
            if (FLAG_BITS == opcode) {
                Token nameToken = new Token(buffer.readCString(2059281951), decoder.loader);
                if (!Token.isKeyDefined(nameToken, 1004146027)) {
                    throw new IllegalStateException();
                }

                ScreenEngine.socialManager.addFriendChecked(nameToken.getNameAt(-1100887208), false, -1524373658);
            } else {
                // Bit 0 set, as in opcode 1, 3 or 5, enables the lookup under the second name.
                boolean hasSecondary = 0 != (opcode & FLAG_STEP);
                Token nameToken = new Token(buffer.readCString(-1200706541), decoder.loader);
                Token otherToken = new Token(buffer.readCString(403878918), decoder.loader);
                // the third string is read and discarded
                buffer.readCString(1611450092);
                if (!Token.isKeyDefined(nameToken, 1004146027)) {
                    throw new IllegalStateException();
                }

                SortableEntry entry = (SortableEntry) decoder.getFromKeyMap(nameToken, (byte) -75);
                if (hasSecondary) {
                    SortableEntry other = (SortableEntry) decoder.getFromKeyMap(otherToken, (byte) -116);
                    // The same merge rule applies: when both entries exist and differ, the second
                    // is removed; when only the second exists, it is taken over.
                    if (null != other && entry != other) {
                        if (entry != null) {
                            decoder.removeNode(other, 501455394);
                        } else {
                            entry = other;
                        }
                    }
                }

                if (null != entry) {
                    decoder.rekeyNode(entry, nameToken, otherToken, 1377670281);
                } else if (decoder.getLength(-1440239599) < CAPACITY) {
                    // The rank is read before addEntry grows the collection.
                    int rank = decoder.getLength(-1440239599);
                    ((SortableEntry) decoder.addEntry(nameToken, otherToken, (byte) 21)).sortKey = rank * 1755258691;
                }
            }
        }
    }

    /**
     * These SortableEntry factories are what make the casts to SortableEntry in the decode methods
     * hold.
     */
    @Override
    NameNode[] createSlotArray(int size) {
        return new SortableEntry[size];
    }

    @Override
    NameNode[] createNodeArray(int size) {
        return new SortableEntry[size];
    }

    @Override
    NameNode newSlotNode() {
        return new SortableEntry();
    }

    @Override
    NameNode newSingleNode() {
        return new SortableEntry();
    }

    @Override
    NameNode[] createArray(int size) {
        return new SortableEntry[size];
    }

    @Override
    NameNode[] createSortArray(int size) {
        return new SortableEntry[size];
    }

    /**
     * Same as decodeLocsSimple; the two differ only in the constant arguments they pass through.
     */
    public static void decodeLocsPlain(LocDecoder decoder, Buffer2 buffer, int end) {
        if (decoder == null) {
            decoder.createArray(end);
        }

        while (-661977895 * buffer.offset < end) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) -85);
            if (FLAG_BITS == opcode) {
                Token nameToken = new Token(buffer.readCString(-2130492557), decoder.loader);
                if (!Token.isKeyDefined(nameToken, 1004146027)) {
                    throw new IllegalStateException();
                }

                ScreenEngine.socialManager.addFriendChecked(nameToken.getNameAt(-932718459), false, -1524373658);
            } else {
                int secondaryBit;
                if (0 != (opcode & FLAG_STEP)) {
                    secondaryBit = 1;
                } else {
                    secondaryBit = 0;
                }

                int useSecondary = secondaryBit;
                Token nameToken = new Token(buffer.readCString(1600561789), decoder.loader);
                Token otherToken = new Token(buffer.readCString(2120216122), decoder.loader);
                // the third string is read and discarded
                buffer.readCString(-1007219415);
                if (!Token.isKeyDefined(nameToken, 1004146027)) {
                    throw new IllegalStateException();
                }

                SortableEntry entry = (SortableEntry) decoder.getFromKeyMap(nameToken, (byte) -31);
                if (useSecondary != 0) {
                    SortableEntry other = (SortableEntry) decoder.getFromKeyMap(otherToken, (byte) -34);
                    if (null != other && entry != other) {
                        if (entry != null) {
                            decoder.removeNode(other, 53646853);
                        } else {
                            entry = other;
                        }
                    }
                }

                if (null != entry) {
                    decoder.rekeyNode(entry, nameToken, otherToken, 1187207758);
                } else if (decoder.getLength(-1440239599) < CAPACITY) {
                    // When the collection is full, nothing is added and the record is lost.
                    int rank = decoder.getLength(-1440239599);
                    ((SortableEntry) decoder.addEntry(nameToken, otherToken, (byte) 116)).sortKey = rank * 1755258691;
                }
            }
        }
    }

    /**
     * The base collection is sized to CAPACITY, the same bound the decoders enforce before adding.
     */
    public LocDecoder(ClientContext2 loader) {
        super(CAPACITY);
        this.loader = loader;
    }

    @Override
    NameNode[] createBackupArray(int size) {
        return new SortableEntry[size];
    }

    @Override
    NameNode[] createSpareArray(int size) {
        return new SortableEntry[size];
    }

    @Override
    NameNode newNode(byte guard) {
        try {
            return new SortableEntry();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "re.ak(" + ')');
        }
    }

    /**
     * The instance form of the shared decode; failures, such as an undefined name, propagate
     * unwrapped.
     */
    public void readLocations(Buffer2 buffer, int end) {
        while (-661977895 * buffer.offset < end) {
            int opcode = Buffer2.readVarIntLoop(buffer, (byte) -68);
            if (FLAG_BITS == opcode) {
                Token nameToken = new Token(buffer.readCString(1122318081), loader);
                if (!Token.isKeyDefined(nameToken, 1004146027)) {
                    throw new IllegalStateException();
                }

                ScreenEngine.socialManager.addFriendChecked(nameToken.getNameAt(-1263170383), false, -1524373658);
            } else {
                int secondaryBit;
                if (0 != (opcode & FLAG_STEP)) {
                    secondaryBit = 1;
                } else {
                    secondaryBit = 0;
                }

                // Only records with opcode bit 0 set consult the second name.
                int useSecondary = secondaryBit;
                Token nameToken = new Token(buffer.readCString(1562912432), loader);
                Token otherToken = new Token(buffer.readCString(-863657580), loader);
                // the third string is read and discarded
                buffer.readCString(-512362241);
                if (!Token.isKeyDefined(nameToken, 1004146027)) {
                    throw new IllegalStateException();
                }

                SortableEntry entry = (SortableEntry) getFromKeyMap(nameToken, (byte) -67);
                if (useSecondary != 0) {
                    SortableEntry other = (SortableEntry) getFromKeyMap(otherToken, (byte) -32);
                    // A second-name hit that is the same object as the first-name hit needs no
                    // merge.
                    if (null != other && entry != other) {
                        if (entry != null) {
                            removeNode(other, -298852729);
                        } else {
                            entry = other;
                        }
                    }
                }

                // Rekeying updates both names on an entry that already exists rather than creating
                // a new one.
                if (null != entry) {
                    rekeyNode(entry, nameToken, otherToken, 2092619176);
                } else if (getLength(-1440239599) < CAPACITY) {
                    int rank = getLength(-1440239599);
                    ((SortableEntry) addEntry(nameToken, otherToken, (byte) 41)).sortKey = rank * 1755258691;
                }
            }
        }
    }

    /**
     * Unlike readLocations, the first two strings come from readString, the second name is looked
     * up with getFromNameMap, and a differing duplicate is removed. A mode of 2048
     * or less throws.
     */
    public void readLocationsChecked(Buffer2 buffer, int end, short mode) {
        try {
            while (-661977895 * buffer.offset < end) {
                if (mode <= 2048) {
                    throw new IllegalStateException();
                }

                int opcode = Buffer2.readVarIntLoop(buffer, (byte) -39);
                if (FLAG_BITS == opcode) {
                    if (mode <= 2048) {
                        return;
                    }

                    // Unlike the other decoders, the two names here come from readString, while
                    // the discarded third string still uses readCString.
                    Token nameToken = new Token(buffer.readString(-1278077725), loader);
                    if (!Token.isKeyDefined(nameToken, 1004146027)) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException();
                    }

                    // The name passed to the social manager is taken with keyValue rather than
                    // getNameAt.
                    ScreenEngine.socialManager.addFriendChecked(nameToken.keyValue(990853902), false, -1524373658);
                } else {
                    int secondaryBit;
                    if (0 != (opcode & FLAG_STEP)) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        secondaryBit = 1;
                    } else {
                        secondaryBit = 0;
                    }

                    int useSecondary = secondaryBit;
                    Token nameToken = new Token(buffer.readString(-1927468051), loader);
                    Token otherToken = new Token(buffer.readString(-966904464), loader);
                    // the third string is read and discarded
                    buffer.readCString(-289724133);
                    if (!Token.isKeyDefined(nameToken, 1004146027)) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException();
                    }

                    SortableEntry entry = (SortableEntry) getFromKeyMap(nameToken, (byte) -128);
                    if (useSecondary != 0) {
                        if (mode <= 2048) {
                            return;
                        }

                        // The second name is looked up in the name map rather than the key map, so
                        // a hit depends on how entries were keyed earlier.
                        SortableEntry other = (SortableEntry) getFromNameMap(otherToken, (byte) -117);
                        if (null != other) {
                            if (mode <= 2048) {
                                throw new IllegalStateException();
                            }

                            if (entry != other) {
                                if (mode <= 2048) {
                                    throw new IllegalStateException();
                                }

                                if (entry != null) {
                                    if (mode <= 2048) {
                                        throw new IllegalStateException();
                                    }

                                    // Here the second entry is removed with removeNode, as
                                    // in readLocations.
                                    removeNode(other, -1116861132);
                                } else {
                                    entry = other;
                                }
                            }
                        }
                    }

                    if (null != entry) {
                        if (mode <= 2048) {
                            throw new IllegalStateException();
                        }

                        rekeyNode(entry, nameToken, otherToken, 1586318923);
                    } else if (getLength(-1440239599) < CAPACITY) {
                        // As in the other decoders, the rank is the size before the add, and
                        // adding stops at CAPACITY.
                        int rank = getLength(-1440239599);
                        ((SortableEntry) addEntry(nameToken, otherToken, (byte) 30)).sortKey = rank * 1755258691;
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "re.az(" + ')');
        }
    }
}
