package unnamed;

/**
 * Stand-in for the sound card when no audio line can be opened: it takes every sample and plays
 * nothing, so the sound code runs the same way without a device.
 */
public class NullAudioDevice implements ArrayUtils2 {

    int capacity;

    public void open(int capacity, boolean stereo) {
        this.capacity = capacity;
    }

    /** Always room for a full buffer, so the mixer never waits. */
    public int available() {
        return this.capacity;
    }

    public void write(int[] samples, int count) {
    }

    public void flush() {
    }

    public void close() {
    }
}
