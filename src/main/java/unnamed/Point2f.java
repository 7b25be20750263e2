/*
 * Mutable float pair; toString prints a point as, for example, {1.0, 2.5}.
 */
package unnamed;

public final class Point2f {
    public float x;
    public float y;

    public Point2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        return "{" + x + ", " + y + "}";
    }
}
