package unnamed;

/**
 * Stops the ambient sounds of the scene.
 */
public class SoundSystem {

    SoundSystem() {
    }

    /**
     * Marks every playing ambient sound stopped; each finishes and leaves the queue on its next
     * update.
     */
    static void stop(int guard) {
        for (AnimatedEffect effect = (AnimatedEffect) AnimatedEffect.effectQueue.first(); effect != null; effect = (AnimatedEffect) AnimatedEffect.effectQueue.next()) {
            effect.stopped = true;
        }
    }
}
