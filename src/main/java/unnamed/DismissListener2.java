/*
 * Clears MainActivity.activeDialog when the dialog this listener was built for is dismissed, which
 * leaves the slot free for the next confirm dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Forgets the activity's open confirm dialog once it is dismissed, so another may open.
 */
public final class DismissListener2 implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int kind;

    public DismissListener2(MainActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        if (activity.activeDialog == dialog) {
            activity.activeDialog = null;
        }
    }
}
