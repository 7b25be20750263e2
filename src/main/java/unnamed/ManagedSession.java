/*
 * close() needs sessionProvider set and yielding a SqlSchema; it leaves the other providers and
 * options untouched.
 */
package unnamed;

import java.io.Closeable;

/**
 * 持有若干提供者；关闭时关闭 sessionProvider 提供的对象
 */
public final class ManagedSession implements Closeable {
    public Provider2 loaderProvider;
    public ValueHolder options;

    public Provider2 sourceProvider;
    public Provider2 sessionProvider;
    public Provider2 cacheProvider;

    @Override
    public final void close() {
        ((SqlSchema) sessionProvider.get()).close();
    }
}
