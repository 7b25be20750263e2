/*
 * Singleton encoder whose encode always throws the exception from
 * InterpreterHelpers.newClassCastException for its first argument, so no value is ever encoded
 * through it.
 */
package unnamed;

public final class ThrowingEncoderNoLog implements ErrorHandler {
  public static final ThrowingEncoderNoLog INSTANCE = new ThrowingEncoderNoLog();

  static {
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOfPf(
            ProtoField.class,
            new ProtoFieldImpl(1)));
  }

  @Override
  public final void encode(Object obj, Object obj2) {
    throw InterpreterHelpers.newClassCastException(obj);
  }
}
