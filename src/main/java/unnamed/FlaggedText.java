package unnamed;

public final class FlaggedText extends GeneratedMessageBase {
   // los nombres de campo los resuelve el runtime de mensajes por reflexion
   private static final FlaggedText zbb = new FlaggedText();
   private boolean zbe;
   private String zbd = "";

   static {
      // STEP: inicializa el mensaje base generado para defaults y parsing
      registerDefaultInstance(FlaggedText.class, zbb);
   }

   @Override
   public final Object dynamicMethod(final int method, final GeneratedMessageBase argument) {
      // STEP: despacho explicito por modo de operacion del mensaje generado
      switch (method - 1) {
      case 0:
         return (byte) 1;
      case 2:
         Object[] fieldInfo = new Object[]{"", ""};
         return new MessageInfo(zbb, "", fieldInfo);
      case 3:
         return new FlaggedText();
      case 4:
         return new ProtoBuilder(zbb);
      case 5:
         return zbb;
      default:
         return null;
      }
   }
}
