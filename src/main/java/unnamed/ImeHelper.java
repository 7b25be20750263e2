/*
 * Hides the soft keyboard for a view. A view that is not shown only has its focused descendant
 * cleared. A shown view takes focus itself, its old focused child is cleared, and the input is
 * hidden through the window insets controller on API 30 and later, or else through
 * InputMethodManager. applyDefaults and focusContainer only make the view focusable and request
 * focus.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

public abstract class ImeHelper {

    public static void hideKeyboard(View view) {
        View focused = view.findFocus();

        if (!view.isShown()) {
            // View is not visible on screen
            if (focused != null) {
                focused.clearFocus();
            }
            return;
        }

        // Read before focusContainer moves focus, so the token is the one of the view focused on
        // entry, or of the given view when nothing was focused.
        IBinder windowToken =
                focused != null ? focused.getWindowToken() : view.getWindowToken();

        focusContainer(view);

        // Skipped when the view itself holds focus, so the focus just requested by focusContainer
        // is kept.
        if (focused != null && focused != view && focused.hasFocus()) {
            focused.clearFocus();
        }

        // When a controller exists on API 30 or later, the method returns after it and never calls
        // InputMethodManager; a null controller falls through to the older path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = view.getWindowInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.ime());
                return;
            }
        }

        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && windowToken != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void applyDefaults(View view) {
        focusContainer(view);
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets a ViewGroup take focus itself before its children, so
     * requestFocus lands on the container rather than a child.
     */
    public static void focusContainer(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
