package unnamed;

/**
 * The filter of a synthesized tone: a chain of two-pole sections in each direction (index 0 the
 * feed-forward zeros, index 1 the feedback poles). Each section has a frequency and a radius, and
 * the overall gain; each can move between a start and an end value, the filter envelope giving how
 * far along it is. computeOrder works out the filter coefficients for one moment into the shared
 * coefficients table (16.16 fixed point).
 *
 * <p>Stream layout: one byte with the zero-section count in the high four bits and the
 * pole-section count in the low four; when nonzero, the start and end gains (unsigned shorts), a
 * byte of flags saying which sections move (bit 4 * direction + section), then for each direction
 * and section its start frequency and radius, then the end values of the moving ones; the
 * envelope follows when anything moves.
 */
public class Filter {

    /** Coefficients of the last computeOrder, per direction, 16.16 fixed point. */
    static final int[][] coefficients = new int[2][8];
    /** Gain of the current input sample after the last computeOrder for direction 0, 16.16. */
    static int directGain;

    /** Sections per direction. */
    final int[] stageCounts = new int[2];
    /** Gain at the start and end, in 1/65536 (65536 is unity). */
    final int[] gains = new int[2];
    /** Frequency in Hz and radius in 1/65536, per direction, [start, end], section. */
    final int[][][] frequencies = new int[2][2][4];
    final int[][][] radii = new int[2][2][4];

    public Filter() {
    }

    /**
     * Reads the filter and, when it moves, its envelope.
     */
    final void readFilter(Buffer2 buffer, Envelope envelope) {
        int counts = Buffer2.readUnsignedByte(buffer, (byte) 0);
        this.stageCounts[0] = counts >> 4;
        this.stageCounts[1] = counts & 15;
        if (counts == 0) {
            this.gains[0] = this.gains[1] = 0;
            return;
        }
        this.gains[0] = buffer.readUnsignedShort(0);
        this.gains[1] = buffer.readUnsignedShort(0);
        int moving = Buffer2.readUnsignedByte(buffer, (byte) 0);
        for (int direction = 0; direction < 2; direction++) {
            for (int section = 0; section < this.stageCounts[direction]; section++) {
                this.frequencies[direction][0][section] = buffer.readUnsignedShort(0);
                this.radii[direction][0][section] = buffer.readUnsignedShort(0);
            }
        }
        for (int direction = 0; direction < 2; direction++) {
            for (int section = 0; section < this.stageCounts[direction]; section++) {
                if ((moving & 1 << direction * 4 << section) != 0) {
                    this.frequencies[direction][1][section] = buffer.readUnsignedShort(0);
                    this.radii[direction][1][section] = buffer.readUnsignedShort(0);
                } else {
                    this.frequencies[direction][1][section] = this.frequencies[direction][0][section];
                    this.radii[direction][1][section] = this.radii[direction][0][section];
                }
            }
        }
        if (moving != 0 || this.gains[1] != this.gains[0]) {
            Envelope.readEnvelope(envelope, buffer);
        }
    }

    /**
     * Works out the coefficients of one direction at position t (0 start, 1 end) for the given
     * sample rate, and gives the filter order (twice the section count).
     */
    static int computeOrder(Filter filter, int direction, float t, int sampleRate) {
        int sections = filter.stageCounts[direction];
        double[] polynomial = new double[2 * sections + 1];
        polynomial[0] = 1.0D;
        int order = 0;
        for (int section = 0; section < sections; section++) {
            double frequency = lerp(filter.frequencies[direction][0][section], filter.frequencies[direction][1][section], t);
            double radius = Math.min(lerp(filter.radii[direction][0][section], filter.radii[direction][1][section], t) / 65536.0D, 0.9999D);
            double omega = 2.0D * Math.PI * Math.min(frequency, sampleRate / 2.0D) / sampleRate;
            double first = -2.0D * radius * Math.cos(omega);
            double second = radius * radius;
            for (int k = order + 2; k >= 1; k--) {
                double value = polynomial[k];
                value += first * polynomial[k - 1];
                if (k >= 2) {
                    value += second * polynomial[k - 2];
                }
                polynomial[k] = value;
            }
            order += 2;
        }
        double gain = direction == 0 ? lerp(filter.gains[0], filter.gains[1], t) / 65536.0D : 1.0D;
        if (direction == 0) {
            directGain = (int) (gain * 65536.0D);
        }
        for (int k = 0; k < order; k++) {
            coefficients[direction][k] = (int) (gain * polynomial[k + 1] * 65536.0D);
        }
        return order;
    }

    private static double lerp(int start, int end, float t) {
        return start + (end - start) * (double) t;
    }
}
