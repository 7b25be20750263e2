/*
 * Each query reads the platform insets held by the base class. A missing cutout gives null, not an
 * empty object. Below API 29, where the gesture inset methods do not exist, both gesture queries
 * return InsetsBox.NONE instead of calling them.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Platform insets below API 30: adds the display cutout and the gesture and mandatory insets. */
public class WindowInsetsCompatImpl2 extends ConsumableWindowInsets {

    public WindowInsetsCompatImpl2(WindowInsetsWrapper holder, WindowInsets insets) {
        super(holder, insets);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? null : new DisplayCutoutCompat(cutout);
    }

    @Override
    public InsetsBox getSystemGestureInsets() {
        return Build.VERSION.SDK_INT >= 29 ? InsetsBox.of(insets.getSystemGestureInsets()) : InsetsBox.NONE;
    }

    @Override
    public InsetsBox getMandatoryInsets() {
        return Build.VERSION.SDK_INT >= 29 ? InsetsBox.of(insets.getMandatorySystemGestureInsets()) : InsetsBox.NONE;
    }
}
