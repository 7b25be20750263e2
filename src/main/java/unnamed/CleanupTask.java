/*
 * A Runnable for a background executor that picks its work by kind: 1 prunes incidents against the
 * current wall-clock time, and any other kind cleans upload temp files.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.ListenDiagnostics;

import java.io.File;
import java.io.IOException;

/**
 * Background cleanup of one directory; kind chooses the work. Kind 0 removes the upload-progress
 * temp files left in the no-backup directory by interrupted writes, kind 1 prunes and compresses
 * the listen-diagnostics incidents under the log directory.
 */
public final class CleanupTask implements Runnable {
    public final File dir;
    public final int kind;

    public CleanupTask(File dir, int kind) {
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // The cutoff time is read when the task runs, not when it was made, so a delayed
                // run prunes against the moment it actually runs.
                ListenDiagnostics.pruneOldIncidents(dir, System.currentTimeMillis());
                return;
            default:
                // A failed run is dropped so that the next scheduled run still happens.
                try {
                    // Only IOException is dropped; unchecked exceptions still leave run.
                    UploadProgressStore.cleanupTempFiles(dir);
                } catch (IOException e) {
                }
        }
    }
}
