package unnamed;

/**
 * A named attribute of a Bundle: an int attribute (LoginSetup, mode 0, its value given by
 * getIndex) or a text attribute (TextEntry, mode 1, its value given by lookupText). The getters a
 * kind does not override give the empty value of their type.
 */
public abstract class Attribute {

    final Bundle owner;
    final String name;

    Attribute(Bundle owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    /** The attribute's name. */
    public String getKey(byte guard) {
        return this.name;
    }

    /** The value kind: 0 for an int attribute, 1 for a text attribute. */
    public int getMode(byte guard) {
        return 0;
    }

    public int getType(byte guard) {
        return this.getMode(guard);
    }

    /** The value of an int attribute. */
    public int getIndex(byte guard) {
        return 0;
    }

    public int getIndex() {
        return this.getIndex((byte) 0);
    }

    public int getIntValue(byte guard) {
        return this.getIndex(guard);
    }

    /** The value scaled for storage; 0 for a kind without one. */
    public int getScaledIndex() {
        return 0;
    }

    /** The value of a text attribute. */
    public String lookupText(int guard) {
        return null;
    }

    public String getText() {
        return this.lookupText(0);
    }

    /** The text shown for the attribute: its name unless the kind gives another. */
    public String getLabel() {
        return this.name;
    }

    /** How many values the attribute holds (0 for an int attribute). */
    public int getWeight() {
        return 0;
    }

    /** Whether (1) or not (0) the attribute may be edited by level. */
    public int levelEditable() {
        return 0;
    }

    /** Rows the attribute takes on screen. */
    public int height() {
        return 0;
    }

    /** The attribute's display style. */
    public int style(byte guard) {
        return 0;
    }
}
