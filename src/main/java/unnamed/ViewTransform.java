/*
 * setTransformationInfo stores the buffer resolution. transformView then scales the preview by the
 * larger view-to-buffer ratio, so the buffer covers the view and the overflow is cropped. A
 * TextureView gets a centred matrix; other views use their own scale and translation.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

/** How the preview buffer is fitted into the view: scaled about the centre until it covers it. */
public class ViewTransform extends OverlayParent {
    public Object transformationInfo;
    public Size resolution;
    public boolean frontCamera;

    public void setTransformationInfo(Object info, Size resolution, boolean frontCamera) {
        this.transformationInfo = info;
        this.resolution = resolution;
        this.frontCamera = frontCamera;
    }

    /** Does nothing until a resolution is known or while the view has no size. */
    public void transformView(Size viewSize, int layoutDirection, View preview) {
        if (resolution == null || viewSize.getWidth() == 0 || viewSize.getHeight() == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 480x640 buffer give ratios 2.25 and 3.0, so the scale is
        // 3.0. That makes a 1440x1920 picture, 360px wider than the view.
        float scale = Math.max(viewSize.getWidth() / (float) resolution.getWidth(), viewSize.getHeight() / (float) resolution.getHeight());
        if (preview instanceof TextureView) {
            // A TextureView stretches the buffer to its own size, so the matrix works in view units.
            Matrix matrix = new Matrix();
            matrix.setScale(resolution.getWidth() * scale / preview.getWidth(), resolution.getHeight() * scale / preview.getHeight(), preview.getWidth() / 2f, preview.getHeight() / 2f);
            ((TextureView) preview).setTransform(matrix);
        } else {
            preview.setPivotX(0f);
            preview.setPivotY(0f);
            preview.setScaleX(resolution.getWidth() * scale / preview.getWidth());
            preview.setScaleY(resolution.getHeight() * scale / preview.getHeight());
            // With pivots at 0 the scaling grows from the top-left corner, so shifting by half the
            // overflow recentres it: (1080 - 1440) / 2 = -180.
            preview.setTranslationX((viewSize.getWidth() - resolution.getWidth() * scale) / 2f);
            preview.setTranslationY((viewSize.getHeight() - resolution.getHeight() * scale) / 2f);
        }
    }
}
