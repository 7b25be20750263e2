/*
 * Static helper around Paint.hasGlyph; the private constructor prevents instances.
 */
package unnamed;

import android.graphics.Paint;

/**
 * Glyph tests on a paint.
 */
public final class GlyphTester {
    // Read before a glyph test; nothing sets it.
    public static int marker;

    private GlyphTester() {
    }

    /** Whether the paint's typeface, or a fallback font, draws text as one glyph. */
    public static boolean hasGlyph(Paint paint, String text) {
        return paint.hasGlyph(text);
    }
}
