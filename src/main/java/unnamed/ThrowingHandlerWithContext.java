/*
 * Singleton ErrorHandler whose handle never returns normally, throwing what
 * InterpreterHelpers.newClassCastException builds from the first argument.
 */
package unnamed;

public final class ThrowingHandlerWithContext implements ErrorHandler {
   public static final ThrowingHandlerWithContext INSTANCE = new ThrowingHandlerWithContext();

   static {
      // Two steps: FieldInfo(1) via singletonMapOfPf, then buildPfAndCopy with 2.
      StatusUtils.copyAsUnmodifiable(
         StatusUtils.singletonMapOfPf(
            ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)
         )
      );
   }

   @Override
   public final void handle(Object o, Object o1) {
      throw InterpreterHelpers.newClassCastException(o);
   }
}
