/*
 * Tracks an archive's groups and decides whether every group in it is either not listed or already
 * loaded, keeping a running count in a shared field that each check resets. The group count is
 * read once in the constructor and bounds every loop. A static routine fills a table of collision
 * flag bits for sixteen offsets, and a static loader resolves a file by group and file name into a
 * pixel buffer.
 */
package unnamed;

public class RegionCollisionMap {
    /**
     * Stored pre-multiplied; every loop multiplies it by the same constant again before using it
     * as a bound.
     */
    final int regionSize;

    static final int SMALL_LIMIT = 18;
    static final int BUFFER_LIMIT = 118;

    public static final int PUBLIC_LAYER = 9;
    final Archive collisionStore;

    /**
     * Shared by all three checks and reset at the start of each one, so a result only reflects the
     * latest call.
     */
    int blockedCount = 0;

    /**
     * The argument only acts as a guard, and one specific value makes the call throw
     * IllegalStateException.
     */
    boolean isRegionBlockedFor(int USELESS) {
        try {
            blockedCount = 0;
            for (int i = 0; i < this.regionSize * 597538995; i++) {
                if (USELESS == 2006532901)
                    throw new IllegalStateException();
                // A group counts when it is not listed or is already loaded, so only listed groups
                // that are not yet loaded keep the region from counting as blocked.
                if (!this.collisionStore.isGroupListed(i, (byte) -3) ||
                        this.collisionStore.isGroupLoaded(i, -2046683888))
                    blockedCount -= 1629045981;
            }
            // The count is rescaled with a paired constant and compared to the group total, so the
            // result is true only when every group counted.
            boolean blocked = -2117186421 * this.blockedCount >= this.regionSize * 597538995;
            if (blocked && USELESS == 2006532901)
                throw new IllegalStateException();
            return blocked;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "dq.ak(" + ')');
        }
    }

    static final int MAX_ITERATIONS = 10000;

    /**
     * A key other than the expected one stops the loop at offset 0, before any entry except
     * flags[0] is written.
     */
    static void initCollisionFlags(int key) {
        try {
            CollisionTables.flags[0] = 0;
            // Offsets run 0, 128, ... 1920, sixteen steps, each mapped to a table slot by
            // chunkCount.
            for (int offset = 0; offset < 2048; offset += 128) {
                int chunkCount = RegionEntry.chunkCount(offset, -31939449);
                int flags = 0;
                if (offset > 0) {
                    if (key != -1085579971)
                        return;
                    if (offset < 1024)
                        flags |= 0x110;
                }
                if (offset > 512) {
                    if (key != -1085579971)
                        throw new IllegalStateException();
                    if (offset < 1536)
                        flags |= 0x440;
                }
                if (offset > 1024) {
                    if (key != -1085579971)
                        throw new IllegalStateException();
                    flags |= 0x220;
                }
                // Worked example: offset 0 collects 0x880 here and 0x30 below for 0x8B0, while
                // offset 512 collects 0x110 and then 0x480 for 0x590.
                if (offset > 1536 || offset < 512)
                    flags |= 0x880;
                // Bits 0x30 are added only at offsets 0 and 1024, and bits 0x480 only at 512 and
                // 1536.
                if (0 != offset) {
                    if (key != -1085579971)
                        return;
                    if (1024 == offset)
                        flags |= 0x30;
                } else {
                    flags |= 0x30;
                }
                if (512 != offset) {
                    if (key != -1085579971)
                        return;
                    if (1536 == offset)
                        flags |= 0x480;
                } else {
                    flags |= 0x480;
                }
                // Offset 0 writes to chunkCount(0), which may overwrite the zero stored in
                // flags[0] before the loop.
                CollisionTables.flags[chunkCount] = flags;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "dq.az(" + ')');
        }
    }

    /**
     * Same count and comparison as isRegionBlockedFor, but with no guard argument.
     */
    boolean isRegionBlocked() {
        blockedCount = 0;
        for (int i = 0; i < regionSize * 597538995; i++)
            if (!collisionStore.isGroupListed(i, (byte) -81) ||
                    collisionStore.isGroupLoaded(i, 474098260)) {
                blockedCount -= 1629045981;
            }
        return (-2117186421 * blockedCount >= 597538995 * regionSize);
    }

    RegionCollisionMap(Archive store, String name) {
        this.collisionStore = store;
        // The name argument is not used; only the archive's group count sets the region size.
        this.regionSize = Archive.getGroupCount(collisionStore, (byte) 48) * -789334405;
    }

    boolean isRegionBlockedAlt() {
        blockedCount = 0;
        for (int i = 0; i < regionSize * 597538995; i++)
            if (!collisionStore.isGroupListed(i, (byte) -96) ||
                    collisionStore.isGroupLoaded(i, -1366711003)) {
                blockedCount -= 1629045981;
            }
        return (-2117186421 * blockedCount >= 597538995 * regionSize);
    }

    /**
     * Returns null when the file is missing, unless USELESS4 is 0, in which case it throws
     * IllegalStateException.
     */
    public static PixelBuffer loadFileEntry(Archive store, String name, String group, byte USELESS4) {
        try {
            if (!store.containsFile(name, group, (byte) 2)) {
                if (USELESS4 == 0) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                // The name selects the group and the group string selects the file within it, and
                // the first pixel buffer of that file is returned.
                int groupId = Archive.getGroupId(store, name, (byte) 1);
                return SpriteLoader2.loadFirstPixelBufferDirect(store, groupId, store.getFileId(groupId, group, -932886233));
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "dq.aw(" + ')');
        }
    }
}
