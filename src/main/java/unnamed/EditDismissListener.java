/*
 * Attached to a CredentialDialog; when it is dismissed, the listener empties the key field and
 * removes that dialog from the controller's dialogs collection.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * When the key editor closes, however it closes, the typed key is wiped and the dialog is
 * forgotten.
 */
public final class EditDismissListener implements DialogInterface.OnDismissListener {
    public final Controller controller;
    public final EditText keyInput;
    public final CredentialDialog dialog;

    public EditDismissListener(Controller controller, EditText keyInput, CredentialDialog dialog) {
        this.controller = controller;
        this.keyInput = keyInput;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        keyInput.setText("");
        // Only this dialog is removed from controller.dialogs; any other entries stay.
        controller.dialogs.remove(dialog);
    }
}
