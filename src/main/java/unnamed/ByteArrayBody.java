/*
 * Request body backed by a byte array, of which only the first length bytes are reported and
 * written, with a fixed media type.
 */
package unnamed;

public final class ByteArrayBody extends RequestBody {
   public final MediaType contentType;
   public final int length;
   public final byte[] bytes;

   public ByteArrayBody(MediaType contentType, int length, byte[] bytes) {
      this.contentType = contentType;
      this.length = length;
      this.bytes = bytes;
   }

   @Override
   public final long contentLength() {
      return (long) this.length;
   }

   @Override
   public final MediaType contentType() {
      return this.contentType;
   }

   @Override
   public final void writeTo(BufferSink bufferSink) {
      RealBufferSink sink = (RealBufferSink) bufferSink;
      if (!sink.closed) {
         sink.buffer.write(this.bytes, this.length);
         sink.emitCompleteSegments();
      } else {
         AppLog.throwIllegalState("closed");
      }
   }
}
