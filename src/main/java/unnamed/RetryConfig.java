package unnamed;

/**
 * A generated message with minimum and maximum attempt counts that start at 1 and 5. dynamicMethod
 * returns, by code, the initialized marker 1, the schema, a new instance, a ProtoWrapper builder
 * or the shared default, and null otherwise.
 */
public final class RetryConfig extends GeneratedMessageBase {
   private static final RetryConfig DEFAULT_INSTANCE = new RetryConfig();
   private int bitField0;
   private int minAttempts_ = 1;
   private int maxAttempts_ = 5;

   static {
      registerDefaultInstance(RetryConfig.class, DEFAULT_INSTANCE);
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
            // StatusCode.RETRY_VERIFIER is passed among the schema entries.
            Object[] objects = new Object[]{"", "", StatusCode.RETRY_VERIFIER, ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new RetryConfig();
         case 4:
            return new ProtoWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
