/*
 * Base for messages that serialize into an exactly sized byte array; toByteArray requires the
 * object to also be a GeneratedMessageBase.
 */
package unnamed;

import java.io.IOException;

public abstract class SerializableMessage {
   protected int cachedSize;

   public final byte[] toByteArray() {
      try {
         // keeps the IOException handler reachable for the compiler
         if (false) {
            throw (IOException) null;
         }
         GeneratedMessageBase message = (GeneratedMessageBase) this;
         int size = message.getSerializedSize();
         byte[] bytes = new byte[size];
         ArrayOutput output = new ArrayOutput(bytes, size);
         message.writeTo(output);
         // The array is sized in advance, so the write must fill it exactly: a size of 12 with the
         // position ending at 10 throws IllegalStateException.
         if (size - output.position == 0) {
            return bytes;
         } else {
            throw new IllegalStateException("Did not write as much data as expected.");
         }
      } catch (IOException e) {
         Class type = this.getClass();
         // Any IOException from writeTo is rethrown unchecked, with the concrete class name in the
         // message.
         throw new RuntimeException(CameraStateUtils.concatThree("Serializing ", type.getName(), " to a byte array threw an IOException (should never happen)."), e);
      }
   }

   public abstract int getSerializedSize(MessageSchema schema);
}
