/*
 * Limits reads from the wrapped source to the declared content length and treats an early upstream
 * end as a protocol error. remaining counts down with each read, and reaching zero calls
 * endOfInput, after which reads return -1. Closing before the body is used up tries to discard the
 * rest and cancels the connection if that does not succeed.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

// Source that yields exactly the remaining number of bytes of a fixed-length body.
public final class FixedLengthSource extends ForwardingSource {
  public long remaining;
  public final SourceBuffer upstream;

  public FixedLengthSource(SourceBuffer delegate, long contentLength) {
    super(delegate);
    upstream = delegate;
    // A zero-length body ends input immediately.
    if ((remaining = contentLength) == 0L) endOfInput();
  }

  @Override
  public final long read(Buffer2 sink, long byteCount) {
    if (byteCount >= 0L) {
      if (closed) {
        AppLog.info("closed");
        return 0L;
      }
      long actual = remaining;
      if (actual == 0L) return -1L;
      // Each request is capped at what remains: with remaining 10 and byteCount 8192, at most 10
      // bytes are read.
      long bytesRead = super.read(sink, Math.min(actual, byteCount));
      // Upstream ended before remaining reached zero, so the connection is cancelled and a
      // ProtocolException is thrown unchecked.
      if (bytesRead == -1L) {
        upstream.connection
            .cancel();
        ProtocolException exception = new ProtocolException("unexpected end of stream");
        endOfInput();
        throw sneakyThrow(exception);
      }
      if ((remaining -= bytesRead) == 0L) endOfInput();
      return bytesRead;
    }
    AppLog.checkNonNegative(byteCount, "byteCount < 0: ");
    return 0L;
  }

  @Override
  public final void close() {
    if (closed) {
      return;
    }
    boolean drained = false;
    if (remaining != 0L) {
      try {
        drained = AudioConstants.discard(this, 100);
      } catch (IOException ignored) {
      }
      if (!drained) {
        upstream.connection.cancel();
        endOfInput();
      }
    }
    closed = true;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
