/*
 * Keeps one Credentials object behind INSTANCE, created on the first getInstance call under the
 * holder's lock. It is built from the application context when that is non-null, otherwise from
 * the given context, and later calls return the same object whatever context they pass.
 */
package unnamed;

import android.content.Context;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
    public Credentials credentials = null;

    public static Credentials getInstance(Context context) {
        InstanceHolder instanceHolder = INSTANCE;
        synchronized (instanceHolder) {
            if (instanceHolder.credentials == null) {
                Context context2 = context;
                if (context2.getApplicationContext() != null) {
                    context2 = context2.getApplicationContext();
                }
                instanceHolder.credentials = new Credentials(context2);
            }
            return instanceHolder.credentials;
        }
    }
}
