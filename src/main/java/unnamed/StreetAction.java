package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The street view's actions: 0 the record button (capture, or save a frozen frame), 1 back to the
 * live viewfinder, 2 the auto-save switch changed, 3 pick a photo from the gallery.
 */
public final class StreetAction implements Runnable {
    public final StreetCaptureView owner;
    public final int kind;

    public StreetAction(StreetCaptureView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        StreetCaptureView view = owner;
        switch (kind) {
            case 0:
                view.onFrameClick();
                return;
            case 1:
                // As onFrameClick from the preview: a fresh round with the camera on.
                if (view.streetMode && !view.closed && !view.capturing && !view.saving) {
                    view.pauseSession();
                    view.startCamera();
                }
                return;
            case 2:
                view.onAutoRender();
                return;
            default:
                if (!view.streetMode || view.closed || view.capturing || view.saving) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                try {
                    // The result comes back to MainActivity under request code 9042.
                    view.activity.startActivityForResult(intent, 9042);
                } catch (ActivityNotFoundException e) {
                    view.showStatus("未找到可用相册");
                }
                return;
        }
    }
}
