/*
 * Geometry helpers for placing bubbles. fits tests a candidate against the area and the boxes
 * already placed, addBox records a placed box in top order, placementCost scores candidates, and
 * offset shifts a whole list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Helpers for placing bubbles between obstacles kept sorted by their top edge. */
public abstract class LabelLayoutUtils {
    /** Tolerance for boxes placed exactly one gap from an obstacle. */
    static final float EPSILON = 0.01f;

    /** Each box moved by (dx, dy); null entries stay null. */
    public static List<LabelBox> offset(List<LabelBox> boxes, float dx, float dy) {
        ArrayList<LabelBox> out = new ArrayList<>(boxes.size());
        for (LabelBox b : boxes) {
            out.add(b == null ? null : new LabelBox(b.left + dx, b.top + dy, b.right + dx, b.bottom + dy));
        }
        return out;
    }

    /** True when box keeps a gap from the area's edges and from every obstacle. */
    public static boolean fits(LabelBox box, List<LabelBox> occupied, float areaW, float areaH, float gap) {
        // EPSILON lets a box sit exactly gap from an edge despite float rounding. With gap 8 and
        // areaW 100, right may reach 92.01.
        if (box.left < gap - EPSILON || box.top < gap - EPSILON || box.right > areaW - gap + EPSILON || box.bottom > areaH - gap + EPSILON) {
            return false;
        }
        for (LabelBox occ : occupied) {
            // Two boxes are apart when at least gap separates them on any one side. Overlapping or
            // near boxes that are closer than gap on every side fail.
            boolean apart = box.left >= occ.right + gap - EPSILON || box.right + gap <= occ.left + EPSILON
                    || box.top >= occ.bottom + gap - EPSILON || box.bottom + gap <= occ.top + EPSILON;
            if (!apart) {
                return false;
            }
        }
        return true;
    }

    /** Inserts box keeping the list sorted by top. */
    public static void addBox(List<LabelBox> occupied, LabelBox box) {
        int i = 0;
        // A box with a tied top goes after the existing ones, so equal tops keep insertion order.
        while (i < occupied.size() && occupied.get(i).top <= box.top) {
            i++;
        }
        occupied.add(i, box);
    }

    /**
     * Distance from the bubble's centre to its block's centre, plus half the distance it moved
     * from its previous place when it had one.
     */
    public static double placementCost(LabelBox box, LabelBox anchor, LabelBox previous) {
        double cost = Math.hypot(box.centerX() - anchor.centerX(), box.centerY() - anchor.centerY());
        if (previous != null) {
            // Movement is measured at the top-left corner and counts half. A box 10 units from its
            // anchor's centre that moved 6 units costs 10 + 3 = 13.
            cost += 0.5 * Math.hypot(box.left - previous.left, box.top - previous.top);
        }
        return cost;
    }
}
