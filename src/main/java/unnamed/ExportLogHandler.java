/*
 * Shows the result of a diagnostic-log export on the settings page of the activity that owns the
 * dialog. Each result is applied only while the dialog is showing and not closed, and only if its
 * timestamp is newer than the last one applied. A success shows the fixed message with the result
 * label appended, in the success colour. A failure shows a fixed retry message in the error
 * colour.
 */
package unnamed;

import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class ExportLogHandler {
    public final DiagnosticUploadDialog owner;

    public ExportLogHandler(DiagnosticUploadDialog dialog) {
        this.owner = dialog;
    }

    public final void onExportResult(TimedTextKey result) {
        String str;
        int i;
        DiagnosticUploadDialog dialog = this.owner;
        // A result that arrives while the dialog is hidden or closed is dropped, and startTime is
        // left unchanged.
        if (dialog.visible && !dialog.closed) {
            long j = result.timestampMs;
            boolean z = result.enabled;
            // startTime moves forward before any view is touched, so a late older result is
            // ignored. For example, after 150 has been applied, a result stamped 100 or 150 does
            // nothing.
            if (j > dialog.startTime) {
                dialog.startTime = j;
                if (z) {
                    str = "脱敏诊断日志已导出".concat(result.label);
                } else {
                    str = "诊断日志导出失败，请重试";
                }
                if (z) {
                    i = DiagnosticUploadDialog.COLOR_SUCCESS;
                } else {
                    i = DiagnosticUploadDialog.COLOR_ERROR;
                }
                MainActivity activity = dialog.holder.activity;
                ModeSwitchPanel views = activity.settingsPage;
                // If the settings page or its status view is missing, no text is shown. startTime
                // has still advanced, so that result is not shown again.
                if (views != null) {
                    TextView statusText = views.exportStatus;
                    if (statusText != null) {
                        statusText.setText(str);
                        views.exportStatus.setTextColor(i);
                        views.exportStatus.setVisibility(0);
                    }
                }
            }
        }
    }
}
