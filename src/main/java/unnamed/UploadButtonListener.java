/*
 * Every click dismisses its own dialog first. Kind 1 then only forgets that dialog as the owner's
 * progress dialog. Other kinds start an upload through DiagnosticUploader's shared static state
 * and show progress.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;

/**
 * Diagnostic upload buttons. Kind 0, "upload" in the consent dialog: starts the upload (unless
 * one runs already) and shows its progress. Kind 1, "continue in background": closes the progress
 * dialog while the upload goes on.
 */
public final class UploadButtonListener implements View.OnClickListener {
    public final DiagnosticUploadDialog owner;
    public final AlertDialog dialog;
    public final int kind;

    public UploadButtonListener(DiagnosticUploadDialog owner, AlertDialog dialog, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DiagnosticUploadDialog owner = this.owner;
        dialog.dismiss();
        if (kind == 1) {
            // The identity check stops an older dialog's button from clearing a newer progress
            // dialog.
            if (owner.progressDialog == dialog) {
                owner.progressDialog = null;
            }
            return;
        }
        if (owner.closed || !owner.visible) {
            return;
        }
        // compareAndSet lets only one click start an upload. A click while an upload runs only
        // reopens the progress dialog.
        if (DiagnosticUploader.uploading.compareAndSet(false, true)) {
            DiagnosticUploader.failureCount = 0;
            DiagnosticUploader.retryCount = 0;
            DiagnosticUploader.logLevel = 1;
            DiagnosticUploader.lastSyncTime = SystemClock.elapsedRealtime();
            DiagnosticUploader.toggle = null;
            DiagnosticUploader.executor.execute(new DispatchTask2(19, owner.activity.getApplicationContext()));
        }
        owner.showProgressDialog();
    }
}
