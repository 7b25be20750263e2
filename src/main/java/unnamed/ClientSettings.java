/*
 * Holds the looper that results are delivered on; DEFAULT uses the main looper, read when the
 * class is first used.
 */
package unnamed;

import android.os.Looper;

/** How a Play services client delivers results: on the main looper by default. */
public final class ClientSettings {
    public static final ClientSettings DEFAULT = new ClientSettings(Looper.getMainLooper());

    public final Looper looper;

    public ClientSettings(Looper looper) {
        this.looper = looper;
    }
}
