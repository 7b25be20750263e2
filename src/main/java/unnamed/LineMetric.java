/*
 * Immutable pair of doubles with no validation; both values are set once in the constructor.
 */
package unnamed;

/**
 * Width of a text line and its spacing to the next line, both in page units.
 */
public final class LineMetric {
    public final double width;
    public final double spacing;

    public LineMetric(double width, double spacing) {
        this.width = width;
        this.spacing = spacing;
    }
}
