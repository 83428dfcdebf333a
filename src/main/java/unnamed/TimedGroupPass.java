package unnamed;

import java.util.ArrayList;

/**
 * Music pass that fades tracks over duration ticks: with fadeIn, the tracks queued to start when
 * it was made, up from level to each one's own volume; else the playing tracks a change let go
 * (stale), or every playing track when none is queued (the music stops), down from where each
 * is to level.
 */
public class TimedGroupPass extends StatusFlag {

    final int level;
    final boolean fadeIn;
    final int duration;
    int elapsed;
    /** The tracks faded (EventRecord), and the level each started from. */
    final ArrayList targets = new ArrayList();
    int[] from;

    TimedGroupPass(StatusFlag next, int level, boolean fadeIn, int duration) {
        super(next);
        this.level = level;
        this.fadeIn = fadeIn;
        this.duration = Math.max(duration, 0);
        this.taskName = "TimedGroupPass";
        if (fadeIn) {
            this.targets.addAll(EffectState.queued);
        } else {
            for (Object entry : EffectState.active) {
                EventRecord record = (EventRecord) entry;
                if (record != null && (record.stale || EffectState.queued.isEmpty())) {
                    record.stale = true;
                    this.targets.add(record);
                }
            }
        }
    }

    @Override
    public boolean poll(short step) {
        if (this.from == null) {
            this.from = new int[this.targets.size()];
            for (int i = 0; i < this.from.length; ++i) {
                EventRecord record = (EventRecord) this.targets.get(i);
                this.from[i] = this.fadeIn ? this.level : MidiSynthesizer.getMasterVolumeStatic(record.player, 0);
            }
        }
        if (this.elapsed < this.duration) {
            ++this.elapsed;
        }
        for (int i = 0; i < this.from.length; ++i) {
            EventRecord record = (EventRecord) this.targets.get(i);
            if (record.player == null) {
                continue;
            }
            // The synthesizer's full level is 256 where the preferences' volume is 127.
            int to = this.fadeIn ? (record.volume << 8) / 127 : this.level;
            int value = this.duration == 0 ? to : this.from[i] + (to - this.from[i]) * this.elapsed / this.duration;
            MidiSynthesizer.setMasterVolumeStatic(record.player, value, (short) 0);
        }
        return this.elapsed >= this.duration;
    }
}
