/*
 * IOException with a fixed message that keeps the given exception as its cause.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public WrappedIOException(IOException iOException) {
        super("网络连接失败", iOException);
    }
}
