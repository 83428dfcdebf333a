package unnamed;

/**
 * The floor values of one Vorbis packet. apply turns them into the floor curve (predicting each
 * point from its neighbours, then drawing lines between the points that carry a value) and scales
 * the spectrum by it.
 */
public class FloorState {

    /** Amplitude for each curve value 0..255: from about -140 dB up to 0 dB. */
    static final float[] INVERSE_DB = new float[256];

    static {
        double lowest = Math.log(1.0649863E-7D);
        for (int i = 0; i < 256; i++) {
            INVERSE_DB[i] = (float) Math.exp(lowest * (255 - i) / 255.0D);
        }
    }

    /** The floor the values belong to. */
    final Floor floor;
    /** The coded values, or null when the floor is unused in the packet. */
    final int[] values;
    /** True when the floor is used in the packet. */
    public final boolean enabled;

    FloorState(Floor floor, int[] values) {
        this.floor = floor;
        this.values = values;
        this.enabled = values != null;
    }

    boolean isActive(byte guard) {
        return this.enabled;
    }

    /**
     * Multiplies the first n spectral values by the floor curve.
     */
    void apply(float[] spectrum, int n, int guard) {
        int[] xs = this.floor.xList;
        int count = xs.length;
        int range = this.floor.range();
        int[] finalY = new int[count];
        boolean[] used = new boolean[count];
        finalY[0] = this.values[0];
        finalY[1] = this.values[1];
        used[0] = true;
        used[1] = true;
        for (int i = 2; i < count; i++) {
            int low = lowNeighbour(xs, i);
            int high = highNeighbour(xs, i);
            int predicted = renderPoint(xs[low], finalY[low], xs[high], finalY[high], xs[i]);
            int value = this.values[i];
            int highRoom = range - predicted;
            int lowRoom = predicted;
            int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
            if (value != 0) {
                used[low] = true;
                used[high] = true;
                used[i] = true;
                if (value >= room) {
                    finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
                } else {
                    finalY[i] = (value & 1) != 0 ? predicted - (value + 1 >> 1) : predicted + (value >> 1);
                }
            } else {
                finalY[i] = predicted;
            }
        }
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        java.util.Arrays.sort(order, (a, b) -> Integer.compare(xs[a], xs[b]));
        int[] curve = new int[n];
        int multiplier = this.floor.multiplier;
        int lastX = 0;
        int lastY = finalY[order[0]] * multiplier;
        for (int k = 1; k < count; k++) {
            int i = order[k];
            if (used[i]) {
                int y = finalY[i] * multiplier;
                renderLine(lastX, lastY, xs[i], y, curve, n);
                lastX = xs[i];
                lastY = y;
            }
        }
        for (int x = lastX; x < n; x++) {
            curve[x] = lastY;
        }
        for (int x = 0; x < n; x++) {
            spectrum[x] *= INVERSE_DB[Math.max(0, Math.min(255, curve[x]))];
        }
    }

    /**
     * The earlier point with the highest x below point i's.
     */
    static int lowNeighbour(int[] xs, int i) {
        int best = 0;
        for (int j = 0; j < i; j++) {
            if (xs[j] < xs[i] && xs[j] > xs[best]) {
                best = j;
            }
        }
        return best;
    }

    /**
     * The earlier point with the lowest x above point i's.
     */
    static int highNeighbour(int[] xs, int i) {
        int best = 1;
        for (int j = 0; j < i; j++) {
            if (xs[j] > xs[i] && xs[j] < xs[best]) {
                best = j;
            }
        }
        return best;
    }

    /**
     * The y at x on the line from (x0, y0) to (x1, y1), rounded towards y0.
     */
    static int renderPoint(int x0, int y0, int x1, int y1, int x) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        int offset = Math.abs(dy) * (x - x0) / adx;
        return dy < 0 ? y0 - offset : y0 + offset;
    }

    /**
     * Draws the integer line from (x0, y0) up to x1 (exclusive) into curve, within its first n.
     */
    static void renderLine(int x0, int y0, int x1, int y1, int[] curve, int n) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        if (adx <= 0) {
            return;
        }
        int base = dy / adx;
        int ady = Math.abs(dy) - Math.abs(base) * adx;
        int step = dy < 0 ? base - 1 : base + 1;
        int y = y0;
        int error = 0;
        if (x0 < n) {
            curve[x0] = y;
        }
        for (int x = x0 + 1; x < x1 && x < n; x++) {
            error += ady;
            if (error >= adx) {
                error -= adx;
                y += step;
            } else {
                y += base;
            }
            curve[x] = y;
        }
    }

    /**
     * Makes target a copy of source: same size, same values.
     */
    static void copyArray(TypedArray target, TypedArray source, byte guard) {
        int size = source.getSize(992853117);
        target.setSizeChecked(size);
        ReverseOrderComparator.copyArray(source, 0, target, 0, size, (byte) 0);
    }
}
