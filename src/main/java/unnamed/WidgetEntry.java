package unnamed;

/**
 * A single value kept multiplied (stored as value * 1414781685).
 */
public class WidgetEntry {

    int value;

    /** Sets the value back to 0. */
    void initialize() {
        this.value = 0;
    }
}
