package unnamed;

public abstract class Checks
{
    /**
     * Returns for any non-null value; null goes to AppLog.fail with message s.
     */
    public static void requireNonNull(final Object o, final String s) {
        if (o != null) {
            return;
        }
        AppLog.fail(s);
    }
}
