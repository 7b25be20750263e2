/*
 * Dismiss listener that removes its own dialog from the controller's dialogs collection once the
 * dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Forgets a key dialog once it is dismissed.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final Controller controller;
    public final Dialog dialog;
    public final int kind;

    public DialogDismissHandler(Controller controller, Dialog dialog, int kind) {
        this.controller = controller;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        // Only this listener's dialog is removed; kind plays no part in what happens.
        controller.dialogs.remove(dialog);
    }
}
