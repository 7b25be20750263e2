package unnamed;

public final class RecordBatch extends GeneratedMessageBase {
   // los nombres de campo los resuelve el runtime de mensajes por reflexion
   private static final RecordBatch zbb = new RecordBatch();
   private int zbd;
   private BatchHeader zbe;
   private ViewList zbf;
   private ViewList zbg;

   static {
      // STEP: inicializa la instancia base para defaults y copias
      registerDefaultInstance(RecordBatch.class, zbb);
   }

   public RecordBatch() {
      this.zbf = ByteStrings.EMPTY_LIST;
      this.zbg = this.zbf;
   }

   @Override
   public final Object dynamicMethod(final int method, final GeneratedMessageBase argument) {
      // STEP: despacho explicito por modo de operacion del mensaje generado
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 2:
            final Object[] fieldInfo = new Object[] { "", "", "", LabeledList.class, "", ResultProto.class };
            return new MessageInfo(zbb, "", fieldInfo);
         case 3:
            return new RecordBatch();
         case 4:
            return new ProtoBuilder(zbb);
         case 5:
            return zbb;
         default:
            return null;
      }
   }
}
