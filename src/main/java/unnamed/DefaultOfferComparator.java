package unnamed;

import java.util.Comparator;

/**
 * Orders offer-list entries by the time they were made, oldest first.
 */
final class DefaultOfferComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        long firstTime = ((EasingMath) first).time * -1950941588164690461L;
        long secondTime = ((EasingMath) second).time * -1950941588164690461L;
        return Long.compare(firstTime, secondTime);
    }
}
