/*
 * Each of the eight overrides passes its arguments straight to e and returns what e returns, so
 * behaviour follows whatever Timeout e holds at the time of the call.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Timeout wrapper that delegates to another timeout.
 */
public final class qo extends Timeout {
    /**
     * e is public and non-final, so reassigning it redirects all later calls to another Timeout.
     */
    public Timeout e;

    public qo(Timeout delegate) {
        super();
        this.e = delegate;
    }

    @Override
    public final Timeout a() {
        return e.a();
    }

    @Override
    public final Timeout b() {
        return e.b();
    }

    @Override
    public final long c() {
        return e.c();
    }

    @Override
    public final Timeout d(long deadline) {
        return e.d(deadline);
    }

    @Override
    public final boolean e() {
        return e.e();
    }

    @Override
    public final void f() throws InterruptedIOException {
        e.f();
    }

    @Override
    public final Timeout g(long timeout, TimeUnit unit) {
        return e.g(timeout, unit);
    }

    @Override
    public final long h() {
        return e.h();
    }
}
