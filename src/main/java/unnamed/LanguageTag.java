/*
 * Plain immutable value: all five fields are public, final and set once in the constructor.
 * Nothing here checks that width and height are positive or keeps the angle in any range.
 */
package unnamed;

/**
 * The rotated box of a recognized line: top-left corner, size and rotation (region) in degrees.
 */
public final class LanguageTag {
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final float region;

    public LanguageTag(int left, int top, int width, int height, float region) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.region = region;
    }
}
