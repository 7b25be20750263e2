/*
 * Applies in-place changes to a 4x4 OpenGL matrix that rotate or flip 0..1 texture coordinates
 * about the centre point (0.5, 0.5).
 */
package unnamed;

import android.opengl.Matrix;

public abstract class MatrixTransforms {
    /**
     * Translate, rotate about z, then translate back, so (0.5, 0.5) stays fixed; at 180 degrees,
     * (0, 0) maps to (1, 1).
     */
    public static void rotateAroundCenter(float[] matrix, float degrees) {
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
    }

    /**
     * Maps y to 1 − y and leaves x unchanged; for example, 0.25 becomes 0.75.
     */
    public static void flipVertical(float[] matrix) {
        Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f);
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f);
    }
}
