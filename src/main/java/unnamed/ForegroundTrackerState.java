/*
 * A LifecycleOwner whose registry is driven by counts of started and resumed activities.
 * pauseRunnable sends ON_PAUSE only if no activity is resumed by the time it runs, and ON_STOP
 * only after that pause and if no activity is started.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The lifecycle of the whole process: started while any activity is started, resumed while any is
 * resumed. Pause and stop are sent a little after the last activity pauses, so a configuration
 * change does not send them.
 */
public final class ForegroundTrackerState implements LifecycleOwner {
    public int startCount;
    public int resumeCount;
    public boolean pendingResume = true;
    public boolean pendingStart = true;
    /**
     * Bound to the main looper, so runnables posted to it run on the main thread, where the counts
     * are read.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final androidx.lifecycle.a registry = new androidx.lifecycle.a(this);
    public final Runnable pauseRunnable = () -> {
        // Checked when the runnable runs, not when it was posted, so an activity resumed in
        // between cancels the pause.
        if (resumeCount == 0) {
            pendingResume = true;
            registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
        }
        // Stop requires that the pause was sent (pendingResume), so stop never goes out before
        // pause.
        if (startCount == 0 && pendingResume) {
            registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            pendingStart = true;
        }
    };

    @Override
    public androidx.lifecycle.a getLifecycle() {
        return registry;
    }
}
