/*
 * Closeable bundle of a line reader, a buffer sink and a playback controller; close calls only the
 * controller's completeExchange with -1L, true, true and null, and does not touch source or target
 * itself.
 */
package unnamed;

import java.io.Closeable;

public final class ClosableResource implements Closeable {
   public final AudioPlaybackController sink;
   public final LineReader source;
   public final BufferSink target;

   public ClosableResource(LineReader source, BufferSink target, AudioPlaybackController sink) {
      this.sink = sink;
      this.source = source;
      this.target = target;
   }

   @Override
   public final void close() {
      this.sink.completeExchange(-1L, true, true, null);
   }
}
