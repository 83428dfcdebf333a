package unnamed;

import java.io.File;

/**
 * An int rectangle: corner (x, y) and size width by height. All four are stored multiplied: read
 * as {@code x * 2145230791}, {@code y * 804126433}, {@code width * -1460419515} and
 * {@code height * 714950805}.
 *
 * <p>Released keys go back to a small pool that {@link #obtain} draws from.
 */
public class HashKey {

    /** The directory of the legacy per-user files: the user's home directory. */
    static File baseDir = new File(System.getProperty("user.home", "."));

    static final HashKey[] pool = new HashKey[16];
    static int poolSize;

    int x;
    int y;
    int width;
    int height;

    /** A rectangle of the given size at (0, 0). */
    public HashKey(int width, int height) {
        this(0, 0, width, height);
    }

    public HashKey(int x, int y, int width, int height) {
        this.setLocation(x, y, 0);
        this.setSize(width, height, 0);
    }

    public void setLocation(int x, int y, int guard) {
        this.x = x * -851676681;
        this.y = y * 2114962721;
    }

    public void setSize(int width, int height, int guard) {
        this.width = width * -44126579;
        this.height = height * -21019971;
    }

    /**
     * Writes the overlap of this rectangle and other into out. Without overlap out gets a size of
     * 0 (its corner is then meaningless).
     */
    public void intersect(HashKey other, HashKey out, int guard) {
        int left = Math.max(this.x * 2145230791, other.x * 2145230791);
        int top = Math.max(this.y * 804126433, other.y * 804126433);
        int right = Math.min(this.x * 2145230791 + this.width * -1460419515,
                other.x * 2145230791 + other.width * -1460419515);
        int bottom = Math.min(this.y * 804126433 + this.height * 714950805,
                other.y * 804126433 + other.height * 714950805);
        out.setLocation(left, top, guard);
        out.setSize(Math.max(0, right - left), Math.max(0, bottom - top), guard);
    }

    /** Whether (x, y) lies inside the rectangle (right and bottom edges excluded). */
    public boolean containsAt(int x, int y, int guard) {
        int left = this.x * 2145230791;
        int top = this.y * 804126433;
        return x >= left && y >= top && x < left + this.width * -1460419515 && y < top + this.height * 714950805;
    }

    /** Whether the two rectangles overlap in an area larger than 0. */
    public boolean matches(HashKey other, int guard) {
        int left = Math.max(this.x * 2145230791, other.x * 2145230791);
        int top = Math.max(this.y * 804126433, other.y * 804126433);
        int right = Math.min(this.x * 2145230791 + this.width * -1460419515,
                other.x * 2145230791 + other.width * -1460419515);
        int bottom = Math.min(this.y * 804126433 + this.height * 714950805,
                other.y * 804126433 + other.height * 714950805);
        return right > left && bottom > top;
    }

    /** A pooled rectangle set to the given corner and size, or a new one when the pool is empty. */
    static HashKey obtain(int x, int y, int width, int height) {
        synchronized (pool) {
            if (poolSize > 0) {
                HashKey key = pool[--poolSize];
                pool[poolSize] = null;
                key.setLocation(x, y, 0);
                key.setSize(width, height, 0);
                return key;
            }
        }
        return new HashKey(x, y, width, height);
    }

    /** Gives the rectangle back to the pool; a full pool drops it. */
    public void release(int guard) {
        synchronized (pool) {
            if (poolSize < pool.length) {
                pool[poolSize++] = this;
            }
        }
    }

    @Override
    public String toString() {
        return "HashKey(" + this.x * 2145230791 + ", " + this.y * 804126433 + ", " + this.width * -1460419515
                + ", " + this.height * 714950805 + ")";
    }
}
