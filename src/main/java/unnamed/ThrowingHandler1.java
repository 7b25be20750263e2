/*
 * Singleton ErrorHandler whose handle always throws the exception that InterpreterHelpers builds
 * from the source and never uses cause. Its static block wraps FieldInfo(1) in two
 * StatusUtils.singletonMapOfPf calls keyed by ProtoField.class, with one buildPfAndCopy step given
 * 2 between them, and passes the result to copyAsUnmodifiable.
 */
package unnamed;

/** {@link ErrorHandler} whose callback always throws. */
public final class ThrowingHandler1 implements ErrorHandler {


  public static final ThrowingHandler1 INSTANCE = new ThrowingHandler1();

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
    // Never returns normally, whatever cause holds.
    throw InterpreterHelpers.newClassCastException(source);
  }

}
