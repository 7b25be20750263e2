/*
 * Wraps a Play services Status in an ApiException by handing it straight to the superclass
 * constructor.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class ApiStatusException extends ApiException
{
    public ApiStatusException(final Status status) {
        super(status);
    }
}
