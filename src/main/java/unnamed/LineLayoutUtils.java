/*
 * Geometric tests on TextVector boxes, each turned by TextTracker.toBounds into four values where
 * indices 0 and 2 give the horizontal extent and 1 and 3 the vertical. Both methods first require
 * the box under test to be tall relative to its width times scale. Each then scans the candidate
 * list for boxes in a set position relative to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LineLayoutUtils {
    // True when another tall box with matching text sits on the same line at a plausible horizontal distance.
    public static boolean hasAlignedNeighbor(TextVector vector, List candidates, float scale) {
        // The box and every candidate must pass this same match test on their text.
        if (!vector.text.matches("")) {
            return false;
        }
        float[] bounds = TextTracker.toBounds(vector.vector);
        float width = bounds[2] - bounds[0];
        float height = bounds[3] - bounds[1];
        // Tall test: with width 10 and scale 1, the height must be at least 16 to go on.
        if (height < width * scale * 1.6F) {
            return false;
        }
        Iterator iterator = candidates.iterator();
        while (iterator.hasNext()) {
            TextVector candidate = (TextVector) iterator.next();
            // The identity check keeps the box from pairing with itself.
            if (candidate != vector && candidate.text.matches("")) {
                float[] candidateBounds = TextTracker.toBounds(candidate.vector);
                float candidateWidth = candidateBounds[2] - candidateBounds[0];
                float candidateHeight = candidateBounds[3] - candidateBounds[1];
                if (candidateHeight < candidateWidth * scale * 1.6F) {
                    continue;
                }
                // Same line means the top edges and the bottom edges each differ by at most a
                // quarter of this box's height.
                if (!(Math.abs(candidateBounds[1] - bounds[1])
                        > height * 0.25F) && !(Math.abs(candidateBounds[3] - bounds[3])
                        > height * 0.25F)) {
                    // Distance between the two horizontal centres, taken as half the difference of
                    // the edge sums.
                    float centerDistance = Math.abs((candidateBounds[0] + candidateBounds[2]
                            - bounds[0] - bounds[2]) / 2.0F);
                    // Example: widths 10 and 12 with centres 20 apart pass, since 20 > 7 and 20 <
                    // 36; a gap of 5 fails as overlapping and a gap of 40 as too far.
                    if (centerDistance > Math.min(candidateWidth, width) * 0.7F
                            && centerDistance < Math.max(candidateWidth, width) * 3.0F) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // True when a tall box is overlapped by wide text boxes lying on at least two distinct rows.
    public static boolean hasMultipleRows(TextVector vector, List candidates, float scale) {
        float[] bounds = TextTracker.toBounds(vector.vector);
        // A looser tall test than hasAlignedNeighbor uses: 1.4 instead of 1.6 times the scaled
        // width.
        if (bounds[3] - bounds[1] < (bounds[2] - bounds[0]) * scale * 1.4F) {
            return false;
        }
        ArrayList rows = new ArrayList();
        Iterator iterator = candidates.iterator();
        while (iterator.hasNext()) {
            TextVector candidate = (TextVector) iterator.next();
            if (candidate == vector) {
                continue;
            }
            float weight = candidate.weight;
            float[] candidateVector = candidate.vector;
            if (weight < 0.35F) {
                continue;
            }
            String candidateText = candidate.text;
            // Counts code points, so one character outside the Basic Multilingual Plane still
            // counts as one and is rejected.
            if (candidateText.codePointCount(0, candidateText.length()) < 2) {
                continue;
            }
            float[] candidateBounds = TextTracker.toBounds(candidateVector);
            // Wide test: the scaled width must be at least 1.8 times the height.
            if ((candidateBounds[2] - candidateBounds[0]) * scale
                    < (candidateBounds[3] - candidateBounds[1]) * 1.8F) {
                continue;
            }
            // The candidate must overlap the box by at least 0.12 as measured by
            // TextTracker.overlapMin.
            if (TextTracker.overlapMin(vector.vector, candidateVector) < 0.12F) {
                continue;
            }
            Iterator rowIterator = rows.iterator();
            boolean separatedRow = true;
            while (rowIterator.hasNext()) {
                // A candidate opens a new row only if its vertical centre is at least 0.65 of its
                // own height from every recorded row centre; with height 10, centres 50 and 55
                // merge (5 < 6.5) but 50 and 60 do not.
                if (Math.abs(((Float) rowIterator.next()).floatValue()
                        - (candidateBounds[1] + candidateBounds[3]) / 2.0F)
                        < (candidateBounds[3] - candidateBounds[1]) * 0.65F) {
                    separatedRow = false;
                }
            }
            if (separatedRow) {
                // Only a candidate that opens a row records its centre, so later candidates are
                // compared against that first centre.
                rows.add((candidateBounds[1] + candidateBounds[3]) / 2.0F);
            }
        }
        return rows.size() >= 2;
    }
}
