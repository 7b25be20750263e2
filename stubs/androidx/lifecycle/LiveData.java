// Stand-in for androidx.lifecycle.LiveData: a value holder that tells its active observers of each new value.
package androidx.lifecycle;

import java.util.LinkedHashMap;

import unnamed.LifecycleToggle;
import unnamed.ValueObserver;

public abstract class LiveData {
    static final Object NOT_SET = new Object();

    public int mActiveCount;
    public boolean mChangingActiveState;
    final LinkedHashMap<ValueObserver, LifecycleToggle> mObservers = new LinkedHashMap<>();
    volatile Object mData;
    int mVersion;
    boolean mDispatchingValue;
    boolean mDispatchInvalidated;

    public LiveData(Object value) {
        mData = value;
        mVersion = 0;
    }

    public LiveData() {
        mData = NOT_SET;
        mVersion = -1;
    }

    public void onActive() {
    }

    public void onInactive() {
    }

    public Object getValue() {
        Object data = mData;
        return data != NOT_SET ? data : null;
    }

    public void setValue(Object value) {
        // No main-thread check here; androidx's setValue throws when called off the main thread.
        mVersion++;
        mData = value;
        dispatchingValue(null);
    }

    void considerNotify(LifecycleToggle observer) {
        if (!observer.active) {
            return;
        }
        if (!observer.isAttached()) {
            observer.setActive(false);
            return;
        }
        if (observer.version >= mVersion) {
            return;
        }
        observer.version = mVersion;
        observer.observer.onChanged(mData);
    }

    /** Notifies one observer, or all of them when initiator is null. */
    public void dispatchingValue(LifecycleToggle initiator) {
        if (mDispatchingValue) {
            mDispatchInvalidated = true;
            return;
        }
        mDispatchingValue = true;
        do {
            mDispatchInvalidated = false;
            if (initiator != null) {
                considerNotify(initiator);
                initiator = null;
            } else {
                // Walks a copy, so observers added during a pass are missed; androidx's iteration
                // includes such additions.
                for (LifecycleToggle observer : new java.util.ArrayList<>(mObservers.values())) {
                    considerNotify(observer);
                    if (mDispatchInvalidated) {
                        break;
                    }
                }
            }
        } while (mDispatchInvalidated);
        mDispatchingValue = false;
    }
}
