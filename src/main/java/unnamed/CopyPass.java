package unnamed;

import java.util.ArrayList;

/**
 * Music pass that moves the queued tracks onto the playing list, starting each at a position and
 * level (0 to 255).
 */
public class CopyPass extends StatusFlag {
    final ArrayList source;
    final int position;
    final int level;
    boolean done;

    CopyPass(StatusFlag previous, ArrayList source, int position, int level) {
        super(previous);
        this.source = source;
        this.position = position;
        this.level = level;
        this.taskName = "CopyPass";
    }

    @Override
    public boolean poll(short step) {
        if (this.previous != null && !this.previous.poll(step)) {
            return false;
        }
        if (!this.done) {
            for (Object entry : this.source) {
                EventRecord record = (EventRecord) entry;
                record.player.position = this.position;
                MidiSynthesizer.setMasterVolumeStatic(record.player, this.level, (short) 0);
                record.stale = false;
                EffectState.active.add(record);
            }
            this.source.clear();
            this.done = true;
        }
        return true;
    }

    @Override
    public boolean ready() {
        return this.done && super.ready();
    }
}
