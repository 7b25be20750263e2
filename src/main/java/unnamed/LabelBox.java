/*
 * An immutable float rectangle; the constructor does not check that the edges are in order.
 */
package unnamed;

/** An immutable rectangle for placing translation bubbles. */
public final class LabelBox {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public LabelBox(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float centerX() {
        // The midpoint of the edges: left 10 and right 30 give 20.
        return (left + right) / 2f;
    }

    public final float centerY() {
        return (top + bottom) / 2f;
    }
}
