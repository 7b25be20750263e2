/*
 * Singleton marker; the private constructor leaves INSTANCE as the only object, so identity
 * comparison works.
 */
package unnamed;

/** The single value a finished task returns when it has nothing to report. */
public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }
}
