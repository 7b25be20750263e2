/*
 * Works on the session the sender holds, so it must run on the control loop that owns that
 * session's fields. When condition reports the turn is no longer current, only the diagnostics
 * counter changes.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Model audio for a travel turn, run in order on the control loop. The first audio of the turn
 * is stamped and opens the turn's translated recording, translation left over from before a
 * reconnect is dropped, and the PCM joins the turn's audio waiting to be played and its
 * recording. Audio of a stale turn only counts as a stale callback.
 */
public final class AudioInputTask implements Runnable {
    public final SessionEventSender sender;
    public final BoolCondition condition;
    public final SpeechDiagnostics diagnostics;
    public final byte[] data;
    public final long turn;
    public final String mimeType;
    public final long receivedAt;

    public AudioInputTask(SessionEventSender sender, BoolCondition condition, SpeechDiagnostics diagnostics, byte[] data,
            long turn, String mimeType, long receivedAt) {
        this.sender = sender;
        this.condition = condition;
        this.diagnostics = diagnostics;
        this.data = data;
        this.turn = turn;
        this.mimeType = mimeType;
        this.receivedAt = receivedAt;
    }

    @Override
    public void run() {
        if (!condition.getAsBoolean()) {
            diagnostics.onStaleCallback();
            return;
        }
        LiveVoiceSession session = sender.session;
        session.responseReceived = true;
        session.outputAudioSeen = true;
        session.awaitingFirstOutput = false;
        // The archive key joins the session id and the current turn count, so session id s on turn
        // 3 gives "s:3" and each turn records separately.
        String turnKey = diagnostics.sessionId + ":" + diagnostics.getTurnCount();
        // A negative firstOutputAtMs means no audio yet this turn, so only the first chunk stamps
        // it and opens the recording; later chunks only append.
        if (session.firstOutputAtMs < 0L) {
            session.firstOutputAtMs = receivedAt;
            session.archive.beginAudio(turnKey);
        }
        LatencyMarks marks = session.latencyMarks;
        if (marks.firstAudioAtMs < 0L) {
            marks.firstAudioAtMs = receivedAt;
        }
        // Leftover translation is cleared before this chunk is appended, so it is not queued
        // behind audio from before a reconnect.
        session.resetUnplayedTranslation();
        session.turnState.append(data);
        session.archive.appendAudio(turnKey, false, data);
    }
}
