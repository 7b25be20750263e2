package unnamed;

/**
 * A generated message with a timeout that defaults to 15000, four floats and a count.
 * dynamicMethod returns, by code, the initialized marker 1, the schema, a new instance, a
 * ProtoBuilder or the shared default, and null otherwise.
 */
public final class TimingConfig2 extends GeneratedMessageBase {
   private static final TimingConfig2 DEFAULT_INSTANCE = new TimingConfig2();
   private int bitField0;
   private int timeoutMs_ = 15000;
   private float level_;
   private float offset_;
   private float gain_;
   private float ratio_;
   private int count_;

   static {
      registerDefaultInstance(TimingConfig2.class, DEFAULT_INSTANCE);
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
            // The schema entries include two StatusCode verifier objects placed among the field
            // entries.
            Object[] objects = new Object[]{"", "", "", "", "", StatusCode.TIMING_VERIFIER, "", StatusCode.TIMING_SECOND_VERIFIER, ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new TimingConfig2();
         case 4:
            return new ProtoBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
