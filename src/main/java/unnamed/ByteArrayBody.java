package unnamed;

public final class ByteArrayBody extends HttpBody {
   public final BodyMediaType contentType;
   public final int length;
   public final byte[] bytes;

   public ByteArrayBody(BodyMediaType contentType, int length, byte[] bytes) {
      this.contentType = contentType;
      this.length = length;
      this.bytes = bytes;
   }

   @Override
   public final long contentLength() {
      return (long) this.length;
   }

   @Override
   public final BodyMediaType contentType() {
      return this.contentType;
   }

   @Override
   public final void writeTo(RealBufferSink sink) {
      if (!sink.closed) {
         sink.buffer.write(this.bytes, this.length);
         sink.emitCompleteSegments();
      } else {
         AppLog.throwIllegalState("closed");
      }
   }
}
