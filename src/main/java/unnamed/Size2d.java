/*
 * A mutable pair of doubles. toString joins them with x, for example 2.0x3.5.
 */
package unnamed;

public final class Size2d {
    public double width;
    public double height;

    public Size2d(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
