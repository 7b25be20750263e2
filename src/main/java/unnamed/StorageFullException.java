/*
 * A distinct IOException subtype, so callers can catch a full-storage failure separately from
 * other I/O errors.
 */
package unnamed;

import java.io.IOException;

public final class StorageFullException extends IOException {
    public StorageFullException(String message) {
        super(message);
    }
}
