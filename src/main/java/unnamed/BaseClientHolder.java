/*
 * Base for a holder that keeps a client, a numeric id, a Bundle of extras and two flags.
 * Subclasses decide how a ConnectionResult is handled and when the holder is ready, and
 * clearClient detaches the holder from the client's collection.
 */
package unnamed;

import android.os.Bundle;

public abstract class BaseClientHolder {

    public final com.google.android.gms.common.internal.a client;
    public final com.google.android.gms.common.internal.a clientRef;
    public Boolean checked;
    public boolean connecting;
    public final int clientId;
    public final Bundle extras;

    public BaseClientHolder(com.google.android.gms.common.internal.a client, int clientId, Bundle extras) {
        this.client = client;
        // checked starts as TRUE, and clearClient later sets it to null.
        checked = Boolean.TRUE;
        clientRef = client;
        connecting = false;
        this.clientId = clientId;
        this.extras = extras;
    }

    public abstract void handleResult(ConnectionResult connectionResult);

    public abstract boolean isReady();

    /**
     * Clears the pending state and removes this object from the client's queue.
     */
    public final void clearClient() {
        synchronized (this) {
            checked = null;
        }
        // Removal takes the lock of clientRef.k itself, which is separate from the holder's own
        // lock taken just above.
        synchronized (clientRef.k) {
            clientRef.k.remove(this);
        }
    }

}
