/*
 * Presents the payloads of a run of HTTP/2 CONTINUATION frames as one readable stream. read hands
 * out up to bytesLeft bytes of the current frame. When those run out, it skips paddingLeft bytes
 * and, unless flag bit 0x4 was set on the last header, reads the next frame header and loops. A
 * frame type other than 9 raises an IOException, and a change of stream id goes to AppLog.fail.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.internal.http2.Http2;

public final class ContinuationSource
  implements StreamSource
{
  /**
   * Payload bytes of the current frame still to be read; zero makes the next call read a new
   * header.
   */
  public int bytesLeft;
  public int flags;
  public int length;
  public int paddingLeft;
  public final LineReader source;
  public int streamId;
  
  public ContinuationSource(LineReader source)
  {
    this.source = source;
  }
  
  @Override
  public final Timeout getTimeout()
  {
    return source.getTimeout();
  }
  
  @Override
  public final void close() {}
  
  @Override
  public final long read(Buffer2 sink, long byteCount)
  {
    try
    {
      int previousStreamId;
      int newStreamId;
      do
      {
        int left = bytesLeft;
        LineReader source = this.source;
        if (left != 0)
        {
          long read = source.read(sink, Math.min(byteCount, left));
          if (read != -1L)
          {
            bytesLeft -= (int)read;
            return read;
          }
          return -1L;
        }
        source.skip(paddingLeft);
        paddingLeft = 0;
        if ((flags & 0x4) != 0) {
          return -1L;
        }
        previousStreamId = streamId;
        length = (bytesLeft = AudioConstants.readLength(source));
        int type = source.readByte() & 0xFF;
        flags = source.readByte() & 0xFF;
        Logger logger = Connection.logger;
        if (logger.isLoggable(Level.FINE)) {
          logger.fine(Http2.INSTANCE.frameLog(true, streamId, length, type, flags));
        }
        // The mask clears the top bit, leaving a 31-bit stream id.
        newStreamId = streamId = source.readInt() & 0x7FFFFFFF;
        if (type != 9) {
          throw new IOException(type + " != TYPE_CONTINUATION");
        }
      } while (newStreamId == previousStreamId);
      AppLog.fail("TYPE_CONTINUATION streamId changed");
      return 0L;
    }
    catch (Throwable thrown)
    {
      // Lets checked IOExceptions escape from a method that declares none.
      throw sneakyThrow(thrown);
    }
  }
  
  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
