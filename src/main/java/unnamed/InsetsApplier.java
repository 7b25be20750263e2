/*
 * Window-insets listener for a scan layout. On API 30 and above it records whether the keyboard is
 * visible and the bottom keyboard inset on the layout. It takes system insets from the passed
 * insets there, or from the decor view's root insets on older versions, and pushes them to the
 * layout before asking it to update its keyboard layout. The incoming insets are returned
 * unchanged, so they are not consumed.
 */
package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class InsetsApplier implements View.OnApplyWindowInsetsListener {
    public final ScanLayout owner;
    public final MainActivity activity;

    public InsetsApplier(ScanLayout container, MainActivity root) {
        this.owner = container;
        this.activity = root;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        int sdk = Build.VERSION.SDK_INT;

        if (sdk >= 30) {
            owner.imeVisible = windowInsets.isVisible(WindowInsets.Type.ime());
            // The bottom of the IME inset is what is stored in navBarHeight.
            owner.navBarHeight = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
        }
        WindowInsets resolved;
        if (sdk >= 30) {
            resolved = windowInsets;
        } else {
            resolved = activity.getWindow().getDecorView().getRootWindowInsets();
        }

        Insets systemInsets = InsetsCompat.getSystemInsets(resolved == null ? windowInsets : resolved);
        owner.setInsets(
                systemInsets.left,
                systemInsets.top,
                systemInsets.right,
                systemInsets.bottom
        );
        owner.updateKeyboardLayout();
        return windowInsets;
    }
}
