/*
 * Delayed check that reports audio still held by the language gate for a completed generation,
 * writing one line to the controller's event log and to logcat.
 */
package unnamed;

import android.util.Log;

/**
 * Posted when a generation completes while the language gate still holds its audio: if the same
 * generation is still current and its audio is still held a second later, that is logged with
 * how much audio is waiting.
 */
public final class PendingDelayTask implements Runnable {
    public final GeminiSessionController controller;
    public final int keyIndex;
    public final TimedSlot request;
    public final long generation;
    public final long delayMs;

    public PendingDelayTask(GeminiSessionController controller, int keyIndex, TimedSlot request, long generation, long delayMs) {
        this.controller = controller;
        this.keyIndex = keyIndex;
        this.request = request;
        this.generation = generation;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        long heldMs;
        synchronized (controller.lock) {
            // The generation check and the held-time read both happen under controller.lock, so
            // they see one consistent state. A newer generation or a changed startMs makes the
            // task do nothing.
            if (!controller.isCurrentGeneration(keyIndex, request) || request.startMs != generation) {
                return;
            }
            heldMs = controller.generationCounter.pendingDelay(generation);
            // A value of zero or less means nothing is held any more, so nothing is logged.
            if (heldMs <= 0L) {
                return;
            }
        }
        // Logging happens outside the lock. For example, heldMs 1200 and delayMs 300 give
        // "heldMs=1200 completedHeldMs=300".
        String line = "CLOUD_AUDIO_GATE_PENDING heldMs=" + heldMs + " completedHeldMs=" + delayMs;
        controller.logEvent(request.windowMs, line);
        Log.i("LIVE_INTERPRETER", line);
    }
}
