/*
 * Acts as both thread factory and uncaught-exception handler. Every thread it creates gets this
 * object as its handler, so a failure on that thread is logged here instead of going to the
 * default handler.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the named worker thread of a session and logs what escapes it. Kind 2 is the travel
 * control thread.
 */
public final class CrashHandler implements ThreadFactory, Thread.UncaughtExceptionHandler {
    public final Object owner;
    public final int kind;

    public CrashHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Only kind 2 gets the travel-control name; every other kind shares the session-worker
        // name.
        Thread thread = new Thread(runnable, kind == 2 ? "travel-control" : "session-worker");
        thread.setUncaughtExceptionHandler(this);
        return thread;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Logs under the TravelControl tag whatever kind made the thread, and the thread then
        // ends.
        Log.e("TravelControl", "Uncaught failure on " + thread.getName(), error);
    }
}
