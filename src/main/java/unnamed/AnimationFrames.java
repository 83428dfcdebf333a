package unnamed;

/**
 * A PCM sound ready to play: 16-bit samples at a sample rate, with a loop section. Synthesized
 * effects (SoundEffect), decoded Vorbis sounds (VorbisDecoder) and music patch samples come as
 * these; ValueNode plays them.
 */
public class AnimationFrames extends LinkedNode2 {

    /** Samples per second. */
    public int sampleRate;
    /** The samples, 16-bit signed (8-bit sounds are held shifted up into the same range). */
    public short[] data;
    /** Start of the loop section, in samples. */
    public int loopStart;
    /** End of the loop section, in samples. */
    public int loopEnd;
    /** True when the loop section plays back and forth rather than from its start again. */
    public boolean loops;
    /** True when the samples came from an 8-bit render. */
    public boolean eightBit;
    /** True when the sound has samples to play. */
    public boolean enabled;
    /** True once the sound is fully built. */
    public boolean completed;
    /** Play position of the stream currently reading the sound, in samples. */
    public int offset;

    public AnimationFrames(int sampleRate, short[] data, int loopStart, int loopEnd, boolean loops, boolean eightBit) {
        this.sampleRate = sampleRate;
        this.data = data == null ? new short[0] : data;
        this.loopStart = Math.max(0, Math.min(loopStart, this.data.length));
        this.loopEnd = Math.max(this.loopStart, Math.min(loopEnd, this.data.length));
        this.loops = loops;
        this.eightBit = eightBit;
        if (eightBit) {
            for (int i = 0; i < this.data.length; i++) {
                this.data[i] = (short) (this.data[i] << 8);
            }
        }
        this.enabled = this.data.length > 0;
        this.completed = true;
    }

    /**
     * Rewinds the sound for a new play.
     */
    public void reset() {
        this.offset = 0;
    }

    /**
     * Whether the sound can play at all.
     */
    public boolean fallback() {
        return this.enabled;
    }

    /**
     * Length in samples.
     */
    public int length() {
        return this.data.length;
    }
}
