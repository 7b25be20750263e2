/*
 * Executor whose target is chosen by mode at construction; getInstance lazily builds one shared
 * pool-backed instance.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executor：mode 0 把任务交给双线程的固定线程池，mode 1 通过 Handler 投递。
 */
public final class DispatchingExecutor implements Executor {
    public static volatile DispatchingExecutor INSTANCE;

    public final int mode;
    public final Object delegate;

    public DispatchingExecutor() {
        this.mode = 0;
        ExecutorService executorService = Executors.newFixedThreadPool(2, new AsyncLockHelper(0x2));
        this.delegate = executorService;
    }

    public DispatchingExecutor(AppHandler handler) {
        this.mode = 1;
        this.delegate = handler;
    }

    /**
     * Double-checked locking: the volatile INSTANCE lets the fast path skip the lock, and the
     * second null check inside the lock stops two threads from both creating a pool.
     */
    public static Executor getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (DispatchingExecutor.class) {
            if (INSTANCE == null) {
                INSTANCE = new DispatchingExecutor();
            }
        }
        return INSTANCE;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0: {
                ExecutorService executorService = (ExecutorService) this.delegate;
                executorService.execute(runnable);
                break;
            }
            // Any mode other than 0 lands here, so delegate must then be a Handler or this cast
            // throws.
            default: {
                Handler handler = (Handler) this.delegate;
                handler.post(runnable);
                break;
            }
        }
    }
}
