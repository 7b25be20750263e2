/*
 * Runnable that, when run, passes a stored status to the callback's failure method, so the report
 * can be posted to another thread.
 */
package unnamed;

// Tells a font request's callback that no typeface was loaded, and why.
public final class FailureDelivery implements Runnable {
    public final ShortcutStore callback;
    public final int status;

    public FailureDelivery(ShortcutStore callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(status);
    }
}
