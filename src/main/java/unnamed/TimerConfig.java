package unnamed;

/**
 * A generated message with a long interval and a repeated tasks list. dynamicMethod returns, by
 * code, the initialized marker 1, the schema, a new instance, a SetupMessageBuilder or the shared
 * default, and null for any other code.
 */
public final class TimerConfig extends GeneratedMessageBase {
   private static final TimerConfig DEFAULT_INSTANCE = new TimerConfig();
   private int bitField0;
   private long interval_;
   private ViewList tasks_;

   static {
      registerDefaultInstance(TimerConfig.class, DEFAULT_INSTANCE);
   }

   public TimerConfig() {
      // Every new instance starts with the same shared empty list rather than a list of its own.
      this.tasks_ = ByteStrings.EMPTY_LIST;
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
            return new TimerConfig();
         case 4:
            return new SetupMessageBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
