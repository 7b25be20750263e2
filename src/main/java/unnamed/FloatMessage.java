/*
 * Message class with a float, an int, a ByteSequence that starts empty, and a presence bit field.
 * dynamicMethod shifts request numbers down by one: case 0 returns 1, cases 2 to 5 return message
 * info, a new instance, a builder and the default instance, and every other case returns null.
 */
package unnamed;

public final class FloatMessage extends GeneratedMessageBase {
   private static final FloatMessage DEFAULT_INSTANCE;
   private int bitField;
   private float floatValue;
   private int intValue;
   private ByteSequence mode = ByteSequence.EMPTY;

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase arg0) {
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 1:
         case 6:
         default:
            return null;
         case 2:
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", ""});
         case 3:
            return new FloatMessage();
         case 4:
            return new ProtoBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      DEFAULT_INSTANCE = new FloatMessage();
      GeneratedMessageBase.registerDefaultInstance(FloatMessage.class, DEFAULT_INSTANCE);
   }
}
