/*
 * One paint serves both variants. A dashed frame forces its height to 16:9 of its width and draws
 * an outline. Otherwise setWillNotDraw(true) lets the framework skip onDraw, and sizing stays
 * plain FrameLayout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * A rounded frame. With dashed set it is the 16:9 video window: its height follows its width and a
 * dashed outline marks where the video float goes.
 */
public final class VideoFrameView extends FrameLayout {
    public final boolean dashed;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public VideoFrameView(Context context, boolean dashed) {
        super(context);
        this.dashed = dashed;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 1.5F);
        paint.setColor(Color.rgb(201, 71, 23));
        // Stroke and dash sizes are dp times density: at density 2.0 the stroke is 3px, with 16px
        // dashes and 12px gaps.
        paint.setPathEffect(new DashPathEffect(new float[]{density * 8, density * 6}, 0));
        setWillNotDraw(!dashed);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dashed) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is forced EXACTLY to width * 9 / 16, rounded: a 1080px width gives 607.5, so
            // 608.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width * 9.0F / 16.0F), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so it is inset by half its width; without this its
        // outer half would be clipped.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = getResources().getDisplayMetrics().density * 16;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
