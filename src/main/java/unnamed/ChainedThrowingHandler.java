/*
 * Singleton ErrorHandler whose handle never returns normally: it throws whatever
 * InterpreterHelpers.newClassCastException builds from the first argument. The static block runs
 * once, when the class loads.
 */
package unnamed;

public final class ChainedThrowingHandler implements ErrorHandler {
   public static final ChainedThrowingHandler INSTANCE = new ChainedThrowingHandler();

   static {
      // Built from the inside out: FieldMeta.class and IntArgFactory(1) go to singletonMapOf, then
      // buildOneAndCopy with 2, and the same step repeats with 3, 4 and 5.
      StatusUtils.copyAsUnmodifiable(
         StatusUtils.singletonMapOf(
            FieldMeta.class,
            StatusUtils.buildOneAndCopy(
               StatusUtils.singletonMapOf(
                  FieldMeta.class,
                  StatusUtils.buildOneAndCopy(
                     StatusUtils.singletonMapOf(
                        FieldMeta.class,
                        StatusUtils.buildOneAndCopy(
                           StatusUtils.singletonMapOf(
                              FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)
                           ),
                           3
                        )
                     ),
                     4
                  )
               ),
               5
            )
         )
      );
   }

   @Override
   public final void handle(Object o, Object o1) {
      // The second argument is never read.
      throw InterpreterHelpers.newClassCastException(o);
   }
}
