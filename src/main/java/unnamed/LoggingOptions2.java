/*
 * Stateless value type: every instance equals every other, all share one fixed hash code, and
 * toString prints a fixed options description.
 */
package unnamed;

public final class LoggingOptions2 {

    @Override
    public final boolean equals(Object other) {
        return other == this || other instanceof LoggingOptions2;
    }

    @Override
    public final int hashCode() {
        return -228219804;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=common, enableFirelog=true, firelogEventType=1}";
    }
}
