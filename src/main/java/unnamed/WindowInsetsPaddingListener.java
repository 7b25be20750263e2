/*
 * Sets the view's padding to the insets from InsetsCompat.getSystemInsets, replacing any padding
 * it had. It returns the insets unconsumed, so they are still passed on.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int initialState = RecommendedContentActivity.INITIAL_STATE;
        Insets systemInsets = InsetsCompat.getSystemInsets(windowInsets);
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right,
                systemInsets.bottom);
        return windowInsets;
    }
}
