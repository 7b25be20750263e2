/*
 * Static wrappers around Android API 30 calls: process exit history from ActivityManager, and
 * edge-to-edge layout plus system bar behaviour and appearance on a window.
 */
package unnamed;

import android.app.ActivityManager;
import android.view.Window;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class Api30Calls {

  public static List getProcessExitReasons(ActivityManager activityManager, String str) {
    // Pid 0 matches every process of the package, and at most 16 exit records are returned.
    return activityManager.getHistoricalProcessExitReasons(str, 0, 16);
  }

  public static void enableEdgeToEdge(Window window) {
    window.setDecorFitsSystemWindows(false);
  }

  public static void setTransientSystemBars(WindowInsetsController windowInsetsController) {
    // Value 2 is BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, so hidden bars reappear briefly on a
    // swipe.
    windowInsetsController.setSystemBarsBehavior(2);
  }

  public static void setSystemBarsLightAppearance(WindowInsetsController windowInsetsController, int i) {
    // Mask 24 covers the light status bar (8) and light navigation bar (16) flags, so i sets or
    // clears only those two; passing 0 makes both dark.
    windowInsetsController.setSystemBarsAppearance(i, 24);
  }

  public static void enableEdgeToEdgeLegacy(Window window) {
    window.setDecorFitsSystemWindows(false);
  }
}
