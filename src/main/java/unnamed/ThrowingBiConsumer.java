/*
 * Stateless error handler, shared through INSTANCE, whose accept always throws the
 * ClassCastException built from its first argument and ignores the second.
 */
package unnamed;

public final class ThrowingBiConsumer implements ErrorHandler
{
   public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

   @Override
   public final void accept(Object impossible, Object defaultInstance)
   {
      throw InterpreterHelpers.newClassCastException(impossible);
   }

   public ThrowingBiConsumer()
   {
   }

   /**
    * Runs once at class load. It puts FieldInfo(1) in a singleton map keyed by ProtoField.class,
    * passes that through buildPfAndCopy with 2, wraps it again with 3, and hands the result to
    * copyAsUnmodifiable without storing it.
    */
   static
   {
      StatusUtils.copyAsUnmodifiable(
            StatusUtils.singletonMapOfPf(
                  ProtoField.class,
                  StatusUtils.buildPfAndCopy(
                        StatusUtils.singletonMapOfPf(
                              ProtoField.class,
                              StatusUtils.buildPfAndCopy(
                                    StatusUtils.singletonMapOfPf(
                                          ProtoField.class,
                                          new FieldInfo(1)),
                                    2)),
                        3)));
   }
}
