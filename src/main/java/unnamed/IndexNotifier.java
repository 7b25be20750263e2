/*
 * When run, stores the level in DiagnosticUploader.logLevel and then, if activityRef currently
 * yields a ProgressWatcher, passes it the same value through onProgress.
 */
package unnamed;

public final class IndexNotifier implements Runnable {
    public final int value;

    public IndexNotifier(int level) {
        this.value = level;
    }

    @Override
    public final void run() {
        DiagnosticUploader.logLevel = this.value;
        ProgressWatcher listener = (ProgressWatcher) DiagnosticUploader.activityRef.get();
        if (listener != null) {
            listener.onProgress(this.value);
        }
    }
}
