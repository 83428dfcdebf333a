package unnamed;

import java.util.ArrayList;

/**
 * Music pass that starts the queued tracks: it loads each one's song and the patches and samples
 * the song plays (the music, patch and sound-effect archives) into a synthesizer of its own, one
 * tick at a time until all are in; then it starts them together at level (0 to 256) in the music
 * mixer and moves them onto the playing list.
 */
public class CopyPass extends StatusFlag {
    final ArrayList source;
    /** Level the tracks start at; the fade-in takes it up from there. */
    final int level;

    /**
     * position is where the tracks would start; they start at their beginning.
     */
    CopyPass(StatusFlag next, ArrayList source, int position, int level) {
        super(next);
        this.source = source;
        this.level = level;
        this.taskName = "CopyPass";
    }

    @Override
    public boolean poll(short step) {
        boolean loaded = true;
        for (Object entry : this.source) {
            EventRecord record = (EventRecord) entry;
            if (record.player == null) {
                record.player = new MidiSynthesizer(AudioLoop.musicPlayer);
            }
            if (record.song == null) {
                record.song = SequenceDef.load(record.archive, record.id * -2020637421, record.index * 1016349043);
            }
            loaded &= record.song != null && record.player.loadSamples(record.song, client.archives[AudioLoop.PATCHES], client.archives[AudioLoop.SOUND_EFFECTS], 0);
        }
        if (!loaded) {
            return false;
        }
        for (Object entry : this.source) {
            EventRecord record = (EventRecord) entry;
            record.player.startSequence(record.song, record.loop, (byte) -1);
            MidiSynthesizer.setMasterVolumeStatic(record.player, this.level, (short) 0);
            record.player.refCount += 296391441;
            record.stale = false;
            EffectState.active.add(record);
            AudioLoop.songs.addTarget(record.player);
        }
        this.source.clear();
        return true;
    }
}
