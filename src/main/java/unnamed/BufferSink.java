/*
 * Declares a byte sink that exposes its underlying buffer and offers chained writes for raw bytes,
 * byte strings, numbers and UTF-8 text; emit pushes buffered data onward, and flush is redeclared
 * from both parent types.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferSink extends Sink, WritableByteChannel {
   Buffer2 buffer();

   @Override
   void write(Buffer2 source, long byteCount);

   BufferSink write(byte[] source);

   BufferSink writeByteString(ByteString byteString);

   BufferSink writeDecimalLong(long v);

   BufferSink writeHexadecimalUnsignedLong(long v);

   BufferSink writeInt(int i);

   @Override
   void flush();

   BufferSink writeUtf8(String string);

   BufferSink emit();

   BufferSink writeByte(int i);

   BufferSink writeShort(int i);
}
