package unnamed;

/**
 * One entry of the trade history list (OfferList): who traded, on which world, when, and the item,
 * price and quantity as an OfferSlot. The class also hosts the easing curves that AnimatedEffect
 * and TimedValue step their values along.
 */
public class EasingMath {

    /** World the trade was made on; read multiplied by -1790228487. */
    int order;

    /** Age stamp of the trade in milliseconds; read multiplied by -1950941588164690461L. */
    long time;

    /** The traded item, price and quantity. */
    OfferSlot offer;

    /** The trader the list shows first. */
    String name;

    /** The other party of the trade. */
    String otherName;

    /**
     * Layout: two zero-terminated names, the world as an unsigned short, the age as a long, then
     * the unit price and the quantity as ints. itemId is the item the whole list is about and
     * selling the flag byte of the list: 1 for sales, 0 for purchases.
     */
    EasingMath(Buffer2 buffer, byte selling, int itemId) {
        this.name = buffer.readStringNullTerminated(0);
        this.otherName = buffer.readStringNullTerminated(0);
        this.order = buffer.readUnsignedShort(0) * -668022199;
        this.time = buffer.readLong(0) * 2523908444292968395L;
        int price = Buffer2.readInt(buffer, (byte) 0);
        int quantity = Buffer2.readInt(buffer, (byte) 0);
        this.offer = new OfferSlot();
        // A history entry is a completed trade: the sell marker from the list's flag plus the
        // completed bit, with the whole quantity traded.
        this.offer.flags = (byte) ((selling == 1 ? 8 : 0) | 4);
        this.offer.itemId = itemId * 800287841;
        this.offer.price = price * 413408701;
        this.offer.totalQuantity = quantity * 1417703469;
        this.offer.quantitySold = quantity * -253314921;
        this.offer.spent = price * quantity * -550225459;
    }

    /**
     * The name the list sorts by (SortKeyComparator).
     */
    public static String getSortKey(EasingMath entry, int guard) {
        return entry.name;
    }

    /**
     * The first trader's name, as script op 3921 pushes it.
     */
    public static String compareStatic(EasingMath entry, int guard) {
        return entry.name;
    }

    /**
     * The other party's name, as script op 3922 pushes it.
     */
    public String getTimestamp(byte guard) {
        return this.otherName;
    }

    /**
     * Progress along a curve: elapsed over total (clamped to 0..1) put through the curve, so 0 at
     * the start and 1 at the end. The curve is found by its index in EffectFlags.curves: 0 is
     * linear, then sine, quadratic, cubic, quartic, quintic, exponential, circular, back and
     * elastic, each as ease-in, ease-out and ease-in-out. An unknown curve is linear.
     */
    public static double ease(int elapsed, int total, EffectFlags curve, int guard) {
        if (total <= 0) {
            return 1.0D;
        }

        double x = Math.max(0.0D, Math.min(1.0D, (double) elapsed / (double) total));
        int index = -1;
        if (EffectFlags.curves != null) {
            for (int i = 0; i < EffectFlags.curves.length; ++i) {
                if (EffectFlags.curves[i] == curve) {
                    index = i;
                    break;
                }
            }
        }

        if (index <= 0) {
            return x;
        }

        int family = (index - 1) / 3;
        int mode = (index - 1) % 3;
        if (mode == 0) {
            return easeIn(family, x);
        } else if (mode == 1) {
            return 1.0D - easeIn(family, 1.0D - x);
        } else if (x < 0.5D) {
            return easeIn(family, 2.0D * x) / 2.0D;
        } else {
            return 1.0D - easeIn(family, 2.0D - 2.0D * x) / 2.0D;
        }
    }

    /**
     * The ease-in form of a curve family at x in 0..1.
     */
    static double easeIn(int family, double x) {
        switch (family) {
            case 0:
                return 1.0D - Math.cos(x * Math.PI / 2.0D);
            case 1:
                return x * x;
            case 2:
                return x * x * x;
            case 3:
                return x * x * x * x;
            case 4:
                return x * x * x * x * x;
            case 5:
                return x == 0.0D ? 0.0D : Math.pow(2.0D, 10.0D * x - 10.0D);
            case 6:
                return 1.0D - Math.sqrt(1.0D - x * x);
            case 7:
                return 2.70158D * x * x * x - 1.70158D * x * x;
            case 8:
                if (x == 0.0D || x == 1.0D) {
                    return x;
                }
                return -Math.pow(2.0D, 10.0D * x - 10.0D) * Math.sin((x * 10.0D - 10.75D) * (2.0D * Math.PI / 3.0D));
            default:
                return x;
        }
    }
}
