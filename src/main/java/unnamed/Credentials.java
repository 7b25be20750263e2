package unnamed;

import android.content.Context;

/**
 * The context the key store is read through.
 */
public final class Credentials {
    public Context context;

    public Credentials() {
    }

    public Credentials(Context context) {
        this.context = context;
    }
}
