/*
 * A message type with text and byte payload fields, served through dynamicMethod codes; one
 * default instance is registered at class load.
 */
package unnamed;

public final class VoiceMessage extends GeneratedMessageBase {
   private static final VoiceMessage DEFAULT_INSTANCE;
   private String text_ = "";
   private ByteSequence payload_ = ByteSequence.EMPTY;

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
      // Codes shift down by one: 1 gives byte 1, 3 the message info, 4 a new instance, 5 a
      // builder, 6 the default; others give null.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 2:
         Object[] objects = new Object[]{"", ""};
         return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new VoiceMessage();
      case 4:
         return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         return null;
      }
   }

   static {
      VoiceMessage instance = new VoiceMessage();
      DEFAULT_INSTANCE = instance;
      registerDefaultInstance(VoiceMessage.class, instance);
   }
}
