/*
 * One class serving two roles. As a click listener it dismisses its dialog. As a dismiss listener
 * it treats target as a DiagnosticUploadDialog and clears that upload dialog's consent reference,
 * so the consent dialog can be built again.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Closing dialogs. As a click (kind 1) it dismisses its dialog; as a dismiss listener (kind 0) it
 * lets the diagnostics consent dialog be opened again.
 */
public final class DialogDismissListener implements View.OnClickListener, DialogInterface.OnDismissListener {
    public final Object target;
    public final Object dialog;
    public final int kind;

    public DialogDismissListener(Object dialog, int kind) {
        // With one object, target and dialog are the same; only onClick works correctly with this
        // form, since onDismiss casts target to DiagnosticUploadDialog.
        this(dialog, dialog, kind);
    }

    public DialogDismissListener(Object target, Object dialog, int kind) {
        this.target = target;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((Dialog) dialog).dismiss();
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        DiagnosticUploadDialog upload = (DiagnosticUploadDialog) target;
        // The identity check clears consentDialog only if it still refers to this dialog, so a
        // newer consent dialog opened meanwhile is kept.
        if (upload.consentDialog == dialog) {
            upload.consentDialog = null;
        }
    }
}
