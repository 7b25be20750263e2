/*
 * Passes each upload step and the final result to the dialog. Both callbacks drop the event unless
 * the dialog is visible and not closed. A result first updates the export status row on the
 * settings page, when the page and row exist, and then goes to the progress dialog if that dialog
 * is showing.
 */
package unnamed;

/**
 * Hears the diagnostic upload while the settings page is shown: each new step, and the result.
 */
public final class ProgressWatcher {
    public final DiagnosticUploadDialog dialog;

    public ProgressWatcher(DiagnosticUploadDialog dialog) {
        this.dialog = dialog;
    }

    public final void onProgress(int state) {
        DiagnosticUploadDialog dialog = this.dialog;
        if (dialog.visible && !dialog.closed) {
            dialog.updateProgress(state);
        }
    }

    /**
     * Shows the result in the progress dialog when it is up, and always on the settings row.
     */
    public final void onResult(TimedToggle result) {
        DiagnosticUploadDialog dialog = this.dialog;
        // This check comes before the settings row is touched, so a result that arrives while the
        // dialog is hidden or closed reaches neither the row nor the dialog.
        if (!dialog.visible || dialog.closed) {
            return;
        }
        ModeSwitchPanel settings = dialog.holder.activity.settingsPage;
        if (settings != null && settings.exportStatus != null) {
            settings.exportStatus.setText(result.label);
            // A result with enabled true is shown in the success color, and any other result in
            // the error color.
            settings.exportStatus.setTextColor(result.enabled ? DiagnosticUploadDialog.COLOR_SUCCESS : DiagnosticUploadDialog.COLOR_ERROR);
            settings.exportStatus.setVisibility(android.view.View.VISIBLE);
        }
        // The result reaches the progress dialog only while that dialog is on screen. The settings
        // row above is updated either way.
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.showResult(result);
        }
    }
}
