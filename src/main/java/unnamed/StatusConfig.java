package unnamed;

/**
 * A generated message holding a StringPayloadMessage detail and a StatusCode status. dynamicMethod
 * answers the message runtime by code: 1 gives the initialized marker 1, 3 the schema, 4 a fresh
 * instance, 5 a MessageWrapper builder and 6 the shared default; any other code gives null.
 */
public final class StatusConfig extends GeneratedMessageBase {
   private static final StatusConfig DEFAULT_INSTANCE = new StatusConfig();
   private int bitField0;
   private StringPayloadMessage detail_;
   private StatusCode status_;

   static {
      registerDefaultInstance(StatusConfig.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new StatusConfig();
         case 4:
            return new MessageWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
