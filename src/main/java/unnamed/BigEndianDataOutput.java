/*
 * Writes short and int values to a wrapped stream high byte first, and passes byte arrays straight
 * to that stream. Each writeShort or writeInt call makes one single-byte write on the underlying
 * stream per byte.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class BigEndianDataOutput extends FilterOutputStream {
   public final OutputStream out;

   public BigEndianDataOutput(OutputStream stream) {
      super(stream);
      this.out = stream;
   }

   /**
    * Both array writes forward the whole range in one call, instead of FilterOutputStream's
    * default of one write(int) per byte.
    */
   @Override
   public final void write(byte[] bytes) throws IOException {
      this.out.write(bytes);
   }

   @Override
   public final void write(byte[] bytes, int offset, int length) throws IOException {
      this.out.write(bytes, offset, length);
   }

   public final void writeShort(short value) throws IOException {
      if (ByteOrder.BIG_ENDIAN == ByteOrder.LITTLE_ENDIAN) {
         this.out.write(value & 255);
         this.out.write(value >>> 8 & 255);
      } else {
         this.out.write(value >>> 8 & 255);
         this.out.write(value & 255);
      }

   }

   /**
    * Example: 0x01020304 goes out as the bytes 01, 02, 03, 04; writeShort does the same with two
    * bytes.
    */
   public final void writeInt(int value) throws IOException {
      if (ByteOrder.BIG_ENDIAN == ByteOrder.LITTLE_ENDIAN) {
         this.out.write(value & 255);
         this.out.write(value >>> 8 & 255);
         this.out.write(value >>> 16 & 255);
         this.out.write(value >>> 24 & 255);
      } else {
         this.out.write(value >>> 24 & 255);
         this.out.write(value >>> 16 & 255);
         this.out.write(value >>> 8 & 255);
         this.out.write(value & 255);
      }

   }
}
