/*
 * Paints its bounds with a vertical gradient from TOP to BOTTOM. The gradient is rebuilt in
 * onBoundsChange, so its length follows the host view's height when that is known and the
 * drawable's own height otherwise.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The travel mode background: warm white at the top fading to cream. Given a host view, the
 * gradient spans the host's height, so pages laid over it line up with it.
 */
public final class TravelBackgroundDrawable extends Drawable {
    public static final int TOP = Color.rgb(255, 252, 246);
    public static final int BOTTOM = Color.rgb(255, 245, 231);

    public final View host;
    public final Paint paint = new Paint();

    public TravelBackgroundDrawable(View host) {
        this.host = host;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // Example: a host 2000 px tall and bounds 600 px tall at top 0 give a gradient from 0 to
        // 2000, so this drawable shows only its first 30 percent; a host not laid out yet (height
        // 0) falls back to 600.
        float height = host != null && host.getHeight() > 0 ? host.getHeight() : bounds.height();
        paint.setShader(new LinearGradient(0, bounds.top, 0, bounds.top + height, TOP, BOTTOM, Shader.TileMode.CLAMP));
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
