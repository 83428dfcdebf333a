/*
 * Holds four integers, read from a Buffer2 as an unsigned short followed by a flag short and two
 * flag bytes, and passed together to ClanSettingsImpl.setBitsAt; all four read variants use that
 * same order and all four write variants make the same call. Static helpers drop the shared map
 * arrays, decode audio residue data into a sample array, and draw map markers for the visible
 * players of a scene, choosing each sprite from the player's state.
 */
package unnamed;

public class StateRecord extends StateSerializer {

    int extraY;
    public static SoundEngine sharedTable;
    static final int MAX_SLOTS = 9;
    int extraZ;
    /**
     * This initial value lasts only until a read method runs; each read overwrites all four
     * fields.
     */
    int timestamp = 1667100961;
    public static final int VERSION_TAG = 17;
    static final int PAD_SIZE = 108;
    static Archive cache;
    final NodeGroup group;
    static final int LAYERS = 8;
    int flags;

    /**
     * Drops references to the shared map arrays and tables so their memory can be reclaimed; any
     * code that reads them afterwards gets null.
     */
    static void clearMapArrays(int guard) {
        try {
            TileTypes.overlayIds = (short[][][]) null;
            TileHeights.heights = (short[][][]) null;
            SortableEntry.overlayShapes = (byte[][][]) null;
            SocketConnection.buffers = (byte[][][]) null;
            CharFilterC.codes = (int[][][]) null;
            ModelAttributes.cornerFlags = (byte[][][]) null;
            ComponentDrawer.cache = (int[][]) null;
            ProjectorY.hueSums = null;
            ChatEventType.saturationSums = null;
            PlayerList.scratchInts = null;
            ClockUtil.table = null;
            KeyCodec.countBuffer = null;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "if.ag(" + ')');
        }
    }

    @Override
    void readFrom(Buffer2 buffer, int guard) {
        try {
            // The fields come from consecutive bytes, so reordering these reads would mix their
            // values up.
            this.timestamp = buffer.readUnsignedShort(2108486118) * -1667100961;
            this.flags = Buffer2.readFlagShort(buffer, (byte) -119) * -1277973693;
            this.extraY = Buffer2.readFlagByte(buffer, (byte) -52) * 290759567;
            this.extraZ = Buffer2.readFlagByte(buffer, (byte) 48) * 1398403481;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "if.ak(" + ')');
        }
    }

    @Override
    void writeIndexed(ClanSettingsImpl settings, int guard) {
        try {
            settings.setBitsAt(this.timestamp * 865938719, this.flags * 720157035, this.extraY * 1705188207, this.extraZ * -2098146647, -331136546);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "if.ag(" + ')');
        }
    }

    @Override
    void readPlain(Buffer2 buffer) {
        this.timestamp = buffer.readUnsignedShort(1299312804) * -1667100961;
        this.flags = Buffer2.readFlagShort(buffer, (byte) -76) * -1277973693;
        this.extraY = Buffer2.readFlagByte(buffer, (byte) -31) * 290759567;
        this.extraZ = Buffer2.readFlagByte(buffer, (byte) -66) * 1398403481;
    }

    @Override
    void writeBasic(ClanSettingsImpl settings) {
        settings.setBitsAt(this.timestamp * 865938719, this.flags * 720157035, this.extraY * 1705188207, this.extraZ * -2098146647, -331136546);
    }

    @Override
    void writeFull(ClanSettingsImpl settings) {
        settings.setBitsAt(this.timestamp * 865938719, this.flags * 720157035, this.extraY * 1705188207, this.extraZ * -2098146647, -331136546);
    }

    @Override
    void writeCompact(ClanSettingsImpl settings) {
        settings.setBitsAt(this.timestamp * 865938719, this.flags * 720157035, this.extraY * 1705188207, this.extraZ * -2098146647, -331136546);
    }

    @Override
    void readBasic(Buffer2 buffer) {
        this.timestamp = buffer.readUnsignedShort(1559188159) * -1667100961;
        this.flags = Buffer2.readFlagShort(buffer, (byte) -111) * -1277973693;
        this.extraY = Buffer2.readFlagByte(buffer, (byte) 60) * 290759567;
        this.extraZ = Buffer2.readFlagByte(buffer, (byte) -52) * 1398403481;
    }

    @Override
    void readCompact(Buffer2 buffer) {
        this.timestamp = buffer.readUnsignedShort(1074064088) * -1667100961;
        this.flags = Buffer2.readFlagShort(buffer, (byte) -73) * -1277973693;
        this.extraY = Buffer2.readFlagByte(buffer, (byte) -75) * 290759567;
        this.extraZ = Buffer2.readFlagByte(buffer, (byte) 26) * 1398403481;
    }

    StateRecord(NodeGroup group) {
        this.group = group;
    }

    /**
     * Decodes residue in the manner of Vorbis residue types 0 and 1: the partitions of
     * partitionSize samples between begin and end are classified once, then filled over eight
     * passes by adding vectors from the codebook chosen for each class and pass.
     */
    public static void decodeSamples(Residue residue, float[] samples, int count, boolean skip, BitReader reader, TreeNodes[] codebooks) {
        if (residue == null) {
            residue.decodeResidueInterleaved(samples, count, skip, reader, codebooks);
        }
        // The first count samples are zeroed before anything is added; with skip set, that zeroed
        // block is the whole result.
        for (int i = 0; i < count; ++i) {
            samples[i] = 0.0F;
        }
        if (!skip) {
            int classDimension = codebooks[residue.classbookIndex].dimensions;
            // Example: begin 0, end 256 and partitionSize 32 give 8 partitions; a remainder
            // shorter than one partition is left untouched.
            int partitions = (residue.end - residue.begin) / residue.partitionSize;
            int[] classes = new int[partitions];
            // Classes are read only on pass 0 and kept in classes for the seven passes after it.
            for (int pass = 0; pass < 8; ++pass) {
                int partition = 0;
                while (partition < partitions) {
                    int j;
                    if (pass == 0) {
                        // One classbook scalar packs classDimension class numbers in base
                        // classCount, with the first partition in the highest digit. Example:
                        // classCount 4, classDimension 2 and entry 9 give classes[p + 1] = 9 % 4 =
                        // 1 and classes[p] = 2.
                        int entry = codebooks[residue.classbookIndex].decodeScalar(reader);
                        for (j = classDimension - 1; j >= 0; --j) {
                            // Digits that would fall past the last partition are decoded but
                            // dropped.
                            if (partition + j < partitions) {
                                classes[partition + j] = entry % residue.classCount;
                            }
                            entry /= residue.classCount;
                        }
                    }
                    for (j = 0; j < classDimension; ++j) {
                        int classIndex = classes[partition];
                        // lookup has eight entries per class, one per pass; a negative book index
                        // means that class adds nothing on this pass.
                        int bookIndex = residue.lookup[classIndex * 8 + pass];
                        if (bookIndex >= 0) {
                            int start = residue.begin + partition * residue.partitionSize;
                            TreeNodes book = codebooks[bookIndex];
                            int step;
                            // With dimension 0 the vector elements are spread across the
                            // partition: element k of vector step lands at start + step + k *
                            // steps. Example: partitionSize 8 and book dimension 2 give steps 4,
                            // so the first vector fills start and start + 4.
                            if (residue.dimension == 0) {
                                int steps = residue.partitionSize / book.dimensions;
                                for (step = 0; step < steps; ++step) {
                                    float[] vector = book.decodeVector(reader);
                                    for (int k = 0; k < book.dimensions; ++k) {
                                        samples[start + step + k * steps] += vector[k];
                                    }
                                }
                            } else {
                                // Otherwise vectors are laid end to end, each element going to the
                                // next consecutive sample.
                                step = 0;
                                while (step < residue.partitionSize) {
                                    float[] vector = book.decodeVector(reader);
                                    for (int k = 0; k < book.dimensions; ++step) {
                                        samples[start + step] += vector[k];
                                        ++k;
                                    }
                                }
                            }
                        }
                        // partition advances inside the class loop, so each pass walks the
                        // partitions in groups of classDimension, and the break stops at the last
                        // partition even inside a partial group.
                        ++partition;
                        if (partition >= partitions) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a minimap marker for each active player in the scene that is present, visible and not
     * hidden, except the local player, whose rotated offset is stored in ScreenPoint instead.
     */
    static void drawEntities(Scene scene, int tileX, int tileZ, int rotation, IntRangeTable ranges, byte mode) {
        try {
            // total and indices come from the client's player list while actors come from
            // scene.actors, so an index with no actor in this scene is skipped.
            int total = client.playerList.activeCount * -273927123;
            int[] indices = client.playerList.activeIndices;
            int activeSlot = SlotIndex.currentSlot(1701727096);
            for (int i = 0; i < total; i++) {
                if (mode >= 49) {
                    throw new IllegalStateException();
                }
                Player actor = (Player) scene.actors.get(indices[i]);
                if (null != actor) {
                    if (mode >= 49) {
                        throw new IllegalStateException();
                    }
                    if (actor.isVisible(1557993055)) {
                        if (mode >= 49) {
                            return;
                        }
                        if (!actor.hidden) {
                            Vector3 point = ArrayUtils2.projectTilePoint(scene, actor.x * -1254596105, -1009984759 * actor.y, -1276154647);
                            int px = (int) point.x;
                            int pz = (int) point.z;
                            point.recycle(2016501310);
                            // Offsets are in map pixels of 32 world units each; point and origin
                            // are divided separately, so each truncates first. Example: px 1000
                            // and origin 960 give 31 - 30 = 1.
                            int offsetX = px / 32 - client.originX * -543324623 / 32;
                            int offsetZ = pz / 32 - client.originY * -736788129 / 32;
                            if (-1857618981 * actor.index == 750844961 * client.localPlayerIndex) {
                                if (mode >= 49) {
                                    throw new IllegalStateException();
                                }
                                // rotation is used directly as an index into the sine and cosine
                                // tables, so it must lie within their length.
                                int sin = Camera.sinTable[rotation];
                                int cos = Camera.cosTable[rotation];
                                // Rotates the offset by the map rotation, with >> 16 removing the
                                // tables' fixed-point scale.
                                int rotX = offsetX * cos + sin * offsetZ >> 16;
                                int rotZ = offsetZ * cos - sin * offsetX >> 16;
                                ScreenPoint.x = rotX * 2091861559;
                                ScreenPoint.y = -1082247867 * rotZ;
                            } else if (actor.isHighlighted((byte) 0)) {
                                if (mode >= 49) {
                                    throw new IllegalStateException();
                                }
                                SlotComparator.drawMarker(tileX, tileZ, offsetX, offsetZ, rotation, MarkerSprites.markerSprites[3], ranges, 2010932500);
                            } else {
                                // A team marker needs a nonzero active slot and a nonzero team
                                // equal to it; continue then skips the priority and friend checks.
                                if (activeSlot != 0) {
                                    if (mode >= 49) {
                                        throw new IllegalStateException();
                                    }
                                    if (1123602841 * actor.teamId != 0) {
                                        if (mode >= 49) {
                                            throw new IllegalStateException();
                                        }
                                        if (activeSlot == 1123602841 * actor.teamId) {
                                            if (mode >= 49) {
                                                throw new IllegalStateException();
                                            }
                                            SlotComparator.drawMarker(tileX, tileZ, offsetX, offsetZ, rotation, MarkerSprites.markerSprites[4], ranges, 349238986);
                                            continue;
                                        }
                                    }
                                }
                                if (actor.isPriority((byte) -45)) {
                                    if (mode >= 49) {
                                        throw new IllegalStateException();
                                    }
                                    SlotComparator.drawMarker(tileX, tileZ, offsetX, offsetZ, rotation, MarkerSprites.markerSprites[5], ranges, 250112268);
                                } else if (actor.isFriend(-725743415)) {
                                    if (mode >= 49) {
                                        throw new IllegalStateException();
                                    }
                                    SlotComparator.drawMarker(tileX, tileZ, offsetX, offsetZ, rotation, MarkerSprites.markerSprites[6], ranges, 389222327);
                                } else {
                                    SlotComparator.drawMarker(tileX, tileZ, offsetX, offsetZ, rotation, MarkerSprites.markerSprites[2], ranges, 1065897819);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "if.ae(" + ')');
        }
    }
}
