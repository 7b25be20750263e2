/*
 * Stateless error handler, shared through INSTANCE, whose accept always throws the
 * ClassCastException built from its first argument and ignores the second.
 */
package unnamed;

public final class ThrowingBiConsumerDepth6 implements ErrorHandler
{
   public static final ThrowingBiConsumerDepth6 INSTANCE = new ThrowingBiConsumerDepth6();

   @Override
   public final void accept(Object impossible, Object defaultInstance)
   {
      throw InterpreterHelpers.newClassCastException(impossible);
   }

   public ThrowingBiConsumerDepth6()
   {
   }

   /**
    * Runs once at class load and builds six nested levels from the inside out. FieldInfo(1) goes
    * into a singleton map keyed by ProtoField.class, that map goes through buildPfAndCopy with 2
    * and is wrapped in another such map, and the same step repeats with 3, 4, 5 and 6.
    * copyAsUnmodifiable then receives the outermost map, and its returned value is not kept, so
    * only whatever those calls do themselves takes effect.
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
                                          StatusUtils.buildPfAndCopy(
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
                                                            3)),
                                                4)),
                                    5)),
                        6)));
   }
}
