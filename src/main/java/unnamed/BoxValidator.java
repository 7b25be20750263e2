/*
 * Checks that a box given as four edges lies within 0..1000 and is not empty.
 */
package unnamed;

public abstract class BoxValidator {

    /**
     * A box [ymin, xmin, ymax, xmax] is valid when every edge lies within the 0..1000 normalized
     * range and it has positive height and width.
     */
    public static boolean isValidBox(double ymin, double xmin, double ymax, double xmax) {
        // Equal edges fail: ymin 100 with ymax 100 is zero height.
        return inRange(ymin) && inRange(xmin) && inRange(ymax) && inRange(xmax)
                && ymin < ymax && xmin < xmax;
    }

    public static boolean inRange(double value) {
        return value >= 0.0d && value <= 1000.0d;
    }
}
