/*
 * Lite protobuf message with three int fields plus a threshold that defaults to 100, served
 * through dynamicMethod by operation number. It always reports itself initialized and ignores
 * requests to set that flag; its schema info includes a field verifier.
 */
package unnamed;

public final class ProtoMessageWithDefault extends GeneratedMessageBase {
   private static final ProtoMessageWithDefault DEFAULT_INSTANCE = new ProtoMessageWithDefault();
   private int bitField;
   private int minValue;
   private int maxValue;
   /**
    * This default applies to every new instance, including the shared default instance built
    * above.
    */
   private int threshold = 100;

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", StatusCode.FIELD_SPEC_VERIFIER, "", ""};
            ProtoMessageWithDefault defaultInst = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInst, "", objects);
         case 3:
            return new ProtoMessageWithDefault();
         case 4:
            return new ProtoBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      GeneratedMessageBase.registerDefaultInstance(ProtoMessageWithDefault.class, DEFAULT_INSTANCE);
   }
}
