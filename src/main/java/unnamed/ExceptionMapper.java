/*
 * Single-method mapping from a Status to the Exception to report.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Turns a failed status into the exception a task fails with.
 */
public interface ExceptionMapper {
    Exception getException(Status status);
}
