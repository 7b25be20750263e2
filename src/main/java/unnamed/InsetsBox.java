/*
 * An immutable value type built only through the of factories, because the constructor is private.
 * An all-zero box is always the shared NONE instance, so zero insets need no allocation. equals
 * and hashCode compare all four sides. toPlatformInsets and of(Insets) convert to and from
 * android.graphics.Insets.
 */
package unnamed;

import android.graphics.Insets;

/** Four inset sides in pixels, independent of the platform's Insets class. */
public final class InsetsBox {
    public static final InsetsBox NONE = new InsetsBox(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private InsetsBox(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetsBox of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            // Reusing NONE means every all-zero box is the same object.
            return NONE;
        }
        return new InsetsBox(left, top, right, bottom);
    }

    public static InsetsBox of(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatformInsets() {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsetsBox)) {
            return false;
        }
        InsetsBox other = (InsetsBox) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        // Combines the sides with multiplier 31; sides (1, 2, 3, 4) give ((31 + 2) * 31 + 3) * 31
        // + 4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "}";
    }
}
