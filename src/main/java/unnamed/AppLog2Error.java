/*
 * Holds a Play services Status so listeners get the connection result as one value.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/** A connection status reported to status listeners. */
public final class AppLog2Error {
    public final Status status;

    public AppLog2Error(Status status) {
        this.status = status;
    }
}
