/*
 * Runs one scan-screen action on the ScanLayout's scanController, chosen by the kind code set at
 * construction. Codes 0 to 5 are retake, main button, show a page without or with translation,
 * hide the keyboard, and refresh controls. Any other code opens the system image picker.
 */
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
        activity.scanController.retake();
        break;
      }

      case 1: {
        activity.scanController.onMainButton();
        break;
      }

      case 2: {
        activity.scanController.showPage(false);
        break;
      }

      case 3: {
        activity.scanController.showPage(true);
        break;
      }

      case 4: {
        ImeHelper.hideKeyboard(activity);
        break;
      }

      case 5: {
        // Only this branch allows for a controller that does not exist yet; the other branches
        // dereference it directly.
        if (activity.scanController == null) {
          return;
        }

        activity.scanController.refreshControls();
        break;
      }

      default: {
        BookScanner t = activity.scanController;
        // No picker is opened while saving or other work is running, or after the scanner is
        // closed.
        if (t.saving || t.busy || t.closed) {
          return;
        }

				t.ui.refreshLayout();
				t.pickingImage = true;
				t.ui.resetPanel();
				t.mainHandler.removeCallbacks(t.frameCheckTask);
				LiveSessionAdapter panel = t.ui;
				Intent intent = new Intent("android.intent.action.PICK")
						.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				try {
					((ScanLayout) panel.target).activity.startActivityForResult(intent, 9052);
				} catch (ActivityNotFoundException e) {
					t.pickingImage = false;
					if (t.active) {
						if (t.frozenBitmap != null) {
							t.showFrozen();
						} else if (t.currentPage() != null && t.currentPage().isReady()) {
							t.showPage(t.showingTranslation);
						} else {
							t.startCamera();
						}
					}
					t.setStatus("\u672a\u627e\u5230\u53ef\u7528\u76f8\u518c");
				}
				break;
			}
			
		}
	}
}
