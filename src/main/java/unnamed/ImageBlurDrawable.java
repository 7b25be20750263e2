/*
 * Draws an image scaled to cover its bounds over a solid background. It leaves out a region
 * returned by the supplier at each draw, then fades a gradient down from that region's bottom
 * edge. Alpha and color filter changes go to all three paints together. The static helpers provide
 * a clamped 15-tap box blur and a median of an int array.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.function.Supplier;

public final class ImageBlurDrawable extends Drawable {
    /**
     * Queried on every draw for the region the image must not cover. Its result is cast to RectF
     * and must not be null.
     */
    public final Supplier clipProvider;
    public final Paint gradientPaint = new Paint();
    /**
     * Start color of the fade; the end color is the same RGB with alpha stripped.
     */
    public int gradientColor = -777;
    public Bitmap image;
    public final RectF imageRect = new RectF();
    /**
     * Flag 2 is FILTER_BITMAP_FLAG, which smooths the bitmap when it is scaled.
     */
    public final Paint imagePaint = new Paint(2);
    public Bitmap shadowBitmap;
    public final Paint backgroundPaint = new Paint();

    // Single-pass 15-tap box blur along rows (horizontal) or columns, clamping samples at the edges.
    public static void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal) {
        int length = horizontal ? width : height;
        int lines = horizontal ? height : width;
        int stride = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int offset = horizontal ? line * width : line;
            int alphaSum = 0;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            // The window is primed for position 0 with taps -7 to 7 clamped to the line. Indices
            // -7 to 0 all read pixel 0, so the edge pixel is counted 8 times.
            for (int k = -7; k <= 7; k++) {
                int pixel = src[Math.max(0, Math.min(length - 1, k)) * stride + offset];
                alphaSum += pixel >>> 24;
                redSum += (pixel >>> 16) & 255;
                greenSum += (pixel >>> 8) & 255;
                blueSum += pixel & 255;
            }
            for (int pos = 0; pos < length; pos++) {
                // The window always holds 15 samples, so each channel divides by 15, truncating.
                // Each average stays within 0 to 255, so the shifted channels never overlap.
                dst[pos * stride + offset] = alphaSum / 15 << 24 | redSum / 15 << 16 | greenSum / 15 << 8 | blueSum / 15;
                // The window slides by dropping index pos-7 and adding pos+8, ready for pos+1.
                // Both ends clamp, so edge pixels repeat and the window keeps 15 samples.
                int outgoing = src[Math.max(0, pos - 7) * stride + offset];
                int incoming = src[Math.min(length - 1, pos + 8) * stride + offset];
                alphaSum += (incoming >>> 24) - (outgoing >>> 24);
                redSum += ((incoming >>> 16) & 255) - ((outgoing >>> 16) & 255);
                greenSum += ((incoming >>> 8) & 255) - ((outgoing >>> 8) & 255);
                blueSum += (incoming & 255) - (outgoing & 255);
            }
        }
    }

    public static int median(int[] values) {
        Arrays.sort(values);
        // The caller's array is sorted in place. An even length averages the two middle values, so
        // [1,3,5,7] gives (3+5)/2 = 4. An odd length reads the same index twice, and an empty
        // array throws.
        return (values[(values.length - 1) / 2] + values[values.length / 2]) / 2;
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint paint = this.gradientPaint;
        RectF rectF = this.imageRect;
        Rect bounds = getBounds();
        // Empty bounds draw nothing at all.
        if (!bounds.isEmpty()) {
            // Restoring in finally stops the clip changes from leaking to the caller's canvas,
            // even if drawing throws.
            int save = canvas.save();
            try {
                canvas.clipRect(bounds);
                canvas.drawRect(bounds, this.backgroundPaint);
                if (this.image != null && !this.image.isRecycled()) {
                    // Center-crop scaling takes the larger ratio. Bounds of 200x100 with a 100x100
                    // image give max(2, 1) = 2, a 200x200 destination, and the top and bottom cut
                    // off by the bounds clip.
                    float max = Math.max((float) bounds.width() / this.image.getWidth(), (float) bounds.height() / this.image.getHeight());
                    float width = this.image.getWidth() * max;
                    float height = max * this.image.getHeight();
                    rectF.set(bounds.exactCenterX() - (width / 2.0f), bounds.exactCenterY() - (height / 2.0f), bounds.exactCenterX() + (width / 2.0f), bounds.exactCenterY() + (height / 2.0f));
                    RectF rectF2 = (RectF) this.clipProvider.get();
                    // The region is excluded only from drawing the image; the background drawn
                    // earlier still fills it.
                    if (!rectF2.isEmpty()) {
                        canvas.clipOutRect(rectF2);
                    }
                    canvas.drawBitmap(this.image, (Rect) null, rectF, this.imagePaint);
                    // The fade is drawn only when the region's bottom lies strictly inside the
                    // bounds. It reaches 12% of the height further down: with a height of 1000 and
                    // a bottom at 300, it ends at 420.
                    if ((!rectF2.isEmpty()) && rectF2.bottom > ((float) bounds.top) && rectF2.bottom < ((float) bounds.bottom)) {
                        float height2 = rectF2.bottom + (bounds.height() * 0.12f);
                        // The mask 16777215 keeps RGB and zeroes alpha, so the fade runs from
                        // gradientColor to transparent. A new shader is built on every draw.
                        paint.setShader(new LinearGradient(0.0f, rectF2.bottom, 0.0f, height2, this.gradientColor, this.gradientColor & 16777215, Shader.TileMode.CLAMP));
                        canvas.drawRect(bounds.left, rectF2.bottom, bounds.right, height2, paint);
                    }
                }
            } finally {
                canvas.restoreToCount(save);
            }
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getAlpha() {
        // Reads from the image paint; setAlpha keeps all three paints equal, so any one of them
        // reflects the value.
        return this.imagePaint.getAlpha();
    }

    @Override // android.graphics.drawable.Drawable
    public final ColorFilter getColorFilter() {
        return this.imagePaint.getColorFilter();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the fade and the alpha can leave pixels partly
        // transparent.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.imagePaint.setAlpha(alpha);
        this.backgroundPaint.setAlpha(alpha);
        this.gradientPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.imagePaint.setColorFilter(colorFilter);
        this.backgroundPaint.setColorFilter(colorFilter);
        this.gradientPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public ImageBlurDrawable(Supplier bitmapListener) {
        this.clipProvider = bitmapListener;
        // The background starts with the same color value as the fade's default.
        this.backgroundPaint.setColor(-777);
    }
}
