/*
 * Singleton handler whose write always throws a ClassCastException for the value. Class loading
 * first nests three FieldMeta singleton maps, tagged 2 and 3, around IntArgFactory(1).
 */
package unnamed;

public final class ChainedCodecRegistrar implements ErrorHandler {
   public static final ChainedCodecRegistrar INSTANCE = new ChainedCodecRegistrar();

   static {
      StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class,
            StatusUtils.withTag(StatusUtils.singletonMapOf(FieldMeta.class,
                  StatusUtils.withTag(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)));
   }

   @Override
   public final void write(Object value, Object mapping) {
      throw InterpreterHelpers.newClassCastException(value);
   }
}
