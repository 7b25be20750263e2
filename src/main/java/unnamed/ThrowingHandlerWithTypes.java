/*
 * Singleton ErrorHandler whose handle never returns normally: it throws what
 * InterpreterHelpers.newClassCastException builds from the first argument.
 */
package unnamed;

public final class ThrowingHandlerWithTypes implements ErrorHandler {
   public static final ThrowingHandlerWithTypes INSTANCE = new ThrowingHandlerWithTypes();

   static {
      // Three levels, inner first: FieldInfo(1) via singletonMapOfPf, then buildPfAndCopy with 2,
      // then with 3.
      StatusUtils.copyAsUnmodifiable(
         StatusUtils.singletonMapOfPf(
            ProtoField.class,
            StatusUtils.buildPfAndCopy(
               StatusUtils.singletonMapOfPf(
                  ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)
               ),
               3
            )
         )
      );
   }

   @Override
   public final void handle(Object o, Object o1) {
      throw InterpreterHelpers.newClassCastException(o);
   }
}
