/*
 * Singleton handler whose write always throws a ClassCastException for the value. Class loading
 * wraps IntArgFactory(1) in one FieldMeta singleton map.
 */
package unnamed;

public final class CodecRegistrar implements ErrorHandler {
   public static final CodecRegistrar INSTANCE = new CodecRegistrar();

   static {
      StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)));
   }

   @Override
   public final void write(Object value, Object mapping) {
      throw InterpreterHelpers.newClassCastException(value);
   }
}
