/*
 * Pairs a reflected callback with its argument kind and opens it for reflective calls.
 */
package unnamed;

import java.lang.reflect.Method;

// An observer's callback method; kind is how many of (owner, event) it takes.
public final class ObserverMethod {
    public final int kind;
    public final Method method;

    public ObserverMethod(int kind, Method method) {
        this.kind = kind;
        this.method = method;
        // Done once here, so later invocations of non-public methods need no access check.
        method.setAccessible(true);
    }
}
