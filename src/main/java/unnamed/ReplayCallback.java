/*
 * The constructor captures the request's token, history mode and status target, so later changes
 * on the view do not alter this request.
 */
package unnamed;

import android.widget.TextView;

/**
 * Runs on the travel session's thread: asks the history store for the ready recording of one
 * turn (the translated audio when fromOutput is set, else the original) and hands it to the view,
 * tied to the playback token and history mode of the request.
 */
public final class ReplayCallback implements Runnable {
    public final LiveInterpreterView view;
    public final long token;
    public final String turnKey;
    public final boolean fromOutput;
    public final boolean historyShown;
    public final TextView statusTarget;

    public ReplayCallback(LiveInterpreterView view, long token, String turnKey, boolean fromOutput, boolean historyShown, TextView statusTarget) {
        this.view = view;
        this.token = token;
        this.turnKey = turnKey;
        this.fromOutput = fromOutput;
        this.historyShown = historyShown;
        this.statusTarget = statusTarget;
    }

    @Override
    public final void run() {
        TranscriptDatabase database = view.database;
        // The file lookup runs inside dispatch, not here. getReadyFile receives !fromOutput, so a
        // fromOutput of false asks for the original recording. The result goes to a ResultConsumer
        // carrying the same token, mode and status target.
        database.dispatch("read_audio", () -> database.sharedLock.getReadyFile(turnKey, !fromOutput),
                new ResultConsumer(view, token, historyShown, statusTarget), new TaskQueueFilter(database.writer, 0));
    }
}
