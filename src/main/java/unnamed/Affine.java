package unnamed;

/**
 * A 4 by 3 affine transform in row-vector form: a point p maps to
 * p.x * row 0 + p.y * row 1 + p.z * row 2 + row 3, with mRC the column C of row R, so m30..m32 is
 * the translation. It starts as the identity. Each rotate and translate call applies its step after
 * the transform built so far (Bone.setFromAffine copies the result into a matrix).
 */
public class Affine {

    float m00 = 1.0F;
    float m01;
    float m02;
    float m10;
    float m11 = 1.0F;
    float m12;
    float m20;
    float m21;
    float m22 = 1.0F;
    float m30;
    float m31;
    float m32;

    public Affine() {
    }

    /**
     * Multiplies every row (the translation row too) by the 3 by 3 matrix r (row-vector form), so
     * r is applied after the current transform.
     */
    private void apply(float r00, float r01, float r02, float r10, float r11, float r12, float r20, float r21,
            float r22) {
        float x;
        float y;
        float z;
        x = this.m00;
        y = this.m01;
        z = this.m02;
        this.m00 = x * r00 + y * r10 + z * r20;
        this.m01 = x * r01 + y * r11 + z * r21;
        this.m02 = x * r02 + y * r12 + z * r22;
        x = this.m10;
        y = this.m11;
        z = this.m12;
        this.m10 = x * r00 + y * r10 + z * r20;
        this.m11 = x * r01 + y * r11 + z * r21;
        this.m12 = x * r02 + y * r12 + z * r22;
        x = this.m20;
        y = this.m21;
        z = this.m22;
        this.m20 = x * r00 + y * r10 + z * r20;
        this.m21 = x * r01 + y * r11 + z * r21;
        this.m22 = x * r02 + y * r12 + z * r22;
        x = this.m30;
        y = this.m31;
        z = this.m32;
        this.m30 = x * r00 + y * r10 + z * r20;
        this.m31 = x * r01 + y * r11 + z * r21;
        this.m32 = x * r02 + y * r12 + z * r22;
    }

    /** Rotates by angle radians about the x axis (y towards z). */
    void rotateX(float angle, int guard) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        this.apply(1.0F, 0.0F, 0.0F, 0.0F, cos, sin, 0.0F, -sin, cos);
    }

    /** Rotates affine by angle radians about the y axis (z towards x). */
    static void rotateY(Affine affine, float angle, byte guard) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        affine.apply(cos, 0.0F, -sin, 0.0F, 1.0F, 0.0F, sin, 0.0F, cos);
    }

    /** Rotates by angle radians about the z axis (x towards y). */
    void rotateZ(float angle, int guard) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        this.apply(cos, sin, 0.0F, -sin, cos, 0.0F, 0.0F, 0.0F, 1.0F);
    }

    /** Moves by (x, y, z) after the current transform. */
    void translate(float x, float y, float z, int guard) {
        this.m30 += x;
        this.m31 += y;
        this.m32 += z;
    }
}
