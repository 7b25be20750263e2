/*
 * Singleton ErrorHandler that always throws newClassCastException for the first argument; class
 * loading builds one unmodifiable single-entry ProtoField map.
 */
package unnamed;

public final class ThrowingSimpleCallback implements ErrorHandler {
   public static final ThrowingSimpleCallback INSTANCE = new ThrowingSimpleCallback();

   static {
      StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)));
   }

   @Override
   public final void reject(Object value, Object other) {
      throw InterpreterHelpers.newClassCastException(value);
   }
}
