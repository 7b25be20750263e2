/*
 * Uses the typed insets query from API 30 when it is available and falls back to the older
 * per-side getters below that. systemBars leaves the keyboard out, while systemBarsAndIme includes
 * it.
 */
package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

/** Reads system bar insets, with and without the keyboard, on every API level. */
public final class InsetsCompat {
    private InsetsCompat() {
    }

    public static Insets systemBars(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            return insets.getInsets(WindowInsets.Type.systemBars());
        }
        return Insets.of(insets.getStableInsetLeft(), insets.getStableInsetTop(), insets.getStableInsetRight(),
                insets.getStableInsetBottom());
    }

    public static Insets getSystemInsets(WindowInsets insets) {
        // Returns the same result as systemBars.
        return systemBars(insets);
    }

    public static Insets systemBarsAndIme(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            // The two type masks are ORed, so the result covers whichever of the bars and the
            // keyboard reaches further on each side.
            return insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.ime());
        }
        // Below API 30, the system window insets serve as the keyboard-inclusive value.
        return Insets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }
}
