package unnamed;

/**
 * First music pass of a change: stops every playing track that is not wanted any more (marked
 * stale) and takes it off the playing list.
 */
public class ClearPass extends StatusFlag {
    boolean done;

    ClearPass(StatusFlag previous) {
        super(previous);
        this.taskName = "ClearPass";
    }

    @Override
    public boolean poll(short step) {
        if (this.previous != null && !this.previous.poll(step)) {
            return false;
        }
        if (!this.done) {
            for (int i = EffectState.active.size() - 1; i >= 0; --i) {
                EventRecord record = (EventRecord) EffectState.active.get(i);
                if (record == null || record.stale) {
                    if (record != null) {
                        record.player.resetState((byte) 0);
                        record.player.releaseVoices((byte) 0);
                        MidiSynthesizer.setMasterVolumeStatic(record.player, 0, (short) 0);
                    }
                    EffectState.active.remove(i);
                }
            }
            this.done = true;
        }
        return true;
    }

    @Override
    public boolean ready() {
        return this.done && super.ready();
    }
}
