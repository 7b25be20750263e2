/*
 * Told when a connection is made, with a hint Bundle, or suspended, with a cause code.
 */
package unnamed;

import android.os.Bundle;

public interface ConnectCallback {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
