/*
 * A single remote step that may throw RemoteException while talking to the client.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Runs an API call on a connected client and completes the source with its result.
 */
public interface ClientCall {
    void accept(ApiClient client, CompletionSource source) throws RemoteException;
}
