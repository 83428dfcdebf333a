package unnamed;

/**
 * What a keyframe curve gives outside its first and last key (CurveTable.preExtrap and
 * postExtrap): CONSTANT holds the end key's value, LINEAR continues along the end key's tangent
 * (see Scene.extrapolate). The code is the value stored in the curve data.
 */
public enum CurveType {
    CONSTANT(0),
    LINEAR(1);

    final int code;

    CurveType(int code) {
        this.code = code;
    }
}
