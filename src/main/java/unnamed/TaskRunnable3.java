/*
 * Runs one callable job for a model loader and reports the outcome through the listener holder's
 * callback, initializing the loader's model runner first if needed. Cancellation of the job's
 * TaskResult is checked before initialization, before the call and after it. Whenever cancellation
 * is set, the service holder's callback is cleared instead of a result being reported.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TaskRunnable3 implements Runnable {
    public final ModelLoader source;
    public final Job state;
    public final ServiceHolder completer;
    public final Callable callable;
    public final ListenerHolder listenerHolder;

    public TaskRunnable3(ModelLoader modelLoader, Job job, ServiceHolder serviceHolder, Callable callable, ListenerHolder listenerHolder) {
        this.source = modelLoader;
        this.state = job;
        this.completer = serviceHolder;
        this.callable = callable;
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void run() {
        ModelLoader modelLoader2 = this.source;
        Job job = this.state;
        ServiceHolder holder = this.completer;
        Callable callable2 = this.callable;
        ListenerHolder listeners = this.listenerHolder;
        if (((TaskResult) job.value).isCancelled()) {
            holder.clearCallback();
            return;
        }
        try {
            Object call;
            try {
                // The runner is initialized under the loader's lock only while the released flag
                // is unset. The flag is then set, so later runs skip this step.
                if (!modelLoader2.released.get()) {
                    synchronized (modelLoader2) {
                        modelLoader2.modelRunner.initialize();
                    }
                    modelLoader2.released.set(true);
                }
                if (((TaskResult) job.value).isCancelled()) {
                    holder.clearCallback();
                    return;
                }
                call = callable2.call();
            } catch (RuntimeException e) {
                throw new StatusException(e, "Internal error has occurred when executing ML Kit tasks");
            }
            if (!((TaskResult) job.value).isCancelled()) {
                listeners.callback.onSuccess(call);
                return;
            }
            holder.clearCallback();
        } catch (Exception e2) {
            if (((TaskResult) job.value).isCancelled()) {
                holder.clearCallback();
            } else {
                listeners.callback.onFailure(e2);
            }
        }
    }
}
