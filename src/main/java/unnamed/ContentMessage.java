/*
 * Message class built on GeneratedMessageBase, holding a oneof whose case number selects settings
 * (1), detail (2) or payload (3). Each getter returns the shared default instance of its type when
 * a different case is set. dynamicMethod answers framework requests by number, and the static
 * block registers the default instance at class load.
 */
package unnamed;

public final class ContentMessage extends GeneratedMessageBase {
   private static final ContentMessage DEFAULT_INSTANCE;
   /**
    * Starts at 2, a value the default branch of dynamicMethod never writes; case 0 returns it as
    * stored.
    */
   private byte memoizedIsInitialized = 2;
   private Object oneOfValue;
   private int oneOfCase = 0;

   public static ContentMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase arg1) {
      // Request numbers are shifted down by one, so method 1 reaches case 0.
      switch (method - 1) {
         case 0:
            return memoizedIsInitialized;
         case 1:
         case 6:
         default:
            // Cases 1 and 6, and any unknown number, store 1 when arg1 is non-null and 0
            // otherwise, then return null.
            memoizedIsInitialized = (byte)(arg1 == null ? 0 : 1);
            return null;
         case 2:
            // The object array names the three oneof member classes, ByteFieldMessage,
            // LayoutBoxMessage and MeasurementMessage.
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", ByteFieldMessage.class, LayoutBoxMessage.class, MeasurementMessage.class});
         case 3:
            return new ContentMessage();
         case 4:
            return new ProtoBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   public boolean hasSettings() {
      return this.oneOfCase == 1;
   }

   public MeasurementMessage getPayload() {
      return this.oneOfCase == 3 ? (MeasurementMessage)this.oneOfValue : MeasurementMessage.getDefaultInstance();
   }

   public LayoutBoxMessage getDetail() {
      return this.oneOfCase == 2 ? (LayoutBoxMessage)this.oneOfValue : LayoutBoxMessage.getDefaultInstance();
   }

   public ByteFieldMessage getSettings() {
      return this.oneOfCase == 1 ? (ByteFieldMessage)this.oneOfValue : ByteFieldMessage.getDefaultInstance();
   }

   public boolean hasPayload() {
      return this.oneOfCase == 3;
   }

   static {
      DEFAULT_INSTANCE = new ContentMessage();
      GeneratedMessageBase.registerDefaultInstance(ContentMessage.class, DEFAULT_INSTANCE);
   }
}
