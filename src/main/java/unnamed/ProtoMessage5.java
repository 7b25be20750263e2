/*
 * Lite protobuf message whose operations the runtime reaches through dynamicMethod. That method
 * maps an operation number to the cached initialization flag, the schema info, a new instance, a
 * builder or the shared default instance. The static block registers the default instance with the
 * base class when the class loads.
 */
package unnamed;

public final class ProtoMessage5 extends GeneratedMessageBase {
   private static final ProtoMessage5 DEFAULT_INSTANCE = new ProtoMessage5();
   private ViewList unknownFields = ByteStrings.EMPTY;
   private byte memoizedIsInitialized = 2;
   private int bitField;
   private ProtoPayload payload;
   private float scale;

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
      // Operation numbers start at 1, hence the shift. Number 2 and any unknown number record
      // whether arg was non-null as the initialization flag.
      switch (method - 1) {
         case 0:
            return this.memoizedIsInitialized;
         case 1:
         default:
            this.memoizedIsInitialized = (byte)(arg == null ? 0 : 1);
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", "", ""};
            ProtoMessage5 defaultInst = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInst, "", objects);
         case 3:
            return new ProtoMessage5();
         case 4:
            return new LiteDefaultInstance(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      GeneratedMessageBase.registerDefaultInstance(ProtoMessage5.class, DEFAULT_INSTANCE);
   }
}
