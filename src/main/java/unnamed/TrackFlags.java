package unnamed;

/**
 * What one curve of a skeletal animation track drives (AnimMaya.readTracks): the code is the value
 * stored in the track table, component the curve's place in the per-slot curve array. A transform
 * track (LocShape.SHAPE_ONE, nine curves) has rotation in components 0-2, translation in 3-5 and
 * scale in 6-8; the other track shapes number their curves from 0.
 */
public enum TrackFlags {
    NONE(0, 0),
    ROTATE_X(1, 0),
    ROTATE_Y(2, 1),
    ROTATE_Z(3, 2),
    TRANSLATE_X(4, 3),
    TRANSLATE_Y(5, 4),
    TRANSLATE_Z(6, 5),
    SCALE_X(7, 6),
    SCALE_Y(8, 7),
    SCALE_Z(9, 8),
    VALUE_0(10, 0),
    VALUE_1(11, 1),
    VALUE_2(12, 2),
    VALUE_3(13, 3),
    VALUE_4(14, 4),
    VALUE_5(15, 5);

    final int code;
    final int component;

    TrackFlags(int code, int component) {
        this.code = code;
        this.component = component;
    }

    /** The flags stored under code, or NONE for a code no flags use. */
    static TrackFlags forCode(int code) {
        for (TrackFlags flags : values()) {
            if (flags.code == code) {
                return flags;
            }
        }
        return NONE;
    }
}
