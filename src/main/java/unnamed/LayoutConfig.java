/*
 * Immutable value of four float edges with value equality, so a new hole can be compared against
 * the previous one before any relayout.
 */
package unnamed;

/**
 * The camera hole on screen, in window pixels; equal holes compare equal so an unchanged hole
 * does not trigger a layout.
 */
public final class LayoutConfig {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public LayoutConfig(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LayoutConfig)) {
            return false;
        }
        LayoutConfig other = (LayoutConfig) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps equals reflexive and consistent with hashCode.
        return Float.compare(left, other.left) == 0 && Float.compare(top, other.top) == 0
                && Float.compare(right, other.right) == 0 && Float.compare(bottom, other.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the four Float.hashCode values with multiplier 31 in field order, over the same
        // fields that equals compares.
        return ((Float.hashCode(left) * 31 + Float.hashCode(top)) * 31 + Float.hashCode(right)) * 31 + Float.hashCode(bottom);
    }
}
