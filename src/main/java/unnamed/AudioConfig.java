package unnamed;

/**
 * The sound output settings: mono or stereo output, and whether synthesized sound effects are
 * rendered at 8-bit depth (the low-memory setting).
 */
public final class AudioConfig {

    /** True for two-channel output. */
    public static boolean stereo;

    /** The settings in force. */
    public static final AudioConfig configs = new AudioConfig();

    /** True when synthesized effects are rendered at 8 bits. */
    boolean eightBit;

    AudioConfig() {
    }

    /**
     * Whether synthesized effects are rendered at 8 bits.
     */
    public boolean getRate(int guard) {
        return this.eightBit;
    }
}
