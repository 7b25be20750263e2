/*
 * Returns null when the view has no root insets, as when it is not attached to a window. Otherwise
 * the wrapper is linked as its impl's root and applied to the root view before it is returned.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Reads a view's root window insets as a WindowInsetsWrapper. */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static WindowInsetsWrapper fromView(View view) {
        WindowInsets rootInsets = view.getRootWindowInsets();
        if (rootInsets == null) {
            return null;
        }
        WindowInsetsWrapper wrapper = new WindowInsetsWrapper(rootInsets);
        wrapper.impl.setRootInsets(wrapper);
        wrapper.impl.applyToView(view.getRootView());
        return wrapper;
    }
}
