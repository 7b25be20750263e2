/*
 * Cleans up a LanguagePicker in a fixed order: layout listener, panel, image view, then the two
 * bitmaps.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;

/**
 * 预览关闭：移除布局监听，弹窗消失后释放全部 Bitmap。
 */
public final class PreviewDismissListener implements DialogInterface.OnDismissListener {
    public final LanguagePicker owner;

    public PreviewDismissListener(LanguagePicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        LanguagePicker picker = owner;
        // 移除布局监听
        if (picker.layoutListener != null && picker.contentRoot.getViewTreeObserver().isAlive()) {
            picker.contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(picker.layoutListener);
        }
        picker.panel.reset();
        // Detaching the drawable before recycling keeps the ImageView from drawing a recycled
        // bitmap.
        picker.previewImage.setImageDrawable(null);
        if (picker.savedBitmap != null) {
            picker.savedBitmap.recycle();
            // Nulling the fields makes a repeated dismiss skip recycling.
            picker.savedBitmap = null;
        }
        if (picker.snapshotBitmap != null) {
            picker.snapshotBitmap.recycle();
            picker.snapshotBitmap = null;
        }
    }
}
