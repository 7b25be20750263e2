/*
 * Runnable bound to one back action; any kind other than 0 takes the same path as kind 1.
 */
package unnamed;

/**
 * Back from a key page: kind 0 leaves the key list for settings, kind 1 leaves the key guide for
 * the key list.
 */
public final class PageAction implements Runnable {
    public final CredentialManager store;
    public final int kind;

    public PageAction(CredentialManager store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            store.activity.openSettingsPage(true);
        } else {
            store.activity.openKeyPage();
        }
    }
}
