/*
 * Holds a completion cause, with shared SUCCESS and FAILURE instances whose creation
 * ResultFutureBase.DISABLE_CACHE can switch off.
 */
package unnamed;

public final class Completion {
    public static Completion FAILURE;
    public static Completion SUCCESS;
    public final Throwable cause;

    public Completion(boolean wasInterrupted, Throwable cause2) {
        this.cause = cause2;
    }

    static {
        // When that flag is set both constants stay null, so callers cannot rely on them existing.
        if (ResultFutureBase.DISABLE_CACHE) {
            SUCCESS = null;
            FAILURE = null;
        } else {
            SUCCESS = new Completion(false, null);
            FAILURE = new Completion(true, null);
        }
    }
}
