/*
 * Abstract base for a request run against a ClientRecord that reports back a Status or an
 * Exception; subclasses supply all behaviour. toStatus turns a RemoteException into a Status with
 * code 19.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class StatusResponder {
    public final int bitChecker;

    public StatusResponder(int bitChecker) {
        this.bitChecker = bitChecker;
    }

    public abstract boolean handles(ClientRecord client);

    public abstract ParcelableVersion[] getFeatures(ClientRecord client);

    public abstract void onResult(Status status);

    public abstract void onError(Exception exception);

    public abstract void doExecute(ClientRecord client)
            throws DeadObjectException;

    public abstract void notifyListener(SessionHelper support, boolean async);

    public static Status toStatus(RemoteException e) {
        // Example: a DeadObjectException with message x gives "DeadObjectException: x"; a null
        // message shows as null.
        return new Status(19, e.getClass().getSimpleName() + ": "
                + e.getLocalizedMessage(), null, null);
    }
}
