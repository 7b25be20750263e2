/*
 * Holds the integer reason code of a failed capture request.
 */
package unnamed;

/**
 * Why a capture request failed.
 */
public final class CaptureFailureInfo {
    public final int reason;

    public CaptureFailureInfo(int reason) {
        this.reason = reason;
    }
}
