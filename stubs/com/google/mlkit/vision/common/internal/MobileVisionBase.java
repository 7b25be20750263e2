// Stand-in for ML Kit's MobileVisionBase (kept by name; fields obfuscated): runs detection tasks of one ModelLoader on one executor until closed.
package com.google.mlkit.vision.common.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FontMatcher;
import unnamed.Job;
import unnamed.LogTag;
import unnamed.MobileVisionInitCallable;
import unnamed.ModelLoader;
import unnamed.TaskResult;

public class MobileVisionBase {
    /** Cancels the detector's tasks on close; H is the token (a Job whose value is the task that ends when cancelled). */
    public static final class TokenSource {
        public final Job H = new Job();

        public TokenSource() {
            this.H.value = new TaskResult();
        }

        public void cancel() {
            ((TaskResult) this.H.value).cancel();
        }
    }

    public static final LogTag K = new LogTag("MobileVisionBase", "", "");
    /** Closed flag. */
    public final AtomicBoolean G = new AtomicBoolean(false);
    /** The model task every detection runs through. */
    public final ModelLoader H;
    /** Cancellation source. */
    public final TokenSource I;
    /** Executor the detections run on. */
    public final Executor J;

    public MobileVisionBase(ModelLoader task, Executor executor) {
        this.H = task;
        this.I = new TokenSource();
        this.J = executor;
        task.activeCount.incrementAndGet();
        task.submitTask(executor, MobileVisionInitCallable.INSTANCE, this.I.H).addOnFailureListener(executor, FontMatcher.INSTANCE_A);
    }

    public synchronized void close() {
        if (this.G.getAndSet(true)) {
            return;
        }
        // Closing here only cancels and lowers activeCount; ML Kit's close also unpins the task,
        // which can release the model once it is unused.
        this.I.cancel();
        this.H.activeCount.decrementAndGet();
    }
}
