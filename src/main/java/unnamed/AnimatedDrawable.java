/*
 * Draws a stroked 270-degree arc inside fixed square bounds. setRotation stores the angle and
 * invalidates, so the next draw shifts where the 90-degree gap sits; repeated calls make it spin.
 * Alpha and colour filter act on the single shared paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A small spinning arc shown beside a status text while work runs; progress is its rotation in degrees. */
public final class AnimatedDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arc = new RectF();
    public float progress;

    public AnimatedDrawable(int size) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is one sixth of the size and at least one pixel: size 24 gives 4 px, size 3
        // gives 1 px.
        paint.setStrokeWidth(Math.max(1.0F, size / 6.0F));
        paint.setColor(0xFFFFFFFF);
        // The bounds are set once here; draw reads them back, so changing them later resizes the
        // arc.
        setBounds(0, 0, size, size);
    }

    public final void setRotation(float degrees) {
        progress = degrees;
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The stroke is centred on the arc path, so insetting by half its width keeps it inside
        // the bounds. A 4 px stroke is inset 2 px on each side.
        float inset = paint.getStrokeWidth() / 2.0F;
        arc.set(getBounds());
        arc.inset(inset, inset);
        // Canvas angle 0 points to three o'clock, so subtracting 90 starts the arc at twelve
        // o'clock when progress is 0. It then sweeps 270 degrees clockwise; at progress 90 the gap
        // moves to the right-hand quarter.
        canvas.drawArc(arc, progress - 90.0F, 270.0F, false, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        // Translucent because the arc covers only part of the bounds and its alpha can change.
        return PixelFormat.TRANSLUCENT;
    }
}
