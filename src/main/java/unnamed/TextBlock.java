/*
 * Holds a detected region with bounds, optional coordinates, time, text and a visibility flag.
 * mergeInto adds a blank copy of a block to a list after folding in every blank entry that nearly
 * covers it, growing the copy to the union box each time.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;

public final class TextBlock {
    public final RectF bounds;
    public final float[] coords;
    public final long time;
    public final String text;
    public final boolean visible;

    // Adds a text-less copy of the block, first absorbing blank blocks that mostly overlap it
    public static void mergeInto(ArrayList<TextBlock> textBlock, TextBlock block) {
        float[] fArr = block.coords;
        // The copy keeps position but drops text and visibility; with coords it also keeps time
        // and coords.
        TextBlock merged = fArr == null ? new TextBlock(block.bounds, "", false) : new TextBlock(block.time, fArr, "", false);
        restart:
        while (true) {
            // Scanning restarts at index 0 after each absorption, since removal shifts indexes and
            // the grown box may now overlap entries already passed.
            int i = 0;
            while (i < textBlock.size()) {
                TextBlock other = textBlock.get(i);
                RectF otherBounds = other.bounds;
                RectF mergedBounds = merged.bounds;
                // Both overlap extents are clamped at 0, so disjoint boxes give an intersection of
                // 0.
                float overlapWidth = Math.max(0.0f, Math.min(mergedBounds.right, otherBounds.right) - Math.max(mergedBounds.left, otherBounds.left));
                float intersection = Math.max(0.0f, Math.min(mergedBounds.bottom, otherBounds.bottom) - Math.max(mergedBounds.top, otherBounds.top)) * overlapWidth;
                float smallerArea = Math.min(mergedBounds.height() * mergedBounds.width(), otherBounds.height() * otherBounds.width());
                float union = otherBounds.height() * otherBounds.width() + mergedBounds.height() * mergedBounds.width() - intersection;
                String str = other.text;
                int length = str.length();
                int i2 = 0;
                // Skips whitespace code points; reaching the end means the other text is empty or
                // all whitespace.
                while (i2 < length) {
                    int codePointAt = str.codePointAt(i2);
                    if (!Character.isWhitespace(codePointAt)) {
                        break;
                    }
                    i2 += Character.charCount(codePointAt);
                }
                // Needs blank text, a nonzero smaller area, and 98% of the smaller box covered or
                // an overlap of at least 0.9 of the union. Example: 0,0–10,10 against 1,0–10,10
                // gives an intersection of 90 and a smaller area of 90; since 90 ≥ 88.2, the other
                // box is absorbed.
                if (i2 >= length && smallerArea > 0.0f && (intersection >= smallerArea * 0.98f || intersection >= union * 0.9f)) {
                    // Built from a RectF, the grown block has no coords and time 0.
                    merged = new TextBlock(new RectF(Math.min(mergedBounds.left, otherBounds.left), Math.min(mergedBounds.top, otherBounds.top), Math.max(mergedBounds.right, otherBounds.right), Math.max(mergedBounds.bottom, otherBounds.bottom)), "", false);
                    textBlock.remove(i);
                    continue restart;
                }
                i++;
            }
            // Reached only after a full pass absorbs nothing.
            textBlock.add(merged);
            return;
        }
    }

    public TextBlock(long time, float[] coords, String text, boolean visible) {
        this.time = time;
        // Cloned so later changes to the caller's array leave this block unchanged. Bounds come
        // from TextTracker.toBounds, read as left, top, right, bottom.
        this.coords = (float[]) coords.clone();
        this.text = text;
        this.visible = visible;
        coords = TextTracker.toBounds(coords);
        this.bounds = new RectF(coords[0], coords[1], coords[2], coords[3]);
    }

    public TextBlock(RectF rectF, String str, boolean z) {
        // Copies the rectangle; coords stay null and time 0.
        this.bounds = new RectF(rectF);
        this.text = str;
        this.coords = null;
        this.time = 0;
        this.visible = z;
    }
}
