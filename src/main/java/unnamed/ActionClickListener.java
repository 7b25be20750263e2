/*
 * Handles a click by running one of six actions picked by the kind code fixed at construction,
 * casting the stored target to the type that kind expects. If the target does not match its kind,
 * the cast throws ClassCastException when the click arrives.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 4 each select their own case. Any other value, negatives included, falls to the
     * default branch and expects a StreetCaptureView.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Dialog dialog = (Dialog) this.target;
                int dialogState = MainActivity.dialogState;
                dialog.dismiss();
                return;
            }
            case 1: {
                RecommendedContentActivity activity = ((RecommendedWebViewClient) this.target).activity;
                activity.webView.loadUrl(activity.contentUrl);
                return;
            }
            case 2:
                ((ActionRunnable) this.target).run();
                return;
            case 3:
                ((RemoveRunnable) this.target).run();
                return;
            case 4: {
                AutoSaveToggle toggle = (AutoSaveToggle) this.target;
                CompoundButton button = toggle.toggle;
                // The preference is written from the button's checked state as read after
                // updateState returns, and the toggle's own click action runs only after that
                // write is queued.
                toggle.updateState(!button.isChecked());
                toggle.preferences.edit().putBoolean(toggle.key, button.isChecked()).apply();
                toggle.onClickAction.run();
                return;
            }
            default: {
                StreetCaptureView captureView = (StreetCaptureView) this.target;
                // onFrameClick checks for itself that the view is in street mode, active, open and
                // not busy capturing or saving.
                captureView.onFrameClick();
                return;
            }
        }
    }
}
