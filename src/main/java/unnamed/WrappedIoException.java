/*
 * Unchecked wrapper for an IOException; ioCause stays fixed, while reportedCause starts out equal
 * and may be reassigned.
 */
package unnamed;

import java.io.IOException;

/** 包装 IOException 的运行时异常，同时保留原始 IOException */
public final class WrappedIoException extends RuntimeException {
    public final IOException ioCause;
    public IOException reportedCause;

    public WrappedIoException(IOException e) {
        super(e);
        ioCause = e;
        reportedCause = e;
    }
}
