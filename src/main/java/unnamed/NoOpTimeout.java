/*
 * f does nothing, and d and g ignore their arguments and return this same instance.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/** 不设任何期限的 Timeout 实现。 */
public final class NoOpTimeout extends Timeout {
    @Override public final void f() { /* 无操作 */ }
    @Override public final Timeout d(long v) { return this; }
    @Override public final Timeout g(long v, TimeUnit u) {
        return this;
    }
}
