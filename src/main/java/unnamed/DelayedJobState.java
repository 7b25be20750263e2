package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class DelayedJobState
{
    public final Envelope envelope;
    public final long timeoutMillis;
    public boolean paused;
    public boolean scheduled;
    public boolean active;
    public boolean cancelled;
    public Runnable callback;
    public ScheduledFuture timeoutFuture;
    public boolean pending;
    public long lastSeenAt;
    public boolean acked;
    public boolean hasError;
    public boolean failed;
    public long startedAt;
    public long nextDelayMillis;
    public boolean ready;
    public ScheduledFuture graceFuture;
    public long retryCount;
    public long windowStartMillis;
    public boolean sent;
    public boolean dirty;
    public long deadlineMillis;
    public boolean skipped;
    public ScheduledFuture retryFuture;
    public long resumedAt;
    public boolean retried;
    public boolean flushed;
    public long cancelCount;
    public boolean closed;
    public long createdAt;
    public long updatedAt;
    public long pendingSince;
    public long startedAtMillis;
    public long endedAt;
    public long lastEventAt;
    public long lockedUntil;
    public long firstAt;
    public long lastAt;
    public String label;
    public boolean locked;
    public boolean recycled;
    public boolean hidden;
    // Reconnect job: the socket it stands for, its timing and the tokens of its pending tasks.
    public Envelope key;
    public Envelope replacement;
    public long deadline;
    public long scheduledAt;
    public long retryAt;
    public long scheduleToken;
    public Runnable pendingSchedule;
    public long releaseToken;
    public Runnable pendingRelease;
    public boolean closing;
    public boolean detached;
    public boolean queued;
    public boolean prepared;
    public boolean finished;
    // Resumption handle of the job; -1 marks a time, sequence or offset as unset.
    public long handleUpdatedAt = -1L;
    public long handleSequence = -1L;
    public long handleOffset = -1L;
    public long firstHandleAt = -1L;
    // Retry entry: its target, claim and deadlines.
    public Object target;
    public int attempts;
    public boolean inProgress;
    public boolean waiting;
    public long markTime = -1L;
    public long timeoutAt;
    public long hardDeadline;
    public long expiresAt;
    public Future pendingFuture;
    // Socket session: connection, go-away handoff and its timers.
    public Envelope socket;
    public Envelope boundSocket;
    public long startMs;
    public boolean connecting;
    public boolean opened;
    public boolean ended;
    public boolean superseded;
    public boolean handingOff;
    public long handoffDeadlineMs;
    public Runnable pendingHandoff;
    public Future deadlineFuture;
    public Future handoffFuture;
    public long goAwayCount;
    public long handoffCount;
    // Go-away boundary of a live request: its turn, deadlines, output checkpoint and committed input.
    public long turnId;
    public boolean boundaryScheduled;
    public long boundaryAt;
    public long goAwayDeadline;
    public long sessionDeadline;
    public long preparationStartedAt;
    public boolean postEnd;
    public boolean outputCompleted;
    public boolean generationComplete;
    public long completionSequence;
    public long committedInput;
    public long lastAudioOutputAt;
    public long lastTextOutputAt;
    public boolean checkpointValid;
    public long checkpointAt = -1L;
    public long checkpointSequence = -1L;
    public long checkpointCommittedInput = -1L;
    public long checkpointInputGeneration = -1L;
    public String resumptionHandle;
    
    /**
     * The ten timestamp fields start at -1 to mark them unset; the other longs start at 0.
     */
    public DelayedJobState(final Envelope envelope, final long timeoutMillis) {
        this.createdAt = -1L;
        this.updatedAt = -1L;
        this.startedAtMillis = -1L;
        this.endedAt = -1L;
        this.lastEventAt = -1L;
        this.lockedUntil = -1L;
        this.pendingSince = -1L;
        this.resumedAt = -1L;
        this.firstAt = -1L;
        this.lastAt = -1L;
        this.envelope = envelope;
        this.timeoutMillis = timeoutMillis;
    }
    
    /**
     * Counts every call, even when nothing is scheduled. Only timeoutFuture is cancelled, without
     * interrupting a running task; graceFuture and retryFuture stay as they are.
     */
    /** Forgets the resumption handle: its time, sequence, offset and first use go back to unset. */
    public final void resetHandle() {
        this.handleUpdatedAt = -1L;
        this.handleSequence = -1L;
        this.handleOffset = -1L;
        this.firstHandleAt = -1L;
    }

    /** Ends a go-away handoff: the session is no longer connecting or handing off. */
    public final void reset() {
        this.connecting = false;
        this.handingOff = false;
        this.handoffDeadlineMs = 0L;
    }

    /** Starts the go-away handoff for the boundary just scheduled. */
    public final void beginBoundary() {
        this.handingOff = true;
    }

    public final void cancel() {
        ++this.cancelCount;
        if (this.timeoutFuture != null) {
            this.timeoutFuture.cancel(false);
        }
        this.timeoutFuture = null;
        this.scheduled = false;
    }
}
