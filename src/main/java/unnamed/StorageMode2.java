package unnamed;

/**
 * Holder of the script push of an array element.
 */
public class StorageMode2 {
    /**
     * Pushes value on the script stack of its type: an int on the int stack, a long on the long
     * stack, anything else on the object stack.
     */
    static void pushValue(Config3 type, Object value, int guard) {
        if (type == Config3.INT) {
            IntStack.intStack[(SceneRegion.instanceCount -= 1684678759) * -776631127 - 1] = ((Integer) value).intValue();
        } else if (type == Config3.LONG) {
            IntStack.longStack[(Counter3.longSp += 432101741) * 867932261 - 1] = ((Long) value).longValue();
        } else {
            IntStack.objectStack[(ActorFilter.objectStackSize -= 211521517) * -836183525 - 1] = value;
        }
    }
}
