package unnamed;

public final class ItemListMessage2 extends GeneratedMessageBase {
   // los nombres de campo los resuelve el runtime de mensajes por reflexion
   private static final ItemListMessage2 zbb = new ItemListMessage2();
   private ViewList zbd;

   static {
      registerDefaultInstance(ItemListMessage2.class, zbb);
   }

   public ItemListMessage2() {
      this.zbd = ByteStrings.EMPTY_LIST;
   }

   @Override
   public final Object dynamicMethod(final int method, final GeneratedMessageBase argument) {
      // STEP: despacho explicito por modo de operacion del mensaje generado
      switch (method - 1) {
      case 0:
         return (byte) 1;
      case 2:
         Object[] fieldInfo = new Object[]{"", FloatSampleMessage.class};
         return new MessageInfo(zbb, "", fieldInfo);
      case 3:
         return new ItemListMessage2();
      case 4:
         return new ProtoBuilder(zbb);
      case 5:
         return zbb;
      default:
         return null;
      }
   }
}
