package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

public final class CameraActionRunnable implements Runnable {

	public final ScanLayout owner;
	public final int kind;

	public CameraActionRunnable(ScanLayout activity, int flags) {
		this.kind = flags;
		this.owner = activity;
	}

	@Override
	public void run() {
		int actionKind = this.kind;
		ScanLayout activity = this.owner;
		switch (actionKind) {
      case 0: {
        activity.scanController.onActionClick();
        break;
      }

      case 1: {
        activity.scanController.confirmCapture();
        break;
      }

      case 2: {
        activity.scanController.showScanResult(false);
        break;
      }

      case 3: {
        activity.scanController.showScanResult(true);
        break;
      }

      case 4: {
        ImeHelper.hideKeyboard(activity);
        break;
      }

      case 5: {
        if (activity.scanController == null) {
          return;
        }

        activity.scanController.refreshControls();
        break;
      }

      default: {
        BookScanner t = activity.scanController;
        if (t.saving || t.busy || t.closed) {
          return;
        }

				t.ui.refreshLayout();
				t.locked = true;
				t.ui.resetPanel();
				t.mainHandler.removeCallbacks(t.previewTick);
				AudioTrackHolder panel = t.ui;
				Intent intent = new Intent("android.intent.action.PICK")
						.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				try {
					((ScanLayout) panel.target).hostActivity.startActivityForResult(intent, 9052);
				} catch (ActivityNotFoundException e) {
					t.locked = false;
					if (t.cameraActive) {
						if (t.frozen) {
							t.restoreFrozen();
						} else if (t.currentPage() != null && t.currentPage().translation.isReady()) {
							t.showScanResult(t.showTranslated);
						} else {
							t.restartPreview();
						}
					}
					t.showMessage("\u672a\u627e\u5230\u53ef\u7528\u76f8\u518c");
				}
				break;
			}
			
		}
	}
}
