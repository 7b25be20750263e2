/*
 * Closes a socket when its timeout fires, logging close failures instead of propagating them, and
 * builds the SocketTimeoutException reported for the timeout.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * Closes the socket when its timeout fires.
 */
public final class SocketCloseTask extends ActionBase {

  public final Socket socket;

  public SocketCloseTask(Socket socket) {
    this.socket = socket;
  }

  @Override
  public final void timedOut() {
    try {
      this.socket.close();
    } catch (Exception e) {
      OkioLogHolder.LOGGER.log(
          Level.WARNING, "Failed to close timed out socket " + this.socket, e);
    } catch (AssertionError e) {
      String message = e.getMessage();
      // An AssertionError is swallowed only when it has a cause and its message mentions
      // getsockname failed; any other assertion error is rethrown.
      if (e.getCause() != null && message != null && TextUtil.contains(message, "getsockname failed")) {
        OkioLogHolder.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
      } else {
        throw e;
      }
    }
  }

  public final IOException toTimeoutException(IOException cause) {
    var exception = new SocketTimeoutException("timeout");
    // The cause is attached only when one is given, so a null cause leaves the exception without
    // one.
    if (cause != null) {
      exception.initCause(cause);
    }
    return exception;
  }
}
