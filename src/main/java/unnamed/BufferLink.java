package unnamed;

import java.util.ArrayDeque;

/**
 * Keeps the tiles whose ground-item pile changed until the scene redraws them.
 */
public class BufferLink {

    /**
     * Tiles (plane, x, y) of the top-level scene whose ground items changed, oldest first.
     */
    static final ArrayDeque<int[]> changedTiles = new ArrayDeque<>();

    BufferLink() {
    }

    /**
     * Records that the ground items on a tile changed.
     */
    static void updateTile(int plane, int x, int y, int guard) {
        synchronized (changedTiles) {
            changedTiles.add(new int[] {plane, x, y});
        }
    }

    /**
     * Same as updateTile.
     */
    static void invalidateTile(int plane, int x, int y, int guard) {
        updateTile(plane, x, y, guard);
    }

    /**
     * The oldest changed tile, removed from the list, or null when none is left.
     */
    static int[] nextChangedTile() {
        synchronized (changedTiles) {
            return changedTiles.poll();
        }
    }
}
