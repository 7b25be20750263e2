/*
 * A plain View whose static helpers read and write the screen brightness of the Activity window
 * that hosts it. The view itself draws nothing here; the brightness calls do nothing when the
 * view's context is not an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A view that lights the screen for a front-camera flash by raising the window brightness. */
public class FlashView extends View {

    public FlashView(Context context) {
        super(context);
    }

    /** How long the view takes to become fully opaque. */
    public long getVisibilityRampUpAnimationDurationMillis() {
        // A fixed 1000 ms, regardless of the view's state.
        return 1000L;
    }

    public static Window windowOf(FlashView view) {
        Context context = view.getContext();
        // Only an Activity context yields a window, so any other context, including a wrapper
        // around an Activity, gives null.
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }

    /** The window's screen brightness, or NaN without a window. */
    public static float getBrightness(FlashView view) {
        Window window = windowOf(view);
        if (window == null) {
            return Float.NaN;
        }
        // On Android a negative value here means the window follows the user's brightness setting.
        return window.getAttributes().screenBrightness;
    }

    /** Sets the window's screen brightness; NaN or a missing window leaves it unchanged. */
    public static void setBrightness(FlashView view, float brightness) {
        Window window = windowOf(view);
        if (window == null || Float.isNaN(brightness)) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness;
        // Changing the attributes object alone has no effect; setAttributes has to be called to
        // apply it.
        window.setAttributes(attributes);
    }
}
