/*
 * Progress is the drawable level divided by 1000, and it drives both the circle's alpha and the
 * icon's scale about the bounds' centre.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** 按 level 画一个半透明底圆，并把包裹的图标随之放大。 */
public final class ProgressRingDrawable extends DrawableWrapper {
    /**
     * One Paint is reused across draws; its colour and alpha are reset on each call.
     */
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressRingDrawable(final Drawable wrapped) {
        super(wrapped);
    }

    @Override
    public final void draw(final Canvas canvas) {
        final Rect b = getBounds();
        // Level 1000 gives progress 1: alpha 52 and scale 1.12. Level 500 gives alpha 26 and scale
        // 1.06.
        final float progress = getLevel() / 1000f;
        // At level 0 no circle is drawn and the icon keeps its size.
        if (progress > 0f) {
            final Paint p = this.ringPaint;
            p.setColor(0xFFF44B0B);
            p.setAlpha(Math.round(52f * progress));
            // The radius is half the width, so the circle spans the bounds horizontally.
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), b.width() / 2f, p);
        }
        // 按 level 把图标最多放大 12%。
        canvas.save();
        final float scale = 1f + 0.12f * progress;
        canvas.scale(scale, scale, b.exactCenterX(), b.exactCenterY());
        super.draw(canvas);
        // restore undoes the scale, so it applies only to the wrapped drawable.
        canvas.restore();
    }
}
