package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A cache archive: its index (which groups exist, their checksums and versions, and which files
 * each group holds, optionally by name hash), the groups' packed data as it arrives, and the files
 * unpacked from a group on first use. A subclass fetches groups (RenderContext, from the disk
 * cache or the file server); {@link #requestBlock} asks for one and {@link #getFilePercent}
 * reports its progress.
 *
 * <p>Index layout: protocol byte (5 to 7), for 6 and up a revision int, a flags byte (bit 0: names
 * present), the group count and the delta-coded group ids (shorts, or big smarts from protocol
 * 7), then per group its name hash (when named), crc, version and file count, then per group the
 * delta-coded file ids and, when named, the file name hashes. A packed group is a container
 * (compression byte, length, for compressed data the unpacked length, then the data) that holds
 * the group's files; a group of several files ends with a chunk count byte preceded by, per chunk,
 * the delta-coded size of each file in that chunk.
 *
 * <p>Callers name the same reads in several ways; they all come down to {@link #takeFile},
 * {@link #takeFileFlat}, {@link #tryLoadGroup} and {@link #tryLoadFile}.
 */
public abstract class Archive {
    /**
     * Inflates the gzip containers of every archive; one shared instance, so callers lock it.
     */
    static final GzipDecompressor decompressor = new GzipDecompressor();
    /**
     * The config archive, set at start-up.
     */
    static Archive configIndex;

    /**
     * Ids of the groups that exist, in index order.
     */
    int[] sizes;
    /**
     * By group id: checksum, version and file count (0 for an absent group).
     */
    int[] crcs;
    int[] versions;
    int[] required;
    /**
     * By group id: the ids of its files.
     */
    int[][] blocks;
    /**
     * By group id: the packed group (a byte[] or a ByteCodec2), null until it has arrived.
     */
    Object[] cache;
    /**
     * By group id and file id: the unpacked file, null until unpacked.
     */
    Object[][] entries;
    /**
     * Group name hash to group id, and per group file name hash to file id; null when unnamed.
     */
    NameTable groupNames;
    NameTable[] fileNames;
    int groupCount;
    /**
     * When true a group's packed data is dropped once its files are unpacked.
     */
    boolean releaseGroups;
    /**
     * When true files are dropped after they are taken.
     */
    boolean shallowFiles;
    int indexCrc;

    Archive(boolean releaseGroups, boolean shallowFiles) {
        this.releaseGroups = releaseGroups;
        this.shallowFiles = shallowFiles;
    }

    Archive() {
        this(false, false);
    }

    /**
     * Group name hash to id.
     */
    static final class NameTable {
        private final Map<Integer, Integer> ids = new HashMap<>();

        NameTable(int[] hashes) {
            for (int id = 0; id < hashes.length; id++) {
                if (hashes[id] != -1) {
                    ids.put(hashes[id], id);
                }
            }
        }

        /**
         * The id whose name hashes to hash, or -1.
         */
        int lookup(int hash, int guard) {
            Integer id = ids.get(hash);
            return id == null ? -1 : id;
        }
    }

    /**
     * Inflates gzip data (10-byte header, raw deflate stream).
     */
    static final class GzipDecompressor {
        private final Inflater inflater = new Inflater(true);

        /**
         * Inflates the gzip data from the buffer's position into out, which has the unpacked
         * size.
         */
        void decompress(Buffer2 src, byte[] out) {
            int position = src.offset * -661977895;
            if (src.data[position] != 31 || src.data[position + 1] != -117) {
                throw new RuntimeException("Invalid GZIP header!");
            }
            inflater.setInput(src.data, position + 10, src.data.length - (position + 10));
            try {
                inflater.inflate(out);
            } catch (DataFormatException e) {
                throw new RuntimeException("Invalid GZIP compressed data!", e);
            } finally {
                inflater.reset();
            }
        }
    }

    /**
     * Name hash as the index stores it.
     */
    static int hashName(String name) {
        return OverlayDefinition.hashName(name.toLowerCase(), 1896228917);
    }

    /**
     * Decodes the index from its packed container.
     */
    void storeData(byte[] packed, int check) {
        this.indexCrc = checksum(packed);
        Buffer2 buffer = new Buffer2(Decompressor.decodeBytes(packed, 0));
        int protocol = Buffer2.readUnsignedByte(buffer, (byte) 0);
        if (protocol < 5 || protocol > 7) {
            throw new RuntimeException("Incorrect JS5 protocol number: " + protocol);
        }
        if (protocol >= 6) {
            Buffer2.readUnsignedInt(buffer, (byte) 0);
        }
        boolean named = (Buffer2.readUnsignedByte(buffer, (byte) 0) & 1) != 0;
        this.groupCount = readCount(buffer, protocol);
        this.sizes = new int[this.groupCount];
        int last = 0;
        int maxGroup = -1;
        for (int i = 0; i < this.groupCount; i++) {
            this.sizes[i] = last += readCount(buffer, protocol);
            maxGroup = Math.max(maxGroup, this.sizes[i]);
        }
        this.crcs = new int[maxGroup + 1];
        this.versions = new int[maxGroup + 1];
        this.required = new int[maxGroup + 1];
        this.blocks = new int[maxGroup + 1][];
        this.cache = new Object[maxGroup + 1];
        this.entries = new Object[maxGroup + 1][];
        this.fileNames = named ? new NameTable[maxGroup + 1] : null;
        if (named) {
            int[] hashes = new int[maxGroup + 1];
            java.util.Arrays.fill(hashes, -1);
            for (int i = 0; i < this.groupCount; i++) {
                hashes[this.sizes[i]] = Buffer2.readUnsignedInt(buffer, (byte) 0);
            }
            this.groupNames = new NameTable(hashes);
        }
        for (int i = 0; i < this.groupCount; i++) {
            this.crcs[this.sizes[i]] = Buffer2.readUnsignedInt(buffer, (byte) 0);
        }
        for (int i = 0; i < this.groupCount; i++) {
            this.versions[this.sizes[i]] = Buffer2.readUnsignedInt(buffer, (byte) 0);
        }
        for (int i = 0; i < this.groupCount; i++) {
            this.required[this.sizes[i]] = readCount(buffer, protocol);
        }
        for (int i = 0; i < this.groupCount; i++) {
            int group = this.sizes[i];
            int count = this.required[group];
            int fileLast = 0;
            int maxFile = -1;
            this.blocks[group] = new int[count];
            for (int j = 0; j < count; j++) {
                int id = this.blocks[group][j] = fileLast += readCount(buffer, protocol);
                maxFile = Math.max(maxFile, id);
            }
            this.entries[group] = new Object[maxFile + 1];
        }
        if (named) {
            for (int i = 0; i < this.groupCount; i++) {
                int group = this.sizes[i];
                int[] hashes = new int[this.entries[group].length];
                java.util.Arrays.fill(hashes, -1);
                for (int j = 0; j < this.required[group]; j++) {
                    hashes[this.blocks[group][j]] = Buffer2.readUnsignedInt(buffer, (byte) 0);
                }
                this.fileNames[group] = new NameTable(hashes);
            }
        }
    }

    private static int readCount(Buffer2 buffer, int protocol) {
        if (protocol >= 7) {
            int first = buffer.data[buffer.offset * -661977895];
            if (first < 0) {
                return Buffer2.readUnsignedInt(buffer, (byte) 0) & Integer.MAX_VALUE;
            }
        }
        int high = Buffer2.readUnsignedByte(buffer, (byte) 0);
        return high << 8 | Buffer2.readUnsignedByte(buffer, (byte) 0);
    }

    static int checksum(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    /**
     * Asks for a group that has not arrived; the base has no source, a subclass fetches it.
     */
    void requestBlock(int group, int check) {
    }

    /**
     * How much of a group has arrived, in percent; 100 once it is here.
     */
    public int getFilePercent(int group, int check) {
        return this.cache != null && group >= 0 && group < this.cache.length && this.cache[group] != null ? 100 : 0;
    }

    void requestBlockAlt(int group) {
        requestBlock(group, 0);
    }

    void requestBlockAlt2(int group) {
        requestBlock(group, 0);
    }

    void requestBlockAlt3(int group) {
        requestBlock(group, 0);
    }

    public int getFileProgress(int group) {
        return getFilePercent(group, 0);
    }

    public int getFileProgressAlt(int group) {
        return getFilePercent(group, 0);
    }

    public int getFileProgressAlt2(int group) {
        return getFilePercent(group, 0);
    }

    public int getFileProgressAlt3(int group) {
        return getFilePercent(group, 0);
    }

    boolean validGroup(int group) {
        return this.entries != null && group >= 0 && group < this.entries.length && this.entries[group] != null;
    }

    boolean validFile(int group, int file) {
        return validGroup(group) && file >= 0 && file < this.entries[group].length;
    }

    /**
     * True when the group's packed data is here; otherwise asks for it and returns false.
     */
    public boolean tryLoadGroup(int group) {
        if (!validGroup(group)) {
            return false;
        }
        if (this.cache[group] != null) {
            return true;
        }
        requestBlock(group, 0);
        return this.cache[group] != null;
    }

    /**
     * True when the file is unpacked or its group is here; otherwise asks for the group.
     */
    public boolean tryLoadFile(int group, int file) {
        if (!validFile(group, file)) {
            return false;
        }
        if (this.entries[group][file] != null) {
            return true;
        }
        return tryLoadGroup(group);
    }

    /**
     * Unpacks every file of a group from its packed data; false while the group has not arrived.
     */
    boolean unpackGroup(int group) {
        if (this.cache[group] == null) {
            requestBlock(group, 0);
            if (this.cache[group] == null) {
                return false;
            }
        }
        int count = this.required[group];
        int[] ids = this.blocks[group];
        Object[] files = this.entries[group];
        byte[] data = Decompressor.decodeBytes(ByteCodec2.asBytes(this.cache[group], false), 0);
        if (this.releaseGroups) {
            this.cache[group] = null;
        }
        if (count == 1) {
            files[ids[0]] = data;
            return true;
        }
        int chunks = data[data.length - 1] & 0xff;
        int tableStart = data.length - 1 - chunks * count * 4;
        int[] lengths = new int[count];
        int position = tableStart;
        for (int chunk = 0; chunk < chunks; chunk++) {
            int size = 0;
            for (int f = 0; f < count; f++) {
                size += readInt(data, position);
                position += 4;
                lengths[f] += size;
            }
        }
        byte[][] out = new byte[count][];
        for (int f = 0; f < count; f++) {
            out[f] = new byte[lengths[f]];
            lengths[f] = 0;
        }
        position = tableStart;
        int source = 0;
        for (int chunk = 0; chunk < chunks; chunk++) {
            int size = 0;
            for (int f = 0; f < count; f++) {
                size += readInt(data, position);
                position += 4;
                System.arraycopy(data, source, out[f], lengths[f], size);
                lengths[f] += size;
                source += size;
            }
        }
        for (int f = 0; f < count; f++) {
            files[ids[f]] = out[f];
        }
        return true;
    }

    private static int readInt(byte[] data, int position) {
        return (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16 | (data[position + 2] & 0xff) << 8
                | data[position + 3] & 0xff;
    }

    /**
     * The bytes of a file, unpacking its group when needed; null when the file does not exist or
     * its group has not arrived. With shallowFiles the unpacked copy is dropped after the take.
     */
    public byte[] takeFile(int group, int file) {
        if (!validFile(group, file)) {
            return null;
        }
        if (this.entries[group][file] == null && !unpackGroup(group)) {
            return null;
        }
        byte[] data = ByteCodec2.asBytes(this.entries[group][file], false);
        if (this.shallowFiles) {
            this.entries[group][file] = null;
        }
        return data;
    }

    /**
     * The only file of a one-group archive or of a one-file group.
     */
    public byte[] takeFileFlat(int id) {
        if (this.entries == null) {
            return null;
        }
        if (this.entries.length == 1) {
            return takeFile(0, id);
        }
        if (validGroup(id) && this.entries[id].length == 1) {
            return takeFile(id, 0);
        }
        throw new RuntimeException();
    }

    public int getGroupId(String name) {
        return this.groupNames == null ? -1 : this.groupNames.lookup(hashName(name), 0);
    }

    public int getFileId(int group, String name) {
        if (this.fileNames == null || !validGroup(group)) {
            return -1;
        }
        return this.fileNames[group].lookup(hashName(name), 0);
    }

    public byte[] takeFileByNames(String groupName, String fileName) {
        int group = getGroupId(groupName);
        return takeFile(group, getFileId(group, fileName));
    }

    public boolean tryLoadFileByNames(String groupName, String fileName) {
        int group = getGroupId(groupName);
        int file = getFileId(group, fileName);
        return group >= 0 && file >= 0 && tryLoadFile(group, file);
    }

    /**
     * Number of files of a group (the length of its file table), 0 for an absent group.
     */
    public int getFileCount(int group, int check) {
        return validGroup(group) ? this.entries[group].length : 0;
    }

    public int getGroupCount() {
        return this.entries == null ? 0 : this.entries.length;
    }

    public int[] getFileIds(int group, byte check) {
        return validGroup(group) ? this.blocks[group] : null;
    }

    // Callers' names for the reads above.

    public byte[] getFile(int group, int file, int check) {
        return takeFile(group, file);
    }

    public static byte[] getFile(Archive archive, int group, int file) {
        return archive.takeFile(group, file);
    }

    public byte[] getFile(int id, byte check) {
        return takeFileFlat(id);
    }

    public byte[] fetch(int id, byte check) {
        return takeFileFlat(id);
    }

    public byte[] loadFileBytes(int id, byte check) {
        return takeFileFlat(id);
    }

    public byte[] getGroupData(int id, byte check) {
        return takeFileFlat(id);
    }

    public byte[] readEntry(int id, byte check) {
        return takeFileFlat(id);
    }

    public byte[] fetchFile(int group, int file) {
        return takeFile(group, file);
    }

    public byte[] loadData(int group, int file) {
        return takeFile(group, file);
    }

    public byte[] getFileData(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] getFileBytes(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] loadBytes(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] loadFile(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] read(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] readData(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] readFile(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] requestBytes(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] takeFile(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] loadGroupFileBytes(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] readEntry(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] fetchBytes(int group, int file, int check) {
        return takeFile(group, file);
    }

    public byte[] loadFile(String groupName, String fileName) {
        return takeFileByNames(groupName, fileName);
    }

    /** tryLoadFile with the guard argument of the world-map loader (not used). */
    public boolean tryLoadFile(int group, int file, int check) {
        return tryLoadFile(group, file);
    }

    public boolean tryLoadNamedFile(String groupName, String fileName, int check) {
        return tryLoadFileByNames(groupName, fileName);
    }

    /** Whether the archive lists a file of that name in the named group (loaded or not). */
    public boolean hasNamedFile(String groupName, String fileName, byte check) {
        int group = getGroupId(groupName);
        return group != -1 && getFileId(group, fileName, 0) != -1;
    }

    public boolean hasEntry(String groupName, String fileName, byte check) {
        return tryLoadFileByNames(groupName, fileName);
    }

    public boolean hasEntry(String groupName, String fileName, int check) {
        return tryLoadFileByNames(groupName, fileName);
    }

    public boolean hasFile(String groupName, String fileName, byte check) {
        return tryLoadFileByNames(groupName, fileName);
    }

    public boolean containsFile(String groupName, String fileName, byte check) {
        return tryLoadFileByNames(groupName, fileName);
    }

    public boolean isGroupLoaded(int group, int check) {
        return tryLoadGroup(group);
    }

    public boolean isGroupReady(int group, int check) {
        return tryLoadGroup(group);
    }

    public boolean isFileLoaded(int group, int file) {
        return tryLoadFile(group, file);
    }

    public boolean isFileCached(int group, int file) {
        return tryLoadFile(group, file);
    }

    public int getFileId(int group, String name, int check) {
        return getFileId(group, name);
    }

    public int getFileIndex(int group, String name, int check) {
        return getFileId(group, name);
    }

    public int resolveFileId(int group, String name, int check) {
        return getFileId(group, name);
    }

    public static int getGroupId(Archive archive, String name, byte check) {
        return archive.getGroupId(name);
    }

    public static int findId(Archive archive, String name, byte check) {
        return archive.getGroupId(name);
    }

    public static int indexOf(Archive archive, String name, byte check) {
        return archive.getGroupId(name);
    }

    public static int resolveGroupId(Archive archive, String name, byte check) {
        return archive.getGroupId(name);
    }

    /**
     * A mask of the low bits set, as a long: bitMask(3) is 7; 64 or more gives all bits.
     */
    public static long bitMask(int bits, int check) {
        return bits >= 64 ? -1L : (1L << bits) - 1L;
    }
    /**
     * True when the index lists the group.
     */
    public boolean isGroupListed(int group, byte check) {
        return validGroup(group);
    }

    /**
     * Number of groups in the archive's index.
     */
    public static int getGroupCount(Archive archive, byte check) {
        return archive.getGroupCount();
    }
}
