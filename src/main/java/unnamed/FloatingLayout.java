/*
 * Static helpers that compute positions for controls so they avoid a rectangular hole given as a
 * LayoutConfig. Each returns its default input when the hole is null, and rounds the hole's edges
 * to whole pixels.
 */
package unnamed;

/**
 * Places the top-floating controls of a capture view around a hole (a floating window over the
 * view, in view pixels; null when there is none). Without a hole every call leaves the default.
 */
public final class FloatingLayout {
    private FloatingLayout() {
    }

    /** Top for a box at [left, left + width) starting at top: moved below the hole when they overlap. */
    public static int topFor(LayoutConfig hole, int left, int width, int height, int top, int gap) {
        // Half-open overlap test on both axes: hole 100..200 by 0..50.4 and box left 150, width
        // 40, top 10, height 20 with gap 8 overlap, giving round(50.4) + 8 = 58.
        if (hole != null && left < hole.right && left + width > hole.left && top < hole.bottom && top + height > hole.top) {
            return Math.round(hole.bottom) + gap;
        }
        return top;
    }

    /** Top for full-width stacked content: below a hole that reaches the top row. */
    public static int stackTop(LayoutConfig hole, int top, int gap) {
        // The hole counts when it starts above top + gap and ends below top, so a hole just under
        // the row within the gap still pushes content down.
        if (hole != null && hole.top < top + gap && hole.bottom > top) {
            return Math.round(hole.bottom) + gap;
        }
        return top;
    }

    /** Top for a row split around the hole: the row keeps its place, one part on each side. */
    public static int rowTop(LayoutConfig hole, int height, int top, int gap) {
        // Always returns top; hole, height and gap are not used.
        return top;
    }

    /**
     * Left margin for the second of two children so the first ends left of the hole and the
     * second starts right of it, within [left, right); -1 when there is no hole or they don't fit.
     */
    public static int splitGap(LayoutConfig hole, int left, int right, int first, int second, int gap) {
        if (hole == null) {
            return -1;
        }
        int holeLeft = Math.round(hole.left);
        int holeRight = Math.round(hole.right);
        // Example: left 0, right 400, both children 80 wide, gap 10, hole 120..240: 90 <= 120 and
        // 330 <= 400, so the margin is 240 + 10 - 80 = 170.
        if (left + first + gap <= holeLeft && holeRight + gap + second <= right) {
            return holeRight + gap - (left + first);
        }
        return -1;
    }

    /** Widest a right-aligned box ending at right may be without reaching back into the hole. */
    public static int maxWidthLeftOf(LayoutConfig hole, int right, int limit, int gap) {
        // Example: hole right edge 100, right 400, gap 10, limit 500 gives min(500, 290) = 290;
        // the result is never below 0.
        if (hole != null && hole.right + gap < right && hole.right > 0) {
            return Math.max(0, Math.min(limit, right - Math.round(hole.right) - gap));
        }
        return limit;
    }
}
