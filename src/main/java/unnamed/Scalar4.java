package unnamed;

public final class Scalar4 {
    public final double[] values;

    // The no-argument form is the unit scalar (1, 0, 0, 0).
    public Scalar4() {
        this(1.0, 0.0, 0.0, 0.0);
    }

    public Scalar4(double v0, double v1, double v2, double v3) {
        this.values = new double[]{v0, v1, v2, v3};
    }

    @Override
    public final String toString() {
        return "[" + values[0] + ", " + values[1] + ", " + values[2] + ", " + values[3] + "]";
    }
}
