package unnamed;

public final class UnsupportedCallHandler implements ErrorHandler {
   public static final UnsupportedCallHandler INSTANCE = new UnsupportedCallHandler();

   static {
      // The registration chain is built for its side effects only; its result is not kept.
      FieldRegistry.seal(
         FieldRegistry.register(ProtoField.class,
            FieldRegistry.nextTag(FieldRegistry.register(ProtoField.class,
               FieldRegistry.nextTag(FieldRegistry.register(ProtoField.class,
                  FieldRegistry.nextTag(FieldRegistry.register(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)));
   }

   @Override
   public final void throwError(Object value, Object unused) {
      throw InterpreterHelpers.newClassCastException(value);
   }
}
