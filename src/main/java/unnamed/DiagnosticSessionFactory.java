/*
 * Opens a DiagnosticSession writing under the no-backup "logs" folder, starting with a fixed
 * header line that carries the SDK level, mode and job id; create is the same call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;

/** Opens a diagnostic session that logs to the app's no-backup logs folder. */
public final class DiagnosticSessionFactory {
    public static DiagnosticSession open(Context context, String mode, String jobId) {
        // Example: on SDK 34 with mode "live" and job "a1", the header ends "androidSdk=34
        // mode=live jobId=a1".
        String header = "VISION_DIAG_START schema=1 versionName=1.8.88 versionCode=921 androidSdk=" + Build.VERSION.SDK_INT + " mode=" + mode + " jobId=" + jobId;
        return new DiagnosticSession(new File(context.getNoBackupFilesDir(), "logs"), mode, jobId, header, new ClockSource(1));
    }

    public static DiagnosticSession create(Context context, String mode, String jobId) {
        return open(context, mode, jobId);
    }
}
