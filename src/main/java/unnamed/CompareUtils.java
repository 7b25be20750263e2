/*
 * Static int comparison with the usual negative, zero or positive result; the class cannot be
 * instantiated.
 */
package unnamed;

/** Comparison helpers. */
public final class CompareUtils {
    private CompareUtils() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
