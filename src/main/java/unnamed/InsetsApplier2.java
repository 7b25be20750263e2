/*
 * Window-insets listener that remembers the last insets it saw for a view and always returns the
 * incoming insets unchanged.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsApplier2 implements View.OnApplyWindowInsetsListener {
    public final View view;
    public WindowInsetsWrapper lastInsets;

    public InsetsApplier2(View view, InsetsOwner callback) {
        this.view = view;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        WindowInsetsWrapper windowInsets2 = WindowInsetsWrapper.wrap(windowInsets, v);
        // Below API 30, every call applies the insets to the stored view through InsetsHelper and
        // returns early when they equal the last ones seen; from API 30 on, the method only
        // records the latest wrapper.
        if (Build.VERSION.SDK_INT < 30) {
            InsetsHelper.apply(windowInsets, this.view);
            if (windowInsets2.equals(this.lastInsets)) {
                return windowInsets;
            }
        }
        this.lastInsets = windowInsets2;
        return windowInsets;
    }
}
