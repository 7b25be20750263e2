/*
 * Draws five rounded bars, each height driven by a sine of uptime, and asks for another frame
 * after every draw while the view is shown. That makes the bars pulse with no timer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * The small sound wave beside the status title: rounded bars that rise and fall while it is shown.
 */
public final class ControlView extends ImageView {
    public static final int BARS = 5;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bar = new RectF();

    public ControlView(Context context) {
        super(context);
        paint.setColor(Color.rgb(201, 71, 23));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each bar takes half of its fifth of the width. For example, 100 px gives 20 px slots and
        // 10 px bars, each inset 5 px.
        float slot = width / (float) BARS;
        float barWidth = slot * 0.5F;
        // One radian of phase every 180 ms, so each bar's cycle of |sin| repeats about every 565
        // ms.
        double phase = SystemClock.uptimeMillis() / 180.0;
        for (int index = 0; index < BARS; index++) {
            // Each bar follows the same wave a little later than the one before it.
            float level = 0.3F + 0.7F * (float) Math.abs(Math.sin(phase + index * 0.9));
            // A bar is never shorter than it is wide, so at least a circle is drawn.
            float barHeight = Math.max(barWidth, height * level);
            float left = getPaddingLeft() + slot * index + (slot - barWidth) / 2;
            float top = getPaddingTop() + (height - barHeight) / 2;
            bar.set(left, top, left + barWidth, top + barHeight);
            // A corner radius of half the width rounds the ends fully into a pill.
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, paint);
        }
        // Stops asking for frames once the view is hidden; the next draw starts the loop again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
