package unnamed;

/**
 * A music patch sample waiting to be decoded by the synthesizer's worker, with the channel key it
 * is needed for (lower keys are decoded first).
 */
public class PendingEvent {

    /** Channel key the sample is needed for. */
    final int priority;
    /** The sample to decode. */
    final Sprite sprite;

    PendingEvent(int priority, Sprite sprite) {
        this.priority = priority;
        this.sprite = sprite;
    }
}
