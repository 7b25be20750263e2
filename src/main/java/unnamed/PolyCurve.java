/*
 * Evaluates the curve's polynomial; midY is stored as given and is not computed here.
 */
package unnamed;

/** A polynomial y(t) over the normalised column t in 0..1, with its value at t = 0.5. */
public final class PolyCurve {
    public final double midY;
    public final double[] coefficients;

    public PolyCurve(double midY, double[] coefficients) {
        this.midY = midY;
        this.coefficients = coefficients;
    }

    public final double valueAt(double t) {
        double v = 0;
        // Uses Horner's rule with coefficients[i] on t^i: {1, 2, 3} at t = 0.5 gives 3, then 3.5,
        // then 2.75. No coefficients gives 0.
        for (int i = coefficients.length - 1; i >= 0; i--) v = v * t + coefficients[i];
        return v;
    }
}
