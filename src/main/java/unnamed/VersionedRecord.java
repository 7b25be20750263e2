package unnamed;

public final class VersionedRecord extends GeneratedMessageBase {
   // los nombres de campo los resuelve el runtime de mensajes por reflexion
   private static final VersionedRecord zbb = new VersionedRecord();
   private int zbd;
   private int zbe;
   private String zbf = "";
   private ViewList zbg;

   static {
      // STEP: registra el mensaje base generado para lectura y serializacion
      registerDefaultInstance(VersionedRecord.class, zbb);
   }

   public VersionedRecord() {
      this.zbg = ByteStrings.EMPTY_LIST;
   }

   public static VersionedRecord parseFrom(final byte[] bytes, final EmptyInstances registry) throws TransferException {
      return (VersionedRecord) parseMessage(zbb, bytes, registry);
   }

   @Override
   public final Object dynamicMethod(final int method, final GeneratedMessageBase argument) {
      // STEP: despacho explicito por modo de operacion del mensaje generado
      switch (method - 1) {
      case 0:
         return (byte) 1;
      case 2:
         Object[] fieldInfo = new Object[]{"", "", "", "", KeyListMessage.class};
         return new MessageInfo(zbb, "", fieldInfo);
      case 3:
         return new VersionedRecord();
      case 4:
         return new ProtoBuilder(zbb);
      case 5:
         return zbb;
      default:
         return null;
      }
   }

   public final int getVersion() {
      return this.zbe;
   }

   public final String getName() {
      return this.zbf;
   }

   public final ViewList getItems() {
      return this.zbg;
   }
}
