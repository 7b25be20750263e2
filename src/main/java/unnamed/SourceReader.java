/*
 * Character reader over a LineReader. It creates its InputStreamReader lazily on the first read,
 * with a charset resolved from the source and the requested charset, and reads through it from
 * then on.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public final class SourceReader extends Reader {
   public final LineReader source;
   public final Charset charset;
   public boolean closed;
   public InputStreamReader streamReader;

   public SourceReader(LineReader source, Charset charset) {
      super();
      this.source = source;
      this.charset = charset;
   }

   @Override
   public final void close() throws IOException {
      this.closed = true;
      Reader reader = this.streamReader;
      EventData result;
      // Closes the stream reader if one was made, otherwise the source directly, so a reader that
      // never read still releases its source.
      if (reader != null) {
         reader.close();
         result = EventData.INSTANCE;
      } else {
         result = null;
      }

      if (result == null) {
         this.source.close();
      }
   }

   @Override
   public final int read(char[] buffer, int offset, int count) throws IOException {
      // After close, every read is rejected with "Stream closed" through AppLog.throwStreamError,
      // even if no read ever happened.
      if (!this.closed) {
         InputStreamReader reader = this.streamReader;
         if (reader == null) {
            LineReader input = this.source;
            InputStream stream = input.inputStream();
            Charset requested = this.charset;
            Charset resolved = AudioConstants.resolveCharset(input, requested);
            reader = new InputStreamReader(stream, resolved);
            this.streamReader = reader;
         }

         return reader.read(buffer, offset, count);
      } else {
         String message = "Stream closed";
         AppLog.throwStreamError(message);
         return 0;
      }
   }
}
