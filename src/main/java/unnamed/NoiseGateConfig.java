package unnamed;

/**
 * A generated message holding one float threshold that starts at 0.01 on new instances.
 * dynamicMethod serves the message runtime by code: it returns the initialized marker 1, the
 * schema, a new instance, an EmptyMessage builder or the shared default, and null for any other
 * code.
 */
public final class NoiseGateConfig extends GeneratedMessageBase {
   private static final NoiseGateConfig DEFAULT_INSTANCE = new NoiseGateConfig();
   private int bitField0;
   private float threshold_ = 0.01F;

   static {
      registerDefaultInstance(NoiseGateConfig.class, DEFAULT_INSTANCE);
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
            Object[] objects = new Object[]{"", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new NoiseGateConfig();
         case 4:
            return new EmptyMessage(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
