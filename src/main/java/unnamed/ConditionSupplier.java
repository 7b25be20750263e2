/*
 * Answers one boolean question about target, chosen by kind: 0 tests that an Editor and its
 * cacheRef are both open, 1 tests that a LiveSession's stored envelope is absent or current, and
 * any other kind reads AudioCapture.capturing.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.AudioCapture;

import java.util.function.BooleanSupplier;

/** BooleanSupplier — 按 kind 选择所检查的条件 */
public final class ConditionSupplier implements ActiveCheck {
    public final int kind;
    public final Object target;

    public ConditionSupplier(int k, Object t) {
        kind = k;
        target = t;
    }

    @Override
    public final boolean getAsBoolean() {
        switch (kind) {
            case 0: {
                // Editor 未关闭且 cacheRef 未释放时为 true
                Editor ed = (Editor) target;
                return !ed.closed && !ed.cacheRef.closed;
            }
            case 1: {
                // 没有 envelope，或 envelope 仍是当前的
                LiveSession s = (LiveSession) target;
                Envelope e = (Envelope) s.envelopeRef.get();
                return e == null || s.isCurrent(e);
            }
            default:
                // Every kind other than 0 and 1 casts target to AudioCapture, so the pair must be
                // built to match.
                return ((AudioCapture) target).capturing;
        }
    }
}
