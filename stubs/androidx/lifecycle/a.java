// Stand-in for androidx.lifecycle.LifecycleRegistry (obfuscated as androidx.lifecycle.a): holds a lifecycle owner's current state.
package androidx.lifecycle;

import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.function.Consumer;

import unnamed.LifecycleOwner;
import unnamed.LifecycleState;

public class a {
    public final WeakReference<LifecycleOwner> owner;
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final ArrayList<Consumer<LifecycleState>> observers = new ArrayList<>();

    public a(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    /** enforceMainThreadIfNeeded(methodName). */
    public final void c(String methodName) {
        // Always enforced here; androidx skips this check for registries created without
        // main-thread enforcement.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    /** setCurrentState(state): DESTROYED is final, and nothing leaves it. */
    public final void e(LifecycleState next) {
        if (state == next) {
            return;
        }
        if (state == LifecycleState.INITIALIZED && next == LifecycleState.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED");
        }
        if (state == LifecycleState.DESTROYED) {
            throw new IllegalStateException("State is DESTROYED and cannot move to " + next);
        }
        state = next;
        // Observers get only the end state, not each state in between as in androidx, and the
        // main-thread check of setCurrentState is absent.
        for (Consumer<LifecycleState> observer : new ArrayList<>(observers)) {
            observer.accept(next);
        }
    }

    /** handleLifecycleEvent(event): moves to the state the event leads to. */
    public final void handleLifecycleEvent(unnamed.LifecycleEvent event) {
        c("handleLifecycleEvent");
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                e(LifecycleState.CREATED);
                break;
            case ON_START:
            case ON_PAUSE:
                e(LifecycleState.STARTED);
                break;
            case ON_RESUME:
                e(LifecycleState.RESUMED);
                break;
            case ON_DESTROY:
                e(LifecycleState.DESTROYED);
                break;
            default:
                throw new IllegalArgumentException(event + " has no target state");
        }
    }

    /** getCurrentState(). */
    public final LifecycleState b() {
        return state;
    }

    /** addObserver(observer): it hears the current state at once, then every change. */
    public final void a(Consumer<LifecycleState> observer) {
        // A repeated observer is added twice; androidx ignores it.
        observers.add(observer);
        observer.accept(state);
    }

    /** removeObserver(observer). */
    public final void d(Consumer<LifecycleState> observer) {
        observers.remove(observer);
    }
}
