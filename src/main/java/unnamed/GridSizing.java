/*
 * Pure static sizing helpers that work in dp and keep no state.
 */
package unnamed;

/**
 * Sizes of the language chips and grids, growing with the font scale (scales below 1 count as 1).
 */
public final class GridSizing {
    /**
     * How many daily-language chips fit in a row of widthDp: chips are at least 64dp wide at
     * font scale 1, with 6dp gaps; between 1 and 4.
     */
    public static int visibleChipCount(int widthDp, float fontScale) {
        float chip = 64f * Math.max(1f, fontScale);
        // Example: 300dp at scale 1 gives 306 / 70 = 4.37, so 4 chips; at scale 2 chips are 128dp
        // and 306 / 134 gives 2.
        return Math.max(1, Math.min(4, (int) ((widthDp + 6) / (chip + 6f))));
    }

    /**
     * Height of a two-line language chip row; rows in the picker's manage mode get room for the
     * remove mark.
     */
    public static int chipRowHeightDp(float fontScale, boolean picker, boolean managing) {
        // At scale 1 this is 30 + 22 = 52; scale 1.5 gives round(67) = 67, and managing adds 8 for
        // 75.
        int height = Math.max(52, Math.round(30f * Math.max(1f, fontScale) + 22f));
        return managing ? height + 8 : height;
    }

    public static int rowHeightDp(float fontScale, boolean picker, boolean managing) {
        // Same result as chipRowHeightDp.
        return chipRowHeightDp(fontScale, picker, managing);
    }

    /**
     * Shortcut grid columns for widthDp: one per 100dp at font scale 1, between 2 and 4.
     */
    public static int columns(int widthDp, float fontScale) {
        // Example: 360dp at scale 1 rounds 3.6 to 4; at scale 1.3, 360 / 130 = 2.77 rounds to 3.
        return Math.max(2, Math.min(4, Math.round(widthDp / (100f * Math.max(1f, fontScale)))));
    }
}
