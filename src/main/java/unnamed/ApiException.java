/*
 * Builds the message as the status's G, a colon and H, with H replaced by empty text when null.
 * The Status object is kept for callers.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * A failed API call, carrying its status.
 */
public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.G + ": " + (status.H != null ? status.H : ""));
        this.status = status;
    }
}
