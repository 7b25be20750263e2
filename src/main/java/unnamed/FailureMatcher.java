/*
 * Tests failures or strings depending on kind: kind 0 decides whether an exception counts as a
 * match, and every other kind returns true when the input string differs from the string in
 * expected. expected is read on each call, so changing the held value changes later results.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

public final class FailureMatcher implements Predicate {
    public final int kind;
    public final AtomicReference expected;

    public FailureMatcher(AtomicReference expected, int kind) {
        this.kind = kind;
        this.expected = expected;
    }

    @Override
    public final boolean test(Object o) {
        int kind = this.kind;
        boolean matched = true;
        AtomicReference expected = this.expected;
        boolean equals;
        switch (kind) {
            case 0:
                {
                    Exception e = (Exception) o;
                    // Schema, cancellation, BaseError and transient failures match outright. A
                    // FontLoadException matches only when its request's entry for the expected
                    // model matches that model or is not retryable. Any other exception does not
                    // match.
                    if (!(e instanceof SchemaException) && !(e instanceof OperationCancelledException)
                            && !(e instanceof BaseError) && !ApiClient2.isTransient(e)) {
                        if (e instanceof FontLoadException) {
                            ModelNames names = ((FontLoadException) e).request;
                            if (names.forModel((String) expected.get()).matches((String) expected.get())
                                    || !names.forModel((String) expected.get()).isRetryable()) {
                                return matched;
                            }
                        }
                        matched = false;
                    }
                    return matched;
                }
            case 1:
                equals = ((String) o).equals(expected.get());
                break;
            case 2:
                equals = ((String) o).equals(expected.get());
                break;
            default:
                equals = ((String) o).equals(expected.get());
                break;
        }
        return !equals;
    }
}
