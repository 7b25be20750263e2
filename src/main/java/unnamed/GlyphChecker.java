/*
 * Sets up a TextPaint at text size 10 for glyph checks, plus a static ThreadLocal that all
 * instances share.
 */
package unnamed;

import android.text.TextPaint;

/**
 * Tells whether the system font can draw a character sequence, with a small paint of its own.
 */
public final class GlyphChecker {
    public static final ThreadLocal builderCache = new ThreadLocal();
    public final TextPaint textPaint = new TextPaint();

    public GlyphChecker() {
        textPaint.setTextSize(10.0F);
    }
}
