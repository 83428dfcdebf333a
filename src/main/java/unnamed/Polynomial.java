package unnamed;

/**
 * A polynomial c[0] + c[1] x + ... + c[degree] x^degree, as AnimLoadThreadFactory.solveRoots
 * hands it to RootFinder.
 */
public class Polynomial {

    final float[] coefficients;
    final int degree;

    Polynomial(float[] coefficients, int degree) {
        this.coefficients = coefficients;
        this.degree = degree;
    }

    /** The value at x (Horner's scheme). */
    float evaluate(float x) {
        return ByteCodec.evaluatePolynomial(this.coefficients, this.degree, x, 16776960);
    }
}
