package unnamed;

/**
 * Music pass: stops every playing track that a change let go (stale) once it is silent, that is
 * faded out, and takes it off the playing list (AudioLoop.tick then drops its synthesizer from the
 * music mixer). A track still sounding is left to its fade.
 */
public class ClearPass extends StatusFlag {

    ClearPass(StatusFlag next) {
        super(next);
        this.taskName = "ClearPass";
    }

    @Override
    public boolean poll(short step) {
        for (int i = EffectState.active.size() - 1; i >= 0; --i) {
            EventRecord record = (EventRecord) EffectState.active.get(i);
            if (record != null && !(record.stale && MidiSynthesizer.getMasterVolumeStatic(record.player, 0) == 0)) {
                continue;
            }
            if (record != null) {
                record.player.resetState((byte) 0);
                record.player.releaseVoices((byte) 0);
                record.player.refCount = 0;
                TimeUtil.notifyListeners(record.id * -2020637421, record.index * 1016349043, 0);
            }
            EffectState.active.remove(i);
        }
        return true;
    }
}
