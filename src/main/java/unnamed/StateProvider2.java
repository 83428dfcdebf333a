package unnamed;

/**
 * Describes how a family of values is stored: Registry2 holds one, and Buffer2.readSwitchType*
 * read a value in the byte width its value type names (see Buffer2.readSwitchTypeAlt).
 */
public interface StateProvider2 {

    ResultCode getType();

    ResultCode getCategory();

    ResultCode getLayer(int layer);

    /**
     * The value type whose count is the number of values a registry over this provider holds.
     */
    default ResultCode getState(int guard) {
        return this.getType();
    }

    /**
     * The value type whose typeId gives the width of one stored value.
     */
    default ResultCode getValueType(int guard) {
        return this.getType();
    }
}
