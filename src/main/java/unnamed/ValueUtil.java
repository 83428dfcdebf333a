package unnamed;

/**
 * Two statics moved here: the zoom value handed back to a script, and the load state of a skeletal
 * animation.
 */
public class ValueUtil {

    /**
     * The zoom value as a script reads it (the inverse of SoundSystem2.unpackValue).
     */
    static int packValue(int value, int guard) {
        return value;
    }

    /**
     * The load state of the skeletal animation with this id, as AnimSequence.getMayaStatus gives
     * it (2 when it is missing).
     */
    static int checkStatus(int id, int guard) {
        return AnimSequence.getMayaStatus(id);
    }
}
