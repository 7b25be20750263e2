/*
 * Applies one of two value mappings chosen by kind.
 */
package unnamed;

import java.util.function.UnaryOperator;

/**
 * Kind 0 retains a page for a further lease (its count goes up, the page is returned). Kind 1
 * ends a speech call's wait: any state but TIMED_OUT becomes IDLE.
 */
public final class IdleStateFunction implements UnaryOperator {
    public final int kind;

    public IdleStateFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                ((RefCountedBitmap) value).refCount.incrementAndGet();
                return value;
            default:
                // Every kind other than 0 takes this branch.
                return value == PcmWaitState.TIMED_OUT ? value : PcmWaitState.IDLE;
        }
    }
}
