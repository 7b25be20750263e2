/*
 * Draws text labels over content whose boxes are given in normalized 0..1 coordinates, and places
 * each label bubble beside its anchor without overlapping anchors, other labels or a toolbar
 * region. setItems sorts the blocks top to bottom, then left to right. onDraw maps them into the
 * content rectangle, measures and caches text layouts, and places the labels greedily in that
 * order. Placements are remembered per item time, so on the next draw a label follows its anchor's
 * movement and keeps its spot while it still fits. Leader lines link anchors to bubbles, and
 * drawCallback runs once when Han text is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public final class LabelOverlayView extends View {
    private static final float PAD_X = 8f;
    private static final float PAD_Y = 6f;
    private static final float HALO_DP = 3f;
    private static final int CACHE_CAPACITY = 128;
    /**
     * Last placed label rectangle per item time, in view coordinates, read on the next draw to
     * carry the label along with its anchor.
     */
    public final HashMap<Long, LabelBox> boundsById = new HashMap<>();
    /**
     * Anchor rectangle that each stored label was placed against, kept so the next draw can
     * measure how far the anchor's center has moved.
     */
    public final HashMap<Long, LabelBox> lastBoundsById = new HashMap<>();
    /**
     * StaticLayouts keyed by ItemKey (text, wrap width, density), so unchanged labels are not laid
     * out again on every draw.
     */
    public final LruCache layoutCache = new LruCache(CACHE_CAPACITY, 0.75f, true, 0);
    public List<TextBlock> items = Collections.emptyList();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * View size at the previous draw; a change discards both position maps because the stored
     * pixel positions no longer apply.
     */
    public float lastWidth;
    public float lastHeight;
    /**
     * Width-to-height ratio of the content; when above zero the normalized boxes map into a
     * centered rectangle of that ratio, otherwise into the whole view.
     */
    public float contentScale;
    /**
     * With contentScale set, true makes the content rectangle cover the view and possibly overflow
     * it, while false fits it inside the view.
     */
    public boolean coverFit;
    /**
     * Reserves 84 dp at the bottom of the view where labels may not go.
     */
    public boolean hasBottomBar;
    public Runnable drawCallback;
    /**
     * Region labels must avoid, in view coordinates; when null, a default 274 by 56 dp band at the
     * top right is used.
     */
    public LabelBox toolbarBounds;

    public LabelOverlayView(Context context) { super(context); setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO); }

    /**
     * An empty list also forgets the stored positions. onDraw places labels in the sorted order,
     * so upper labels claim space first.
     */
    public final void setItems(List<TextBlock> items) {
        if (items.isEmpty()) {
            boundsById.clear();
            lastBoundsById.clear();
        }
        List<TextBlock> list = new ArrayList<>(items);
        this.items = list;
        list.sort(Comparator.comparingDouble((TextBlock item) -> item.bounds.centerY()).thenComparingDouble(item -> item.bounds.centerX()));
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final float density = getResources().getDisplayMetrics().density;
        float drawWidth = getWidth(), drawHeight = getHeight();
        float offX = 0f, offY = 0f;
        if (contentScale > 0f) {
            // Example: a 1000x800 view with contentScale 2 gives 1000/2 = 500; fit takes min(500,
            // 800) = 500, so the content is 1000x500 with offY = 150, while cover takes 800, so it
            // is 1600x800 with offX = -300.
            drawHeight = (coverFit ? Math.max(drawWidth / contentScale, drawHeight) : Math.min(drawWidth / contentScale, drawHeight));
            drawWidth = contentScale * drawHeight;
            offX = (getWidth() - drawWidth) / 2f;
            offY = (getHeight() - drawHeight) / 2f;
        }
        textPaint.setTextSize(14f * density);
        textPaint.setColor(0xFF3D281B);
        List<LabelBox> boxes = new ArrayList<>();
        List<float[]> sizes = new ArrayList<>();
        List<Layout> layouts = new ArrayList<>();
        final float pxPadX = PAD_X * density, pxPadY = PAD_Y * density;
        for (TextBlock item : items) {
            RectF r = item.bounds;
            String trimmed = item.text;
            float[] quad = item.coords;
            // Normalized anchor box scaled into the content rectangle; its index matches the item
            // and the sizes and layouts lists.
            LabelBox b = new LabelBox(r.left * drawWidth + offX, r.top * drawHeight + offY, r.right * drawWidth + offX, r.bottom * drawHeight + offY);
            boxes.add(b);
            if (item.visible) {
                strokePaint.setColor(0xFFFF5900);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(1.5f * density);
                // Without a quad the anchor is outlined as a rounded rectangle; otherwise coords
                // holds four x,y pairs joined into a closed outline.
                if (quad == null) {
                    float halo = HALO_DP * density;
                    canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, halo, halo, strokePaint);
                } else {
                    Path path = new Path();
                    path.moveTo(quad[0] * drawWidth + offX, quad[1] * drawHeight + offY);
                    for (int q = 2; q < 8; q += 2)
                        path.lineTo(quad[q] * drawWidth + offX, quad[q + 1] * drawHeight + offY);
                    path.close();
                    canvas.drawPath(path, strokePaint);
                }
            }
            // Text with no non-whitespace code point gets a zero size and no layout, which the
            // placement loop later rejects, so no bubble is drawn for it.
            boolean hasLetter = false;
            for (int i = 0; i < trimmed.length(); ) {
                int cp = trimmed.codePointAt(i);
                if (Character.isWhitespace(cp)) {
                    i += Character.charCount(cp);
                } else {
                    hasLetter = true;
                    break;
                }
            }
            if (!hasLetter) {
                sizes.add(new float[]{0f, 0f});
                layouts.add(null);
                continue;
            }
            final String finalTrimmed = trimmed.trim();
            String[] lines = finalTrimmed.split("\\n");
            float maxAdv = 0f;
            for (String line : lines) maxAdv = Math.max(maxAdv, textPaint.measureText(line));
            // Bubble width is capped at 200 dp or 58% of the narrower of content and view, and the
            // wrap width is the widest line, limited to that cap minus padding and kept at least
            // 1. Example: density 2 and a 1000 px view give min(400, 580) = 400, so a 500 px line
            // wraps at 400 - 32 = 368.
            float maxBubbleW = Math.min(200f * density, Math.min(drawWidth, getWidth()) * 0.58f);
            int wrapW = (int) Math.ceil(Math.max(1, Math.min(maxAdv, maxBubbleW - pxPadX * 2)));
            // Density belongs in the key because the text size, and so the layout, scales with it.
            ItemKey key = new ItemKey(finalTrimmed, wrapW, density);
            Layout layout = (StaticLayout) layoutCache.get(key);
            if (layout == null) {
                layout = StaticLayout.Builder.obtain(finalTrimmed, 0, finalTrimmed.length(), new TextPaint(textPaint), wrapW)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).setLineSpacing(0, 1.08f).build();
                layoutCache.put(key, layout);
            }
            layouts.add(layout);
            sizes.add(new float[]{wrapW + pxPadX * 2, layout.getHeight() + pxPadY * 2});
        }
        final float prevW = lastWidth, prevH = lastHeight;
        if (prevW != getWidth() || prevH != getHeight()) {
            boundsById.clear();
            lastBoundsById.clear();
        }
        lastWidth = getWidth();
        lastHeight = getHeight();
        // Carry each label's previous position along with the movement of its anchor
        List<LabelBox> prevBoxes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            long id = items.get(i).time;
            // A label is carried only when both its previous box and its previous anchor are
            // known, and the old box is shifted by the movement of the anchor's center. Example:
            // an anchor center moving from (100, 200) to (130, 180) moves a label at left 150, top
            // 250 to left 180, top 230.
            final LabelBox prevAnchor = boundsById.get(id), prevEcho = lastBoundsById.get(id), now = boxes.get(i);
            prevBoxes.add(prevAnchor == null || prevEcho == null ? null : new LabelBox(
                    now.centerX() + prevAnchor.left - prevEcho.centerX(), now.centerY() + prevAnchor.top - prevEcho.centerY(),
                    now.centerX() + prevAnchor.right - prevEcho.centerX(), now.centerY() + prevAnchor.bottom - prevEcho.centerY()));
        }
        // Labels may use the whole view less the bottom bar; in fit mode they are further confined
        // to the content rectangle, cut off at the bar.
        final float availL = 0f, availT = 0f, availR = getWidth(), availB = hasBottomBar ? getHeight() - 84f * density : getHeight();
        final LabelBox area;
        if (contentScale > 0f && !coverFit) {
            final float absBottom = Math.min(availT + offY + drawHeight, availB);
            area = new LabelBox(availL + offX, availT + offY, availL + offX + drawWidth, absBottom);
        } else {
            area = new LabelBox(availL, availT, availR, availB);
        }
        final float gap = 4f * density;
        final LabelBox toolbar = toolbarBounds != null ? toolbarBounds
                : new LabelBox(Math.max(0f, getWidth() - 274f * density), 0f, getWidth(), 56f * density);
        // Placement works in area-local coordinates, where the area spans 0..areaW by 0..areaH;
        // the results are shifted back afterwards.
        final float ox = -area.left, oy = -area.top;
        final List<LabelBox> shifted = LabelLayoutUtils.offset(boxes, ox, oy);
        final List<LabelBox> prevShifted = LabelLayoutUtils.offset(prevBoxes, ox, oy);
        final LabelBox toolbarShifted = new LabelBox(
                toolbar.left + ox, toolbar.top + oy, toolbar.right + ox, toolbar.bottom + oy);
        final float areaW = area.right - area.left, areaH = area.bottom - area.top;
        final List<LabelBox> placed = new ArrayList<>();
        final List<LabelBox> occupied = new ArrayList<>();
        // Anchors become obstacles, with exact duplicates kept once, and the toolbar is added as
        // one more obstacle.
        for (LabelBox anchor : shifted)
            if (occupied.stream().noneMatch(occ -> {
                return anchor.left == occ.left && anchor.top == occ.top && anchor.right == occ.right && anchor.bottom == occ.bottom;
            })) occupied.add(anchor);
        occupied.add(toolbarShifted);
        // The vertical range scan below walks the obstacles in this ascending top order and stops
        // at the first one that starts past the lowest usable y.
        occupied.sort(Comparator.comparingDouble(box -> box.top));
        for (int i = 0; i < shifted.size(); i++) {
            final float w = sizes.get(i)[0], h = sizes.get(i)[1];
            final LabelBox r1 = shifted.get(i);
            // A label with no size, a non-finite size, or a size too large for the area less a gap
            // on each side is left unplaced as null.
            if (!Float.isFinite(w) || !Float.isFinite(h) || w <= 0f || h <= 0f || w > areaW - 2f * gap || h > areaH - 2f * gap) {
                placed.add(null);
                continue;
            }
            final LabelBox r0 = i < prevShifted.size() ? prevShifted.get(i) : null;
            LabelBox anchored = null;
            // The previous position is reused with the new size while it still fits, which keeps
            // labels from jumping between draws.
            if (r0 != null) {
                anchored = new LabelBox(r0.left, r0.top, r0.left + w, r0.top + h);
                if (!LabelLayoutUtils.fits(anchored, occupied, areaW, areaH, gap))
                    anchored = null;
            }
            if (anchored != null) {
                placed.add(anchored);
                LabelLayoutUtils.addBox(occupied, anchored);
                continue;
            }
            // Try the four sides of the anchor first, then scan free vertical ranges for each candidate x
            LabelBox best = null;
            double bestCost = Double.MAX_VALUE;
            // Candidates below, above, right of and left of the anchor, each separated by gap and
            // clamped into the area. placementCost decides among those that fit, and the strict
            // comparison keeps the earlier candidate on ties.
            float[][] directCandidates = new float[][]{
                    {r1.left, r1.bottom + gap},
                    {r1.left, r1.top - h - gap},
                    {r1.right + gap, r1.centerY() - h / 2f},
                    {r1.left - w - gap, r1.centerY() - h / 2f}
            };
            for (float[] candidate : directCandidates) {
                final float x = Math.max(gap, Math.min(areaW - w - gap, candidate[0]));
                final float y = Math.max(gap, Math.min(areaH - h - gap, candidate[1]));
                final LabelBox box = new LabelBox(x, y, x + w, y + h);
                if (!LabelLayoutUtils.fits(box, occupied, areaW, areaH, gap)) continue;
                double cost = LabelLayoutUtils.placementCost(box, r1, r0);
                if (cost < bestCost) {
                    bestCost = cost;
                    best = box;
                }
            }

            // Candidate x positions are both area edges, aligned with or centered on the anchor,
            // the previous left edge, and flush right or left of each obstacle, all clamped into
            // the area; the set drops duplicates.
            final TreeSet<Float> xs = new TreeSet<>();
            xs.add(gap);
            xs.add(areaW - w - gap);
            xs.add(Math.max(gap, Math.min(areaW - w - gap, r1.left)));
            xs.add(Math.max(gap, Math.min(areaW - w - gap, r1.centerX() - w / 2f)));
            if (r0 != null) xs.add(Math.max(gap, Math.min(areaW - w - gap, r0.left)));
            for (LabelBox occ : occupied) {
                xs.add(Math.max(gap, Math.min(areaW - w - gap, occ.right + gap)));
                xs.add(Math.max(gap, Math.min(areaW - w - gap, occ.left - w - gap)));
            }
            final float[] yCandidates = r0 == null
                    ? new float[]{r1.centerY() - h / 2f}
                    : new float[]{r1.centerY() - h / 2f, r0.top};
            // For each x, free intervals for the label's top are collected between obstacles that
            // overlap the column from x - gap to x + w + gap. Example: with areaH 1000, h 100, gap
            // 8 and one obstacle spanning y 300..400, endY is 892, which gives the ranges 8..192
            // and 408..892.
            for (float ax : xs) {
                final List<float[]> ranges = new ArrayList<>();
                float startY = gap;
                final float endY = areaH - h - gap;
                for (LabelBox occ : occupied) {
                    final float obs0 = occ.top - h - gap;
                    if (obs0 > endY) break;
                    if (ax >= occ.right + gap || ax + w + gap <= occ.left) continue;
                    final float e = Math.min(endY, obs0);
                    if (e >= startY) ranges.add(new float[]{startY, e});
                    // max keeps the start from moving up when an earlier, taller obstacle already
                    // ends lower.
                    startY = Math.max(startY, occ.bottom + gap);
                    if (startY > endY) break;
                }
                if (startY <= endY) ranges.add(new float[]{startY, endY});
                for (float[] range : ranges) {
                    for (float candidate : yCandidates) {
                        // Each preferred top, centered on the anchor or at the previous top, is
                        // clamped into the range; fits still has the final say.
                        final float y = Math.max(range[0], Math.min(range[1], candidate));
                        final LabelBox box = new LabelBox(ax, y, ax + w, y + h);
                        if (!LabelLayoutUtils.fits(box, occupied, areaW, areaH, gap)) continue;
                        final double cost = LabelLayoutUtils.placementCost(box, r1, r0);
                        if (cost < bestCost) {
                            bestCost = cost;
                            best = box;
                        }
                    }
                }
            }
            // A label with no fitting candidate stays null and gets neither a bubble nor a line.
            placed.add(best);
            if (best != null) LabelLayoutUtils.addBox(occupied, best);
        }

        final List<LabelBox> finalBoxes = LabelLayoutUtils.offset(placed, area.left, area.top);
        boundsById.clear();
        lastBoundsById.clear();
        for (int i = 0; i < items.size(); i++) {
            // Positions are stored only for placed labels with a nonzero time, together with this
            // draw's anchor box for the next carry-over.
            if (items.get(i).time == 0L || finalBoxes.get(i) == null) continue;
            boundsById.put(items.get(i).time, finalBoxes.get(i));
            lastBoundsById.put(items.get(i).time, boxes.get(i));
        }
        // Clipping out every anchor and bubble lets leader lines show only in the space between
        // them.
        final Path clip = new Path();
        for (LabelBox b : boxes) clip.addRect(b.left, b.top, b.right, b.bottom, Path.Direction.CW);
        for (LabelBox b : finalBoxes) if (b != null) clip.addRect(b.left, b.top, b.right, b.bottom, Path.Direction.CW);
        final int save = canvas.save();
        canvas.clipOutPath(clip);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xE6FF5900);
        for (int i = 0; i < finalBoxes.size(); i++) {
            final LabelBox b = finalBoxes.get(i);
            if (b == null) continue;
            final LabelBox anchor = boxes.get(i);
            // The line starts at the point of the anchor nearest the bubble's center and ends at
            // the point of the bubble nearest that start. Example: anchor 0..100 by 0..50 and
            // bubble 200..300 by 10..40 give a start of (100, 25) and an end of (200, 25).
            float sx = Math.max(anchor.left, Math.min(anchor.right, b.centerX()));
            float sy = Math.max(anchor.top, Math.min(anchor.bottom, b.centerY()));
            float ex = Math.max(b.left, Math.min(b.right, sx));
            float ey = Math.max(b.top, Math.min(b.bottom, sy));
            canvas.drawLine(sx, sy, ex, ey, strokePaint);
        }
        canvas.restoreToCount(save);
        strokePaint.setStyle(Paint.Style.FILL);
        boolean hasChinese = false;
        for (int i = 0; i < finalBoxes.size(); i++) {
            LabelBox b = finalBoxes.get(i);
            Layout layout = layouts.get(i);
            if (b == null || layout == null) continue;
            // Drawing the background and the text into one layer at alpha 0xE0 fades the bubble as
            // a single unit instead of letting the background show through the text.
            int l = canvas.saveLayerAlpha(b.left, b.top, b.right, b.bottom, 0xE0);
            strokePaint.setColor(0xFFFFF5E2);
            canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, pxPadY, pxPadY, strokePaint);
            canvas.save();
            canvas.translate(b.left + pxPadX, b.top + pxPadY);
            layout.draw(canvas);
            canvas.restore();
            canvas.restoreToCount(l);
            // The callback fires once, when a drawn label contains Han characters
            if (!hasChinese && drawCallback != null) {
                String itemText = items.get(i).text;
                for (int j = 0; j < itemText.length(); ) {
                    int codePoint = itemText.codePointAt(j);
                    j += Character.charCount(codePoint);
                    if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                        hasChinese = true;
                        break;
                    }
                }
            }
        }
        // The field is cleared before the call, so a draw triggered from inside the callback
        // cannot run it again.
        if (hasChinese && drawCallback != null) {
            Runnable callback = drawCallback;
            drawCallback = null;
            callback.run();
        }
    }
}
