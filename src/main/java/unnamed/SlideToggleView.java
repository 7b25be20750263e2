/*
 * Pill-shaped control with two behaviours. When inactive it is a slide-to-start track: a drag that
 * begins on the round thumb moves progress, and a release at 82% of travel or more calls the
 * listener activity's onMicClicked; a smaller drag animates back to 0. When active it acts as a
 * tap button that calls stopTranslation through performClick. The ready, active and stoppable
 * flags pick the mode in onTouchEvent, performClick, onDraw and the accessibility info, and
 * updateLabel builds the spoken descriptions from the same flags. onSizeChanged builds the
 * gradient that onDraw uses for the ready track.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

public final class SlideToggleView extends View {
    public static final int LIGHT_COLOR = Color.rgb(255, 252, 246);
    public static final int ACCENT_COLOR = Color.rgb(201, 71, 23);
    /**
     * Half-lengths in dp of the four grip lines at the right end, drawn 6dp apart and centred
     * vertically.
     */
    public static final float[] GRIP_BAR_HEIGHTS = {8f, 15f, 11f, 6f};
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF trackRect = new RectF();
    public final RectF thumbRect = new RectF();
    /**
     * mutate() gives each icon its own state, so setTint in onDraw does not change other users of
     * the same resource.
     */
    public final Drawable playIcon;
    public final Drawable stopIcon;
    /**
     * Only its activity field is used; while null, gestures still animate but call nothing.
     */
    public ActivityHolder2 listener;
    /**
     * Null until the first onSizeChanged, so the ready track is drawn in flat accent colour before
     * layout.
     */
    public LinearGradient activeGradient;
    public ValueAnimator animator;
    /**
     * Fraction 0..1 of thumb travel; sets the thumb position and the fade of the label.
     */
    public float progress;
    /**
     * True from an accepted DOWN until UP or CANCEL in inactive mode; settleIfIdle does not reset
     * the thumb while it is set.
     */
    public boolean dragging;
    public boolean ready;
    public boolean active;
    /**
     * While active, false means the session is ending: taps are refused and the track is drawn
     * muted.
     */
    public boolean stoppable;
    /**
     * Read only by the active, stoppable drawing path.
     */
    public boolean compact;
    /**
     * Active-mode press state: true while a press that began when stoppable stays inside the
     * bounds; onDraw darkens the track while it is set.
     */
    public boolean settling;

    public SlideToggleView(MainActivity activity) {
        super(activity);
        playIcon = activity.getDrawable(R.drawable.ic_home_play).mutate();
        stopIcon = activity.getDrawable(R.drawable.ic_stop_modern).mutate();
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        // Starts disabled, so onTouchEvent ignores every event until the view is enabled.
        setEnabled(false);
        setClickable(false);
        setFocusable(true);
        setMinimumHeight(Math.round(dpToPx(56f)));
        // ready is still false here, so the initial descriptions are the status-check ones.
        updateLabel();
    }


    public final void resetSlider() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With system animations turned off, the thumb jumps home at once instead of running a
        // zero-length animation.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            progress = 0f;
            invalidate();
            return;
        }
        // Animates from the current progress to 0 over 220 ms, with frame updates handed to an
        // AnimatorUpdateDispatcher built with this view.
        animator = ValueAnimator.ofFloat(progress, 0f);
        animator.setDuration(220);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimatorUpdateDispatcher(6, this));
        animator.start();
    }

    public final float dpToPx(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Only shrinks, never grows: text size is scaled by width ratio, then by height ratio.
     * Example: size 60 measuring 300px against maxWidth 200 gives 40. The clamps to 1 keep each
     * divisor-side limit positive on tiny views.
     */
    public final void fitTextSize(String text, float maxWidth) {
        float width = Math.max(1f, maxWidth);
        float measured = textPaint.measureText(text);
        if (measured > width) {
            textPaint.setTextSize(textPaint.getTextSize() * width / measured);
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The height limit is the view height minus 16dp, the same as the thumb diameter.
        float maxHeight = Math.max(1f, getHeight() - dpToPx(16f));
        if (textHeight > maxHeight) {
            textPaint.setTextSize(textPaint.getTextSize() * maxHeight / textHeight);
        }
    }

    public final boolean isInside(MotionEvent event) {
        // Right and bottom edges are exclusive, so a release exactly on the edge counts as
        // outside.
        return event.getX() >= 0f && event.getX() < getWidth() &&
                event.getY() >= 0f && event.getY() < getHeight();
    }

    public final void settleIfIdle() {
        if (!dragging && progress > 0f) resetSlider();
    }

    /**
     * Four cases in order: not ready, ready but idle, active but ending, active and stoppable.
     */
    public final void updateLabel() {
        String action;
        String state;
        if (!ready) {
            action = "同传控制";
            state = "正在确认状态";
        } else if (!active) {
            action = "开始同传";
            state = "尚未开始";
        } else if (!stoppable) {
            action = "同传控制";
            state = "正在结束同传";
        } else {
            action = "停止同传";
            state = "同传会话已开启";
        }
        // API 30 added a separate state description; older versions get action and state joined by
        // a full-width comma.
        if (Build.VERSION.SDK_INT >= 30) {
            setContentDescription(action);
            setStateDescription(state);
        } else {
            setContentDescription(action + "，" + state);
        }
    }

    public final void updateProgressFromX(float eventX, float thumbSize, float travelRaw) {
        // Centres the thumb under the finger: x minus half the thumb and the 9dp left inset, over
        // travel, clamped. Example at density 1, thumb 40, travel 200: x 129 gives (129-20-9)/200
        // = 0.5.
        progress = Math.max(0f, Math.min(1f, (eventX - thumbSize / 2f - dpToPx(9f)) / travelRaw));
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Active mode consumes every event so the view keeps the whole gesture, even when nothing
        // is armed.
        if (active) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press arms a tap only when stoppable; while the session is ending the
                    // press does nothing.
                    settling = stoppable;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the bounds disarms the tap for the rest of the gesture; coming back
                    // does not re-arm it.
                    if (settling && !isInside(event)) {
                        settling = false;
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    boolean tap = settling && isInside(event);
                    settling = false;
                    invalidate();
                    if (tap) performClick();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    settling = false;
                    invalidate();
                    return true;
            }
            return true;
        }
        // Same geometry as onDraw (height minus 2dp inset minus 14dp), but travel is kept at least
        // 1 here because it is used as a divisor.
        float thumbSize = getHeight() - dpToPx(16f);
        float travel = Math.max(1f, getWidth() - thumbSize - dpToPx(18f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches within the thumb's rest area plus 9dp are accepted; returning false
                // here means the rest of the gesture is not delivered.
                if (event.getX() > dpToPx(18f) + thumbSize) return false;
                // Stops any return animation so it does not overwrite the progress set by the
                // finger.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                dragging = true;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateProgressFromX(event.getX(), thumbSize, travel);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                updateProgressFromX(event.getX(), thumbSize, travel);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) return false;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Past the 0.82 threshold the thumb snaps to the end and onMicClicked is called
                // directly. progress stays at 1 until resetSlider or settleIfIdle runs.
                if (progress >= 0.82f) {
                    progress = 1f;
                    performHapticFeedback(Build.VERSION.SDK_INT >= 30
                            ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.LONG_PRESS);
                    invalidate();
                    if (listener != null) {
                        listener.activity.onMicClicked();
                    }
                } else {
                    resetSlider();
                }
                return true;
            // A cancelled drag releases the parent and animates the thumb home like a short
            // release.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                resetSlider();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        // Refused, returning false, when not ready or when active but ending; the accessibility
        // node uses the same rule.
        if (!ready || active && !stoppable) return false;
        // super sends the standard click callbacks and accessibility event before the listener is
        // called.
        super.performClick();
        if (listener != null) {
            if (!active) {
                performHapticFeedback(Build.VERSION.SDK_INT >= 30
                        ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.LONG_PRESS);
                listener.activity.onMicClicked();
            } else if (stoppable) {
                performHapticFeedback(Build.VERSION.SDK_INT >= 30
                        ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.LONG_PRESS);
                listener.activity.stopTranslation();
            }
        }
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 1dp inset on every side, and a corner radius of half the track height, give the pill
        // shape.
        float inset = dpToPx(1f);
        float trackHeight = getHeight() - inset * 2f;
        float radius = trackHeight / 2f;
        trackRect.set(inset, inset, getWidth() - inset, getHeight() - inset);

        if (active) {
            trackPaint.setStyle(Paint.Style.FILL);
            // The flat colour is replaced by the gradient shader when stoppable; that gradient is
            // built each frame from the current size.
            trackPaint.setColor(stoppable
                    ? ACCENT_COLOR
                    : Color.rgb(230, 216, 195));
            if (stoppable) {
                trackPaint.setShader(new LinearGradient(0f, 0f, getWidth(), getHeight(),
                        Color.rgb(255, 133, 55), Color.rgb(228, 61, 0), Shader.TileMode.CLAMP));
            }
            canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
            // The shader is cleared so the later overlay, thumb and grip draws with trackPaint use
            // plain colours.
            trackPaint.setShader(null);
            if (settling) {
                trackPaint.setColor(Color.argb(48, 61, 40, 27));
                canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
            }

            String text = stoppable ? "停止同传" : "正在结束…";
            // Compact stop layout: a light circle with the stop icon where the thumb rests, text
            // between it and the grip lines, and the grips hidden at large font scales.
            if (compact && stoppable) {
                // Same diameter, 9dp inset and vertical centring as the inactive thumb, so the
                // circle does not move when the mode changes.
                float side = getHeight() - dpToPx(16f);
                float top = (getHeight() - side) / 2f;
                thumbRect.set(dpToPx(9f), top, dpToPx(9f) + side, top + side);
                trackPaint.setColor(LIGHT_COLOR);
                canvas.drawOval(thumbRect, trackPaint);
                int margin = Math.round(dpToPx(12f));
                int left = Math.round(thumbRect.centerX());
                int top2 = Math.round(thumbRect.centerY());
                stopIcon.setTint(Color.rgb(248, 114, 44));
                stopIcon.setBounds(left - margin, top2 - margin, left + margin, top2 + margin);
                stopIcon.draw(canvas);
                // A font scale of 1.6 or more counts as large text: the grips are dropped and the
                // text area reaches to 18dp from the right instead of 58dp.
                boolean fontScale = getResources().getConfiguration().fontScale >= 1.6f;
                float textLeft2 = thumbRect.right + dpToPx(12f);
                float textRight2 = getWidth() - dpToPx(fontScale ? 18f : 58f);
                // Starts at 25sp, then fitTextSize shrinks it to the space between circle and
                // grips.
                textPaint.setTextSize(25f * getResources().getDisplayMetrics().scaledDensity);
                fitTextSize(text, textRight2 - textLeft2);
                textPaint.setColor(LIGHT_COLOR);
                textPaint.setAlpha(255);
                float x = (textLeft2 + textRight2 - textPaint.measureText(text)) / 2f;
                // Baseline that centres the glyphs vertically. Example: ascent -30, descent 8 puts
                // the baseline 11px below the middle.
                float y = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
                canvas.drawText(text, x, y, textPaint);
                if (!fontScale) {
                    // The grips reuse trackPaint, which still holds LIGHT_COLOR from the circle.
                    trackPaint.setStrokeWidth(dpToPx(2f));
                    trackPaint.setStrokeCap(Paint.Cap.ROUND);
                    for (int index = 0; index < GRIP_BAR_HEIGHTS.length; index++) {
                        float xIndex = getWidth() - dpToPx(42f) + index * dpToPx(6f);
                        float half = dpToPx(GRIP_BAR_HEIGHTS[index]);
                        canvas.drawLine(xIndex, getHeight() / 2f - half, xIndex, getHeight() / 2f + half, trackPaint);
                    }
                }
                return;
            }
            // Default active layout: icon, 16dp gap and text are centred together as one group;
            // when ending there is no icon and the text drops to alpha 150.
            textPaint.setTextSize(25f * getResources().getDisplayMetrics().scaledDensity);
            fitTextSize(text, getWidth() - dpToPx(80f));
            textPaint.setColor(LIGHT_COLOR);
            textPaint.setAlpha(stoppable ? 255 : 150);
            float iconSize = dpToPx(24f);
            float gap = dpToPx(16f);
            float content = textPaint.measureText(text) + (stoppable ? iconSize + gap : 0f);
            float left = (getWidth() - content) / 2f;
            float centerY = getHeight() / 2f;
            if (stoppable) {
                int iconLeft = Math.round(left);
                int iconTop = Math.round(centerY - iconSize / 2f);
                stopIcon.setTint(LIGHT_COLOR);
                stopIcon.setBounds(iconLeft, iconTop,
                        Math.round(iconLeft + iconSize), Math.round(iconTop + iconSize));
                stopIcon.draw(canvas);
            }
            canvas.drawText(text, left + (stoppable ? iconSize + gap : 0f),
                    centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            // Alpha is restored because textPaint is shared by every draw path.
            textPaint.setAlpha(255);
            return;
        }

        trackPaint.setStyle(Paint.Style.FILL);
        // Not ready gives a flat beige track; ready gives the accent colour overlaid by the
        // size-based gradient.
        trackPaint.setColor(ready ? ACCENT_COLOR : Color.rgb(230, 216, 195));
        trackPaint.setShader(ready ? activeGradient : null);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        trackPaint.setShader(null);

        // Example at density 1, width 300, height 56: thumb 40, travel 242, and progress 0.5 puts
        // the thumb's left edge at 9 + 121 = 130.
        float thumbSize = trackHeight - dpToPx(14f);
        float travel = Math.max(0f, getWidth() - thumbSize - dpToPx(18f));
        float thumbLeft = dpToPx(9f) + travel * progress;
        float thumbTop = (getHeight() - thumbSize) / 2f;
        thumbRect.set(thumbLeft, thumbTop, thumbLeft + thumbSize, thumbTop + thumbSize);
        boolean fontScale2 = getResources().getConfiguration().fontScale >= 1.6f;
        float gripStart = getWidth() - dpToPx(42f);
        if (!fontScale2) {
            // Grip colour follows readiness: white when ready, muted brown while the status is
            // still being checked.
            trackPaint.setColor(ready ? Color.WHITE : Color.rgb(183, 166, 143));
            trackPaint.setStrokeWidth(dpToPx(2f));
            trackPaint.setStrokeCap(Paint.Cap.ROUND);
            for (int index2 = 0; index2 < GRIP_BAR_HEIGHTS.length; index2++) {
                float hi = dpToPx(GRIP_BAR_HEIGHTS[index2]);
                float posX = gripStart + index2 * dpToPx(6f);
                canvas.drawLine(posX, getHeight() / 2f - hi, posX, getHeight() / 2f + hi, trackPaint);
            }
        }
        // Style, colour and alpha are reset because the grip loop may have been skipped or may
        // have changed the paint.
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(LIGHT_COLOR);
        trackPaint.setAlpha(255);
        canvas.drawOval(thumbRect, trackPaint);
        int iconSize2 = Math.round(dpToPx(30f));
        int iconLeft2 = Math.round(thumbRect.centerX() - iconSize2 / 2f);
        int iconTop2 = Math.round(thumbRect.centerY() - iconSize2 / 2f);
        // The 30dp play icon is centred in the thumb; its orange tint switches to a muted tone
        // when not ready.
        playIcon.setTint(ready ? Color.rgb(248, 114, 44) : Color.rgb(166, 148, 124));
        playIcon.setBounds(iconLeft2, iconTop2, iconLeft2 + iconSize2, iconTop2 + iconSize2);
        playIcon.draw(canvas);
        // Ready shows the slide prompt; otherwise a shorter status text is used at large font
        // scale.
        String label = ready ? "向右滑动开始" : (fontScale2 ? "确认状态" : "正在确认同传状态");
        float textSize2 = ready ? 25f : 16f;
        textPaint.setTextSize(textSize2 * getResources().getDisplayMetrics().scaledDensity);
        float textLeft3 = dpToPx(80f);
        // The text area starts at 80dp and ends either 18dp from the right (large font) or 12dp
        // before the grips.
        float textRight3 = fontScale2 ? getWidth() - dpToPx(18f) : gripStart - dpToPx(12f);
        float reserve = textRight3 - textLeft3;
        fitTextSize(label, reserve);
        textPaint.setColor(LIGHT_COLOR);
        // The label fades as the thumb moves: alpha 255 at progress 0 and about 115 at progress 1.
        textPaint.setAlpha(Math.round(255f * (1f - 0.55f * progress)));
        float center = (reserve - textPaint.measureText(label)) / 2f + textLeft3;
        float baselineY = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(label, center, baselineY, textPaint);
        textPaint.setAlpha(255);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(nodeInfo);
        // Mirrors the performClick gate, so assistive services are offered a click only when it
        // would act.
        boolean clickable = ready && (!active || stoppable);
        nodeInfo.setClassName("android.widget.Button");
        nodeInfo.setClickable(clickable);
        nodeInfo.setScrollable(false);
        // The default click and scroll actions are removed, then click is added back with a start
        // or stop label only when it would act.
        nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        if (clickable) {
            String label = active ? "停止同传" : "开始同传";
            nodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    label));
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // A diagonal gradient across the new size, used by the ready inactive track in onDraw.
        activeGradient = new LinearGradient(0f, 0f, w, h,
                Color.rgb(255, 133, 55), Color.rgb(228, 61, 0), Shader.TileMode.CLAMP);
    }
}
