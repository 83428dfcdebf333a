package unnamed;

import java.util.Comparator;

/**
 * Orders offer-list entries by the total quantity of their offer, smallest first.
 */
final class QuantityComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((EasingMath) first).offer.getTotalQuantity(), ((EasingMath) second).offer.getTotalQuantity());
    }
}
