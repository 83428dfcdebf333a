package unnamed;

/**
 * A small countdown record of the client: the value last recorded (lastAu, read ×808277479) and
 * the ticks it still counts down.
 */
public class DataTable {

    /** The value last recorded. */
    int lastAu;
    /** Ticks left. */
    int aeCe;

    DataTable() {
    }

    /**
     * Counts one tick down; stops at 0.
     */
    void decrementAeCe() {
        if (this.aeCe > 0) {
            this.aeCe--;
        }
    }
}
