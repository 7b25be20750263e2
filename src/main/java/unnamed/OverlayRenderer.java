/*
 * Computes the scale the photo had on screen, lays out a label view at that displayed size, then
 * draws it onto a mutable ARGB_8888 copy through a canvas scaled back to full resolution. The
 * input photo itself is never drawn on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

/**
 * Draws the street translation labels onto a copy of the photo as they look on screen: the labels
 * are laid out at the photo's on-screen size (fitted into or covering the view) and scaled up to
 * the photo's pixels.
 */
public final class OverlayRenderer {
    private OverlayRenderer() {
    }

    public static Bitmap render(Context context, Bitmap photo, List<TextBlock> blocks, int viewWidth, int viewHeight, boolean fitCenter) {
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();
        // Example: a 4000×3000 photo in a 1000×1000 view gives fit 0.25 and cover about 0.333.
        float fit = Math.min((float) viewWidth / photoWidth, (float) viewHeight / photoHeight);
        float cover = Math.max((float) viewWidth / photoWidth, (float) viewHeight / photoHeight);
        // A zero or negative view size falls back to scale 1, laying labels out at the photo's own
        // pixel size.
        float shown = viewWidth > 0 && viewHeight > 0 ? (fitCenter ? fit : cover) : 1.0F;
        // Clamped to at least 1 so measuring never gets zero and the later division cannot be by
        // zero; with fit 0.25 the content is 1000×750.
        int contentWidth = Math.max(1, Math.round(photoWidth * shown));
        int contentHeight = Math.max(1, Math.round(photoHeight * shown));
        LabelOverlayView labels = new LabelOverlayView(context);
        labels.contentScale = (float) photoWidth / photoHeight;
        labels.coverFit = false;
        labels.setItems(blocks);
        // Measure and layout must both run before draw, or the view has no size to draw into.
        labels.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY));
        labels.layout(0, 0, contentWidth, contentHeight);
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Scales the drawing back up: 4000/1000 = 4 across and 3000/750 = 4 down, so labels keep
        // their on-screen size relative to the photo.
        canvas.scale((float) photoWidth / contentWidth, (float) photoHeight / contentHeight);
        labels.draw(canvas);
        return result;
    }
}
