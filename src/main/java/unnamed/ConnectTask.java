/*
 * Runs for one turn and does nothing unless that turn is still the session's current one. It
 * writes straight into the session's fields (reconnectTask, speechRecognizer, activeStream), so it
 * must run where those fields are owned. The order matters: bookkeeping first, then the early
 * return when a stream is open, then building and storing the new stream before it starts.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Connects a travel turn. It becomes the turn's reconnect task and keeps the original audio
 * retained unless a replay has already used it. When the turn has no open stream (after a
 * dropped connection), it opens a new pool with the key ring's current key, a new stream for the
 * turn's language and starts it; the first connect leaves starting to the turn itself.
 */
public final class ConnectTask implements Runnable {
    public final LiveVoiceSession session;
    public final long turn;
    public final SpeechDiagnostics diagnostics;
    public final VoiceState direction;
    public final String streamLanguage;
    public final int kind;

    public ConnectTask(LiveVoiceSession session, long turn, SpeechDiagnostics diagnostics, VoiceState direction,
            String streamLanguage, int kind) {
        this.session = session;
        this.turn = turn;
        this.diagnostics = diagnostics;
        this.direction = direction;
        this.streamLanguage = streamLanguage;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A task whose turn is no longer current returns before touching any session state.
        if (!session.isCurrentSession(turn)) {
            return;
        }
        session.reconnectTask = this;
        RecordBuffer retained = session.retainedInput;
        // Only an unfinished buffer is paused; a completed one is left as it is.
        if (!retained.completed) {
            retained.paused = true;
        }
        // With a stream still open, only the reconnect bookkeeping above has run.
        if (session.activeStream != null) {
            return;
        }
        String language = session.targetLanguage;
        // The key is read from the ring when this task runs, so each reconnect uses whatever key
        // is current then.
        TranslationSessionPool client = new TranslationSessionPool(new KeySource(0, session.keyRing.currentKey()),
                new ClockSource(1), new TraceListener(diagnostics, 1));
        session.speechRecognizer = client;
        // ensureConnection always gets "zh-Hans", whatever the target language. closeExcept runs
        // only when the target language supports live voice, with that language's liveCode.
        client.ensureConnection("zh-Hans");
        if (LiveVoiceSession.supportsLiveVoice(language)) {
            client.closeExcept(LanguageTags.findLanguage(language).liveCode);
        }
        // The stream is stored on the session before start, so anything reached during start
        // already sees it as activeStream.
        TranslationSession stream = client.createSession(streamLanguage, session.createPlayback(turn, diagnostics, direction));
        session.activeStream = stream;
        stream.start();
    }
}
