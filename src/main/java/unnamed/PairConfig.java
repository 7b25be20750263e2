package unnamed;

/**
 * A generated message with two PairPart submessages and a bit field. dynamicMethod answers by
 * code: 1 gives the initialized marker 1, 3 the schema, 4 a fresh instance, 5 a MessageWrapper
 * builder and 6 the default instance; 2 and any other code give null.
 */
public final class PairConfig extends GeneratedMessageBase {
   private static final PairConfig DEFAULT_INSTANCE = new PairConfig();
   private int bitField0;
   private PairPart first_;
   private PairPart second_;

   static {
      registerDefaultInstance(PairConfig.class, DEFAULT_INSTANCE);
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
            return new PairConfig();
         case 4:
            return new MessageWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
