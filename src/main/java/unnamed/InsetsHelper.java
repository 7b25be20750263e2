/*
 * Looks up the listener registered for a view in a static weak map and passes it the insets; views
 * with no entry are ignored. The weak keys let an entry go once its view is no longer referenced
 * elsewhere.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

/** Below API 30, hands raw insets to the insets-animation listener kept for a view. */
public final class InsetsHelper {
    public static final WeakHashMap animationListeners = new WeakHashMap();

    public static void apply(WindowInsets insets, View view) {
        View.OnApplyWindowInsetsListener listener = (View.OnApplyWindowInsetsListener) animationListeners.get(view);
        if (listener != null) {
            listener.onApplyWindowInsets(view, insets);
        }
    }
}
