package unnamed;

public final class LabeledList extends GeneratedMessageBase {
   // los nombres de campo los resuelve el runtime de mensajes por reflexion
   private static final LabeledList zbb = new LabeledList();
   private int zbd;
   private ViewList zbe;
   private String zbf = "";

   static {
      // STEP: registra el mensaje base generado para lectura/escritura
      registerDefaultInstance(LabeledList.class, zbb);
   }

   public LabeledList() {
      this.zbe = ByteStrings.EMPTY_LIST;
   }

   @Override
   public final Object dynamicMethod(final int method, final GeneratedMessageBase argument) {
      // STEP: seleccion explicita de formas por modo runtime
      switch (method - 1) {
      case 0:
         return (byte) 1;
      case 2:
         Object[] fieldInfo = new Object[]{"", "", TimedMessage.class, ""};
         return new MessageInfo(zbb, "", fieldInfo);
      case 3:
         return new LabeledList();
      case 4:
         return new ProtoBuilder(zbb);
      case 5:
         return zbb;
      default:
         return null;
      }
   }
}
