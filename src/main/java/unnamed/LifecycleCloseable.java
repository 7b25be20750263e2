package unnamed;

import java.io.Closeable;

/**
 * 可关闭的对象，随生命周期销毁而关闭。
 */
public interface LifecycleCloseable extends Closeable, FeatureApi, LifecycleListener {

    /**
     * 在 {@link LifecycleEvent#ON_DESTROY} 时调用，释放资源。
     */
    @Override
    @OnLifecycle(LifecycleEvent.ON_DESTROY)
    void close();
}
