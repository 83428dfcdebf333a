package unnamed;

/**
 * Holder of the two archives the world-map loader reads (set by PathWalker.setHosts).
 */
public class HostArchives {
    static Archive primary;
    static Archive secondary;
}
