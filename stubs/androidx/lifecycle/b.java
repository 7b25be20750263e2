// Stand-in for androidx.lifecycle.MutableLiveData (obfuscated as androidx.lifecycle.b): LiveData observed forever by name e/h.
package androidx.lifecycle;

import unnamed.LifecycleToggle;
import unnamed.ValueObserver;

public class b extends LiveData {
    public b(Object value) {
        super(value);
    }

    public b() {
        super();
    }

    /** observeForever(observer). */
    public void e(ValueObserver observer) {
        // No main-thread check here, unlike androidx's observeForever and removeObserver.
        LifecycleToggle wrapper = new LifecycleToggle(this, observer) {
            @Override
            public boolean isAttached() {
                return true;
            }
        };
        if (mObservers.containsKey(observer)) {
            return;
        }
        mObservers.put(observer, wrapper);
        wrapper.setActive(true);
    }

    /** removeObserver(observer). */
    public void h(ValueObserver observer) {
        LifecycleToggle removed = mObservers.remove(observer);
        if (removed != null) {
            removed.setActive(false);
        }
    }
}
