/*
 * Delayed task that checks identity: InterpreterService.delayedStart must still point at this
 * instance when the task runs.
 */
package unnamed;

import android.util.Log;

import com.calnomex.livevoiceinterpreter.InterpreterService;

/**
 * Posted with a delay when the Mandarin voice should start for a playback generation; it starts
 * the voice only if it is still the service's pending start when it runs.
 */
public final class PlaybackStartTask implements Runnable {
    public final InterpreterService service;
    public final long playbackGeneration;
    public final long sessionToken;
    public final String profileLabel;
    public final int kind;

    public PlaybackStartTask(InterpreterService service, long playbackGeneration, long sessionToken, String profileLabel, int kind) {
        this.service = service;
        this.playbackGeneration = playbackGeneration;
        this.sessionToken = sessionToken;
        this.profileLabel = profileLabel;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (service.lock) {
            // References are compared under service.lock, so replacing or clearing delayedStart
            // elsewhere cancels this run. Clearing it here stops a second run from also getting
            // through.
            if (service.delayedStart != this) {
                return;
            }
            service.delayedStart = null;
        }
        // An empty label skips the log line, and profileLabel must not be null.
        if (!profileLabel.isEmpty()) {
            Log.i("LIVE_INTERPRETER", "PLAYBACK_PROFILE " + profileLabel);
        }
        // The start work runs synchronously on this thread, outside the lock, with the stored
        // token and generation; kind is not used.
        new ServiceTask(new LiveSessionAdapter(26, service), sessionToken, playbackGeneration, 0).run();
    }
}
