package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Timeout wrapper that delegates to another timeout.
 */
public final class qo extends eg0 {
    /**
     * Every method forwards to e. Reassigning e redirects all later calls, including the deadline
     * and timeout setters.
     */
    public eg0 e;

    public qo(eg0 delegate) {
        super();
        this.e = delegate;
    }

    @Override
    public final eg0 a() {
        return e.a();
    }

    @Override
    public final eg0 b() {
        return e.b();
    }

    @Override
    public final long c() {
        return e.c();
    }

    @Override
    public final eg0 d(long deadline) {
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
    public final eg0 g(long timeout, TimeUnit unit) {
        return e.g(timeout, unit);
    }

    @Override
    public final long h() {
        return e.h();
    }
}
