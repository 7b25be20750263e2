/*
 * Protocol buffer lite message holding strings, list fields, integers and a nested ProtoSettings2.
 * Its default instance is registered when the class loads.
 */
package unnamed;

public final class ProtoSettings3 extends GeneratedMessageBase {
   private static final ProtoSettings3 DEFAULT_INSTANCE = new ProtoSettings3();
   private int bitField0;
   private int bitField1;
   private ProtoSettings2 settings;
   private int count;
   private int flags;
   private int number;
   private ViewList lang = ByteStrings.EMPTY;
   /**
    * -1 marks the serialized size as not yet computed.
    */
   private int memoizedSize = -1;
   private String name = "";
   private ViewList mode = ByteStrings.EMPTY;
   private String label = "";

   static {
      GeneratedMessageBase.registerDefaultInstance(ProtoSettings3.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase other) {
      // Codes are shifted down by one: 1 returns byte 1, 2 returns null, 3 builds the MessageInfo
      // schema, 4 a new empty message, 5 a builder over the default and 6 the default instance.
      // Any other code returns null.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         Object[] objects = new Object[]{"", "", StatusCode.KIND_VERIFIER, "", NestedMessage.class, "", "", "", "", StatusCode.STATE_VERIFIER, "", StatusCode.TYPE_VERIFIER, "", "", "", StatusCode.MODE_VERIFIER};
         return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new ProtoSettings3();
      case 4:
         return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         return null;
      }
   }
}
