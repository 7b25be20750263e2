package unnamed;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有 ModelHolder。
 */
public final class WeakDelegate {
    public final WeakReference<ModelHolder> ref;

    public WeakDelegate(final ModelHolder delegate) {
        // A weak reference lets the ModelHolder be collected, so ref.get() may later return null.
        this.ref = new WeakReference<>(delegate);
    }
}
