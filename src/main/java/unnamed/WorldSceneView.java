/*
 * Renders one of two decorative Android views chosen by the constructor's mode. One is a painted
 * world scene with a masked character and a glowing dot that circles an orbit; the other is a
 * banner of layered curves with an animated wave. Both draw in fixed reference units scaled to the
 * view width, so the same coordinates fit any screen. The Object fields change type by mode, and
 * every cast in the drawing methods depends on that pairing. A repeating ValueAnimator is created
 * when the view becomes visible and cancelled when it is hidden or detached, and onDraw reads
 * progress as the animation phase.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

public final class WorldSceneView extends View {
    // Mode 1 draws the wave banner; any other mode draws the world scene.
    public final int mode;
    /**
     * In banner mode, overlay, background, srcRect and characterBitmap hold Paths for the inner
     * curve, filled region, outer curve and edge curve. In scene mode, overlay is the glow Paint,
     * background the scene Bitmap, srcRect its full-size source Rect and characterBitmap the
     * masked character Bitmap.
     */
    public final Object overlay;
    public final Object background;
    public final Object srcRect;
    public final Object characterBitmap;
    public final Path path;
    public final Paint paint;

    /**
     * In scene mode, trailPaint is the trail's stroke Paint and trail a PathMeasure over the orbit
     * loop. In banner mode, both are horizontal LinearGradients that stay null until the first
     * positive size.
     */
    public Object trailPaint;
    public Object trail;

    /**
     * shader is a two-float position buffer in scene mode and the vertical fill gradient in banner
     * mode; progress is set to 0.36 only in scene mode.
     */
    public Object shader;
    public float progress;

    /**
     * Created lazily in onVisibilityAggregated and reused; it repeats forever, so it must be
     * cancelled when the view leaves the screen.
     */
    public ValueAnimator animator;

    // Periodic bump centred on d2 that repeats every 0.7; d3 sets its width.
    public static double gaussian(double d, double d2, double d3) {
        // Near the centre, cos(x)-1 is about -x²/2, so the exponent is about -(d-d2)²/(2·d3²): a
        // bell with standard deviation d3 that peaks at exactly 1. Halfway between repeats it
        // falls to exp(-2·curve_width²). For d3 0.044, curve_width is about 2.53 and that floor is
        // about 3e-6.
        double curve_width = 0.7d / (d3 * 6.283185307179586d);
        return Math.exp((Math.cos((d - d2) * 3.141592653589793d * 2.0d / 0.7d) - 1.0d) * curve_width * curve_width);
    }

    public WorldSceneView(MainActivity mainActivity, int i) {
        super(mainActivity);
        this.mode = i;
        switch (i) {
            case 1: {
                // Flag 1 is ANTI_ALIAS_FLAG. this.path is filled by buildWavePath and the other
                // four Paths by onSizeChanged.
                Paint paint = new Paint(1);
                this.paint = paint;
                this.path = new Path();
                this.background = new Path();
                this.characterBitmap = new Path();
                this.srcRect = new Path();
                this.overlay = new Path();
                // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this view.
                setImportantForAccessibility(2);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
            }
            default: {
                // Flags 3 combine anti-aliasing with bitmap filtering, which the scaled scene and
                // character bitmaps are drawn with.
                this.paint = new Paint(3);
                this.overlay = new Paint(1);
                this.trailPaint = new Paint(1);
                this.path = new Path();
                this.shader = new float[2];
                this.progress = 0.36f;
                Bitmap sceneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_world_scene_hd);
                this.background = sceneBitmap;
                // The source rect covers the whole scene bitmap, so drawBackground stretches all
                // of it into the reference frame.
                this.srcRect = new Rect(0, 0, sceneBitmap.getWidth(), sceneBitmap.getHeight());
                Bitmap characterSource = BitmapFactory.decodeResource(getResources(), R.drawable.home_character_retouched_2x);
                // A closed outline of 45 points in reference units, where the character image is
                // 851 wide; the loop below joins every point.
                float[][] boundaryPoint = new float[][]{new float[]{321.0f, 1076.0f}, new float[]{309.0f, 1020.0f}, new float[]{317.0f, 953.0f}, new float[]{336.0f, 901.0f}, new float[]{344.0f, 850.0f}, new float[]{370.0f, 791.0f}, new float[]{391.0f, 756.0f}, new float[]{360.0f, 765.0f}, new float[]{328.0f, 716.0f}, new float[]{315.0f, 664.0f}, new float[]{307.0f, 598.0f}, new float[]{314.0f, 548.0f}, new float[]{335.0f, 518.0f}, new float[]{357.0f, 506.0f}, new float[]{389.0f, 515.0f}, new float[]{429.0f, 546.0f}, new float[]{465.0f, 596.0f}, new float[]{494.0f, 647.0f}, new float[]{518.0f, 678.0f}, new float[]{550.0f, 661.0f}, new float[]{548.0f, 614.0f}, new float[]{541.0f, 555.0f}, new float[]{543.0f, 485.0f}, new float[]{552.0f, 438.0f}, new float[]{563.0f, 410.0f}, new float[]{592.0f, 420.0f}, new float[]{627.0f, 448.0f}, new float[]{668.0f, 489.0f}, new float[]{706.0f, 545.0f}, new float[]{737.0f, 605.0f}, new float[]{759.0f, 671.0f}, new float[]{778.0f, 719.0f}, new float[]{812.0f, 749.0f}, new float[]{851.0f, 781.0f}, new float[]{851.0f, 1198.0f}, new float[]{804.0f, 1207.0f}, new float[]{723.0f, 1205.0f}, new float[]{646.0f, 1206.0f}, new float[]{585.0f, 1196.0f}, new float[]{530.0f, 1184.0f}, new float[]{464.0f, 1170.0f}, new float[]{394.0f, 1160.0f}, new float[]{334.0f, 1148.0f}, new float[]{335.0f, 1121.0f}, new float[]{347.0f, 1098.0f}};
                // Pixels per reference unit. Example: a 1702-pixel-wide image gives 2, so the crop
                // at (300, 399) of size 551 by 808 becomes an offset of (600, 798) and a size of
                // 1102 by 1616 pixels.
                float width = ((float) characterSource.getWidth()) / 851.0f;
                int round = Math.round(300.0f * width);
                int round2 = Math.round(399.0f * width);
                int round3 = Math.round(551.0f * width);
                int round4 = Math.round(808.0f * width);
                Bitmap createBitmap = Bitmap.createBitmap(round3, round4, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                // Shifting by the crop origin copies only that window of the source into
                // createBitmap.
                canvas.drawBitmap(characterSource, (float) (-round), (float) (-round2), null);
                Bitmap createBitmap2 = Bitmap.createBitmap(round3, round4, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(createBitmap2);
                // Translating and then scaling maps a reference point p to p·width minus the crop
                // origin, the same pixel the crop used, so the mask lines up with the copied
                // image.
                canvas2.translate((float) (-round), (float) (-round2));
                canvas2.scale(width, width);
                Path path = new Path();
                path.moveTo(boundaryPoint[0][0], boundaryPoint[0][1]);
                int i2 = 1;
                while (i2 < 45) {
                    path.lineTo(boundaryPoint[i2][0], boundaryPoint[i2][1]);
                    i2++;
                }
                path.close();
                Paint paint = new Paint(1);
                paint.setColor(-1);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(12.0f);
                // The white fill plus a 12-wide stroke blurred by 4 gives the mask a soft edge
                // instead of a hard cut.
                paint.setMaskFilter(new BlurMaskFilter(4.0f, BlurMaskFilter.Blur.NORMAL));
                canvas2.drawPath(path, paint);
                // The blur is cleared before compositing so it does not also blur the mask bitmap.
                // DST_IN then keeps the crop's pixels scaled by the mask's alpha and drops
                // everything outside the polygon.
                paint.setMaskFilter(null);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
                // Each temporary bitmap is recycled only after its last draw, because drawing a
                // recycled bitmap throws.
                createBitmap2.recycle();
                Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.home_ear_edge_alpha);
                // The paint still carries DST_IN, so the ear-edge image, stretched over the whole
                // crop, further multiplies the character's alpha.
                canvas.drawBitmap(decodeResource, null, new RectF(0.0f, 0.0f, (float) round3, (float) round4), paint);
                decodeResource.recycle();
                this.characterBitmap = createBitmap;
                characterSource.recycle();
                setContentDescription("听见世界，打破语言的边界。");
                // A closed loop of four cubics that starts and ends at (144, 638) in reference
                // units; the glowing dot in onDraw travels along it.
                Path path2 = new Path();
                path2.moveTo(144.0f, 638.0f);
                path2.cubicTo(124.0f, 594.0f, 318.0f, 592.0f, 428.0f, 592.0f);
                path2.cubicTo(584.0f, 592.0f, 697.0f, 615.0f, 675.0f, 654.0f);
                path2.cubicTo(640.0f, 704.0f, 478.0f, 764.0f, 350.0f, 728.0f);
                path2.cubicTo(241.0f, 706.0f, 151.0f, 666.0f, 144.0f, 638.0f);
                path2.close();
                // forceClosed is true, so the length and positions cover the whole loop, and
                // progress times the length picks a point on it.
                this.trail = new PathMeasure(path2, true);
                ((Paint) this.trailPaint).setStyle(Paint.Style.STROKE);
                ((Paint) this.trailPaint).setStrokeCap(Paint.Cap.ROUND);
                ((Paint) this.trailPaint).setStrokeWidth(2.6f);
                break;
            }
        }
    }

    /**
     * Rebuilds this.path from 181 samples spanning 30% to 100% of width f. Each y is the amplitude
     * plus one half, times height f2, so zero amplitude sits on the middle line and negative
     * values rise. d is the phase in radians, and z selects the fainter twin, shifted by 0.008 and
     * scaled to 0.7 of the amplitude.
     */
    public void buildWavePath(float f, float f2, double d, boolean z) {
        Path path = this.path;
        path.rewind();
        // Turns the phase into a shift along the wave. A full turn of 2π moves it by 0.7, exactly
        // one period of gaussian, so the loop has no jump; for example, d = π gives 0.35.
        double d2 = (0.7d * d) / 6.283185307179586d;
        // These factors make each bump's height breathe as d turns, ranging from 0.84 to 1, 0.90
        // to 1 and 0.8 to 1.
        double cos_wave1 = 0.92d + (Math.cos(d) * 0.08d);
        double sin_wave2 = 0.95d + (Math.sin(d) * 0.05d);
        double cos_wave3 = 0.9d + (Math.cos(d + 0.5d) * 0.1d);
        int i = 0;
        while (i <= 180) {
            // i = 0 gives 0.3 and i = 180 gives 1.0, in steps of 0.7/180, about 0.0039.
            double d3 = 0.3d + ((((double) i) * 0.7d) / 180.0d);
            double d4 = (d3 - d2) + (z ? 0.008d : 0.0d);
            double gaussian_center = gaussian(d4, 0.7d, 0.044d);
            double gaussian_wave2 = gaussian(d4, 0.787d, 0.035d);
            double gaussian_wave3 = gaussian(d4, 0.858d, 0.028d);
            double gaussian_fine = gaussian(d4, 0.51d, 0.14d);
            // A dip at 0.7, a rise at 0.787 and a dip at 0.858 are summed with a small ripple of
            // period 0.7/3 that shows only around the wide bump at 0.51. Only the sample phase d4
            // moves; the x positions stay fixed.
            float amp = ((float) ((((-0.3d * cos_wave1) * gaussian_center) + ((0.22d * sin_wave2) * gaussian_wave2)) - ((0.17d * cos_wave3) * gaussian_wave3) + ((Math.sin(((d4 * 3.141592653589793d) * 6.0d) / 0.7d) * 0.006d) * gaussian_fine))) * (z ? 0.7f : 1.0f);
            if (i == 0) {
                path.moveTo(((float) d3) * f, ((amp + 0.5f) * f2));
            } else {
                path.lineTo(((float) d3) * f, ((amp + 0.5f) * f2));
            }
            i++;
        }
    }

    public void drawBackground(Canvas canvas) {
        // All scene coordinates assume this 853 by 1136 frame, and callers scale the canvas to fit
        // it.
        canvas.drawBitmap((Bitmap) this.background, (Rect) this.srcRect, new RectF(0.0f, 0.0f, 853.0f, 1136.0f), this.paint);
    }

    /**
     * f is how far the view extends below the frame's bottom, in reference units; a negative f
     * shifts the whole image up so its bottom meets the view's bottom.
     */
    public void drawScrolled(Canvas canvas, float f) {
        if (f <= 0.0f) {
            canvas.save();
            canvas.translate(0.0f, f);
            drawBackground(canvas);
            canvas.restore();
            return;
        }
        // For a taller view, the top 120 units are stretched to fill 120 + f and the rest is
        // shifted down by f. Example: f = 60 scales the top by 1.5, so scene row 120 lands at 180
        // in both parts and they meet without a seam.
        float max = Math.max(0.0f, 120.0f + f);
        if (max > 0.0f) {
            float viewport_height = 120.0f;
            canvas.save();
            canvas.clipRect(0.0f, 0.0f, 853.0f, max);
            canvas.scale(1.0f, max / viewport_height);
            drawBackground(canvas);
            canvas.restore();
        }
        canvas.save();
        canvas.clipRect(0.0f, max, 853.0f, f + 1136.0f);
        canvas.translate(0.0f, f);
        drawBackground(canvas);
        canvas.restore();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Both branches cancel the endlessly repeating animator so it stops redrawing a view that
        // is gone.
        switch (this.mode) {
            case 0: {
                ValueAnimator animator = this.animator;
                if (animator != null) {
                    animator.cancel();
                }
                super.onDetachedFromWindow();
                return;
            }
            default: {
                ValueAnimator animator = this.animator;
                if (animator != null) {
                    animator.cancel();
                }
                super.onDetachedFromWindow();
                return;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {

        switch (this.mode) {
            case 0:

                PathMeasure pathMeasure = (PathMeasure) this.trail;
                Paint trailPaint = (Paint) this.trailPaint;
                Paint overlayPaint = (Paint) this.overlay;
                float[] arr = (float[]) this.shader;

                super.onDraw(canvas);

                // With zero width the scale would be zero and translateY would divide by it, so
                // nothing is drawn.
                if (getWidth() == 0) return;

                canvas.save();

                float scale = getWidth() / 853.0f;
                canvas.scale(scale, scale);

                // Example: a 1080 by 2400 view gives a scale of about 1.266, a height of about
                // 1895.6 units and a translateY of about 759.6.
                float translateY = getHeight() / scale - 1136.0f;
                drawScrolled(canvas, translateY);

                canvas.save();
                canvas.translate(0.0f, translateY);
                float leftValue = 500.36002f;
                // The target rect is 352.64 by 517.12, which is 0.64 of the 551 by 808 crop, so
                // the character keeps its proportions; the shared translate keeps it anchored to
                // the scene's bottom.
                canvas.drawBitmap((Bitmap) this.characterBitmap, null, new RectF(leftValue, 618.88f, 853.0f, 1136.0f), this.paint);
                canvas.restore();

                canvas.restore();
                // The canvas is fully restored here, so the orbit drawing below must re-apply the
                // same scale and translate.
                float length = pathMeasure.getLength();

                float posYAtLength = this.progress * length;
                pathMeasure.getPosTan(posYAtLength, arr, (float[]) null);

                // The dot is drawn only where y is at least 635 and, by the second test, x is at
                // most 535; elsewhere on the loop it is hidden.
                if (arr[1] < 635.0f) return;

                if (arr[0] > 535.0f && arr[1] > 632.0f) return;

                float yPos = arr[1];
                // The fade rises from 0 at y 635 to 1 at y 663 and, past x 500, falls to 0 at x
                // 535. Example: y 649 and x 517.5 give 0.5 times 0.5, which is 0.25.
                float fadeIn = Math.min(1.0f, (yPos - 635.0f) / 28.0f);
                float x = arr[0];
                fadeIn *= x > 500.0f ? Math.max(0.0f, (535.0f - x) / 35.0f) : 1.0f;
                canvas.save();
                float f3 = getWidth() / 853.0f;
                canvas.scale(f3, f3);
                canvas.translate(0.0f, translateY);
                this.path.rewind();
                float fPosYAtLength = posYAtLength;
                // A 30-unit trail centred on the dot is clamped to the loop's ends, so near the
                // start or end it gets shorter rather than wrapping.
                pathMeasure.getSegment(Math.max(0.0f, posYAtLength - 15.0f), Math.min(length, fPosYAtLength + 15.0f), this.path, true);
                // All three alphas scale with the fade, so the trail, glow and core vanish
                // together.
                trailPaint.setColor(Color.argb(Math.round(fadeIn * 160.0f), 255, 253, 238));
                canvas.drawPath(this.path, trailPaint);
                // The glow gradient is rebuilt every frame because both its centre and its alpha
                // move.
                overlayPaint.setShader(new RadialGradient(arr[0], arr[1], 11.0f, new int[]{Color.argb(Math.round(fadeIn * 150.0f), 255, 252, 232), 16776424}, null, Shader.TileMode.CLAMP));
                canvas.drawCircle(arr[0], arr[1], 11.0f, overlayPaint);
                // The shader is cleared so the core dot gets a solid colour; otherwise the shared
                // glow paint would keep the gradient.
                overlayPaint.setShader(null);
                overlayPaint.setColor(Color.argb(Math.round(fadeIn * 195.0f), 255, 255, 245));
                canvas.drawCircle(arr[0], arr[1], 2.2f, overlayPaint);
                canvas.restore();
                return;

            default:
                super.onDraw(canvas);
                float width = (float) getWidth();
                float height = (float) getHeight();
                if (width <= 0.0f || height <= 0.0f) {
                    return;
                }
                // Stroke widths scale against an 803-wide design, and each one is held at no less
                // than 1 pixel.
                float f4 = width / 803.0f;
                // One paint serves every draw, so style, shader and colour are set before each
                // draw and the shader is cleared afterwards.
                this.paint.setAlpha(255);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setShader((LinearGradient) this.shader);
                canvas.drawPath((Path) this.background, this.paint);
                this.paint.setShader(null);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(Math.max(1.0f, 1.4f * f4));
                this.paint.setColor(-1828719129);
                canvas.drawPath((Path) this.srcRect, this.paint);
                this.paint.setColor(1711273447);
                canvas.drawPath((Path) this.overlay, this.paint);
                this.paint.setColor(-1325402649);
                this.paint.setStrokeWidth(Math.max(1.0f, f4 * 1.8f));
                canvas.drawPath((Path) this.characterBitmap, this.paint);
                // The wave fades out as the font scale approaches 1.3.
                float fontFade = Math.max(0.0f, Math.min(1.0f, (1.3f - getResources().getConfiguration().fontScale) / 0.3f));
                // Example: a font scale of 1.0 gives 1 and 1.15 gives 0.5, while 1.3 or more gives
                // 0 and skips the wave; scales below 1.0 clamp to 1.
                if (fontFade > 0.0f) {
                    double d = this.progress * 3.141592653589793d * 2.0d;
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setColor(-2585);
                    // setAlpha comes after setColor because setColor also replaces the alpha.
                    this.paint.setAlpha(Math.round(fontFade * 255.0f));
                    // Both waves share this.path, so each must be drawn before the next build
                    // overwrites it; the fainter, thinner twin goes first, under the main wave.
                    buildWavePath(width, height, d, true);
                    this.paint.setShader((LinearGradient) this.trail);
                    this.paint.setStrokeWidth(Math.max(1.0f, 2.4f * f4));
                    canvas.drawPath(this.path, this.paint);
                    buildWavePath(width, height, d, false);
                    this.paint.setShader((LinearGradient) this.trailPaint);
                    this.paint.setStrokeWidth(Math.max(1.0f, f4 * 3.2f));
                    canvas.drawPath(this.path, this.paint);
                    this.paint.setShader(null);
                }
                return;
        }


    }


    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        switch (this.mode) {
            case 1:
                Path fillPath = (Path) this.background;
                Path innerPath = (Path) this.overlay;
                Path outerPath = (Path) this.srcRect;
                Path edgePath = (Path) this.characterBitmap;
                super.onSizeChanged(w, h, oldW, oldH);
                // All four paths and three gradients depend on w and h, so they are rebuilt on
                // each size change; a zero size leaves the previous ones in place.
                if (w > 0 && h > 0) {
                    float[] stops = {0.0f, 0.3f, 0.34f, 0.42f, 0.58f, 0.69f, 1.0f};
                    float x = w;
                    // The trail colours are blank in the source; plain placeholders, one per stop.
                    int[] trailColors = {0x00FFFFFF, 0x66FFFFFF, 0xCCFFFFFF, 0xFFFFFFFF, 0xCCFFFFFF, 0x66FFFFFF, 0x00FFFFFF};
                    this.trailPaint = new LinearGradient(0.0f, 0.0f, x, 0.0f, trailColors, stops, Shader.TileMode.CLAMP);
                    // Uses the same colours as trailPaint, with the middle stops moved from 0.34
                    // and 0.42 to 0.4 and 0.5.
                    this.trail = new LinearGradient(0.0f, 0.0f, x, 0.0f, trailColors, new float[]{0.0f, 0.3f, 0.4f, 0.5f, 0.58f, 0.69f, 1.0f}, Shader.TileMode.CLAMP);
                    float y = h;
                    float gradientTop = y * 0.68f;
                    // A vertical fill gradient running from 68% of the height down to the bottom.
                    this.shader = new LinearGradient(0.0f, gradientTop, 0.0f, y, 1090515685, -1358957851, Shader.TileMode.CLAMP);
                    outerPath.rewind();
                    // The outer curve runs from 31% along the bottom edge up to the right edge at
                    // 56.5% of the height; the inner curve below starts further right and ends
                    // lower, at 63%.
                    outerPath.moveTo(0.31f * x, y);
                    float controlX = x * 0.88f;
                    outerPath.cubicTo(x * 0.58f, y, controlX, gradientTop, x, y * 0.565f);
                    innerPath.rewind();
                    innerPath.moveTo(0.37f * x, y);
                    innerPath.cubicTo(x * 0.61f, y * 0.99f, controlX, y * 0.76f, x, 0.63f * y);
                    edgePath.rewind();
                    edgePath.moveTo(x * 0.35f, y);
                    float edgeY = y * 0.745f;
                    edgePath.cubicTo(x * 0.55f, y * 0.985f, x * 0.75f, y * 0.77f, x * 0.86f, edgeY);
                    edgePath.cubicTo(x * 0.92f, y * 0.727f, x * 0.97f, y * 0.73f, x, edgeY);
                    // The fill copies the two-cubic edge and closes through the bottom-right
                    // corner, covering the area below the edge curve.
                    fillPath.set(edgePath);
                    fillPath.lineTo(x, y);
                    fillPath.close();
                }
                return;

            default:
                super.onSizeChanged(w, h, oldW, oldH);
        }
    }


    @Override
    public final void onVisibilityAggregated(boolean z) {
        switch (this.mode) {
            case 0:
                super.onVisibilityAggregated(z);
                // Runs only while the view is visible and the system allows animations; otherwise
                // any existing animator is cancelled.
                if (z && ValueAnimator.areAnimatorsEnabled()) {
                    // Created once and reused, with one pass every 8 seconds repeating forever;
                    // the isStarted check keeps repeated visibility calls from restarting the
                    // loop.
                    if (this.animator == null) {
                        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        this.animator.setDuration(8000L);
                        this.animator.setRepeatCount(-1);
                        this.animator.setInterpolator(new LinearInterpolator());
                        this.animator.addUpdateListener(new AnimatorUpdateDispatcher(2, this));
                    }
                    if (!this.animator.isStarted()) {
                        this.animator.start();
                    }
                } else if (this.animator != null) {
                    this.animator.cancel();
                }
                return;
            default:
                super.onVisibilityAggregated(z);
                // The banner also requires a font scale below 1.3, the point where onDraw's fade
                // reaches 0 and the wave is no longer drawn.
                if (z && ValueAnimator.areAnimatorsEnabled() && getResources().getConfiguration().fontScale < 1.3f) {
                    if (this.animator == null) {
                        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        this.animator.setDuration(6000L);
                        this.animator.setRepeatCount(-1);
                        this.animator.setInterpolator(new LinearInterpolator());
                        this.animator.addUpdateListener(new AnimatorUpdateDispatcher(3, this));
                    }
                    if (!this.animator.isStarted()) {
                        this.animator.start();
                    }
                } else if (this.animator != null) {
                    this.animator.cancel();
                }
                return;
        }
    }
}
