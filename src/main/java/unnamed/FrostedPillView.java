/*
 * Draws a pill-shaped frosted panel. It shows a blurred, quarter-size snapshot of a WorldSceneView
 * scene, clipped to a rounded rectangle with a corner radius of half the height, covered by a
 * vertical gradient and outlined with a stroke. The snapshot is rendered and blurred on the first
 * onDraw and cached in blurredBitmap; later frames only stretch it and redraw the gradient and
 * outline. panX, panY and targetValue are read only while the snapshot is built, so changes to
 * them appear only after onSizeChanged clears the cache. zoom also sets the outline width on every
 * frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class FrostedPillView extends View {
    /**
     * Flag value 3 combines Paint's anti-alias (1) and bitmap-filter (2) flags, so the upscaled
     * snapshot is smoothed when it is stretched.
     */
    public final Paint paint = new Paint(3);
    public final RectF bounds = new RectF();
    public final Path clipPath = new Path();
    public Bitmap blurredBitmap;
    public float panX;
    public float panY;
    public float zoom = 1.0f;
    public float targetValue;
    public final WorldSceneView renderer;

    public FrostedPillView(MainActivity activity, WorldSceneView renderer) {
        super(activity);
        this.renderer = renderer;
        // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this view.
        this.setImportantForAccessibility(2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a zero dimension the snapshot scale factors would be infinite, so nothing is drawn
        // until the view has been laid out.
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            return;
        }
        if (this.blurredBitmap == null) {
            // Create a quarter-size blurred snapshot of the scene on demand
            float offsetX = this.panX;
            float offsetY = this.panY;
            float scale = this.zoom;
            float target = this.targetValue;

            int width = this.getWidth();
            int height = this.getHeight();
            WorldSceneView scene = this.renderer;
            // Quarter size, with a floor of 1 pixel: a 1000×90 view gives a 250×22 bitmap, and a
            // 3-pixel-high view still gets a height of 1.
            Bitmap snapshot = Bitmap.createBitmap(
                    Math.max(1, width / 4),
                    Math.max(1, height / 4),
                    Bitmap.Config.ARGB_8888);
            Canvas snapshotCanvas = new Canvas(snapshot);
            // Maps view coordinates onto the smaller bitmap. With the example sizes the factors
            // are 250/1000 = 0.25 and 22/90 ≈ 0.244, which differ because of integer division.
            snapshotCanvas.scale(
                    (float) snapshot.getWidth() / (float) width,
                    (float) snapshot.getHeight() / (float) height);
            // Canvas transforms act on drawn points in reverse call order: scene points are first
            // scaled by zoom, then shifted by the pan offsets, then shrunk to bitmap size.
            snapshotCanvas.translate(-offsetX, -offsetY);
            snapshotCanvas.scale(scale, scale);
            // The scroll argument is targetValue divided by zoom, minus a fixed 1136.
            scene.drawScrolled(snapshotCanvas, target / scale - 1136.0F);
            // Cached before the blur runs; setPixels at the end writes the blurred result back
            // into this same bitmap.
            this.blurredBitmap = snapshot;

            int snapshotWidth = snapshot.getWidth();
            int snapshotHeight = snapshot.getHeight();
            int pixelCount = snapshotWidth * snapshotHeight;
            // pixels holds each round's input and final output; scratch holds the row-blurred
            // image in between.
            int[] pixels = new int[pixelCount];
            int[] scratch = new int[pixelCount];
            snapshot.getPixels(pixels, 0, snapshotWidth, 0, 0, snapshotWidth, snapshotHeight);
            // Two rounds of a 5-tap box blur, horizontal then vertical
            for (int pass = 0; pass < 2; pass++) {
                for (int y = 0; y < snapshotHeight; y++) {
                    for (int x = 0; x < snapshotWidth; x++) {
                        int red = 0;
                        int green = 0;
                        int blue = 0;

                        // Taps are clamped to the row edges, so at x = 0 the samples are columns
                        // 0, 0, 0, 1 and 2, and the edge pixel counts three times.
                        for (int offset = -2; offset <= 2; offset++) {
                            int sampleX = Math.max(0, Math.min(snapshotWidth - 1, x + offset));
                            int pixel = pixels[y * snapshotWidth + sampleX];
                            red += pixel >> 16 & 255;
                            green += pixel >> 8 & 255;
                            blue += pixel & 255;
                        }

                        // Alpha is forced to 255, so the blurred snapshot is fully opaque wherever
                        // the scene left transparency.
                        int alpha = 255;
                        // The average truncates: reds 10, 20, 30, 40 and 50 sum to 150 and give
                        // 30, and a sum of 154 also gives 30.
                        int averageRed = red / 5;
                        int averageGreen = green / 5;
                        int averageBlue = blue / 5;
                        int color = (alpha << 24) | (averageRed << 16) | (averageGreen << 8) | averageBlue;
                        scratch[y * snapshotWidth + x] = color;
                    }
                }

                for (int y = 0; y < snapshotHeight; y++) {
                    for (int x = 0; x < snapshotWidth; x++) {
                        int red = 0;
                        int green = 0;
                        int blue = 0;

                        // The vertical taps read scratch rather than pixels, so each round blurs
                        // the rows and then the columns of that result. Two rounds apply four
                        // 5-tap box filters in all.
                        for (int offset = -2; offset <= 2; offset++) {
                            int sampleY = Math.max(0, Math.min(snapshotHeight - 1, y + offset));
                            int pixel = scratch[sampleY * snapshotWidth + x];
                            red += pixel >> 16 & 255;
                            green += pixel >> 8 & 255;
                            blue += pixel & 255;
                        }

                        int color = (255 << 24)
                                | (red / 5 << 16)
                                | (green / 5 << 8)
                                | blue / 5;
                        pixels[y * snapshotWidth + x] = color;
                    }
                }
            }

            // Without this write-back, the unblurred snapshot would stay in the cache.
            snapshot.setPixels(pixels, 0, snapshotWidth, 0, 0, snapshotWidth, snapshotHeight);
        }

        float viewWidth = (float) this.getWidth();
        float viewHeight = (float) this.getHeight();
        RectF rect = this.bounds;
        rect.set(0.0F, 0.0F, viewWidth, viewHeight);
        // A radius of half the height turns both ends into full semicircles when the view is wider
        // than it is tall.
        float radius = (float) this.getHeight() / 2.0F;
        Path path = this.clipPath;
        // rewind empties the reused path, so the rounded rectangle is not added again on every
        // frame.
        path.rewind();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Only the fills sit inside save/restore, so the clip does not cut off the outline drawn
        // afterwards.
        canvas.save();
        canvas.clipPath(path);
        Paint fillPaint = this.paint;
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        Bitmap bitmap = this.blurredBitmap;
        // A null source rectangle stretches the whole quarter-size bitmap to fill the view.
        canvas.drawBitmap(bitmap, null, rect, fillPaint);
        // Top-to-bottom gradient between two fixed colors, drawn over the bitmap inside the clip.
        // Its range already spans the full height.
        LinearGradient gradient = new LinearGradient(
                0.0F,
                0.0F,
                0.0F,
                (float) this.getHeight(),
                2080374783,
                1728053247,
                Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        canvas.drawRect(rect, fillPaint);
        canvas.restore();
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        // The outline width follows zoom with a 1-pixel floor: zoom 1 gives 1.4, and zoom 0.5
        // gives 0.7, which is raised to 1.
        float strokeWidth = Math.max(1.0F, this.zoom * 1.4F);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(-268435457);
        // Strokes are centred on the path, so insetting by half the width keeps the whole outline
        // inside the view. The next onDraw resets bounds from the view size.
        float inset = strokeWidth / 2.0F;
        rect.inset(inset, inset);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Recycling frees the old snapshot at once, and clearing the field makes the next onDraw
        // rebuild it at the new size.
        Bitmap bitmap = this.blurredBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.blurredBitmap = null;
        }
    }
}
