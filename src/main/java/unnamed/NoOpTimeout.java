package unnamed;

import java.util.concurrent.TimeUnit;

/** 不设任何期限的 eg0 实现。 */
public final class NoOpTimeout extends eg0 {
    @Override public final void f() { /* 无操作 */ }
    @Override public final eg0 d(long v) { return this; }
    @Override public final eg0 g(long v, TimeUnit u) {
        return this;
    }
}
