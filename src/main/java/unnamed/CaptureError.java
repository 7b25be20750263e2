/*
 * Value object pairing a request id with a capture failure, with equality, hashing and a readable
 * string over both fields.
 */
package unnamed;

public final class CaptureError {
    public final ImageCaptureFailure imageCaptureException;
    public final int requestId;

    public CaptureError(int requestId, ImageCaptureFailure imageCaptureException) {
        this.requestId = requestId;
        this.imageCaptureException = imageCaptureException;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CaptureError) {
            CaptureError captureError = (CaptureError) obj;
            // The failure is compared by reference, not with equals, so two errors match only when
            // they hold the very same failure object.
            if (this.requestId == captureError.requestId && this.imageCaptureException == captureError.imageCaptureException) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The id is XORed with 1000003 and multiplied by it, with int overflow wrapping, and the
        // result is XORed with the failure's hash.
        return this.imageCaptureException.hashCode() ^ ((1000003 ^ this.requestId) * 1000003);
    }

    @Override
    public final String toString() {
        return "CaptureError{requestId=" + this.requestId + ", imageCaptureException=" + this.imageCaptureException + "}";
    }
}
