/*
 * Value key made of a Matrix plus an integer width and height, with equality and hashing over all
 * three so it can index hash-based collections.
 */
package unnamed;

import android.graphics.Matrix;

public final class MatrixKey extends ErrorFactory {
    public final Matrix matrix;
    public final int width;
    public final int height;

    public MatrixKey(Matrix matrix, int i, int i2) {
        super();
        this.matrix = matrix;
        this.width = i;
        this.height = i2;
    }

    public final boolean equals(Object obj) {
        return obj instanceof MatrixKey && this.width == ((MatrixKey) obj).width && this.height == ((MatrixKey) obj).height && this.matrix.equals(((MatrixKey) obj).matrix);
    }

    /**
     * Adds the matrix hash to (width * 31 + height) * 31; width 2 and height 3 add 2015. Keys
     * equal under equals have equal parts, so their hashes agree.
     */
    public final int hashCode() {
        return this.matrix.hashCode() + ((this.width * 31 + this.height) * 31);
    }

    public final String toString() {
        Integer num = this.width;
        Integer num2 = this.height;
        StringBuilder stringBuilder = new StringBuilder(MatrixKey.class.getSimpleName());
        stringBuilder.append("[");

        // Field names come from a semicolon-separated list and are paired by position with matrix,
        // width and height.
        String[] strArr = "".length() == 0 ? new String[0] : "".split(";");

        for (int i = 0; i < strArr.length; i++) {
            stringBuilder.append(strArr[i]).append("=").append(new Object[]{this.matrix, num, num2}[i]);

            if (i != strArr.length - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
