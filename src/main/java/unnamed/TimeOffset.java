package unnamed;

/**
 * The clock correction that keeps ClockUtil.nextTime from going backwards, and the world list as
 * last downloaded.
 */
public class TimeOffset {

    /**
     * Kept multiplied (read as offset * 1607003436380827679L).
     */
    static long offset;

    /**
     * The world list, sorted.
     */
    static Counter[] entries;

    TimeOffset() {
    }
}
