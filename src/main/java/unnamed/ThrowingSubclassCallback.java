/*
 * Singleton ErrorHandler whose reject always throws the exception newClassCastException makes from
 * its first argument, ignoring the second. Loading the class builds a four-level nested ProtoField
 * map through StatusUtils and wraps it unmodifiable.
 */
package unnamed;

public final class ThrowingSubclassCallback implements ErrorHandler {
   public static final ThrowingSubclassCallback INSTANCE = new ThrowingSubclassCallback();

   static {
      StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)));
   }

   @Override
   public final void reject(Object value, Object other) {
      throw InterpreterHelpers.newClassCastException(value);
   }
}
