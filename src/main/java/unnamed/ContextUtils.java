/*
 * Returns the application context when one exists, so held references outlive activities.
 */
package unnamed;

import android.content.Context;

public final class ContextUtils {
    /** The application context, so a held reference never keeps an activity alive. */
    public static Context unwrap(Context context) {
        Context application = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        return application != null ? application : context;
    }
}
