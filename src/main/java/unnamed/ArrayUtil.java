package unnamed;

/**
 * Small statics used by script ops, curve fitting and interface events, and the overlay marker
 * list that LabelRecord.drawMarkers draws.
 */
public class ArrayUtil {

    /**
     * Packed tile positions of the overlay markers, or null when there are none.
     */
    static int[] overlay;

    ArrayUtil() {
    }

    /**
     * Hands a text to the narrator: it becomes the message waiting to be spoken while the
     * narrator is on.
     */
    static void consume(String text, int guard) {
        if (client.narratorEnabled) {
            SettingsHolder.settings.setMessage(text, -1312248585);
        }
    }

    /**
     * Queues a client-script event that runs the script and arguments of a component listener.
     * A null listener queues nothing.
     */
    static void process(Object[] args, int guard) {
        if (args == null) {
            return;
        }
        ScriptEvent event = new ScriptEvent();
        event.args = args;
        EntityList.enqueueEntity(client.eventQueue, event, -451393056);
    }

    /**
     * Pulls the two control-point fractions of a curve segment back into range: the first to at
     * most 1 and the second to at least -1.
     */
    static void clamp(float[] ratios, int guard) {
        if (ratios[0] > 1.0F) {
            ratios[0] = 1.0F;
        }
        if (ratios[1] < -1.0F) {
            ratios[1] = -1.0F;
        }
    }
}
