/*
 * Singleton ErrorHandler whose handle never returns normally: it throws what
 * InterpreterHelpers.newClassCastException builds from its first argument, and the second argument
 * is ignored.
 */
package unnamed;

public final class ThrowingHandlerWithChain implements ErrorHandler {
   public static final ThrowingHandlerWithChain INSTANCE = new ThrowingHandlerWithChain();

   static {
      // Built inner first: ProtoField.class and FieldInfo(1) go to singletonMapOfPf, then
      // buildPfAndCopy with 2, and the step repeats with 3 and 4.
      StatusUtils.copyAsUnmodifiable(
         StatusUtils.singletonMapOfPf(
            ProtoField.class,
            StatusUtils.buildPfAndCopy(
               StatusUtils.singletonMapOfPf(
                  ProtoField.class,
                  StatusUtils.buildPfAndCopy(
                     StatusUtils.singletonMapOfPf(
                        ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)
                     ),
                     3
                  )
               ),
               4
            )
         )
      );
   }

   @Override
   public final void handle(Object o, Object o1) {
      throw InterpreterHelpers.newClassCastException(o);
   }
}
