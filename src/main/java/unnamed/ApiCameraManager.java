/*
 * Passes the context to ServiceHolder and adds no behaviour of its own.
 */
package unnamed;

import android.content.Context;

/** The system camera manager, as reached on API 30 and up. */
public final class ApiCameraManager extends ServiceHolder {
    public ApiCameraManager(Context context) {
        super(context);
    }
}
