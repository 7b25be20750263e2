/*
 * Message type whose static setup registers a shared default instance, and whose dynamicMethod
 * answers the runtime's numbered requests with a fixed byte, message info built from the default
 * instance, a fresh instance, a builder, or the default instance itself.
 */
package unnamed;

public final class LiteMessage extends GeneratedMessageBase {
   private int bits;
   private HandlerInfoMessage handler;
   private ContextMessage context;
   private boolean active;
   private StateMessage state;
   private static final LiteMessage defaultInstance;
   private int lastIndex = -1;
   private BufferMessage buffer;
   private TimerMessage timer;
   private boolean enabled;
   private SessionMessage options;
   private ProtoSettings3 policy;
   private SourceMessage source;
   private ProtoSettings limits;
   private StringPairMessage target;
   private HandlerMessage primaryHandler;
   private HandlerMessage secondaryHandler;
   private HandlerMessage tertiaryHandler;
   private int size;
   private SettingsMessage settings;
   private ConfigMessage config;

   static {
      // This runs once at class load, and the message info, builder and default-instance requests
      // all reuse this object.
      registerDefaultInstance(LiteMessage.class, defaultInstance = new LiteMessage());
   }

   // Dispatches the message runtime's operations by their one-based index.
   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
      int methodIndex = method - 1;
      // For example, method 4 gives index 3 and a new empty message, while method 2 gives index 1,
      // which has no case and falls to null.
      switch (methodIndex) {
      case 0:
         return (byte) 1;
      case 2:
         Object[] objects = new Object[]{"", "", StatusCode.FIELD_VERIFIER, "", "", "", "", "", "", "", "", "", "",
               "", "", "", "", "", "", "", ""};
         return new MessageInfo(defaultInstance, "", objects);
      case 3:
         return new LiteMessage();
      case 4:
         return new ProtoBuilder(defaultInstance);
      case 5:
         return defaultInstance;
      default:
         return null;
      }
   }

}
