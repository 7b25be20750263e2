/*
 * Immutable integer rectangle given by x, y, width and height; nothing rejects negative sizes.
 */
package unnamed;

public final class Rect2i {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public Rect2i(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
