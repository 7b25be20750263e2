/*
 * Orders background work over three single-thread executors by chaining CompletableFutures. Audio
 * tasks wait only for earlier audio tasks. Queries wait for earlier queries and earlier database
 * work. A database task waits for everything queued before it and becomes the tail of all three
 * chains, so any task queued after it waits for it. Each enqueue method is synchronized, so
 * reading a tail and replacing it happens as one step.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TravelHistoryExecutor {
    public CompletableFuture dbTask;
    public final ExecutorService dbExecutor;
    public CompletableFuture audioTask;
    public final ExecutorService audioExecutor;
    public CompletableFuture queryTask;
    public final ExecutorService queryExecutor;

    public TravelHistoryExecutor() {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1, "travel-history-db"));
        ExecutorService newSingleThreadExecutor2 = Executors.newSingleThreadExecutor(new NamedThreadFactory(1, "travel-history-audio"));
        ExecutorService newSingleThreadExecutor3 = Executors.newSingleThreadExecutor(new NamedThreadFactory(1, "travel-history-query"));
        // The tails start already completed, so the first task of each kind starts at once.
        this.dbTask = CompletableFuture.completedFuture(null);
        this.audioTask = CompletableFuture.completedFuture(null);
        this.queryTask = CompletableFuture.completedFuture(null);
        this.dbExecutor = newSingleThreadExecutor;
        this.audioExecutor = newSingleThreadExecutor2;
        this.queryExecutor = newSingleThreadExecutor3;
    }

    public final synchronized void enqueueAudio(Runnable runnable) {
        // handle runs whether the previous task succeeded or failed, so when BinaryOperation(2)
        // returns normally, one failed audio task does not block the ones queued after it.
        this.audioTask = this.audioTask.handle(new BinaryOperation(2)).thenRunAsync(runnable, this.audioExecutor);
    }

    /**
     * A query waits for the database work queued before it, so it reads what was written, but
     * not for audio work; later queries run after it in order.
     */
    public final synchronized CompletableFuture enqueueQuery(Runnable runnable) {
        this.queryTask = CompletableFuture.allOf(this.dbTask, this.queryTask).handle(new BinaryOperation(2)).thenRunAsync(runnable, this.queryExecutor);
        return this.queryTask;
    }

    public final synchronized CompletableFuture enqueueDb(Runnable runnable) {
        CompletableFuture thenRunAsync;
        // Waiting on all three tails means this write starts only after every audio task and query
        // queued before it has finished.
        CompletableFuture allOf = CompletableFuture.allOf(this.dbTask, this.audioTask, this.queryTask);
        thenRunAsync = allOf.handle(new BinaryOperation(2)).thenRunAsync(runnable, this.dbExecutor);
        // Setting all three tails to the write makes every later audio task, query or write wait
        // for it.
        this.queryTask = thenRunAsync;
        this.audioTask = thenRunAsync;
        this.dbTask = thenRunAsync;
        return thenRunAsync;
    }
}
