/*
 * A capture listener for one turn. A chunk is ignored unless the recorder slot still holds the
 * session's active pipeline. An empty chunk ends input once per turn. Any other chunk goes to
 * onCapturedAudio together with its archived flag as it was before this call. A capture error
 * reports a failure for the turn.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Receives a turn's captured 16 kHz PCM16 chunks on the control loop and hands them to the
 * session. A chunk is marked archived once the session has taken it, so stopping the recorder does
 * not write it again. An empty chunk marks the end of input: the turn's translated audio may
 * then play, and the end is committed once all audio has been sent.
 */
public final class SourceAudioCallback implements StateListener {
    public final LiveVoiceSession session;
    public final long turn;
    public final long captureStart;
    public final UsageKey[] recorder;
    public final int kind;

    public SourceAudioCallback(LiveVoiceSession session, long turn, long captureStart, UsageKey[] recorder, int kind) {
        this.session = session;
        this.turn = turn;
        this.captureStart = captureStart;
        this.recorder = recorder;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(Object value) {
        AudioChunk chunk = (AudioChunk) value;
        // recorder is a one-element holder, so late chunks from a replaced or stopped pipeline are
        // dropped here.
        if (session.activePipeline != recorder[0]) {
            return;
        }
        if (chunk.data.length == 0) {
            // The inputEnded check makes repeated empty chunks harmless, and a turn that is no
            // longer current changes nothing.
            if (session.isCurrentSession(turn) && !session.endpoint.inputEnded) {
                session.endpoint.inputEnded = true;
                session.turnState.ended = true;
                session.turnState.ready = true;
                session.sessionLog.event("input_ended");
                // The flags are set first so that commitEndIfReady sees the turn as ended.
                session.commitEndIfReady(turn);
            }
            return;
        }
        // The flag is read before it is set below, so the session learns whether this chunk was
        // already archived. For example, a first delivery passes false.
        session.onCapturedAudio(turn, chunk.archived, chunk.data);
        chunk.archived = true;
    }

    @Override
    public void onError(Throwable error) {
        // Reports the fixed message with capture as both tags; the Throwable itself is not passed
        // on.
        session.reportError(turn, "\u65e0\u6cd5\u5f00\u542f\u540c\u4f20\uff0c\u8bf7\u68c0\u67e5\u9ea6\u514b\u98ce\u6743\u9650\u6216\u7f51\u7edc",
                "capture", "capture");
    }
}
