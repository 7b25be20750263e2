/*
 * Thin static wrappers over the Android adaptive-icon API: one layers a foreground and a
 * background into an AdaptiveIconDrawable, the other wraps a bitmap as an adaptive Icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIcons {
    public static Drawable combine(
            Drawable foreground,
            Drawable background) {
        return new AdaptiveIconDrawable(
                foreground, background);
    }

    public static Icon toAdaptiveIcon(
            Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }
}
