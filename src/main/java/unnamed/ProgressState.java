/*
 * Every read-modify-write here holds lock, so callbacks from several threads can report progress
 * together. setState is the single path into the state field. It ignores every change once a
 * terminal state (3 or more) is set, and it stamps the start and finish times. The time fields
 * hold -1 until they are recorded. Counters only grow.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Progress of one request or connection: its state (1 created, 2 started, 3 succeeded, 4 failed,
 * 5 cancelled), the first close code and when it became ready. Once 3, 4 or 5 is reached the
 * state no longer changes.
 */
public final class ProgressState implements TranslationListener {
    public final Object lock = new Object();
    public final int kind;
    public final int attempt;
    public final String model;
    public int state = 1;
    public int closeCode;
    /**
     * startMs, openAt, readyAt, finishedAt and uploadEndMs use -1 to mean not yet recorded.
     */
    public long startMs = -1L;
    public long openAt = -1L;
    public long readyAt = -1L;
    public long finishedAt = -1L;
    public int messages;
    public int usageReports;
    public int speechEvents;

    /** Phase times of an HTTP request are read from this timeline, under its lock. */
    public final ElapsedTimeline timeline = new ElapsedTimeline();
    public long uploadEndMs = -1L;

    public ProgressState(int kind, int attempt, String model) {
        this.kind = kind;
        this.attempt = attempt;
        this.model = model;
    }

    public void setState(int next) {
        synchronized (lock) {
            // Once a terminal state is set, a later call keeps both the state and finishedAt
            // unchanged. For example, failing after succeeding leaves 3 in place.
            if (state >= 3) {
                return;
            }
            state = next;
            long now = SystemClock.elapsedRealtime();
            // A second move into 2 keeps the first start time. Moves below 3 other than to 2
            // record no time.
            if (next == 2 && startMs == -1L) {
                startMs = now;
            } else if (next >= 3) {
                finishedAt = now;
            }
        }
    }

    /** Moves from state from to the next one; false when the state is no longer from. */
    public boolean advance(int from) {
        // setState takes the same lock again inside this block. Java monitors are reentrant, so
        // the check and the move form one atomic step. For example, advance(2) while in state 2
        // sets 3 and stamps finishedAt.
        synchronized (lock) {
            if (state != from) {
                return false;
            }
            setState(from + 1);
            return true;
        }
    }

    public void finish(int outcome) {
        setState(outcome);
    }

    @Override
    public void markStarted(int next) {
        setState(next);
    }

    @Override
    public void markFailed(int next) {
        setState(next);
    }

    public void onOpen() {
        synchronized (lock) {
            // Each call overwrites the previous open time, unlike readyAt, which keeps the first.
            openAt = SystemClock.elapsedRealtime();
        }
    }

    public void markReady() {
        synchronized (lock) {
            if (readyAt == -1L) {
                readyAt = SystemClock.elapsedRealtime();
            }
        }
    }

    public void onMessage() {
        synchronized (lock) {
            messages++;
        }
    }

    public void onUsage() {
        synchronized (lock) {
            usageReports++;
        }
    }

    public void onSpeech() {
        synchronized (lock) {
            speechEvents++;
        }
    }
}
