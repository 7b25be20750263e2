/*
 * Runs one delivery chosen by kind, casting target and arg to what that kind needs. Future and
 * task kinds pass both outcomes, a value or an exception, on to their callbacks. The listener
 * kinds reach the listener through the adapter's delegate.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One delivery, chosen by kind:
 * <ul>
 *   <li>0: a done future's value or failure to its ResultCallback5;</li>
 *   <li>6: the first mute check after the observers are registered;</li>
 *   <li>7: a value to its consumer;</li>
 *   <li>8: a connection event to the controller that dispatches it;</li>
 *   <li>11: runs the callable and completes the task with what it gave or threw;</li>
 *   <li>12, 13, 15: a finished task to its complete, failure or success listener.</li>
 * </ul>
 */
public final class DeliveryTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public DeliveryTask(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    /**
     * The boolean is ignored; this builds exactly the same task as the three-argument constructor.
     */
    public DeliveryTask(Object target, Object arg, int kind, boolean unused) {
        this(target, arg, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Future future = (Future) this.target;
                ResultCallback5 callback = (ResultCallback5) this.arg;
                Object value;
                try {
                    // The future must already be done for getDone to be used here.
                    value = FutureUtils.getDone(future);
                } catch (ExecutionException e) {
                    // An ExecutionException is unwrapped, so the callback sees the task's own
                    // cause.
                    callback.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    callback.onFailure(e);
                    return;
                }
                // onSuccess sits outside the try, so an exception it throws propagates and is
                // never reported as a failure.
                callback.onSuccess(value);
                return;
            }
            case 6:
                ((MuteToken) this.arg).notifyChange();
                return;
            case 7:
                ((SwitchingConsumer) this.target).accept(this.arg);
                return;
            case 8:
                ((AudioPlaybackController) this.target).dispatchFrame((ConnectionResult) this.arg);
                return;
            case 11: {
                TaskResult task = ((TaskSource) this.arg).task;
                try {
                    // The callable's return value completes the task. Checked and runtime
                    // exceptions are stored as they are.
                    task.setResult(((Callable) this.target).call());
                } catch (Exception e) {
                    task.setException(e);
                } catch (Throwable t) {
                    // Any other Throwable, such as an Error, is wrapped in a RuntimeException
                    // before it is stored.
                    task.setException(new RuntimeException(t));
                }
                return;
            }
            case 12:
                ((ResultCallback) ((TaskCompletionAdapter) this.target).delegate).onResult((TaskResult) this.arg);
                return;
            case 13:
                ((FailureListener) ((TaskCompletionAdapter) this.target).delegate).onFailure(((TaskResult) this.arg).getException());
                return;
            // The default covers kind 15 and also any other unlisted kind; it passes the task's
            // result to the delegate as a SuccessListener.
            default:
                ((SuccessListener) ((TaskCompletionAdapter) this.target).delegate).onSuccess(((TaskResult) this.arg).getResult());
                return;
        }
    }
}
