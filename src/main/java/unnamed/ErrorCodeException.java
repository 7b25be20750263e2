/*
 * An IOException that stores its int twice, in code and errorCode, so readers of either field
 * always see the same value.
 */
package unnamed;

import java.io.IOException;

/**
 * A failure carrying a code: a local request-budget reason (1 unavailable, 2 wait too long,
 * 3 restricted; see StatusUtils) or the error code of a reset HTTP/2 stream.
 */
public final class ErrorCodeException extends IOException {
    public final int code;
    public final int errorCode;

    public ErrorCodeException(int code) {
        // With no message given, the text is built from the code; code 8 gives "stream was reset:
        // 8".
        super("stream was reset: " + code);
        this.code = code;
        this.errorCode = code;
    }

    public ErrorCodeException(int code, String message) {
        super(message);
        this.code = code;
        this.errorCode = code;
    }

    /** A budget failure with its user-facing message. */
    public static ErrorCodeException create(int reason) {
        // The reason becomes both code fields, and StatusUtils supplies the message text.
        return new ErrorCodeException(reason, StatusUtils.budgetReasonMessage(reason));
    }
}
