/*
 * Singleton ErrorHandler whose handle always throws the exception InterpreterHelpers builds from
 * the source and ignores cause. Its static block nests FieldInfo(1) inside five singletonMapOfPf
 * calls keyed by ProtoField.class. Between the calls sit buildPfAndCopy steps given 2 to 5 from
 * the inside out, and the outer result goes to copyAsUnmodifiable.
 */
package unnamed;

/** {@link ErrorHandler} whose callback always throws. */
public final class ThrowingHandler42 implements ErrorHandler {


  public static final ThrowingHandler42 INSTANCE = new ThrowingHandler42();

  static {
    // Runs once, when the class is first initialized, before INSTANCE is used; the numbers 2, 3, 4
    // and 5 rise by one with each level outward.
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
                                            new FieldInfo(1)), 2)), 3)), 4)), 5)));
  }

  @Override
  public void handle(Object source, Object cause) {
    // Never returns normally, whatever source and cause are.
    throw InterpreterHelpers.newClassCastException(source);
  }

}
