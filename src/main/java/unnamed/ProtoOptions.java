/*
 * Generated message whose fields get their defaults in the constructor. DEFAULT_INSTANCE is
 * created first and then registered with GeneratedMessageBase in the static block, and
 * dynamicMethod answers numbered requests about the message.
 */
package unnamed;

public final class ProtoOptions extends GeneratedMessageBase {
   private static final ProtoOptions DEFAULT_INSTANCE = new ProtoOptions();
   /**
    * Starts at 2, a value dynamicMethod never stores; it replaces it with 0 or 1.
    */
   private byte memoizedIsInitialized = 2;
   private ByteSequence defaultPosition;
   private ByteSequence currentPosition;
   private ViewList defaultList;
   private ViewList currentList;
   private String title;
   private String subtitle;
   private int rowCount;
   private int columnCount;
   private float scale;
   private float alpha;
   private StyleMessage style;
   private StatusMessage leadingPosition;
   private StatusMessage trailingPosition;
   private int flags;
   private boolean enabled;
   private boolean visible;
   private ViewList lowerList;
   private ViewList upperList;
   private int level;
   private ViewList extraList;
   private float offsetX;
   private float offsetY;
   private ViewList tagMap;
   private ViewList optionMap;
   private float radius;
   private int mode;
   private int kind;
   private int count;

   public ProtoOptions() {
      this.defaultPosition = ByteSequence.EMPTY;
      this.currentPosition = this.defaultPosition;
      this.defaultList = ByteStrings.EMPTY;
      this.currentList = this.defaultList;
      this.title = "";
      this.subtitle = "";
      // lowerList, upperList and extraList all end up holding the same ByteStrings.EMPTY instance
      // through this chain, and level is the only numeric field that starts non-zero.
      this.lowerList = this.currentList;
      this.upperList = this.lowerList;
      this.level = 1;
      this.extraList = this.upperList;
      this.tagMap = ByteStrings.EMPTY;
      this.optionMap = ByteStrings.EMPTY;
   }

   static {
      GeneratedMessageBase.registerDefaultInstance(ProtoOptions.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase other) {
      // Requests are numbered from 1. 1 reads the memoized byte; 2 and any unknown number store 0
      // if other is null and 1 otherwise; 3 builds the MessageInfo from the default instance; 4
      // makes a fresh instance; 5 wraps the default in LiteDefaultInstance; 6 returns the default
      // itself.
      switch (method - 1) {
         case 0:
            return this.memoizedIsInitialized;
         case 1:
         default:
            this.memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ProtoMessage5.class, "", "", "", EntryMessage.class, "", "", StatusMessage.class, "", ProtoMessage4.class, "", "", StatusCode.ALLOW_SET_18, "", "", "", "", "", StatusMessage.class, "", "", "", "", "", "", ""};
            ProtoOptions instance = DEFAULT_INSTANCE;
            return new MessageInfo(instance, "", objects);
         case 3:
            return new ProtoOptions();
         case 4:
            return new LiteDefaultInstance(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
