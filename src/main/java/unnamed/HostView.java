/*
 * Creates the history database first and then the voice session that is given it, and tears them
 * down in the reverse order on close. The travel view is attached later through the view field,
 * and isReady reports whether it can be used.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;
import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Owns the travel mode pieces: the history store, the voice session and, once bound, the travel
 * view.
 */
public final class HostView implements AutoCloseable {
    public final MainActivity activity;
    public final ShortcutStore prefs;
    public final TranscriptDatabase database;
    public final LiveVoiceSession session;
    public LiveInterpreterView view;
    public Provider2 delegate;
    public boolean closed;

    public HostView(MainActivity activity, ShortcutStore prefs) {
        this.activity = activity;
        this.prefs = prefs;
        this.database = new TranscriptDatabase(activity);
        // The session's settings hold this host: its tasks cast settings.target to HostView.
        this.session = new LiveVoiceSession(activity, new ShortcutStore(10, this), database);
    }

    public final boolean isReady() {
        return !closed && view != null;
    }

    @Override
    public final void close() {
        if (closed) {
            return;
        }
        // closed is set before any teardown, so a second close returns at once and isReady turns
        // false right away.
        closed = true;
        // The session is stopped and marked closing before closeIfDone runs. The database closes
        // only after that, because the session was handed the same store.
        session.stopVoice(null);
        session.closing.set(true);
        session.closeIfDone();
        database.closeStore();
    }
}
