package unnamed;

/**
 * A node of the audio mix: something that adds PCM samples into a buffer (fill), can move on
 * without making sound (skip), reports how many samples it has ready (count), and may drive
 * sub-sources (first/next).
 *
 * <p>The subclasses name these operations differently (the mixer writeSamples/advanceBy, the
 * synthesizer mixInto/skip, …). Each operation is a chain of those names: every name falls through
 * to the next one, so whichever name a subclass overrides is the one that runs, and a source that
 * overrides none produces silence, skips nothing, has nothing ready and has no sub-sources.
 */
public abstract class SampleSource extends LinkedNode2 {

    /** False once the source has been stopped; the output then leaves it out. */
    volatile boolean active = true;

    /** The sound the source plays, or null. */
    AnimationFrames owner;

    /** Volume of the source when mixed, 256 is unchanged. */
    int amplitude = 256;

    protected SampleSource() {
    }

    /**
     * The first sub-source, or null.
     */
    public SampleSource first() {
        return firstTarget();
    }

    /**
     * The next sub-source after the one last returned by first or next, or null.
     */
    public SampleSource next() {
        return nextTarget();
    }

    /**
     * Number of samples the source has ready without more input.
     */
    public int count() {
        return defaultCount();
    }

    /**
     * Adds length samples of this source into samples from offset.
     */
    public void fill(int[] samples, int offset, int length) {
        fillSamples(samples, offset, length);
    }

    /**
     * Moves the source on by length samples without producing them.
     */
    public void skipBy(int length) {
        advanceBy(length);
    }

    protected SampleSource firstTarget() {
        return peekFirst();
    }

    protected SampleSource peekFirst() {
        return peekLast();
    }

    protected SampleSource peekLast() {
        return firstSource();
    }

    protected SampleSource firstSource() {
        return primarySource();
    }

    protected SampleSource primarySource() {
        return mainSource();
    }

    protected SampleSource mainSource() {
        return null;
    }

    protected SampleSource nextTarget() {
        return lastTarget();
    }

    protected SampleSource lastTarget() {
        return headTarget();
    }

    protected SampleSource headTarget() {
        return tailTarget();
    }

    protected SampleSource tailTarget() {
        return pollNext();
    }

    protected SampleSource pollNext() {
        return nextSource();
    }

    protected SampleSource nextSource() {
        return secondarySource();
    }

    protected SampleSource secondarySource() {
        return extraSource();
    }

    protected SampleSource extraSource() {
        return auxSource();
    }

    protected SampleSource auxSource() {
        return spareSource();
    }

    protected SampleSource spareSource() {
        return null;
    }

    protected int defaultCount() {
        return defaultLevel();
    }

    protected int defaultLevel() {
        return availableCount();
    }

    protected int availableCount() {
        return spareCount();
    }

    protected int spareCount() {
        return 0;
    }

    public void fillSamples(int[] samples, int offset, int length) {
        passSamples(samples, offset, length);
    }

    public void passSamples(int[] samples, int offset, int length) {
        writeSamples(samples, offset, length);
    }

    protected void writeSamples(int[] samples, int offset, int length) {
        writeChunk(samples, offset, length);
    }

    protected void writeChunk(int[] samples, int offset, int length) {
        mixInto(samples, offset, length);
    }

    protected void mixInto(int[] samples, int offset, int length) {
        mixSamples(samples, offset, length);
    }

    /**
     * The end of the fill chain: a source with nothing to add still moves on by length.
     */
    protected void mixSamples(int[] samples, int offset, int length) {
        advanceBy(length);
    }

    protected void advanceBy(int length) {
        advanceTime(length);
    }

    protected void advanceTime(int length) {
        advanceFrames(length);
    }

    protected void advanceFrames(int length) {
        skip(length);
    }

    protected void skip(int length) {
        skipSamples(length);
    }

    protected void skipSamples(int length) {
        advanceSamples(length);
    }

    /**
     * The end of the skip chain: a source without a position has nothing to move.
     */
    protected void advanceSamples(int length) {
    }

    /**
     * Mixes this source into samples the way the output does: an inactive source is skipped
     * instead of mixed.
     */
    final void update(int[] samples, int offset, int length) {
        if (this.active) {
            this.fill(samples, offset, length);
        } else {
            this.skipBy(length);
        }
    }
}
