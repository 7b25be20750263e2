/*
 * Extends the lifecycle library's live value; the two constructors start it either without a value
 * or with an initial one.
 */
package unnamed;

/** A live value that its owner sets, from any thread, and that observers follow on the main thread. */
public class LiveDataOwner extends androidx.lifecycle.b {
    public LiveDataOwner() {
        super();
    }

    public LiveDataOwner(Object value) {
        super(value);
    }

    /** Sets the value on the main thread. */
    public void j(Object value) {
        // Hands setValue to the main-thread executor, so the new value can arrive after j returns,
        // even when j is called from the main thread.
        MainExecutors.mainThread().execute(() -> setValue(value));
    }
}
