/*
 * Each run takes a pipeline snapshot from the fixed lastTimestamp to now and, when it is not
 * empty, appends the handoff buffer's backlog in milliseconds and emits it as a marker for
 * gateStart. The next run is posted on the service's worker handler only while that session is
 * still active.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.InterpreterService;

/** Reports the pending gate state every 30 seconds while the session stays active. */
public final class GatePendingReporter implements Runnable {
    public final InterpreterService service;
    public final long gateStart;
    public final long lastTimestamp;

    public GatePendingReporter(InterpreterService service, long gateStart, long lastTimestamp) {
        this.service = service;
        this.gateStart = gateStart;
        this.lastTimestamp = lastTimestamp;
    }

    @Override public final void run() {
        InterpreterService service = this.service;
        long gateStart = this.gateStart;
        // If the session for gateStart has ended, nothing is emitted and the task is not posted
        // again.
        if (service.isSessionActive(gateStart)) {
            String v = service.stats.pipelineSnapshot(lastTimestamp, SystemClock.elapsedRealtime(), service.stopping);
            if (!v.isEmpty()) {
                GeminiSessionController gate = service.capturePipeline;
                String pending;
                // gate.lock is taken before the buffer's own lock; keep that order wherever both
                // are held.
                synchronized (gate.lock) {
                    AudioSampleBuffer buffer = gate.handoffBuffer;
                    int pendingSamples;
                    synchronized (buffer) {
                        // Example: 24000 pending samples give 24000 * 1000 / 48000 = 500 ms; the
                        // long multiplier makes the product a long.
                        pendingSamples = buffer.size;
                    }
                    // Pending samples at 48 kHz converted to milliseconds.
                    pending = " gatePendingMs=" + pendingSamples * 1000L / 48000L;
                }
                service.emitMarker(gateStart, v + pending);
            }
            // Checked again after emitting, so a session that ended meanwhile is not rescheduled.
            if (service.isSessionActive(gateStart)) {
                service.workerHandler.postDelayed(this, 30_000L);
            }
        }
    }
}
