package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * The button under an upload result: "done" closes the dialog, "upload again" asks for consent
 * once more.
 */
public final class UploadResultListener implements View.OnClickListener {
    public final DiagnosticUploadDialog owner;
    public final AlertDialog dialog;
    public final TimedToggle result;
    public final int kind;

    public UploadResultListener(DiagnosticUploadDialog owner, AlertDialog dialog, TimedToggle result, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DiagnosticUploadDialog owner = this.owner;
        dialog.dismiss();
        if (owner.progressDialog == dialog) {
            owner.progressDialog = null;
        }
        if (DiagnosticUploader.toggle == result) {
            DiagnosticUploader.toggle = null;
        }
        if (!result.enabled) {
            owner.showConsentDialog();
        }
    }
}
