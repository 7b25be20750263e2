package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation: it completes once, with a result, an exception or by
 * being cancelled, and then runs its queued listeners on their executors.
 */
public final class TaskResult {
    /** Listeners waiting for completion; each runs once. */
    public static final class ListenerQueue {
        public final Object lock = new Object();
        public ArrayDeque<TaskCompletionAdapter> queue;
        public boolean flushing;

        public final void enqueue(TaskCompletionAdapter listener) {
            synchronized (this.lock) {
                if (this.queue == null) {
                    this.queue = new ArrayDeque<>();
                }
                this.queue.add(listener);
            }
        }

        public final void flush(TaskResult task) {
            synchronized (this.lock) {
                if (this.queue == null || this.flushing) {
                    return;
                }
                this.flushing = true;
            }
            while (true) {
                TaskCompletionAdapter next;
                synchronized (this.lock) {
                    next = this.queue.poll();
                    if (next == null) {
                        this.flushing = false;
                        return;
                    }
                }
                next.dispatchResult(task);
            }
        }
    }

    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    public boolean complete;
    public volatile boolean canceled;
    public Object result;
    public Exception exception;

    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    public final boolean isCancelled() {
        return this.canceled;
    }

    public final boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    public final Object getResult() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    public final void setResult(Object value) {
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = value;
        }
        this.listeners.flush(this);
    }

    public final void setException(Exception error) {
        if (error == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.exception = error;
        }
        this.listeners.flush(this);
    }

    /** Cancels the task unless it already completed; true when this call cancelled it. */
    public final boolean setCanceled() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.canceled = true;
        }
        this.listeners.flush(this);
        return true;
    }

    public final boolean cancel() {
        return setCanceled();
    }

    /** Runs the queued listeners if the task has completed. */
    public final void notifyListeners() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listeners.flush(this);
    }

    public final TaskResult addOnSuccessListener(Executor executor, SuccessListener listener) {
        this.listeners.enqueue(new TaskCompletionAdapter(executor, listener));
        notifyListeners();
        return this;
    }

    public final TaskResult addOnFailureListener(Executor executor, FailureListener listener) {
        this.listeners.enqueue(new TaskCompletionAdapter(executor, listener));
        notifyListeners();
        return this;
    }

    public final TaskResult addListener(Executor executor, ResultCallback listener) {
        this.listeners.enqueue(new TaskCompletionAdapter(executor, listener));
        notifyListeners();
        return this;
    }
}
