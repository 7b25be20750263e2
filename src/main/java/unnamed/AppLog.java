/*
 * Groups one-line helpers that each build an exception from a message, sometimes with a value
 * appended, and throw it at once. The comment lines split them by exception type: IllegalState,
 * IllegalArgument, NullPointer, IndexOutOfBounds, UnsupportedOperation and IOException. The
 * IOException helpers pass the checked exception through the generic sneakyThrow, so callers
 * declare nothing. Only debug returns normally. The names do not tell what gets thrown, so read
 * the body before swapping one helper for another. Each helper returns void, so the compiler does
 * not know a call never returns, and callers may still need a return or throw after it.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

/**
 * Shared failure helpers. Apart from debug, each one throws; the name says which exception.
 */
public final class AppLog {
    /**
     * Set only through the constructors and not read anywhere in this class; the private
     * no-argument constructor sets it to 0.
     */
    public final int kind;

    private AppLog() {
        // Delegates so the final field is assigned exactly once.
        this(0);
    }

    public AppLog(int kind) {
        this.kind = kind;
    }

    public static void debug(String tag, String message) {
        // Writes to Logcat at debug level with the given tag; unlike every other helper here it
        // does not throw.
        Log.d(tag, message);
    }

    // IllegalStateException

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(Object value, String message) {
        // Appends the value after the message through string concatenation, e.g. fail(3, "count ")
        // throws "count 3"; a null value prints as null.
        throw new IllegalStateException(message + value);
    }

    public static void errorWithValue(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void f(String message) {
        throw new IllegalStateException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void info(String message) {
        // Despite the name, this throws IllegalStateException and logs nothing.
        throw new IllegalStateException(message);
    }

    public static void log(String message) {
        // Throws IllegalArgumentException, unlike the IllegalStateException helpers around it.
        throw new IllegalArgumentException(message);
    }

    public static void logError(String message) {
        throw new IllegalStateException(message);
    }

    public static void logWarning(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportFailure(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    // IllegalArgumentException

    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void argumentError(long value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void checkNonNegative(long value, String prefix) {
        // Throws on every call, whatever the value; any range test has to happen at the caller.
        // E.g. -1 with prefix "size: " gives "size: -1".
        throw new IllegalArgumentException(prefix + value);
    }

    public static void failArgument(long value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void failWithValue(Object value, String prefix) {
        // Adds a closing double quote after the value, so a prefix ending in an opening quote
        // reads as a quoted value, e.g. prefix 'bad key "' with x gives bad key "x".
        throw new IllegalArgumentException(prefix + value + '"');
    }

    public static void i(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgument(long value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void reportIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportInvalid(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportPrefixed(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void require(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void requirementError(String message) {
        throw new IllegalArgumentException(message);
    }

    // NullPointerException

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    public static void nullError(String message) {
        throw new NullPointerException(message);
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    // IndexOutOfBoundsException

    public static void boundsError(String first, int left, String middle, int right) {
        // Joins the four parts in order, e.g. "index ", 5, " size ", 3 gives "index 5 size 3".
        throw new IndexOutOfBoundsException(first + left + middle + right);
    }

    public static void n(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIndexError(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    // UnsupportedOperationException

    public static void failUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void l(String message) {
        throw new UnsupportedOperationException(message);
    }

    // IOException, thrown unchecked like the callers expect

    public static void ioError(String message) {
        // The IOException is thrown unchanged but goes unchecked, so it can leave methods that
        // declare no throws clause.
        AppLog.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void throwStreamError(String message) {
        AppLog.<RuntimeException>sneakyThrow(new IOException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable error) throws T {
        // T is erased at runtime, so the cast does not check the type and the original exception
        // object is what gets thrown; callers set T to RuntimeException, so the compiler asks for
        // no catch.
        throw (T) error;
    }
}
