/*
 * Collects insets on a platform WindowInsets.Builder: the apply methods convert each InsetsBox to
 * platform Insets and set stable or system-window insets. buildInsets calls reset, builds, wraps
 * the result in WindowInsetsWrapper, and passes null to its impl's setTypeInsets.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public class WindowInsetsCompatBuilder extends BaseInsetsBuilder {

    public WindowInsetsWrapper buildInsets() {
        reset();
        WindowInsetsWrapper windowInsetsCompat = WindowInsetsWrapper.wrap(builder.build(), null);
        windowInsetsCompat.impl.setTypeInsets(null);
        return windowInsetsCompat;
    }

    public void applyStableInsets(InsetsBox insets) {
        Insets a = insets.toPlatformInsets();
        builder.setStableInsets(a);
    }

    public void applySystemInsets(InsetsBox insets) {
        Insets a = insets.toPlatformInsets();
        builder.setSystemWindowInsets(a);
    }

    public WindowInsetsCompatBuilder() {
        WindowInsets.Builder a = new WindowInsets.Builder();
        builder = a;
    }

    public final android.view.WindowInsets.Builder builder;
}
