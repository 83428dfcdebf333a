package unnamed;

import java.util.Comparator;

/**
 * Orders the synthesizer's pending patch samples (PendingEvent) by their channel key, lowest first,
 * so the samples needed by the lowest channels are decoded first. Also holds the script step that
 * pops a hook's argument list.
 */
public class Comparator3 implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return this.compareKey((PendingEvent) first, (PendingEvent) second, (byte) 0);
    }

    int compareKey(PendingEvent first, PendingEvent second, byte guard) {
        return Integer.compare(first.priority, second.priority);
    }

    /** Object-typed form of compareKey. */
    int compareObjects(Object first, Object second) {
        return this.compare(first, second);
    }

    /**
     * Pops a hook's argument list from the script stacks: first the signature string (one
     * character per argument, 's' for a string, anything else for an int), then the arguments from
     * last to first, then the script id. The list holds the script id in slot 0 and the arguments
     * after it; a script id of -1 (no script) gives null.
     */
    static Object[] createArray(int guard) {
        String signature = (String) IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
        Object[] args = new Object[signature.length() + 1];
        for (int index = args.length - 1; index >= 1; --index) {
            if (signature.charAt(index - 1) == 's') {
                args[index] = IntStack.objectStack[(ActorFilter.objectStackSize -= -211521517) * -836183525];
            } else {
                args[index] = Integer.valueOf(IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127]);
            }
        }
        int scriptId = IntStack.intStack[(SceneRegion.instanceCount -= -1684678759) * -776631127];
        if (scriptId == -1) {
            return null;
        }
        args[0] = Integer.valueOf(scriptId);
        return args;
    }
}
