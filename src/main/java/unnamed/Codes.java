package unnamed;

/**
 * Holder of the angle decoding of compressed matrices (Bone.readValues): angles are stored in
 * degrees and used in radians.
 */
public class Codes {

    private Codes() {
    }

    /** The angle in radians for a stored angle in degrees. */
    static float decodeAngle(float degrees, byte guard) {
        return (float) Math.toRadians(degrees);
    }
}
