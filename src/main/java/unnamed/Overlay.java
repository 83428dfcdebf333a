package unnamed;

/**
 * The collision map of one plane of a world view (Scene.overlays[plane]): a flag word per tile
 * saying which of its sides are walled, whether a location or floor decoration blocks it, and the
 * same for projectiles. Walls set the flag on both tiles they separate, so a step between two tiles
 * is tested on either one.
 *
 * <p>Flag bits: walls on the north-west corner 0x1, north 0x2, north-east corner 0x4, east 0x8,
 * south-east corner 0x10, south 0x20, south-west corner 0x40, west 0x80; a blocking location
 * 0x100; the same nine shifted left by 9 (0x200 to 0x20000) when they also stop projectiles; a
 * blocking floor decoration 0x40000; and 0x1000000 on every tile inside the map, while the
 * one-tile border is closed with 0xFFFFFF.
 *
 * <p>The bounds are the map's origin and size inside the view, set through
 * LinkedNode2.setBounds; they are stored multiplied as that method writes them.
 */
public class Overlay {

    static final int WALL_NORTH_WEST = 0x1;
    static final int WALL_NORTH = 0x2;
    static final int WALL_NORTH_EAST = 0x4;
    static final int WALL_EAST = 0x8;
    static final int WALL_SOUTH_EAST = 0x10;
    static final int WALL_SOUTH = 0x20;
    static final int WALL_SOUTH_WEST = 0x40;
    static final int WALL_WEST = 0x80;
    static final int OBJECT = 0x100;
    /** Shift from a wall or object flag to its projectile-blocking twin. */
    static final int PROJECTILE_SHIFT = 9;
    static final int FLOOR_DECORATION = 0x40000;
    static final int OPEN = 0x1000000;
    static final int CLOSED = 0xFFFFFF;

    final int width;
    final int height;
    /** The tile flags, [x][y]. */
    final int[][] flags;

    int boundsX;
    int boundsY;
    int boundsWidth;
    int boundsHeight;

    Overlay(int width, int height) {
        this.width = width;
        this.height = height;
        this.flags = new int[width][height];
        this.reset();
    }

    /** Opens every tile inside the map and closes the border. */
    void reset() {
        for (int x = 0; x < this.width; ++x) {
            for (int y = 0; y < this.height; ++y) {
                boolean border = x == 0 || y == 0 || x == this.width - 1 || y == this.height - 1;
                this.flags[x][y] = border ? CLOSED : OPEN;
            }
        }
    }

    /** Sets the bounds (the order LinkedNode2.setBounds passes them in). */
    void resize(int x, int y, int width, int height) {
        LinkedNode2.setBounds(this, x, y, width, height);
    }

    /** The flags of tile (x, y); tiles outside the map count as closed. */
    int getFlags(int x, int y) {
        if (x < 0 || y < 0 || x >= this.width || y >= this.height) {
            return CLOSED;
        }
        return this.flags[x][y];
    }

    private void add(int x, int y, int flag) {
        if (x >= 0 && y >= 0 && x < this.width && y < this.height) {
            this.flags[x][y] |= flag;
        }
    }

    private void remove(int x, int y, int flag) {
        if (x >= 0 && y >= 0 && x < this.width && y < this.height) {
            this.flags[x][y] &= ~flag;
        }
    }

    /**
     * Applies (set true) or lifts (set false) the flags of a wall of the given type (0 straight,
     * 1 and 3 corner posts, 2 an L of two straight sides) and rotation on tile (x, y) and on the
     * tiles behind it.
     */
    private void applyWall(int x, int y, int type, int rotation, boolean projectiles, boolean set) {
        int[] own = new int[1];
        int[][] others = new int[3][];
        int count = 0;
        if (type == 0) {
            switch (rotation) {
                case 0:
                    own[0] = WALL_WEST;
                    others[count++] = new int[] {x - 1, y, WALL_EAST};
                    break;
                case 1:
                    own[0] = WALL_NORTH;
                    others[count++] = new int[] {x, y + 1, WALL_SOUTH};
                    break;
                case 2:
                    own[0] = WALL_EAST;
                    others[count++] = new int[] {x + 1, y, WALL_WEST};
                    break;
                default:
                    own[0] = WALL_SOUTH;
                    others[count++] = new int[] {x, y - 1, WALL_NORTH};
                    break;
            }
        } else if (type == 1 || type == 3) {
            switch (rotation) {
                case 0:
                    own[0] = WALL_NORTH_WEST;
                    others[count++] = new int[] {x - 1, y + 1, WALL_SOUTH_EAST};
                    break;
                case 1:
                    own[0] = WALL_NORTH_EAST;
                    others[count++] = new int[] {x + 1, y + 1, WALL_SOUTH_WEST};
                    break;
                case 2:
                    own[0] = WALL_SOUTH_EAST;
                    others[count++] = new int[] {x + 1, y - 1, WALL_NORTH_WEST};
                    break;
                default:
                    own[0] = WALL_SOUTH_WEST;
                    others[count++] = new int[] {x - 1, y - 1, WALL_NORTH_EAST};
                    break;
            }
        } else if (type == 2) {
            switch (rotation) {
                case 0:
                    own[0] = WALL_WEST | WALL_NORTH;
                    others[count++] = new int[] {x - 1, y, WALL_EAST};
                    others[count++] = new int[] {x, y + 1, WALL_SOUTH};
                    break;
                case 1:
                    own[0] = WALL_NORTH | WALL_EAST;
                    others[count++] = new int[] {x, y + 1, WALL_SOUTH};
                    others[count++] = new int[] {x + 1, y, WALL_WEST};
                    break;
                case 2:
                    own[0] = WALL_EAST | WALL_SOUTH;
                    others[count++] = new int[] {x + 1, y, WALL_WEST};
                    others[count++] = new int[] {x, y - 1, WALL_NORTH};
                    break;
                default:
                    own[0] = WALL_SOUTH | WALL_WEST;
                    others[count++] = new int[] {x, y - 1, WALL_NORTH};
                    others[count++] = new int[] {x - 1, y, WALL_EAST};
                    break;
            }
        } else {
            return;
        }
        int extra = projectiles ? PROJECTILE_SHIFT : -1;
        this.change(x, y, own[0], extra, set);
        for (int i = 0; i < count; ++i) {
            this.change(others[i][0], others[i][1], others[i][2], extra, set);
        }
    }

    private void change(int x, int y, int flag, int shift, boolean set) {
        int value = shift < 0 ? flag : flag | flag << shift;
        if (set) {
            this.add(x, y, value);
        } else {
            this.remove(x, y, value);
        }
    }

    /** Marks a wall; blocking walls also stop projectiles. */
    void markWall(int x, int y, int type, int rotation, boolean blocking, int guard) {
        this.applyWall(x, y, type, rotation, blocking, true);
    }

    void clearWall(int x, int y, int type, int rotation, boolean blocking, byte guard) {
        this.applyWall(x, y, type, rotation, blocking, false);
    }

    /** Marks every tile of a width by length location whose south-west tile is (x, y). */
    void markObject(int x, int y, int width, int length, boolean blocking, byte guard) {
        int flag = blocking ? OBJECT | OBJECT << PROJECTILE_SHIFT : OBJECT;
        for (int tileX = x; tileX < x + width; ++tileX) {
            for (int tileY = y; tileY < y + length; ++tileY) {
                this.add(tileX, tileY, flag);
            }
        }
    }

    /** Lifts a location's marks; rotations 1 and 3 turn its footprint. */
    void clearObject(int x, int y, int width, int length, int rotation, boolean blocking, int guard) {
        if (rotation == 1 || rotation == 3) {
            int swap = width;
            width = length;
            length = swap;
        }
        int flag = blocking ? OBJECT | OBJECT << PROJECTILE_SHIFT : OBJECT;
        for (int tileX = x; tileX < x + width; ++tileX) {
            for (int tileY = y; tileY < y + length; ++tileY) {
                this.remove(tileX, tileY, flag);
            }
        }
    }

    void markFloor(int x, int y, short guard) {
        this.add(x, y, FLOOR_DECORATION);
    }

    static void clearFloor(Overlay overlay, int x, int y, int guard) {
        overlay.remove(x, y, FLOOR_DECORATION);
    }
}
