/*
 * Handles message code 1 by checking service availability for the client version, and posts an
 * error notification when the status is 1, 2, 3 or 9. The notification carries a resolution
 * PendingIntent when one exists. Any other message code is logged and ignored, and any other
 * status ends the call with no notification.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ApiAvailabilityHandler extends android.os.Handler {
    public final Context appContext;
    public final ApiAvailability apiAvailability;

    public ApiAvailabilityHandler(ApiAvailability apiAvailability, Context context) {
        // Takes the calling thread's looper when it has one and the main looper otherwise, so a
        // handler can be built on a thread without a looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.apiAvailability = apiAvailability;
        // Keeps the application context, not the one passed in, for use in later handleMessage
        // calls.
        this.appContext = context.getApplicationContext();
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        int clientVersion = VersionConstants.CLIENT_VERSION;
        ApiAvailability apiAvailability = this.apiAvailability;
        Context context = this.appContext;
        int checkStatus = apiAvailability.checkStatus(context, clientVersion);
        int mode = RuntimeFlags.DEFAULT_MODE;
        if (checkStatus != 1 && checkStatus != 2 && checkStatus != 3 && checkStatus != 9) {
            return;
        }
        PendingIntent pendingIntent = null;
        Intent errorResolutionIntent = apiAvailability.getErrorResolutionIntent(checkStatus, context, "");
        if (errorResolutionIntent != null) {
            pendingIntent = PendingIntent.getActivity(context, 0, errorResolutionIntent, 201326592);
        }
        // pendingIntent stays null when getErrorResolutionIntent gives no intent, and the
        // notification is still shown.
        apiAvailability.showErrorNotification(context, checkStatus, pendingIntent);
    }
}
