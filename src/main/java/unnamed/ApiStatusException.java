package unnamed;

import com.google.android.gms.common.api.Status;

public final class ApiStatusException extends StatusException
{
    public ApiStatusException(final Status status) {
        super(status);
    }
}
