/*
 * Runnable that carries one audio phase event and its start and end offsets for a LiveVoiceSession
 * pipeline. When run, it first checks that the session still uses the recorder in tracks[0], still
 * uses the pipeline in state, and still treats state.start as current. Only then does it pass the
 * offsets and event to state.diagnostics.onAudioPhase.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.AudioEngine;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

public final class DrainEventTask implements Runnable {
    public final SessionHelper owner;
    public final AudioEngine[] tracks;
    public final UsageKey state;
    public final String event;
    public final long startOffset;
    public final long endOffset;

    public DrainEventTask(SessionHelper owner, AudioEngine[] tracks, UsageKey state, String event, long startOffset, long endOffset) {
        this.owner = owner;
        this.tracks = tracks;
        this.state = state;
        this.event = event;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final void run() {
        // 校验归属：任一不符即取消
        if (((LiveVoiceSession) owner.secondary).audioRecorder != tracks[0]
                || ((LiveVoiceSession) owner.secondary).activePipeline != state
                || !((LiveVoiceSession) owner.secondary).isCurrentSession(state.start)) {
            // Returning here keeps a task queued for an earlier recorder or pipeline from
            // recording phases or setting playbackDrained on the current session.
            state.diagnostics.onStaleCallback();
            return;
        }
        state.diagnostics.onAudioPhase(startOffset, endOffset, event);
        // The "drained" event alone sets playbackDrained, and only after the listener has received it.
        if ("drained".equals(event)) {
            ((LiveVoiceSession) owner.secondary).playbackDrained = true;
        }
    }
}
