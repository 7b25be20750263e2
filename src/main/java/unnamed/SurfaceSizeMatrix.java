/*
 * Value holder for a surface, a size and a float matrix, with equals, hashCode and toString built
 * from all three.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import java.io.Serializable;

public final class SurfaceSizeMatrix implements Serializable {
    public final Object surface;
    public final Object size;
    public final float[] matrix;

    public SurfaceSizeMatrix(Surface surface, Size size, Object matrix) {
        this.surface = surface;
        this.size = size;
        // The cast makes any non-float[] matrix fail here with ClassCastException.
        this.matrix = (float[]) matrix;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof SurfaceSizeMatrix) {
            SurfaceSizeMatrix other = (SurfaceSizeMatrix) that;
            // Objects.equals lets surface or size be null, as long as they match.
            if (!java.util.Objects.equals(this.surface, other.surface)
                    || !java.util.Objects.equals(this.size, other.size)) {
                return false;
            }

            // matrix must be non-null, since equals is called on it directly.
            if (this.matrix.equals(other.matrix)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        Object value = this.surface;
        int sizeHash = 0;
        int result;
        if (value != null) {
            result = value.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        value = this.size;
        if (value != null) {
            sizeHash = value.hashCode();
        }

        // The hash is 31*(31*surfaceHash + sizeHash) + matrixHash, with a null surface or size
        // counting as 0. Example: hashes 2, 3 and 5 give 31*(62+3)+5 = 2020.
        return 31 * (result + sizeHash) + this.matrix.hashCode();
    }

    @Override
    public final String toString() {
        Object surface = this.surface;
        Object size = this.size;
        Object matrix = this.matrix;
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        // StringBuilder.append prints a null surface or size as null.
        builder.append(surface);
        builder.append(", ");
        builder.append(size);
        builder.append(", ");
        builder.append(matrix);
        builder.append(")");
        return builder.toString();
    }
}
