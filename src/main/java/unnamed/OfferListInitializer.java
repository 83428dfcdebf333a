package unnamed;

import java.util.Comparator;

/**
 * Orders offer-list entries by the world they were made on. OfferList builds one and drops it;
 * the instance script op 3916 sorts with is client.sortOptions, whose descending flag that op sets
 * and which then holds for later sorts with it.
 */
final class OfferListInitializer implements Comparator {

    /**
     * Reverses the world order.
     */
    boolean descending;

    @Override
    public int compare(Object first, Object second) {
        int firstWorld = ((EasingMath) first).order * -1790228487;
        int secondWorld = ((EasingMath) second).order * -1790228487;
        int result = Integer.compare(firstWorld, secondWorld);
        return descending ? -result : result;
    }
}
