package unnamed;

import java.util.ArrayList;

/**
 * Holder of the step that sorts a new set of music tracks into the ones already playing and the
 * ones to start.
 */
public class EffectCollector {
    /**
     * Each requested track (EventRecord) that plays already (the same file of the same archive) is
     * kept (its stale mark cleared); the others are queued to start. With clearAll nothing plays
     * any more, so all are queued.
     */
    static void collect(ArrayList requested, boolean clearAll, int guard) {
        for (Object entry : requested) {
            if (!(entry instanceof EventRecord)) {
                continue;
            }
            EventRecord record = (EventRecord) entry;
            EventRecord playing = null;
            if (!clearAll) {
                for (Object active : EffectState.active) {
                    EventRecord other = (EventRecord) active;
                    if (other != null && other.archive == record.archive && other.id * -2020637421 == record.id * -2020637421 && other.index * 1016349043 == record.index * 1016349043) {
                        playing = other;
                        break;
                    }
                }
            }
            if (playing != null) {
                playing.stale = false;
            } else {
                EffectState.queued.add(record);
            }
        }
    }
}
