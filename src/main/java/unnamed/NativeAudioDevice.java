package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * The audio device on the machine's sound card, through Java Sound: 16-bit signed samples at
 * 22050 Hz, mono or stereo. ConstantKind.createRenderer falls back to NullAudioDevice when it
 * cannot be made.
 */
public class NativeAudioDevice implements ArrayUtils2 {

    /** Samples a second. */
    static final int SAMPLE_RATE = 22050;

    SourceDataLine line;
    AudioFormat format;
    byte[] bytes;
    int capacity;

    public NativeAudioDevice() {
        // Fails here (and the caller falls back) when the machine has no mixer at all.
        AudioSystem.getMixerInfo();
    }

    /**
     * Opens the line for stereo or mono output with room for capacity samples a channel. When the
     * line cannot be opened the device stays closed and drops what it is given.
     */
    public void open(int capacity, boolean stereo) {
        this.format = new AudioFormat(SAMPLE_RATE, 16, stereo ? 2 : 1, true, false);
        this.capacity = capacity;
        this.bytes = new byte[capacity * (stereo ? 4 : 2)];
        try {
            this.line = AudioSystem.getSourceDataLine(this.format);
            this.line.open(this.format, this.bytes.length);
            this.line.start();
        } catch (LineUnavailableException | IllegalArgumentException e) {
            this.line = null;
        }
    }

    /**
     * Samples a channel the line can still take without blocking.
     */
    public int available() {
        return this.line == null ? 0 : this.line.available() / this.format.getFrameSize();
    }

    /**
     * Writes count samples a channel from samples (interleaved for stereo), each clipped to 16 bits.
     */
    public void write(int[] samples, int count) {
        if (this.line == null) {
            return;
        }

        int values = count * this.format.getChannels();
        if (this.bytes.length < values * 2) {
            this.bytes = new byte[values * 2];
        }

        for (int index = 0; index < values; ++index) {
            int sample = Math.max(-32768, Math.min(32767, samples[index]));
            this.bytes[index * 2] = (byte) sample;
            this.bytes[index * 2 + 1] = (byte) (sample >> 8);
        }

        this.line.write(this.bytes, 0, values * 2);
    }

    /**
     * Drops what is queued but not yet played.
     */
    public void flush() {
        if (this.line != null) {
            this.line.flush();
        }
    }

    public void close() {
        if (this.line != null) {
            this.line.close();
            this.line = null;
        }
    }
}
