/*
 * Runnable scheduled by LiveSession that acts on its mode. Mode 0 is a watchdog: it stops once the
 * token is stale or the session is no longer live; otherwise it reschedules itself every 5000 ms
 * with the same token until activity has stalled, then it runs recovery. Modes 1 and 2 hand the
 * token to handleStale, and any other mode starts recovery only while the recovery window still
 * matches the token.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.PipelineStats;

public final class DelayedTask implements Runnable {
    public final int mode;
    public final LiveSession owner;
    public final long token;

    public DelayedTask(LiveSession owner, long token, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final void run() {
        // Modes 1 and 2 do the same thing, and every mode other than 0, 1 or 2 takes the default
        // branch.
        switch (this.mode) {
            case 0: {
                LiveSession session = this.owner;
                long expectedToken = this.token;
                // A token that differs from tokenSource means a newer watchdog chain has replaced
                // this one, so this chain ends without rescheduling.
                if (expectedToken != session.tokenSource.get() || !session.active || session.closing || session.closed) {
                    return;
                }
                session.clock.getClass();
                long now = SystemClock.elapsedRealtime();
                long lastTranscript = session.lastTranscriptMs;
                long lastSource = session.lastSourceMs;
                long lastGate = session.lastGateMs;
                // If no gate time has been recorded yet, queueCapacityMs is used as the gate
                // activity time.
                if (lastGate <= 0) {
                    lastGate = session.queueCapacityMs;
                }
                long lastActivity = Math.max(lastSource, lastGate);
                // Recovery runs only when a transcript arrived within the last 5000 ms but neither
                // source nor gate activity has occurred for at least 20000 ms. For example, a
                // transcript 3 s ago with last activity 25 s ago triggers it, while activity 10 s
                // ago reschedules the check.
                if (lastTranscript <= 0 || now - lastTranscript > 5000 || lastActivity <= 0 || now - lastActivity < 20000) {
                    if (session.closing || session.closed) {
                        return;
                    }
                    session.scheduleTask(new DelayedTask(session, expectedToken, 0), 5000L);
                    return;
                }
                PipelineStats pipelineStats = session.stats;
                long sessionId = session.sessionId;
                // resumeCount is raised under the stats lock and only if sessionId is still the
                // current session.
                synchronized (pipelineStats) {
                    if (pipelineStats.isCurrentSession(sessionId)) {
                        pipelineStats.resumeCount++;
                    }
                }
                session.stats.incrementRecoveries(session.sessionId);
                // The session goes inactive and its pending work and streams are cleared before
                // anything is resent.
                session.active = false;
                session.clearPending();
                session.resetStreams();
                Envelope envelope = session.currentSocket;
                // An existing socket envelope is kept as pendingEnvelope and sent again; without
                // one, error 12 is reported instead.
                if (envelope != null) {
                    session.pendingEnvelope = envelope;
                    LiveSession.sendEnvelope(envelope);
                    return;
                } else {
                    session.reportError(12, "Gemini 云端无响应");
                    return;
                }
            }
            case 1:
                this.owner.handleStale(this.token);
                return;
            case 2:
                this.owner.handleStale(this.token);
                return;
            default: {
                LiveSession session = this.owner;
                long expectedToken = this.token;
                // Recovery starts only if the slot has not expired and its startMs equals this
                // task's token.
                if (session.recoveryWindow.matches(expectedToken)) {
                    session.startRecovery();
                    return;
                }
                return;
            }
        }
    }
}
