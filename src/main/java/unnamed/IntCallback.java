/*
 * Dispatches on kind. Kind 0 passes the value to BookScanner.startRegionRetake, and kind 1 ignores
 * the value and adds one to translatedHanChars. Any other kind throws IllegalStateException when
 * accept is called. target must be the type its kind casts to, or accept throws
 * ClassCastException.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.PipelineStats;

import java.util.function.IntConsumer;

/**
 * Int consumer chosen by kind. Kind 1 counts each accepted code point as one translated Han
 * character of a PipelineStats target.
 */
public final class IntCallback implements IntConsumer {
    public final int kind;
    public final Object target;

    public IntCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(int value) {
        switch (kind) {
            case 0:
                ((BookScanner) target).startRegionRetake(value);
                return;
            case 1:
                ((PipelineStats) target).translatedHanChars++;
                return;
            default:
                throw new IllegalStateException("Unknown int callback " + kind);
        }
    }
}
