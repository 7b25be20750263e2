/*
 * Starts a dedicated HandlerThread on construction and routes its messages to handleMessage. Only
 * message 18 is handled, and all it does is log the event's method key and status. The clients map
 * is safe for concurrent access across threads.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one ClientRecord per API key and runs their work on its own handler thread. Message 18
 * carries a ReportMessage for telemetry.
 */
public final class ApiManager implements Handler.Callback {
    /**
     * Initial capacity 5, load factor 0.75 and a concurrency level of 1.
     */
    public final ConcurrentHashMap clients = new ConcurrentHashMap(5, 0.75f, 1);
    public final Handler handler;
    public boolean reportingEnabled = true;

    public ApiManager() {
        HandlerThread thread = new HandlerThread("GoogleApiHandler", 9);
        // The thread must be started before getLooper, which waits for the thread to prepare its
        // looper.
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    public final boolean isReportingEnabled() {
        return this.reportingEnabled;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning false for other codes lets the Handler fall back to its own handleMessage.
        if (message.what != 18) {
            return false;
        }
        // Assumes message 18 always carries a ReportMessage in obj; anything else throws
        // ClassCastException on the handler thread.
        ReportMessage report = (ReportMessage) message.obj;
        Log.d("GoogleApiManager", "method " + report.event.methodKey + " status " + report.event.resultStatusCode);
        return true;
    }
}
