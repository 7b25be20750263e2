/*
 * Holds process-wide diagnostics plumbing and builds the plain-text diagnostic report. The report
 * is newline-separated key=value pairs: fixed build identifiers, the platform SDK level and export
 * time, counters from the supplied log snapshot, the device model and system build, and the
 * diagnostic device ID last.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DiagnosticsSupport {
    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicBoolean started = new AtomicBoolean();
    /**
     * A weak reference, so a context stored here can still be garbage collected.
     */
    public static WeakReference contextRef = new WeakReference<>(null);
    public static TimedTextKey sharedSink;
    public static long lastTimestamp;

    public static String buildDiagnosticReport(Context context, LogSnapshot logSnapshot) {
        String diagnosticId = DiagnosticIds.getDiagnosticId(context);
        // Without a device ID no report is built, so callers must handle a null result.
        if (diagnosticId == null) {
            AppLog.debug("Diagnostics", "Diagnostic device identity unavailable");
            return null;
        }
        return "versionName=1.8.88\nversionCode=921\nbuildType=release\ngitRevision=7d957db1\npublishedAt=2026-10-24 16:05:25 UTC+8"
                + "\nandroidSdk=" + Build.VERSION.SDK_INT
                + "\nexportedAtMs=" + System.currentTimeMillis()
                + "\nlogWriteFailures=" + logSnapshot.writeFailures
                + "\nlogDroppedEvents=" + logSnapshot.droppedEvents
                + "\nlogRotations=" + logSnapshot.rotations
                + "\nsnapshotComplete=" + logSnapshot.snapshotComplete
                + "\nlogReadFailures=" + logSnapshot.readFailures
                + "\ndeviceModel=" + Build.MODEL
                + "\nandroidRelease=" + Build.VERSION.RELEASE
                + "\nsystemBuild=" + Build.DISPLAY
                + "\ndeviceId=" + diagnosticId;
    }

}
