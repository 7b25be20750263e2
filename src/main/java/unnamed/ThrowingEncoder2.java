/*
 * Encoder singleton whose encode never returns normally: it throws the exception that
 * InterpreterHelpers.newClassCastException builds from the first argument and ignores the second.
 * Its static block builds nested single-entry maps keyed by ProtoField.class.
 */
package unnamed;

public final class ThrowingEncoder2 implements ErrorHandler {
  public static final ThrowingEncoder2 INSTANCE = new ThrowingEncoder2();

  static {
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOfPf(
            ProtoField.class,
            StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(
                    ProtoField.class,
                    StatusUtils.buildPfAndCopy(
                        StatusUtils.singletonMapOfPf(
                            ProtoField.class,
                            new ProtoFieldImpl(1)),
                        2)),
                3)));
  }

  @Override
  public final void encode(Object obj, Object obj2) {
    throw InterpreterHelpers.newClassCastException(obj);
  }
}
