/*
 * Forwards a live session's callbacks to its ErrorReporter, one reporter call per event: text
 * becomes a partial transcript, a finished turn a heartbeat, a terminal error code an auth
 * failure, and other errors a failure report with kind and message.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Turn and text events of a live session, passed on to its reporter; post runs on the session's executor. */
public final class SessionListener {
    public final ErrorReporter reporter;
    public final Executor executor;

    public SessionListener(ErrorReporter reporter, Executor executor) {
        this.reporter = reporter;
        this.executor = executor;
    }

    public void onText(String text, String languageCode) {
        reporter.onPartialTranscript(text, languageCode);
    }

    public void onTurnComplete() {
        reporter.onHeartbeat();
    }

    public void onInterrupted() {
        reporter.onInterrupted();
    }

    public void onTerminalError(int code) {
        reporter.onAuthFailure(code);
    }

    public void onError(int kind, String message) {
        reporter.reportFailure(kind, message);
    }

    public void post(Runnable task) {
        try {
            // A task that the executor rejects, for example after shutdown, is dropped silently
            // instead of throwing to the caller.
            executor.execute(task);
        } catch (RejectedExecutionException ignored) {
        }
    }
}
