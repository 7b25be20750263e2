/*
 * Abstract type joining ApiClient with Android's ServiceConnection callbacks, adding no members.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class BaseServiceConnection implements ApiClient, ServiceConnection {

}
