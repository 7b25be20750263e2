package unnamed;

/**
 * Posted follow-ups, chosen by kind. 1 closes the diagnostic progress dialog after a delay;
 * 11 redraws the street view's controls once its camera has started.
 */
public final class DismissTask implements Runnable {
    public final int kind;
    public final Object target;

    public DismissTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                DiagnosticUploadDialog dialog = (DiagnosticUploadDialog) target;
                if (dialog.progressDialog != null) {
                    dialog.progressDialog.dismiss();
                    dialog.progressDialog = null;
                }
                return;
            }
            case 11:
                ((StreetCaptureView) target).refresh();
                return;
        }
    }
}
