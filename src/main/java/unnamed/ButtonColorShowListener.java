/*
 * When the dialog is shown, gives the negative button the muted color and the positive button the
 * accent color from PermissionDialogs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class ButtonColorShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public ButtonColorShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface d) {
        // Buttons are looked up at show time because AlertDialog creates them only when shown;
        // before that getButton returns null.
        AlertDialog dialog = this.dialog;
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(PermissionDialogs.COLOR_MUTED);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PermissionDialogs.COLOR_ACCENT);
    }
}
