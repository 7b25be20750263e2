/*
 * Adapts platform WindowInsets. The consumed state and both consume calls delegate to the wrapped
 * insets, and each consume call returns a new wrapper around the platform's result. Stable insets
 * are read once and cached.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * WindowInsets implementation with supported consumption methods.
 */
public abstract class ConsumableWindowInsets extends WindowInsetsCompatImpl {

    /**
     * Filled on the first getStableInsets call and reused on every later call.
     */
    public InsetsBox stableInsets = null;

    public ConsumableWindowInsets(WindowInsetsWrapper holder, WindowInsets insets) {
        super(holder, insets);
    }

    @Override
    public boolean isConsumed() {
        return insets.isConsumed();
    }

    @Override
    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return WindowInsetsWrapper.wrap(insets.consumeSystemWindowInsets(), null);
    }

    @Override
    public WindowInsetsWrapper consumeStableInsets() {
        return WindowInsetsWrapper.wrap(insets.consumeStableInsets(), null);
    }

    @Override
    public final InsetsBox getStableInsets() {
        if (stableInsets == null) {
            stableInsets = InsetsBox.of(
                    insets.getStableInsetLeft(),
                    insets.getStableInsetTop(),
                    insets.getStableInsetRight(),
                    insets.getStableInsetBottom());
        }
        return stableInsets;
    }
}
