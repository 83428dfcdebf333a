package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * One store of the disk cache: an index file with a 6-byte entry per file (3-byte length, 3-byte
 * first sector) over a data file shared by all stores and cut into 520-byte sectors. Each sector
 * starts with a header (file id, part number, next sector, store id), 8 bytes for file ids up to
 * 65535 and 10 bytes above, and carries the rest of its 520 bytes as data. A file is a chain of
 * sectors, checked against the header on every read.
 */
public final class CacheFile {

    static final int SECTOR_SIZE = 520;

    static final int ENTRY_SIZE = 6;

    /**
     * One scratch sector, shared by every store: all reads and writes lock on the data file,
     * which every store shares.
     */
    static byte[] sector = new byte[SECTOR_SIZE];

    /**
     * The store id written in every sector header (255 for the master index).
     */
    int indexId;

    BufferedRandomAccessFile dataFile;

    BufferedRandomAccessFile indexFile;

    /**
     * Files longer than this are treated as damaged.
     */
    int maxSize;

    public CacheFile(int indexId, BufferedRandomAccessFile dataFile, BufferedRandomAccessFile indexFile, int maxSize) {
        this.indexId = indexId;
        this.dataFile = dataFile;
        this.indexFile = indexFile;
        this.maxSize = maxSize;
    }

    /**
     * Reads file id, or returns null when it is not stored, its entry or chain is damaged, or the
     * files fail.
     */
    public byte[] read(int id, byte guard) {
        synchronized (dataFile) {
            try {
                if (indexFile.length(0) < (long) (id * ENTRY_SIZE + ENTRY_SIZE)) {
                    return null;
                }
                indexFile.seek((long) (id * ENTRY_SIZE));
                indexFile.readChecked(sector, 0, ENTRY_SIZE, 1535799479);
                int size = ((sector[0] & 0xff) << 16) + ((sector[1] & 0xff) << 8) + (sector[2] & 0xff);
                int sectorId = ((sector[3] & 0xff) << 16) + ((sector[4] & 0xff) << 8) + (sector[5] & 0xff);
                if (size < 0 || size > maxSize) {
                    return null;
                }
                if (sectorId <= 0 || (long) sectorId > dataFile.length(0) / SECTOR_SIZE) {
                    return null;
                }
                byte[] data = new byte[size];
                int read = 0;
                int part = 0;
                boolean largeId = id > 0xffff;
                int headerSize = largeId ? 10 : 8;
                while (read < size) {
                    if (sectorId == 0) {
                        return null;
                    }
                    dataFile.seek((long) sectorId * SECTOR_SIZE);
                    int chunk = size - read;
                    if (chunk > SECTOR_SIZE - headerSize) {
                        chunk = SECTOR_SIZE - headerSize;
                    }
                    dataFile.readChecked(sector, 0, headerSize + chunk, 1535799479);
                    int nextSector = nextSector(id, part, largeId);
                    if (nextSector < 0) {
                        return null;
                    }
                    System.arraycopy(sector, headerSize, data, read, chunk);
                    read += chunk;
                    sectorId = nextSector;
                    ++part;
                }
                return data;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * The next sector that the header in sector names (file, part, next sector and store id; the
     * file id in 4 bytes when largeId, else 2), or -1 when it is not part `part` of file id of
     * this store or the next sector lies past the end of the data file.
     */
    int nextSector(int id, int part, boolean largeId) throws IOException {
        int sectorFile;
        int sectorPart;
        int nextSector;
        int sectorIndex;
        if (largeId) {
            sectorFile = ((sector[0] & 0xff) << 24) + ((sector[1] & 0xff) << 16) + ((sector[2] & 0xff) << 8) + (sector[3] & 0xff);
            sectorPart = ((sector[4] & 0xff) << 8) + (sector[5] & 0xff);
            nextSector = ((sector[6] & 0xff) << 16) + ((sector[7] & 0xff) << 8) + (sector[8] & 0xff);
            sectorIndex = sector[9] & 0xff;
        } else {
            sectorFile = ((sector[0] & 0xff) << 8) + (sector[1] & 0xff);
            sectorPart = ((sector[2] & 0xff) << 8) + (sector[3] & 0xff);
            nextSector = ((sector[4] & 0xff) << 16) + ((sector[5] & 0xff) << 8) + (sector[6] & 0xff);
            sectorIndex = sector[7] & 0xff;
        }
        if (sectorFile != id || sectorPart != part || sectorIndex != indexId) {
            return -1;
        }
        if (nextSector < 0 || (long) nextSector > dataFile.length(0) / SECTOR_SIZE) {
            return -1;
        }
        return nextSector;
    }

    /**
     * Stores the first length bytes of data as file id. The old sector chain is overwritten in
     * place when it is sound; otherwise the file is written anew at the end of the data file.
     * Returns false when the files fail.
     */
    public boolean write(int id, byte[] data, int length, byte guard) {
        synchronized (dataFile) {
            if (length < 0 || length > maxSize) {
                throw new IllegalArgumentException("" + indexId + ',' + id + ',' + length);
            }
            boolean written = writeChain(id, data, length, true);
            if (!written) {
                written = writeChain(id, data, length, false);
            }
            return written;
        }
    }

    /**
     * Writes one file. With overwrite, the chain that the index names is reused sector by sector
     * and the write gives up (returns false) as soon as the chain turns out damaged.
     */
    boolean writeChain(int id, byte[] data, int length, boolean overwrite) {
        try {
            int sectorId;
            if (overwrite) {
                if (indexFile.length(0) < (long) (id * ENTRY_SIZE + ENTRY_SIZE)) {
                    return false;
                }
                indexFile.seek((long) (id * ENTRY_SIZE));
                indexFile.readChecked(sector, 0, ENTRY_SIZE, 1535799479);
                sectorId = ((sector[3] & 0xff) << 16) + ((sector[4] & 0xff) << 8) + (sector[5] & 0xff);
                if (sectorId <= 0 || (long) sectorId > dataFile.length(0) / SECTOR_SIZE) {
                    return false;
                }
            } else {
                sectorId = (int) ((dataFile.length(0) + SECTOR_SIZE - 1L) / SECTOR_SIZE);
                if (sectorId == 0) {
                    sectorId = 1;
                }
            }
            sector[0] = (byte) (length >> 16);
            sector[1] = (byte) (length >> 8);
            sector[2] = (byte) length;
            sector[3] = (byte) (sectorId >> 16);
            sector[4] = (byte) (sectorId >> 8);
            sector[5] = (byte) sectorId;
            indexFile.seek((long) (id * ENTRY_SIZE));
            indexFile.writeData(sector, 0, ENTRY_SIZE, 1998139523);
            boolean largeId = id > 0xffff;
            int headerSize = largeId ? 10 : 8;
            int written = 0;
            int part = 0;
            while (written < length) {
                int nextSector = 0;
                if (overwrite) {
                    dataFile.seek((long) sectorId * SECTOR_SIZE);
                    try {
                        dataFile.readChecked(sector, 0, headerSize, 1535799479);
                    } catch (EOFException e) {
                        break;
                    }
                    nextSector = nextSector(id, part, largeId);
                    if (nextSector < 0) {
                        return false;
                    }
                }
                if (nextSector == 0) {
                    // The chain ends here: the rest goes to fresh sectors at the end of the file.
                    overwrite = false;
                    nextSector = (int) ((dataFile.length(0) + SECTOR_SIZE - 1L) / SECTOR_SIZE);
                    if (nextSector == 0) {
                        ++nextSector;
                    }
                    if (nextSector == sectorId) {
                        ++nextSector;
                    }
                }
                if (length - written <= SECTOR_SIZE - headerSize) {
                    nextSector = 0;
                }
                if (largeId) {
                    sector[0] = (byte) (id >> 24);
                    sector[1] = (byte) (id >> 16);
                    sector[2] = (byte) (id >> 8);
                    sector[3] = (byte) id;
                    sector[4] = (byte) (part >> 8);
                    sector[5] = (byte) part;
                    sector[6] = (byte) (nextSector >> 16);
                    sector[7] = (byte) (nextSector >> 8);
                    sector[8] = (byte) nextSector;
                    sector[9] = (byte) indexId;
                } else {
                    sector[0] = (byte) (id >> 8);
                    sector[1] = (byte) id;
                    sector[2] = (byte) (part >> 8);
                    sector[3] = (byte) part;
                    sector[4] = (byte) (nextSector >> 16);
                    sector[5] = (byte) (nextSector >> 8);
                    sector[6] = (byte) nextSector;
                    sector[7] = (byte) indexId;
                }
                int chunk = length - written;
                if (chunk > SECTOR_SIZE - headerSize) {
                    chunk = SECTOR_SIZE - headerSize;
                }
                dataFile.seek((long) sectorId * SECTOR_SIZE);
                dataFile.writeData(sector, 0, headerSize, 1998139523);
                dataFile.writeData(data, written, chunk, 1998139523);
                written += chunk;
                sectorId = nextSector;
                ++part;
            }
            return written >= length;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "" + indexId;
    }
    /**
     * Places location id with its shape and rotation on a scene tile while a map square loads:
     * the same placement as a location change (NodeTable.renderTile), into the layer of the shape
     * (walls 0-3, wall decorations 4-8, objects 9-21, floor decorations 22). The placement takes
     * the collision map of the tile's own plane from the scene.
     */
    static void applyTile(Scene scene, int plane, int x, int y, int id, int rotation, int shape, Overlay overlay, byte guard) {
        NodeTable.renderTile(scene, plane, SceneObject.layerOf(shape), x, y, id, rotation, shape, -1, 0);
    }
}
