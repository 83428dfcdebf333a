package unnamed;

/**
 * Holder of the world-map data version and of the bit-width helper of the Vorbis decoder.
 */
public class Version {
    /** The world-map data version this client reads (id is read as id * 455105703). */
    static final Version CURRENT = new Version(1);

    final int id;

    Version(int id) {
        this.id = id * -267416809;
    }

    /** Number of bits needed to hold value (0 for 0). */
    static int ilog(int value, int guard) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }
}
