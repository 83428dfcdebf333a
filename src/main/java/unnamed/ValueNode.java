package unnamed;

/**
 * Plays one PCM sound (AnimationFrames) into the mix: position and step in 1/256 sample, volume
 * and pan with a ramp, a repeat count between the sound's loop points, and a fade-out. Volumes are
 * in 1/256 (256 plays the 16-bit samples at full scale in the mixer's 8 fractional bits); pan runs
 * from 0 (left) to 16384 (right) with 8192 in the middle.
 *
 * <p>The volume fields keep the names the callers use: source is the volume, mode the pan, and
 * high, low and limit the derived mono, left and right gains (see ObjectDefinition4.applyTransform,
 * which recomputes them the same way).
 */
public class ValueNode extends SampleSource {

    /** The sound played. */
    final AnimationFrames sound;
    /** Read position in 1/256 sample. */
    int position;
    /** Samples advanced per output sample, in 1/256; negative while playing backwards. */
    int step;
    /** Volume, 256 = full. */
    int source;
    /** Pan, 0 left to 16384 right. */
    int mode;
    /** Mono gain. */
    int high;
    /** Left gain. */
    int low;
    /** Right gain. */
    int limit;
    /** Loops left between the loop points; -1 loops for ever. */
    int repeatCount;
    /** Volume ramp: target volume and pan, and output samples left to reach them. */
    int targetVolume;
    int targetPan;
    int rampLeft;
    /** True once the sound has run out. */
    boolean finished;
    /** True while a fade to silence is under way; the sound ends when it reaches 0. */
    boolean fadingOut;

    ValueNode(AnimationFrames sound, int step, int volume, int pan) {
        this.sound = sound;
        this.owner = sound;
        this.step = step;
        this.source = volume;
        this.mode = pan;
        this.targetVolume = volume;
        this.targetPan = pan;
        this.repeatCount = 0;
        updateGains(this);
    }

    /**
     * A stream playing sound at rate percent of its own speed, at volume, in the middle.
     */
    public static ValueNode create(AnimationFrames sound, int rate, int volume) {
        if (sound == null || sound.data == null || sound.data.length == 0) {
            return null;
        }
        long step = (long) sound.sampleRate * 256L * rate / (100L * (RenderStartup.sampleRate * -1937673539));
        return new ValueNode(sound, (int) Math.max(1L, step), volume, 8192);
    }

    /**
     * A stream playing sound with the given step (1/256 sample per output sample), volume and pan.
     */
    public static ValueNode create(AnimationFrames sound, int step, int volume, int pan) {
        if (sound == null || sound.data == null || sound.data.length == 0) {
            return null;
        }
        return new ValueNode(sound, step, volume, pan);
    }

    /**
     * Left gain for a volume and pan.
     */
    public static int computeHigh(int volume, int pan) {
        return (volume * (16384 - pan) + 8192) >> 14;
    }

    /**
     * Right gain for a volume and pan.
     */
    public static int computeLow(int volume, int pan) {
        return (volume * pan + 8192) >> 14;
    }

    static void updateGains(ValueNode node) {
        node.high = node.source;
        node.low = computeHigh(node.source, node.mode);
        node.limit = computeLow(node.source, node.mode);
    }

    /**
     * Silences the stream at once.
     */
    public void clear() {
        this.source = 0;
        this.targetVolume = 0;
        this.rampLeft = 0;
        updateGains(this);
    }

    /**
     * Sets how many more times the loop section plays; -1 loops for ever. A sound without a loop
     * section ignores it.
     */
    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    /**
     * The same as setRepeatCount: -1 keeps the sound looping.
     */
    public void setPriority(int count) {
        this.setRepeatCount(count);
    }

    /**
     * Plays backwards from here on when set (the second half of a back-and-forth loop).
     */
    public void setLooped(boolean backwards) {
        this.step = backwards ? -Math.abs(this.step) : Math.abs(this.step);
    }

    /**
     * Moves the read position, in 1/256 sample.
     */
    public void setOffset(int offset) {
        int end = this.sound.data.length << 8;
        this.position = Math.max(0, Math.min(offset, end - 1));
    }

    /**
     * Sets the step (pitch), keeping the direction.
     */
    public void setBufferSizeFrom(int step) {
        this.step = this.step < 0 ? -step : step;
    }

    /**
     * Fades to silence over samples output samples; the stream then ends.
     */
    public void setBufferSize(int samples) {
        if (samples <= 0 || this.source == 0) {
            this.clear();
            this.finished = true;
            return;
        }
        this.targetVolume = 0;
        this.targetPan = this.mode;
        this.rampLeft = samples;
        this.fadingOut = true;
    }

    /**
     * Moves volume and pan to the given values over samples output samples.
     */
    public void setVolumes(int samples, int volume, int pan) {
        this.targetVolume = volume;
        this.targetPan = pan;
        if (samples <= 0) {
            this.source = volume;
            this.mode = pan;
            this.rampLeft = 0;
            updateGains(this);
        } else {
            this.rampLeft = samples;
        }
    }

    /**
     * True while a fade-out is still to be played, so the stream must stay in a mix after its
     * owner lets it go.
     */
    public boolean needsQueue() {
        return this.fadingOut && !this.finished && this.rampLeft > 0;
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void fill(int[] samples, int offset, int length) {
        this.mixInto(samples, offset, length);
    }

    @Override
    protected void mixInto(int[] samples, int offset, int length) {
        this.render(samples, offset, length);
    }

    @Override
    protected void skip(int length) {
        this.render(null, 0, length);
    }

    @Override
    public void skipBy(int length) {
        this.skip(length);
    }

    /**
     * Mixes (or, with a null buffer, just steps over) length output samples.
     */
    private void render(int[] samples, int offset, int length) {
        if (this.finished) {
            this.removeFromList();
            return;
        }
        short[] data = this.sound.data;
        int end = data.length << 8;
        int loopStart = this.sound.loopStart << 8;
        int loopEnd = this.sound.loopEnd << 8;
        boolean hasLoop = loopEnd > loopStart && loopEnd <= end;
        boolean stereo = AudioConfig.stereo;
        int channels = stereo ? 2 : 1;
        for (int i = 0; i < length; i++) {
            if (this.rampLeft > 0) {
                this.source += (this.targetVolume - this.source) / this.rampLeft;
                this.mode += (this.targetPan - this.mode) / this.rampLeft;
                this.rampLeft--;
                if (this.rampLeft == 0) {
                    this.source = this.targetVolume;
                    this.mode = this.targetPan;
                }
                updateGains(this);
                if (this.fadingOut && this.rampLeft == 0) {
                    this.finished = true;
                    break;
                }
            }
            if (samples != null) {
                int index = this.position >> 8;
                int value = data[Math.min(index, data.length - 1)];
                int at = (offset + i) * channels;
                if (stereo) {
                    samples[at] += value * this.low;
                    samples[at + 1] += value * this.limit;
                } else {
                    samples[at] += value * this.high;
                }
            }
            this.position += this.step;
            if (this.step >= 0) {
                if (hasLoop && this.repeatCount != 0 && this.position >= loopEnd) {
                    this.position = loopStart + (this.position - loopEnd) % (loopEnd - loopStart);
                    if (this.repeatCount > 0) {
                        this.repeatCount--;
                    }
                } else if (this.position >= end) {
                    this.finished = true;
                    break;
                }
            } else if (this.position < (hasLoop ? loopStart : 0)) {
                if (hasLoop && this.repeatCount != 0) {
                    this.position = loopStart + (loopStart - this.position);
                    this.step = -this.step;
                    if (this.repeatCount > 0) {
                        this.repeatCount--;
                    }
                } else {
                    this.finished = true;
                    break;
                }
            }
        }
        if (this.finished) {
            this.removeFromList();
        }
    }
}
