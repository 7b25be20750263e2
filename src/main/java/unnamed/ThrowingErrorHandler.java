/*
 * Singleton ErrorHandler whose handle never returns normally: it throws what
 * InterpreterHelpers.newClassCastException builds from the first argument.
 */
package unnamed;

public final class ThrowingErrorHandler implements ErrorHandler {
   public static final ThrowingErrorHandler INSTANCE = new ThrowingErrorHandler();

   static {
      // Three levels, inner first: IntArgFactory(1) via singletonMapOf, then buildOneAndCopy with
      // 2, then with 3.
      StatusUtils.copyAsUnmodifiable(
         StatusUtils.singletonMapOf(
            FieldMeta.class,
            StatusUtils.buildOneAndCopy(
               StatusUtils.singletonMapOf(
                  FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)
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
