/*
 * Holds a 4×13×13 grid of packed tile values and a list of hashed chunk keys, and fills them in
 * one of two ways. The tile loaders first read a 16-bit key count. They then read, per cell, a
 * 1-bit presence flag and, when it is set, a 26-bit value; empty cells become -1. Afterwards they
 * hash two values derived from each occupied cell (each shifted right by 3) into the key list,
 * skipping repeats, and set loaded to true. The region setters instead set loaded to false and
 * fill the key list with hashes of every chunk around a point.
 */
package unnamed;

import java.util.Arrays;

public class MapRegion3 {
    /**
     * Hashed chunk keys, which stay null until a loader or a region setter runs. A loader sizes
     * this from the stream count and leaves any unfilled slots at -1; a setter sizes it from the
     * chunk span.
     */
    int[] indices;
    /**
     * Sized 4×13×13 by the constructor, and every loader writes into it in place, so sizes passed
     * above those bounds throw ArrayIndexOutOfBoundsException partway through the read.
     */
    int[][][] tiles;
    /**
     * True after a tile read, false after any region setter; isLoaded and isReady report it.
     */
    boolean loaded = false;

    public int getIndex(int index) {
    	return indices[index];
    }
    
    public static void loadRegion(MapRegion3 region, BitBuffer reader, int sizeX, int sizeY, int sizeZ) {
        if (region == null) {
            region.loadDefaultsAll(reader);
        }
        region.loaded = true;
        // The key count comes before the tile bits in the stream but is only used afterwards, to
        // size indices.
        int count = reader.readUnsignedShort(2078743355);
        // hashRangeC runs before the first readBits call and markByteStart after the last one, and
        // the tile bits sit between them; every loader keeps this order.
        BitBuffer.hashRangeC(reader, 1320383084);
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    // Each cell costs 1 bit when empty and 27 bits when occupied, so a full
                    // 4×13×13 grid with 10 occupied cells takes 676 + 260 = 936 bits.
                    if (1 == reader.readBits(1, -106081977)) {
                        region.tiles[x][y][z] = reader.readBits(26, -106081977);
                    } else {
                        region.tiles[x][y][z] = -1;
                    }
                }
            }
        }
        reader.markByteStart(-815338769);
        region.indices = new int[count];
        // Prefilled with -1 so that slots beyond the distinct keys found read as -1.
        Arrays.fill(region.indices, -1);
        int filled = 0;
        // Collect each distinct hash of the occupied tiles once
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    int packed = region.tiles[x][y][z];
                    if (-1 != packed) {
                        // Both derived values are shifted right by 3, so cells whose values fall
                        // in the same 8-wide block pass equal arguments to the hash.
                        int hash = CoordHash.hash(ArchiveLoader2.lookup(packed, -309049971) >> 3, ByteUtil.extract(packed, (byte)-96) >> 3, -588012999);
                        // Linear scan of the keys stored so far. A match turns hash into -1 so
                        // that it is skipped, which also means a real hash of -1 is never stored.
                        for (int k = 0; k < filled; ++k) {
                            if (hash == region.indices[k]) {
                                hash = -1;
                                break;
                            }
                        }
                        if (-1 != hash) {
                            region.indices[filled] = hash;
                            // filled counts the distinct keys; more distinct keys than the count
                            // read earlier throws ArrayIndexOutOfBoundsException at the store.
                            ++filled;
                        }
                    }
                }
            }
        }
    }

    // Groups element indices by their label value, then drops the per-element labels
    public static void buildSortedIndex(ModelGeometry model) {
        if (model.faceTextures != null) {
            // Counting sort. Labels index a 256-slot array, so each must be 0..255, and any other
            // value throws.
            int[] counts = new int[256];
            int max = 0;
            for (int i = 0; i < model.vertexCount; ++i) {
                int value = model.faceTextures[i];
                ++counts[value];
                if (value > max) {
                    max = value;
                }
            }
            // One group per label from 0 to max, including labels with no elements, which get
            // empty arrays.
            model.vertexGroups = new int[max + 1][];
            for (int i = 0; i <= max; ++i) {
                model.vertexGroups[i] = new int[counts[i]];
                // Resetting each count lets the next loop reuse it as that group's write cursor.
                counts[i] = 0;
            }
            for (int i = 0; i < model.vertexCount; ++i) {
                int value = model.faceTextures[i];
                // Element indices land in ascending order within each group: labels {2,0,2} give
                // groups [{1},{},{0,2}].
                model.vertexGroups[value][counts[value]++] = i;
            }
            // Nulling the labels makes a later call skip this block unless the labels are set
            // again.
            model.faceTextures = null;
        }
        // Same grouping for faceLabels over faceCount elements, stored into faceGroups.
        if (model.faceLabels != null) {
            int[] counts = new int[256];
            int max = 0;
            for (int i = 0; i < model.faceCount; ++i) {
                int value = model.faceLabels[i];
                ++counts[value];
                if (value > max) {
                    max = value;
                }
            }
            model.faceGroups = new int[max + 1][];
            for (int i = 0; i <= max; ++i) {
                model.faceGroups[i] = new int[counts[i]];
                counts[i] = 0;
            }
            for (int i = 0; i < model.faceCount; ++i) {
                int value = model.faceLabels[i];
                model.faceGroups[value][counts[value]++] = i;
            }
            model.faceLabels = null;
        }
    }
    
    /**
     * Reads tiles and keys into this instance, using the three sizes as loop bounds for the grid's
     * three dimensions.
     */
    void readTiles(BitBuffer reader, int sizeX, int sizeY, int sizeZ) {
        loaded = true;
        int count = reader.readUnsignedShort(1805900468);
        BitBuffer.hashRangeC(reader, 1459117299);
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    if (1 == reader.readBits(1, -106081977)) {
                        tiles[x][y][z] = reader.readBits(26, -106081977);
                    } else {
                        tiles[x][y][z] = -1;
                    }
                }
            }
        }
        reader.markByteStart(1603901614);
        indices = new int[count];
        Arrays.fill(indices, -1);
        int filled = 0;
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    int packed = tiles[x][y][z];
                    if (-1 != packed) {
                        int hash = CoordHash.hash(ArchiveLoader2.lookup(packed, -309049971) >> 3, ByteUtil.extract(packed, (byte)-13) >> 3, -588012999);
                        for (int k = 0; k < filled; ++k) {
                            if (hash == indices[k]) {
                                hash = -1;
                                break;
                            }
                        }
                        if (-1 != hash) {
                            indices[filled] = hash;
                            ++filled;
                        }
                    }
                }
            }
        }
    }

    
    /**
     * The flag is unused. If indices was never assigned, the resulting NullPointerException is
     * wrapped with a label and rethrown.
     */
    public int length(byte flag) {
        try {
            return indices.length;
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.ae(" + ')');
        }
    }

    /**
     * An out-of-range index throws, and the exception is rethrown wrapped with a label.
     */
    public int getValue(int index, int unused) {
        try {
            return indices[index];
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.ah(" + ')');
        }
    }

    /**
     * Fills indices with a hash for every chunk from (x-6)>>3 to (x+6)>>3, and likewise for y, in
     * x-major order.
     */
    public void fillRegion(int x, int y, byte mode) {
        try {
            loaded = false;
            // Minus binds tighter than the shift, and the arithmetic shift rounds down, so x=2
            // gives minX = -4>>3 = -1 and x=50 gives chunks 5..7.
            int minX = x - 6 >> 3;
            int maxX = x + 6 >> 3;
            int minY = y - 6 >> 3;
            int maxY = y + 6 >> 3;
            // Each span is 2 or 3 chunks, so the array holds 4, 6 or 9 keys; x=50 and y=10 give 3
            // × 3 = 9.
            indices = new int[(1 + (maxX - minX)) * (1 + (maxY - minY))];
            int n = 0;
            for (int cx = minX; cx <= maxX; ++cx) {
                // minX is never above maxX, so the loop always runs and mode 2 always ends in a
                // wrapped IllegalStateException.
                if (mode == 2) {
                    throw new IllegalStateException();
                }
                for (int cy = minY; cy <= maxY; ++cy) {
                    if (mode == 2) {
                        throw new IllegalStateException();
                    }
                    indices[n] = CoordHash.hash(cx, cy, -588012999);
                    ++n;
                }
            }
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.ay(" + ')');
        }
    }

    
    /**
     * Puts a above bit 8 and adds b: a=3, b=5 give 773, which getUpperBits and getLowBits split
     * back only while b stays in 0..255.
     */
    public static int packIndex(int a, int b) {
        return b + (a << 8);
    }

    public void loadTiles(BitBuffer reader, int sizeX, int sizeY, int sizeZ) {
        // Mode 2 is not 8, so readTilesChecked runs its full loops; exceptions come back wrapped
        // twice, once in each method.
        try {
            // sizeX is the plane count, as in the other loaders.
            readTilesChecked(reader, sizeX, sizeY, sizeZ, (byte)2);
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.ar(" + ')');
        }
    }

    /**
     * Same read as readTiles, with planes as the first grid dimension, plus mode checks. At mode 8
     * it returns or throws at each check; the callers in this class pass 2, -11, -49, -51 and 119.
     */
    void readTilesChecked(BitBuffer reader, int planes, int sizeX, int sizeY, byte mode) {
        try {
            loaded = true;
            int count = reader.readUnsignedShort(1445234100);
            BitBuffer.hashRangeC(reader, -500470021);
            for (int x = 0; x < planes; ++x) {
                // A return here leaves loaded true and indices as it was before the call, although
                // the count has already been consumed.
                if (mode == 8) {
                    return;
                }
                for (int y = 0; y < sizeX; ++y) {
                    if (mode == 8) {
                        throw new IllegalStateException();
                    }
                    for (int z = 0; z < sizeY; ++z) {
                        if (1 == reader.readBits(1, -106081977)) {
                            if (mode == 8) {
                                throw new IllegalStateException();
                            }
                            tiles[x][y][z] = reader.readBits(26, -106081977);
                        }
                        else {
                            tiles[x][y][z] = -1;
                        }
                    }
                }
            }
            reader.markByteStart(1379905562);
            indices = new int[count];
            Arrays.fill(indices, -1);
            int filled = 0;
            for (int x = 0; x < planes; ++x) {
                if (mode == 8) {
                    // A return here leaves indices as a fresh array of -1s.
                    return;
                }
                for (int y = 0; y < sizeX; ++y) {
                    if (mode == 8) {
                        throw new IllegalStateException();
                    }
                    for (int z = 0; z < sizeY; ++z) {
                        if (mode == 8) {
                            throw new IllegalStateException();
                        }
                        int packed = tiles[x][y][z];
                        if (-1 != packed) {
                            if (mode == 8) {
                                return;
                            }
                            int hash = CoordHash.hash(ArchiveLoader2.lookup(packed, -309049971) >> 3, ByteUtil.extract(packed, (byte)-42) >> 3, -588012999);
                            for (int k = 0; k < filled; ++k) {
                                if (hash == indices[k]) {
                                    hash = -1;
                                    break;
                                }
                            }
                            if (-1 != hash) {
                                if (mode == 8) {
                                    throw new IllegalStateException();
                                }
                                indices[filled] = hash;
                                ++filled;
                            }
                        }
                    }
                }
            }
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.af(" + ')');
        }
    }

    public static void clearState(ClearableState state) {
        if (state == null) {
            state.reset();
        }
        state.status = 702894342;
    }

    
    /**
     * Keeps the low 8 bits, the same result as getLowBits.
     */
    public static int lowByte(int value) {
        return value & 0xFF;
    }

    public static int packValue(int a, int b) {
        return b + (a << 8);
    }

    public int getTile(int x, int y, int z) {
        return tiles[x][y][z];
    }

    /**
     * Reads a full 4×13×13 grid matching the constructor's array; the second argument is unused.
     */
    public void loadDefaults(BitBuffer reader, int unused) {
        try {
            readTilesChecked(reader, 4, 13, 13, (byte)-11);
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.as(" + ')');
        }
    }

    
    /**
     * Arithmetic shift, so a negative packed value keeps its sign.
     */
    public static int getUpperBits(int value) {
        return value >> 8;
    }

    public static int getLowBits(int value) {
        return value & 0xFF;
    }

    /**
     * Same chunk fill as fillRegion, without the mode checks or the exception wrapping.
     */
    public void setRegion(int x, int y) {
        loaded = false;
        int minX = x - 6 >> 3;
        int maxX = x + 6 >> 3;
        int minY = y - 6 >> 3;
        int maxY = y + 6 >> 3;
        indices = new int[(1 + (maxX - minX)) * (1 + (maxY - minY))];
        int n = 0;
        for (int cx = minX; cx <= maxX; ++cx) {
            for (int cy = minY; cy <= maxY; ++cy) {
                indices[n] = CoordHash.hash(cx, cy, -588012999);
                ++n;
            }
        }
    }

    
    public boolean isLoaded() {
        return loaded;
    }

    
    /**
     * Throws NullPointerException if indices was never assigned.
     */
    public int getSize() {
        return indices.length;
    }

    
    /**
     * Same chunk fill as setRegion.
     */
    public void setRegionBounds(int x, int y) {
        loaded = false;
        int minX = x - 6 >> 3;
        int maxX = x + 6 >> 3;
        int minY = y - 6 >> 3;
        int maxY = y + 6 >> 3;
        indices = new int[(1 + (maxX - minX)) * (1 + (maxY - minY))];
        int n = 0;
        for (int cx = minX; cx <= maxX; ++cx) {
            for (int cy = minY; cy <= maxY; ++cy) {
                indices[n] = CoordHash.hash(cx, cy, -588012999);
                ++n;
            }
        }
    }

    
    public static int packPosition(int a, int b) {
        return b + (a << 8);
    }

    
    public int getTileAt(int x, int y, int z) {
        return tiles[x][y][z];
    }

    
    public int getTileValue(int x, int y, int z) {
        return tiles[x][y][z];
    }

    public static void loadInto(MapRegion3 region, BitBuffer reader) {
        if (region == null) {
            region.loadDefaultsAll(reader);
        }
        // Reads the default 4×13×13 grid into region, with mode -51.
        region.readTilesChecked(reader, 4, 13, 13, (byte)-51);
    }

    
    /**
     * The argument is unused; the result is true after a tile read and false after a region
     * setter.
     */
    public boolean isReady(int unused) {
        try {
            return loaded;
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.av(" + ')');
        }
    }

    
    /**
     * Same chunk fill as setRegion.
     */
    public void resetRegion(int x, int y) {
        loaded = false;
        int minX = x - 6 >> 3;
        int maxX = x + 6 >> 3;
        int minY = y - 6 >> 3;
        int maxY = y + 6 >> 3;
        indices = new int[(1 + (maxX - minX)) * (1 + (maxY - minY))];
        int n = 0;
        for (int cx = minX; cx <= maxX; ++cx) {
            for (int cy = minY; cy <= maxY; ++cy) {
                indices[n] = CoordHash.hash(cx, cy, -588012999);
                ++n;
            }
        }
    }

    /**
     * Same read as readTiles.
     */
    void readLayers(BitBuffer reader, int sizeX, int sizeY, int sizeZ) {
        loaded = true;
        int count = reader.readUnsignedShort(841059307);
        BitBuffer.hashRangeC(reader, 1135839578);
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    if (1 == reader.readBits(1, -106081977)) {
                        tiles[x][y][z] = reader.readBits(26, -106081977);
                    } else {
                        tiles[x][y][z] = -1;
                    }
                }
            }
        }
        reader.markByteStart(940127151);
        indices = new int[count];
        Arrays.fill(indices, -1);
        int filled = 0;
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    int packed = tiles[x][y][z];
                    if (-1 != packed) {
                        int hash = CoordHash.hash(ArchiveLoader2.lookup(packed, -309049971) >> 3, ByteUtil.extract(packed, (byte)-91) >> 3, -588012999);
                        for (int k = 0; k < filled; ++k) {
                            if (hash == indices[k]) {
                                hash = -1;
                                break;
                            }
                        }
                        if (-1 != hash) {
                            indices[filled] = hash;
                            ++filled;
                        }
                    }
                }
            }
        }
    }

    
    public void loadDefaultsAll(BitBuffer reader) {
        readTilesChecked(reader, 4, 13, 13, (byte)-49);
    }

    
    /**
     * The plane count is fixed at 4, so sizeX or sizeY above 13 overruns the constructor's arrays.
     */
    public void loadSized(BitBuffer reader, int sizeX, int sizeY) {
        readTilesChecked(reader, 4, sizeX, sizeY, (byte)119);
    }

    /**
     * Out-of-bounds coordinates throw, and the exception is rethrown wrapped with a label.
     */
    public int getTileChecked(int x, int y, int z, int unused) {
        try {
            return tiles[x][y][z];
        }
        catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "wq.aw(" + ')');
        }
    }

    
    public static int packKey(int a, int b) {
        return b + (a << 8);
    }

    public MapRegion3() {
        tiles = new int[4][13][13];
    }

    /**
     * Same read as readTiles.
     */
    void readGrid(BitBuffer reader, int sizeX, int sizeY, int sizeZ) {
        loaded = true;
        int count = reader.readUnsignedShort(1266028984);
        BitBuffer.hashRangeC(reader, -1684118984);
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    if (1 == reader.readBits(1, -106081977)) {
                        tiles[x][y][z] = reader.readBits(26, -106081977);
                    } else {
                        tiles[x][y][z] = -1;
                    }
                }
            }
        }
        reader.markByteStart(463417071);
        indices = new int[count];
        Arrays.fill(indices, -1);
        int filled = 0;
        for (int x = 0; x < sizeX; ++x) {
            for (int y = 0; y < sizeY; ++y) {
                for (int z = 0; z < sizeZ; ++z) {
                    int packed = tiles[x][y][z];
                    if (-1 != packed) {
                        int hash = CoordHash.hash(ArchiveLoader2.lookup(packed, -309049971) >> 3, ByteUtil.extract(packed, (byte)-116) >> 3, -588012999);
                        for (int k = 0; k < filled; ++k) {
                            if (hash == indices[k]) {
                                hash = -1;
                                break;
                            }
                        }
                        if (-1 != hash) {
                            indices[filled] = hash;
                            ++filled;
                        }
                    }
                }
            }
        }
    }

    
    public int getEntry(int index) {
        return indices[index];
    }

    /**
     * The squares of a plain region rebuild: those within 6 chunks of the centre chunk
     * (chunkX, chunkY) the server sent, read from nothing further in the buffer.
     */
    public void decode(BitBuffer buffer, int chunkX, int chunkY, int guard) {
        // Passing mode 0 keeps fillRegion off its mode 2 throw; guard and buffer are not
        // forwarded.
        this.fillRegion(chunkX, chunkY, (byte) 0);
    }

    /** The number of map squares to load. */
    public int getCount(byte guard) {
        // Returns 0 while indices is null instead of throwing, unlike getSize and length.
        return this.indices == null ? 0 : this.indices.length;
    }
}
