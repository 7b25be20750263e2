/*
 * Evaluates one of two boolean conditions, chosen by kind, using three untyped slots whose meaning
 * depends on that kind. Kind 0 decides whether a pending job may schedule a go-away boundary. It
 * checks under the session lock and then the input lock. If so, it schedules the boundary
 * runnable, marks the job, clears the session's go-away flag and records the event, and it also
 * writes its answer into a shared one-element array. Any other kind combines a timed condition
 * with a registry check on a token. Callers must pass objects of the types each kind casts to.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.PipelineStats;

import java.util.function.BooleanSupplier;

public final class LiveGenerationCheck implements BooleanSupplier {
    /**
     * Selects the branch: 0 for the boundary decision, any other value for the timed-condition
     * check.
     */
    public final int kind;
    /**
     * For kind 0 these three hold the session, the result array and the job; otherwise they hold
     * the timed condition, the registry and the token.
     */
    public final Object owner;
    public final Object payload;
    public final Object context;

    @Override
    public final boolean getAsBoolean() {
        switch (this.kind) {
            case 0: {
                LiveSession client = (LiveSession) this.owner;
                boolean[] result = (boolean[]) this.payload;
                DelayedJobState request = (DelayedJobState) this.context;
                // Stays false on every early exit, so the array and the return value report no
                // boundary unless one was actually scheduled.
                boolean boundaryChosen = false;
                // The whole check runs under the session's monitor, so the job flags and the
                // session's go-away, stop and resume state cannot change between being read and
                // being updated.
                synchronized (client) {
                    // Every gate must pass: the job is still registered, active and not yet
                    // scheduled, finished or cancelled; a go-away was received; its turn is live;
                    // the session is neither stopping nor resuming; and the turn's count is zero,
                    // with a missing count treated as 0.
                    if (client.entries.contains(request) && request.active && !request.boundaryScheduled && !request.finished && !request.cancelled
                            && client.goAwayReceived && client.isActive(request.turnId) && !client.stopping && !client.resuming
                            && (Integer) client.counts.getOrDefault(request.turnId, 0) == 0) {
                        // No boundary is chosen once the earlier of the go-away and session
                        // deadlines has passed.
                        if (SystemClock.elapsedRealtime() < Math.min(request.goAwayDeadline, request.sessionDeadline)) {
                            // postEnd selects which evidence shows that the output has settled.
                            boolean completed = request.postEnd;
                            boolean boundaryConditions;
                            if (completed) {
                                // After the end, a valid checkpoint must exist and newer output
                                // than the checkpoint sequence must have arrived. Output must also
                                // have been quiet for 750 ms past the latest of the last audio,
                                // last text and checkpoint times; e.g. audio at 10000, text at
                                // 10200 and checkpoint at 10100 allow no boundary before 10950.
                                boundaryConditions = request.checkpointValid && client.hasOutputCheckpoint(request) && request.checkpointAt >= 0L
                                        && SystemClock.elapsedRealtime() >= Math.max(Math.max(request.lastAudioOutputAt, request.lastTextOutputAt), request.checkpointAt) + 750L
                                        && client.outputSequence > request.checkpointSequence;
                            } else {
                                // Otherwise the output must be marked complete and the output
                                // sequence must have moved past the completion sequence.
                                boundaryConditions = request.outputCompleted && client.outputSequence > request.completionSequence;
                            }
                            if (boundaryConditions) {
                                Object inputLock = client.inputLock;
                                // The input lock is nested inside the session lock, so the
                                // committed-input value and the input generation are read
                                // consistently with the commit tracker.
                                synchronized (inputLock) {
                                    long utteranceEndAtMillis = client.committedInput.get();
                                    // In the post-end case the committed input and input
                                    // generation must still equal those captured with the
                                    // checkpoint. In both cases the job's committed input must
                                    // match the current value and the tracker must confirm the
                                    // commit.
                                    if ((!completed || utteranceEndAtMillis == request.checkpointCommittedInput && client.inputGeneration == request.checkpointInputGeneration)
                                            && request.committedInput == utteranceEndAtMillis
                                            && client.inputCommitTracker.isCommitted(request.turnId, client.inputGeneration, utteranceEndAtMillis)) {
                                        String resumptionHandle = client.resumptionHandle;
                                        // Without a resumption handle nothing is scheduled and the
                                        // check returns false.
                                        if (resumptionHandle != null) {
                                            long boundaryScheduledAtMillis = SystemClock.elapsedRealtime();
                                            // The boundary falls 400 ms from now, capped at the
                                            // earlier deadline; e.g. now 5000 with a deadline at
                                            // 5250 gives 5250 and a 250 ms setup budget.
                                            long boundaryAtMillis = Math.min(boundaryScheduledAtMillis + 400L, Math.min(request.goAwayDeadline, request.sessionDeadline));
                                            // A boundary that would fall at or before now is
                                            // skipped.
                                            if (boundaryAtMillis > boundaryScheduledAtMillis) {
                                                DispatchRunnable3 finalBoundaryRunnable = new DispatchRunnable3(client, request, 0);
                                                long setupBudget = boundaryAtMillis - boundaryScheduledAtMillis;
                                                // Job and session state change only when scheduling
                                                // succeeded, so a refused schedule leaves everything
                                                // as it was for a later check.
                                                if (client.scheduleDelayed(finalBoundaryRunnable, setupBudget)) {
                                                    request.beginBoundary();
                                                    request.resumptionHandle = resumptionHandle;
                                                    request.boundaryScheduled = true;
                                                    request.boundaryAt = boundaryAtMillis;
                                                    // Clearing the go-away flag makes later checks fail
                                                    // the first gate, so one go-away leads to at most
                                                    // one scheduled boundary.
                                                    client.goAwayReceived = false;
                                                    client.notifyStateChanged();
                                                    // Logs which criterion applied; the quiet time is -1
                                                    // when the completed-output path was used.
                                                    Log.i("GEMINI_LIVE", new StringBuilder("GO_AWAY_BOUNDARY generationComplete=")
                                                            .append(request.generationComplete)
                                                            .append(" criterion=")
                                                            .append(completed ? "post_end_checkpoint" : "completed_output")
                                                            .append(" inputCommitted=").append(utteranceEndAtMillis)
                                                            .append(" preparationMs=")
                                                            .append(Math.max(0L, boundaryScheduledAtMillis - request.preparationStartedAt))
                                                            .append(" setupBudgetMs=").append(setupBudget)
                                                            .append(" outputQuietMs=")
                                                            .append(completed ? boundaryScheduledAtMillis - Math.max(request.lastAudioOutputAt, request.lastTextOutputAt) : -1L)
                                                            .toString());
                                                    boundaryChosen = true;
                                                }
                                            }
                                        }
                                    } else if (completed) {
                                        // A checkpoint that no longer matches the input is reset,
                                        // so a fresh one is needed before the post-end path can
                                        // pass.
                                        LiveSession.resetOutputCheckpoint(request);
                                    }
                                }
                                // Stats are recorded after leaving the input lock but still under
                                // the session lock.
                                if (boundaryChosen) {
                                    PipelineStats events = client.stats;
                                    long sessionId = client.sessionId;
                                    events.onGoAwayBoundary(sessionId, SystemClock.elapsedRealtime());
                                }
                            }
                        }
                    }
                }
                // The array lets a caller that invokes this supplier indirectly read the outcome
                // afterwards.
                result[0] = boundaryChosen;
                return boundaryChosen;
            }
            default: {
                TimedCondition condition = (TimedCondition) this.owner;
                PendingRegistry staleRequests = (PendingRegistry) this.payload;
                String token = (String) this.context;
                // True only when the timed condition holds and the token's request has not
                // completed in the registry.
                if (!condition.getAsBoolean()) return false;
                if (staleRequests.isCompleted(token)) return false;
                return true;
            }
        }
    }

    /**
     * Argument order differs from field order: kind is passed last.
     */
    public LiveGenerationCheck(Object owner, Object payload, Object context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.context = context;
    }
}
