package unnamed;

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
    public Envelope pending;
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
    public final void cancel() {
        ++this.cancelCount;
        if (this.timeoutFuture != null) {
            this.timeoutFuture.cancel(false);
        }
        this.timeoutFuture = null;
        this.scheduled = false;
    }
}
