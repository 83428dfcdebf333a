package unnamed;

import java.util.BitSet;

/**
 * An entry of a track table, in one of two uses.
 *
 * <p>In a music track's patch table (SequenceDef.entryList) it is filed under the patch id (hash)
 * and holds the keys the track plays on that patch (flags) and the channel that first uses it
 * (channel, read ×1029185117), so that only the samples needed are loaded.
 *
 * <p>In an animation being loaded (AnimMaya) it is one curve of a track, handed to a worker: call
 * samples the curve into its lookup table.
 */
public class TrackEntry extends LinkedNode2 {

    /** Keys played on the patch. */
    BitSet flags;
    /** Channel that first plays the patch (read ×1029185117). */
    int channel;

    /** The animation, curve, track shape and flags, and slot key of a curve-load job. */
    final AnimMaya animation;
    final CurveTable curve;
    final LocShape shape;
    final TrackFlags trackFlags;
    final int key;

    /**
     * A patch-table entry for the given channel.
     */
    TrackEntry(int channel) {
        this.flags = new BitSet(128);
        this.channel = channel * -1074944523;
        this.animation = null;
        this.curve = null;
        this.shape = null;
        this.trackFlags = null;
        this.key = -1;
    }

    /**
     * A curve-load job.
     */
    TrackEntry(AnimMaya animation, CurveTable curve, LocShape shape, TrackFlags trackFlags, int key) {
        this.animation = animation;
        this.curve = curve;
        this.shape = shape;
        this.trackFlags = trackFlags;
        this.key = key;
    }

    /**
     * Samples the job's curve into its lookup table.
     */
    public Object call() {
        if (this.curve != null) {
            CurveTable.initStatic(this.curve);
        }
        return null;
    }
}
