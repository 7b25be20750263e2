/*
 * Static wrappers over Window and WindowInsetsController, so callers need API 30. Both window
 * methods only turn off decor fitting, which lets content draw under the system bars.
 * setBarsBehavior changes only the two bits masked by LIGHT_BARS and leaves other appearance flags
 * as they were.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Window calls from API 30 on: edge-to-edge layout, bar behaviour and bar appearance.
 */
public final class WindowCompat {
    /** Light status and navigation bar icons. */
    public static final int LIGHT_BARS = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;

    public static void setupEdgeToEdge(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void enterImmersive(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /**
     * Sets the light-bar bits to appearance (0 gives light icons for dark content, 24 dark icons).
     */
    public static void setBarsBehavior(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(appearance, LIGHT_BARS);
    }

    /**
     * Hidden bars come back for a while on a swipe from the edge.
     */
    public static void applyBarAppearance(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
