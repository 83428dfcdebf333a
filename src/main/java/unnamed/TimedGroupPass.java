package unnamed;

/**
 * Music pass that fades the playing tracks over duration ticks: up from level to full (255) when
 * fadeIn is set, else down from full to level.
 */
public class TimedGroupPass extends StatusFlag {
    static final int FULL = 255;

    final int level;
    final boolean fadeIn;
    final int duration;
    int elapsed;

    TimedGroupPass(StatusFlag previous, int level, boolean fadeIn, int duration) {
        super(previous);
        this.level = level;
        this.fadeIn = fadeIn;
        this.duration = Math.max(duration, 0);
        this.taskName = "TimedGroupPass";
    }

    @Override
    public boolean poll(short step) {
        if (this.previous != null && !this.previous.poll(step)) {
            return false;
        }
        if (this.elapsed < this.duration) {
            ++this.elapsed;
        }
        int value = this.duration == 0 ? (this.fadeIn ? FULL : this.level)
                : this.fadeIn ? this.level + (FULL - this.level) * this.elapsed / this.duration
                : FULL - (FULL - this.level) * this.elapsed / this.duration;
        for (Object entry : EffectState.active) {
            EventRecord record = (EventRecord) entry;
            if (record != null) {
                MidiSynthesizer.setMasterVolumeStatic(record.player, value, (short) 0);
            }
        }
        return this.elapsed >= this.duration;
    }

    @Override
    public boolean ready() {
        return this.elapsed >= this.duration && super.ready();
    }
}
