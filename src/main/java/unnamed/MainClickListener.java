/*
 * Dispatches clicks by the kind fixed at construction. It calls into MainActivity to open pages,
 * or reads its status fields to show a dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Home screen buttons: 0 the status chip (shows the full status), 1 "add key" (key page),
 * 2 the toolbar's settings button.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Title and message are read at click time, so they reflect the latest status; the
                // single button has no listener and only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.statusTitle.getText())
                        .setMessage(activity.statusDetail)
                        .setPositiveButton("知道了", null)
                        .show();
                return;
            case 1:
                activity.openKeyPage();
                return;
            // Any kind other than 0 or 1 lands here, so 2 and unknown values both open settings,
            // with the flag true.
            default:
                activity.openSettingsPage(true);
        }
    }
}
