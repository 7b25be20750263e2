/*
 * Draws a scanning overlay. While animating, it shows a frame with a sweeping highlight line, plus
 * corner brackets when no corners are known. It also draws short ticks at four detected corners,
 * and an outline and caption for each label. Positions arrive as fractions of the view's width and
 * height and are scaled at draw time, so the same data fits any view size. setAnimating owns the
 * ValueAnimator and runs it only while the view is attached and visible, and the attach, detach
 * and window-visibility callbacks call it again to start or stop it. Captions are placed in list
 * order, each one avoiding those already drawn in the same pass.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ScanOverlayView extends View {
    /**
     * The requested state, kept even while the animator cannot run. onDraw reads it to decide
     * whether to draw the frame, and the lifecycle callbacks feed it back into setAnimating.
     */
    public boolean animating;
    /**
     * Four x,y pairs (indices 0 to 7) as fractions of width and height. Null means no detected
     * corners, which also turns the empty-frame brackets on.
     */
    public float[] cornerFractions;
    /**
     * Each element is read as a LabelEntry with eight corner fractions and a text; the empty
     * default draws no labels.
     */
    public List labels = Collections.EMPTY_LIST;
    /**
     * Runs from 0 to 1, and onDraw maps it linearly from the frame top to the frame bottom.
     */
    public float sweepProgress;
    public ValueAnimator sweepAnimator;

    public final TextPaint textPaint;
    public final float density;
    /**
     * Caption area limits in pixels. A max bound is used only when it is greater than its min
     * bound; otherwise the view's width or height is used, so leaving all four at 0 uses the whole
     * view.
     */
    public float minLeftBound;
    public float minTopBound;
    public float maxRightBound;
    public float maxBottomBound;

    public ScanOverlayView(MainActivity activity) {
        super(activity);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. One paint is reused for every shape, so each drawing
        // step sets its own style, colour and shader first.
        this.textPaint = new TextPaint(1);
        this.density = getResources().getDisplayMetrics().density;
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the overlay out of the accessibility
        // tree.
        setImportantForAccessibility(2);
    }

    public final void setAnimating(boolean enabled) {
        this.animating = enabled;
        // 0 is View.VISIBLE in both checks. If any condition fails, the else branch stops the
        // animator even when enabled is true.
        if (enabled && isAttachedToWindow() && getWindowVisibility() == 0 && getVisibility() == 0) {
            // An existing animator keeps running, so repeated calls do not restart the sweep.
            if (this.sweepAnimator == null) {
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.sweepAnimator = animator;
                animator.setDuration(2400L);
                animator.setRepeatCount(-1);
                // Mode 2 is REVERSE with infinite repeats, so progress runs from 0 to 1 over 2400
                // ms and back again, moving the line down and then up.
                animator.setRepeatMode(2);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new AnimatorUpdateDispatcher(0, this));
                animator.start();
            }
        } else {
            ValueAnimator runningAnimator = this.sweepAnimator;
            if (runningAnimator != null) {
                runningAnimator.cancel();
                this.sweepAnimator = null;
            }
        }
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the sweep if animation was requested before the view was attached.
        setAnimating(this.animating);
    }

    @Override
    public final void onDetachedFromWindow() {
        // This also sets animating to false, so a later re-attach starts no sweep until
        // setAnimating(true) is called again.
        setAnimating(false);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float dp = this.density;
        TextPaint textPaint = this.textPaint;
        // Scanning frame with a sweeping highlight line
        if (this.animating) {
            float frameLeft = getWidth() * 0.09f;
            float frameRight = getWidth() * 0.91f;
            // Frame top is the larger of 88dp and 15% of the height, and frame bottom is the
            // smaller of height minus 112dp and 84%. Example: height 2000 and dp 3 give top =
            // max(264, 300) = 300 and bottom = min(1664, 1680) = 1664.
            float frameTop = Math.max(dp * 88.0f, getHeight() * 0.15f);
            float frameBottom = Math.min(getHeight() - (dp * 112.0f), getHeight() * 0.84f);
            // On short views the two limits can cross, and then no part of the frame is drawn.
            if (frameBottom > frameTop) {
                float progress = this.sweepProgress;
                // Example: with top 300, bottom 1664 and progress 0.5, the line sits at y = 982.
                float sweepY = frameTop + ((frameBottom - frameTop) * progress);
                float trailLength = 64.0f * dp;
                textPaint.setStyle(Paint.Style.FILL);
                // The gradient spans the 64dp trail that ends at the line, and CLAMP stops it from
                // repeating outside that span.
                textPaint.setShader(new LinearGradient(0.0f, sweepY - trailLength, 0.0f, sweepY, 16755558, 1157606246, Shader.TileMode.CLAMP));
                canvas.save();
                // The clip keeps the trail inside the frame when the line is near the top, and
                // restore removes the clip before the brackets are drawn.
                canvas.clipRect(frameLeft, frameTop, frameRight, frameBottom);
                canvas.drawRect(frameLeft, sweepY - trailLength, frameRight, sweepY, textPaint);
                textPaint.setShader(null);
                textPaint.setColor(-570444681);
                float thickness = this.density;
                canvas.drawRoundRect(frameLeft, sweepY, frameRight, sweepY + (thickness * 2.0f), thickness, thickness, textPaint);
                canvas.restore();
                if (this.cornerFractions == null) {
                    // Corner brackets of the empty frame
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setStrokeWidth(2.0f * dp);
                    textPaint.setColor(-1426073160);
                    float cornerLength = 22.0f * dp;
                    for (float x : new float[]{frameLeft, frameRight}) {
                        for (float y : new float[]{frameTop, frameBottom}) {
                            float dx = x == frameLeft ? cornerLength : -cornerLength;
                            float dy = y == frameTop ? cornerLength : -cornerLength;
                            canvas.drawLine(x, y, x + dx, y, textPaint);
                            canvas.drawLine(x, y, x, y + dy, textPaint);
                        }
                    }
                }
            }
        }
        // Resets the paint after the frame section, which may have left a fill style or another
        // colour.
        textPaint.setColor(-42752);
        textPaint.setStrokeWidth(2.0f * dp);
        textPaint.setStyle(Paint.Style.STROKE);
        // Short ticks from each detected corner towards its two neighbours
        if (this.cornerFractions != null) {
            for (int i = 0; i < 4; i++) {
                // These are the next and previous corners in order; for corner 0 they are 1 and 3,
                // so the ticks follow the quad's edges rather than its diagonal.
                int[] neighbours = {(i + 1) % 4, (i + 3) % 4};
                float[] corners = this.cornerFractions;
                float startX = corners[i * 2] * getWidth();
                float startY = corners[(i * 2) + 1] * getHeight();
                for (int j = 0; j < 2; j++) {
                    float[] fractions = this.cornerFractions;
                    int neighbourIndex = neighbours[j] * 2;
                    float dx = (fractions[neighbourIndex] * getWidth()) - startX;
                    float dy = (fractions[neighbourIndex + 1] * getHeight()) - startY;
                    // Tick length is 16dp, capped at 18% of the edge. Example: dp 3 and a 500px
                    // edge give 48/500 = 0.096, a 48px tick, while a 100px edge hits the 0.18 cap,
                    // an 18px tick. A zero-length edge gives an infinite ratio, so the cap applies
                    // and a zero-length line is drawn.
                    float scale = Math.min(0.18f, (16.0f * dp) / ((float) Math.hypot(dx, dy)));
                    canvas.drawLine(startX, startY, startX + (dx * scale), startY + (dy * scale), textPaint);
                }
            }
        }
        // Outline each label's quad and place its caption where it overlaps no earlier caption
        ArrayList placedLabels = new ArrayList();
        for (LabelEntry labelEntry : (List<LabelEntry>) this.labels) {
            float[] quad = labelEntry.corners;
            Path path = new Path();

            float minX = getWidth();
            float maxX = 0.0f;
            float minY = getHeight();
            float maxY = 0.0f;
            int corner = 0;
            while (corner < 4) {
                float x = quad[corner * 2] * getWidth();
                float y = quad[(corner * 2) + 1] * getHeight();
                if (corner == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                corner++;
            }
            path.close();
            // A label whose bounding box lies wholly outside the view gets neither an outline nor
            // a caption.
            if (!(maxY <= 0.0f) && !(minY >= getHeight()) && !(maxX <= 0.0f) && !(minX >= getWidth())) {
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(-42752);
                canvas.drawPath(path, textPaint);
                float padding = 20.0f * dp;
                // Unit 2 is COMPLEX_UNIT_SP, so captions are 13sp and follow the font scale
                // setting.
                textPaint.setTextSize(TypedValue.applyDimension(2, 13.0f, getResources().getDisplayMetrics()));
                textPaint.setTypeface(Typeface.create("sans-serif", 0));

                float margin = 12.0f * dp;
                // The caption area is the given limits tightened by a 12dp margin, with at least
                // 72dp kept clear at the top.
                float left = Math.max(margin, this.minLeftBound);
                float rightMargin = getWidth() - margin;
                float rightBound = this.maxRightBound;
                if (!(rightBound > this.minLeftBound)) {
                    rightBound = getWidth();
                }
                float right = Math.min(rightMargin, rightBound);
                float top = Math.max(dp * 72.0f, this.minTopBound);
                float bottomMargin = getHeight() - margin;
                float bottomBound = this.maxBottomBound;
                if (!(bottomBound > this.minTopBound)) {
                    bottomBound = getHeight();
                }
                float bottom = Math.min(bottomMargin, bottomBound);
                float availableWidth = right - left;
                // A caption needs more width than its 20dp padding; otherwise only the outline is
                // drawn.
                if (availableWidth <= padding) {
                    continue;
                } else {
                    // The text is ellipsized to the width left after padding, so the measured text
                    // plus padding fits availableWidth.
                    String text = TextUtils.ellipsize(labelEntry.text, textPaint, availableWidth - padding, TextUtils.TruncateAt.END).toString();
                    float labelWidth = Math.min(availableWidth, textPaint.measureText(text) + padding);
                    float labelHeight = Math.max(34.0f * dp, (dp * 16.0f) + (textPaint.descent() - textPaint.ascent()));
                    if (bottom - top < labelHeight) {
                        continue;
                    } else {
                        // The caption's right edge lines up with the quad's right edge, clamped
                        // into the area, and a caption too wide for the gap starts at left.
                        // Example: left 36, right 1044, width 300 and maxX 1200 give max(36,
                        // min(744, 900)) = 744.
                        float labelLeft = Math.max(left, Math.min(right - labelWidth, maxX - labelWidth));
                        float aboveTop = (minY - labelHeight) - margin;
                        boolean below = aboveTop < top;
                        float maxLabelTop = bottom - labelHeight;
                        // The preferred spot is above the quad with a margin. If that would start
                        // above top, the caption goes just below the quad instead, and either
                        // result is clamped into the area.
                        float labelTop = Math.max(top, Math.min(maxLabelTop, below ? maxY + margin : aboveTop));
                        RectF labelRect = new RectF(labelLeft, labelTop, labelWidth + labelLeft, labelHeight + labelTop);
                        // Scans the earlier captions, and with no overlap the loop falls through
                        // to drawing. On an overlap, one relocation is attempted and the caption
                        // is then either drawn or dropped, with no second scan.
                        Iterator it = placedLabels.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                if (!RectF.intersects(labelRect, (RectF) it.next())) {
                                    continue;
                                }
                                // Overlap: move to the free position nearest the preferred one, or skip the caption
                                float belowTop = margin + maxY;
                                float gap = 8.0f * dp;
                                // Candidate tops are above or below the quad, the area's top and
                                // its lowest position, plus spots 8dp above and below each earlier
                                // caption.
                                float[] candidateTops = {aboveTop, belowTop, top, maxLabelTop};
                                ArrayList initialTops = new ArrayList(4);
                                for (int i = 0; i < 4; i++) {
                                    initialTops.add(Float.valueOf(candidateTops[i]));
                                }
                                ArrayList candidates = new ArrayList(Collections.unmodifiableList(initialTops));
                                Iterator placedIterator = placedLabels.iterator();
                                while (placedIterator.hasNext()) {
                                    RectF placed = (RectF) placedIterator.next();
                                    candidates.add(Float.valueOf((placed.top - labelHeight) - gap));
                                    candidates.add(Float.valueOf(placed.bottom + gap));
                                }
                                Iterator candidateIterator = candidates.iterator();
                                float bestDistance = Float.MAX_VALUE;
                                float bestTop = Float.NaN;
                                while (candidateIterator.hasNext()) {
                                    float candidate = ((Float) candidateIterator.next()).floatValue();
                                    // A candidate must lie inside the area and must not cover the
                                    // quad's band from minY minus the margin to maxY plus the
                                    // margin. It must also clear every earlier caption, which the
                                    // loop below checks.
                                    if (!(candidate < top) && !(candidate + labelHeight > bottom) && (!(candidate + labelHeight > minY - margin) || !(candidate < belowTop))) {
                                        labelRect.offsetTo(labelLeft, candidate);
                                        boolean free = true;
                                        Iterator overlapIterator = placedLabels.iterator();
                                        while (overlapIterator.hasNext()) {
                                            if (RectF.intersects(labelRect, (RectF) overlapIterator.next())) {
                                                free = false;
                                                break;
                                            }
                                        }
                                        if (free) {
                                            // The winner is the free candidate closest to the
                                            // preferred top, and a tie keeps the first candidate
                                            // found.
                                            float distance = Math.abs(candidate - labelTop);
                                            if (distance < bestDistance) {
                                                bestTop = candidate;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                                // With no free spot the caption is dropped, but the outline drawn
                                // earlier stays.
                                if (Float.isNaN(bestTop)) {
                                    break;
                                }
                                // Recomputed so the leader line attaches to the side of the
                                // caption that faces the quad.
                                below = bestTop >= maxY;
                                labelRect.offsetTo(labelLeft, bestTop);
                                labelTop = bestTop;
                            }
                            placedLabels.add(labelRect);
                            // The leader line runs from the quad's right edge, on the caption's
                            // side, to the middle of the caption's near edge. It still uses the
                            // stroke style set for the outline.
                            canvas.drawLine(maxX, below ? maxY : minY, (labelWidth / 2.0f) + labelLeft, below ? labelTop : labelTop + labelHeight, textPaint);
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setColor(-2330);
                            float cornerRadius = 9.0f * dp;
                            canvas.drawRoundRect(labelLeft, labelTop, labelLeft + labelWidth, labelTop + labelHeight, cornerRadius, cornerRadius, textPaint);
                            textPaint.setColor(-12769253);
                            // The baseline is offset by half of ascent plus descent, which centres
                            // the text's full height in the caption.
                            canvas.drawText(text, labelLeft + (dp * 10.0f), (labelTop + (labelHeight / 2.0f)) - ((textPaint.descent() + textPaint.ascent()) / 2.0f), textPaint);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-applies the requested state, so the animator stops when the window is hidden and
        // restarts when it is shown again.
        setAnimating(this.animating);
    }
}
