/*
 * Singleton ErrorHandler whose handle always throws the exception built from the source and
 * ignores cause. Its static block nests FieldInfo(1) inside four singletonMapOfPf calls keyed by
 * ProtoField.class. Between these calls sit buildPfAndCopy steps given 2, 3 and 4 from the inside
 * out, and the outermost map goes to copyAsUnmodifiable.
 */
package unnamed;

/** {@link ErrorHandler} whose callback always throws. */
public final class ThrowingHandler32 implements ErrorHandler {


  public static final ThrowingHandler32 INSTANCE = new ThrowingHandler32();

  static {
    // Each buildPfAndCopy step is given a number one higher than the step inside it.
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
                                    new FieldInfo(1)), 2)), 3)), 4)));
  }

  @Override
  public void handle(Object source, Object cause) {
    // The exception is thrown here rather than returned, so callers never get control back.
    throw InterpreterHelpers.newClassCastException(source);
  }

}
