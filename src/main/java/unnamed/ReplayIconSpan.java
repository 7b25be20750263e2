/*
 * Passes ALIGN_BOTTOM, so the drawable's bottom lines up with the bottom of the text line rather
 * than its baseline.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The replay mark drawn in place of the first character of the translation.
 */
public final class ReplayIconSpan extends ImageSpan {
    public ReplayIconSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
