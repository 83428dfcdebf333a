package unnamed;

import javax.sound.sampled.LineUnavailableException;

/**
 * A PCM player: mixes its stream into a buffer and writes the buffer to an output line. The Sound
 * Engine thread calls update over and over; each call tops the line up to about a quarter second
 * ahead of what it plays. PcmAudioOutput is the Java Sound line. This base is also the silent
 * device: it opens nothing and writes nowhere, but still mixes at the rate of real time, so the
 * sounds it plays run their course.
 *
 * <p>The device operations stand under several names in the subclass (open: openLine,
 * openForRecord, …; write: writeSamples, writeSamplesRaw, …). As in SampleSource, each name falls
 * through to the next, so whichever name a subclass overrides runs.
 */
public class RenderStartup {

    /** Output rate in Hz (read ×-1937673539). */
    public static int sampleRate = 22050 * -1691838315;

    /** Mixed samples of one block, interleaved left and right when stereo, 8 fractional bits. */
    protected int[] mixBuffer;

    /** What the player plays, or null for silence. */
    SampleSource stream;

    /** Line buffer size in samples per channel. */
    int capacity;

    /** Samples per channel the player keeps queued ahead. */
    int lead;

    /** Whether the line is open. */
    boolean open;

    /** Wall-clock time of the last silent-device update, 0 before the first. */
    long lastUpdateMillis;

    /** Samples the silent device still owes for elapsed time. */
    int owedSamples;

    public RenderStartup() {
    }

    /**
     * Number of output channels.
     */
    static int channelCount() {
        return AudioConfig.stereo ? 2 : 1;
    }

    /**
     * Samples per channel in one block: 512 for mono, 512 frames for stereo.
     */
    static int blockFrames() {
        return 512;
    }

    /**
     * Prepares the player and opens its line with room for capacity samples per channel. A device
     * that cannot open a line throws LineUnavailableException.
     */
    public final synchronized void start(int capacity) throws LineUnavailableException {
        this.mixBuffer = new int[blockFrames() * channelCount()];
        this.init();
        this.capacity = capacity;
        this.lead = Math.min(capacity, Math.max(blockFrames(), sampleRate * -1937673539 / 4));
        this.openForRecord(capacity);
        this.open = true;
        this.lastUpdateMillis = 0L;
    }

    /**
     * Sets what the player plays.
     */
    public final synchronized void setStream(SampleSource stream) {
        this.stream = stream;
    }

    /**
     * Tops the line up: mixes and writes blocks until lead samples are queued. The silent device
     * mixes as many samples as real time has played since the last call.
     */
    public final synchronized void update(int guard) {
        if (!this.open) {
            return;
        }
        int frames = blockFrames();
        if (this.isSilent()) {
            long now = System.currentTimeMillis();
            if (this.lastUpdateMillis == 0L) {
                this.lastUpdateMillis = now;
            }
            long elapsed = now - this.lastUpdateMillis;
            this.lastUpdateMillis = now;
            this.owedSamples += (int) Math.min(elapsed * (sampleRate * -1937673539) / 1000L, this.capacity);
            while (this.owedSamples >= frames) {
                this.mix(frames);
                this.owedSamples -= frames;
            }
            return;
        }
        int queued = this.getAvailableSamples();
        while (queued < this.lead) {
            this.mix(frames);
            this.writeSamples();
            queued += frames;
        }
    }

    /**
     * True for the silent device, which has no line to pace it.
     */
    protected boolean isSilent() {
        return true;
    }

    /**
     * Clears the mix buffer and mixes frames samples per channel of the stream into it. Offsets
     * and lengths passed to streams count frames; a stereo buffer holds left and right of frame i
     * at 2i and 2i + 1.
     */
    final void mix(int frames) {
        java.util.Arrays.fill(this.mixBuffer, 0, frames * channelCount(), 0);
        SampleSource source = this.stream;
        if (source != null) {
            source.update(this.mixBuffer, 0, frames);
        }
    }

    /**
     * Stops the player and closes its line; the stream is kept.
     */
    public final synchronized void shutdown() {
        if (this.open) {
            this.flushLine();
            this.closeLine();
            this.open = false;
        }
    }

    public void init() {
        this.allocateBuffers(828369735);
    }

    public void allocateBuffers(int depth) {
    }

    public void openForRecord(int samples) throws LineUnavailableException {
        this.openAndStart(samples);
    }

    public void openAndStart(int samples) throws LineUnavailableException {
        this.openForMixing(samples);
    }

    public void openForMixing(int samples) throws LineUnavailableException {
        this.openForPlayback(samples);
    }

    public void openForPlayback(int samples) throws LineUnavailableException {
        this.openWithRate(samples);
    }

    public void openWithRate(int samples) throws LineUnavailableException {
        this.openLine(samples, 0);
    }

    /**
     * Opens the line. The silent device has none to open.
     */
    public void openLine(int samples, int retryCount) throws LineUnavailableException {
    }

    protected void closeLine() {
        this.closeIfOpen();
    }

    protected void closeIfOpen() {
        this.stopAndClose(0);
    }

    protected void stopAndClose(int flags) {
    }

    protected void flushLine() {
        this.flushBuffer();
    }

    protected void flushBuffer() {
        this.drainLine();
    }

    protected void drainLine() {
        this.drain((byte) 0);
    }

    protected void drain(byte flag) {
    }

    /**
     * Samples per channel queued in the line and not yet played.
     */
    protected int getAvailableSamples() {
        return this.getPendingCount();
    }

    protected int getPendingCount() {
        return this.getBufferedCount((byte) 0);
    }

    protected int getBufferedCount(byte flag) {
        return 0;
    }

    /**
     * Writes one block of mixBuffer to the line. The silent device drops it.
     */
    protected void writeSamples() {
        this.writeSamplesRaw();
    }

    protected void writeSamplesRaw() {
        this.writeSamplesClamped();
    }

    protected void writeSamplesClamped() {
        this.writeSamplesScaled();
    }

    protected void writeSamplesScaled() {
    }
}
