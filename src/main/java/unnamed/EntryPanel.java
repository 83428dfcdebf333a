package unnamed;

/**
 * The components that SampleRecorder.addEntry creates on first use and then updates, by slot id.
 * Ids outside the array are ignored by addEntry.
 */
public class EntryPanel {

    /** Number of slots. */
    static final int CAPACITY = 256;

    /** The components by id; null until addEntry first fills the slot. */
    final Component2[] entries = new Component2[CAPACITY];
}
