/*
 * Delivers a finished TaskResult to one listener through an executor; which constructor was used
 * sets the mode. The class also implements the three listener interfaces itself, forwarding each
 * event to the TaskResult held in delegate. dispatchResult posts a DismissTask in modes 0 and 1,
 * and a DeliveryTask with code 12, 13 or 15 in modes 2 to 4.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * 把完成事件投递到指定 {@link Executor}，按 {@link #kind} 区分模式：
 *
 * <ul>
 *   <li>{@code 0}：{@link TaskContinuation} + {@link TaskResult} —— 总是投递</li>
 *   <li>{@code 1}：{@link CanceledListener} —— 仅在已取消时回调</li>
 *   <li>{@code 2}：{@link ResultCallback} —— 任意完成都回调</li>
 *   <li>{@code 3}：{@link FailureListener} —— 仅在未成功且未取消时回调</li>
 *   <li>{@code 4}：{@link SuccessListener} —— 仅成功回调</li>
 * </ul>
 */
public final class TaskCompletionAdapter implements SuccessListener, FailureListener, CanceledListener {

    public final Executor executor;
    /**
     * In mode 0 this field holds the TaskContinuation; modes 1 to 4 create a private monitor
     * object.
     */
    public final Object lock;
    public final Object delegate;
    public final int kind;

    /** 模式 0：转发到 {@link TaskResult}。 */
    public TaskCompletionAdapter(Executor exec, TaskContinuation resultListener, TaskResult task) {
        this.kind = 0;
        this.executor = exec;
        this.lock = resultListener;
        this.delegate = task;
    }

    /** 模式 1：取消回调通道。 */
    public TaskCompletionAdapter(Executor exec, CanceledListener cancel) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = exec;
        this.delegate = cancel;
    }

    /** 模式 2：结果完成回调通道。 */
    public TaskCompletionAdapter(Executor exec, ResultCallback cb) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = exec;
        this.delegate = cb;
    }

    /** 模式 3：失败回调通道。 */
    public TaskCompletionAdapter(Executor exec, FailureListener fail) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = exec;
        this.delegate = fail;
    }

    /** 模式 4：成功回调通道。 */
    public TaskCompletionAdapter(Executor exec, SuccessListener success) {
        this.kind = 4;
        this.lock = new Object();
        this.executor = exec;
        this.delegate = success;
    }

    /** 按 {@link #kind} 把完成事件投递到 executor。 */
    public final void dispatchResult(TaskResult task) {
        // Constructors only set kind from 0 to 4, so the default branch serves mode 4.
        switch (kind) {
            case 0:
                executor.execute(new DismissTask(this, task));
                break;
            case 1:
                if (task.canceled) {
                    synchronized (lock) {
                    }
                    executor.execute(new DismissTask(18, this));
                }
                break;
            case 2:
                synchronized (lock) {
                }
                executor.execute(new DeliveryTask(this, task, 12, false));
                break;
            case 3:
                // A canceled task whose isSuccessful is false still posts nothing here; only a
                // task that is neither successful nor canceled is delivered.
                if (task.isSuccessful() || task.canceled) {
                    break;
                }
                synchronized (lock) {
                }
                executor.execute(new DeliveryTask(this, task, 13, false));
                break;
            default:
                if (task.isSuccessful()) {
                    synchronized (lock) {
                    }
                    executor.execute(new DeliveryTask(this, task, 15, false));
                }
                break;
        }
    }

    /**
     * onSuccess, onFailure and onCancel cast delegate to TaskResult, so they apply only in mode 0;
     * in other modes delegate holds a listener and the cast throws.
     */
    @Override
    public void onSuccess(Object obj) {
        ((TaskResult) this.delegate).setResult(obj);
    }

    @Override
    public void onFailure(Exception exc) {
        ((TaskResult) this.delegate).setException(exc);
    }

    @Override
    public void onCancel() {
        ((TaskResult) this.delegate).setCanceled();
    }
}
