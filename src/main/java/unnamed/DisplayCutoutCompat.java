/*
 * Wraps a platform DisplayCutout so that it is compared, hashed and printed by the wrapped value.
 */
package unnamed;

import android.view.DisplayCutout;

public final class DisplayCutoutCompat {
    public final DisplayCutout a;

    public DisplayCutoutCompat(DisplayCutout cutout) {
        this.a = cutout;
    }

    @Override
    public final boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (o2 == null) {
            return false;
        }
        if (DisplayCutoutCompat.class != o2.getClass()) {
            return false;
        }
        DisplayCutoutCompat other = (DisplayCutoutCompat) o2;
        // Equality rests on the wrapped cutouts, compared through ObjectsUtil.equal.
        return ObjectsUtil.equal(this.a, other.a);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on the wrapped cutout directly, so the cutout must be non-null here even
        // though equals goes through ObjectsUtil.
        return this.a.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{".concat(String.valueOf(this.a)).concat("}");
    }
}
