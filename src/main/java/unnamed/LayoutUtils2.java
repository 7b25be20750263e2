/*
 * Derives text size, padding and layout flags from screen width and density.
 */
package unnamed;

/**
 * Responsive sizing helpers based on screen width and density.
 */
public abstract class LayoutUtils2 {

    /**
     * Widths below 240 count as 240; 5.5% of the width is rounded and clamped to 14–20, e.g. 300
     * gives round(16.5) = 17.
     */
    public static int textSizeFor(int screenWidthDp) {
        int width = Math.max(240, screenWidthDp);
        return Math.max(14, Math.min(20, Math.round(width * .055f)));
    }

    public static int horizontalPadding(int screenWidthDp) {
        return textSizeFor(screenWidthDp);
    }

    /**
     * Compact when the width is at most 320, density is at least 1.3, or width divided by density
     * is below 300.
     */
    public static boolean isCompactLayout(int screenWidthDp, float density) {
        float safeDensity = Math.max(1f, density);
        float widthDp = Math.max(1, screenWidthDp) / safeDensity;
        return screenWidthDp <= 320 || safeDensity >= 1.3f || widthDp < 300f;
    }

    public static int titleMaxLines(int screenWidthDp, float density) {
        float safeDensity = Math.max(1f, density);
        float widthDp = Math.max(1, screenWidthDp) / safeDensity;
        return safeDensity >= 1.6f || widthDp < 190f ? 3 : 2;
    }
}
