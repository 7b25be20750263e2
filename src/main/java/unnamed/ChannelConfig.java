/*
 * A generated message with a sequence number, a name and two repeated lists. dynamicMethod serves
 * the message runtime by operation code: 1 gives the initialized marker 1, 3 the field schema, 4 a
 * new instance, 5 a ProtoBuilder, and 6 the shared default; 2 and other codes give null.
 */
package unnamed;

public final class ChannelConfig extends GeneratedMessageBase {
   private static final ChannelConfig DEFAULT_INSTANCE = new ChannelConfig();
   private int bitField0;
   private long sequence_;
   private String name_ = "";
   private ViewList items_;
   private ViewList extras_;

   static {
      registerDefaultInstance(ChannelConfig.class, DEFAULT_INSTANCE);
   }

   public ChannelConfig() {
      // Both lists start as the same shared empty list.
      ViewList emptyList = ByteStrings.EMPTY_LIST;
      this.items_ = emptyList;
      this.extras_ = emptyList;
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
            // ChannelEntry.class names the element type of a repeated message field in the schema.
            Object[] objects = new Object[]{"", "", "", "", ChannelEntry.class, ""};
            return new MessageInfo(
               DEFAULT_INSTANCE, "", objects
            );
         case 3:
            return new ChannelConfig();
         case 4:
            return new ProtoBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
