/*
 * Immutable box record. Every field is copied from the constructor with no checks, so negative
 * sizes and any angle or score are kept as given.
 */
package unnamed;

/**
 * A possibly rotated box: top-left corner, size, rotation in degrees about that corner, and the
 * recognizer's score for what it holds.
 */
public final class TextBox {
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    /**
     * Degrees, turned about the left and top corner.
     */
    public final float angle;
    public final float score;

    public TextBox(int left, int top, int width, int height, float angle, float score) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.angle = angle;
        this.score = score;
    }
}
