package unnamed;

import java.io.InterruptedIOException;

/** A sink that writes outgoing data frames of a stream. */
public final class StreamSink implements Sink {
  /** Buffer to receive data from the caller. */
  public final Buffer2 buffer;
   public final boolean client;
   public final Http2Stream connection;

  public StreamSink(Http2Stream connection, boolean outFinished) {
    this.connection = connection;
    this.client = outFinished;
    this.buffer = new Buffer2();

  }


  @Override
  public void write(Buffer2 source, long byteCount) {

    byte[] emptyBytes = AudioConstants.EMPTY;

    this.buffer.write(source, byteCount);
    while (buffer.size() >= 16384L) {
      writeBuffer(false);
    }
  }

  @Override

  public void flush() {

    byte[] emptyBytes = AudioConstants.EMPTY;

    synchronized (connection) {
      connection.checkOutNotClosed();
    }
    while (buffer.size() > 0) {
      writeBuffer(false);
      connection.connection.flush();
    }
  }

  @Override
  public Timeout timeout() {
    return connection.writeTimeout;
  }

  @Override
  public void close() {

    byte[] emptyBytes = AudioConstants.EMPTY;

    boolean outFinished;
    synchronized (connection) {
      if (closed) return;
      outFinished = connection.errorCode == 0;
    }
    if (!connection.sink.client) {
      if (buffer.size() > 0) {
        // There is data to emit, so we emit a DATA frame. This may close the output stream.
        while (buffer.size() > 0) {
          writeBuffer(true);
        }
      } else if (outFinished) {
        // There is no DATA to emit, but we still need to emit FLAG_FIN.
        connection.connection.writeData(connection.id, true, null, 0L);
      }
    }
    synchronized (connection) {
      closed = true;
    }
    connection.connection.flush();
    connection.cancelStreamIfNecessary();
  }

  /**
   * Emit a data frame carrying as many buffered bytes as the stream's write window allows.
   *
   * @param outFinished true to also send the FLAG_FIN.
   */
    public void writeBuffer(boolean outFinished) {
      try {
        long toWrite;
        synchronized (connection) {
            connection.writeTimeout.enter();
            try {
                while (connection.writeBytesTotal >= connection.writeBytesMaximum
                        && !this.client
                        && !this.closed) {
                    int errorCode;
                    synchronized (connection) {
                        errorCode = connection.errorCode;
                    }
                    if (errorCode != 0) {
                        break;
                    }
                    try {
                        connection.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                }
            } finally {
                connection.writeTimeout.exitAndThrowIfTimedOut();
            }

            connection.checkOutNotClosed();
            toWrite = Math.min(connection.writeBytesMaximum - connection.writeBytesTotal, this.buffer.size());
            connection.writeBytesTotal += toWrite;
            outFinished = outFinished && toWrite == this.buffer.size();
        }

        connection.writeTimeout.enter();
        try {
            connection.connection.writeData(connection.id, outFinished, this.buffer, toWrite);
        } finally {
            connection.writeTimeout.exitAndThrowIfTimedOut();
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

  /** Rethrows any throwable, checked or not, without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }


  public boolean closed;

}
