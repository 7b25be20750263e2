/*
 * Singleton ErrorHandler whose handle always throws the exception InterpreterHelpers builds from
 * the source and ignores cause. Its static block wraps FieldInfo(1) in two singletonMapOfPf calls
 * keyed by ProtoField.class, with a buildPfAndCopy step given 2 between them, and passes the
 * result to copyAsUnmodifiable.
 */
package unnamed;

/** {@link ErrorHandler} whose callback always throws. */
public final class ThrowingHandlerOne2 implements ErrorHandler {


  public static final ThrowingHandlerOne2 INSTANCE = new ThrowingHandlerOne2();

  static {
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOfPf(
            ProtoField.class,
            StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(
                    ProtoField.class,
                    new FieldInfo(1)), 2)));
  }

  @Override
  public void handle(Object source, Object cause) {
    // Never returns normally, for any source.
    throw InterpreterHelpers.newClassCastException(source);
  }

}
