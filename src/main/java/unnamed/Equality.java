/*
 * Null-tolerant equality check that delegates both arguments to Objects.equals.
 */
package unnamed;

import java.util.Objects;

public abstract class Equality {

    /**
     * True when both are null or a equals b.
     */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
