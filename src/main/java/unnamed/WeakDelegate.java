package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有输入框。
 */
public final class WeakDelegate implements ResultCallback5 {
    public final WeakReference<EditText> ref;

    public WeakDelegate(final EditText delegate) {
        // A weak reference lets the ModelHolder be collected, so ref.get() may later return null.
        this.ref = new WeakReference<>(delegate);
    }

    /** Once the emoji font has loaded, the text still alive gets its spans and keeps its selection. */
    @Override
    public void onSuccess(Object result) {
        SelectionPreservingWatcher.restoreSelection(ref.get(), 1);
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
