/*
 * Applies a deferred speaking-state update to a live voice session, forwarding the request, key
 * and replay flag to its settings when run.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

public final class DeferredDispatchTask implements Runnable {
    public final LiveVoiceSession target;
    public final String key;
    public final VoiceState request;
    public final boolean replay;

    public DeferredDispatchTask(LiveVoiceSession target, String key, VoiceState request, boolean replay, String text, String detail) {
        this.target = target;
        this.key = key;
        this.request = request;
        this.replay = replay;
    }

    @Override
    public final void run() {
        LiveVoiceSession target = this.target;
        String key = this.key;
        VoiceState request = this.request;
        boolean replay = this.replay;
        // Closed is checked when the task runs, not when it is built, so an update queued before
        // the session closed is dropped.
        if (!target.closed) {
            target.settings.updateSpeaking(request, key, replay);
        }
    }
}
