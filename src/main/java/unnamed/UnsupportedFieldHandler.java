/*
 * Provides one shared handler whose throwError always throws the ClassCastException built for the
 * given value. Loading the class chains five ProtoField registrations, the first with FieldInfo(1)
 * and the rest after nextTag calls with 2 to 5, then seals the chain.
 */
package unnamed;

public final class UnsupportedFieldHandler implements ErrorHandler {
   public static final UnsupportedFieldHandler INSTANCE = new UnsupportedFieldHandler();

   static {
      // The registration chain is built for its side effects only; its result is not kept.
      FieldRegistry.seal(
         FieldRegistry.register(ProtoField.class,
            FieldRegistry.nextTag(FieldRegistry.register(ProtoField.class,
               FieldRegistry.nextTag(FieldRegistry.register(ProtoField.class,
                  FieldRegistry.nextTag(FieldRegistry.register(ProtoField.class,
                     FieldRegistry.nextTag(FieldRegistry.register(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)));
   }

   @Override
   public final void throwError(Object value, Object unused) {
      throw InterpreterHelpers.newClassCastException(value);
   }
}
