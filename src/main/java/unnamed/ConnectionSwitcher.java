/*
 * Takes resources from a TaskContext and, while the state is active, wraps the first one in a
 * GuardedCloseable, runs analyze on it and attaches a listener to the resulting capture. Later
 * arrivals are judged by timestamp against that held resource. Every mutation happens under lock,
 * and release closes and clears activeResource.
 */
package unnamed;

import java.util.concurrent.Executor;

// 只保留最新资源：新资源较新时替换缓存的旧资源，否则直接关闭
public final class ConnectionSwitcher extends AnalysisAnalyzerState {

    public final Object lock = new Object();
    public final Executor executor;
    public CloseableResource activeResource;
    public GuardedCloseable pendingHolder;

    public ConnectionSwitcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final CloseableResource acquire(TaskContext context) {
        return context.acquireLatest();
    }

    @Override
    public final void release() {
        try {
            synchronized (lock) {
                CloseableResource resource = activeResource;
                if (resource != null) {
                    resource.close();
                    activeResource = null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onAcquired(CloseableResource resource) {
        try {
            synchronized (lock) {
                // Once inactive, each arriving resource is closed so none is left open.
                if (!active) {
                    resource.close();
                    return;
                }
                if (pendingHolder != null) {
                    // Compared against the pending holder's resource, not activeResource: equal or
                    // older timestamps are closed, newer ones close and replace the current
                    // activeResource.
                    if (resource.getInfo().getTimestamp() <= pendingHolder.delegate.getInfo().getTimestamp()) {
                        resource.close();
                    } else {
                        CloseableResource old = activeResource;
                        if (old != null) {
                            old.close();
                        }
                        activeResource = resource;
                    }
                    return;
                }
                GuardedCloseable holder = new GuardedCloseable(resource, this);
                pendingHolder = holder;
                CaptureSequence currentCapture = analyze(holder);
                LiveSessionAdapter adapter = new LiveSessionAdapter(23, holder);
                DirectExecutor directExecutor = DirectExecutor.getInstance();
                currentCapture.addListener(new DeliveryTask(currentCapture, adapter, 0), directExecutor);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }

}
