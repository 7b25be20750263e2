/*
 * handle throws the ClassCastException built from obj and never returns. Class loading runs the
 * static block once.
 */
package unnamed;

public final class FailureThrowerLinked implements ErrorHandler {
  public static final FailureThrowerLinked INSTANCE = new FailureThrowerLinked();

  static {
    // Two layers: the inner map to IntArgFactory(1) goes through buildOneAndCopy with 2 before the
    // final unmodifiable copy.
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOf(
            AnnotatedField.class,
            StatusUtils.buildOneAndCopy(
                StatusUtils.singletonMapOf(
                    AnnotatedField.class,
                    new IntArgFactory(1)),
                2)));
  }

  @Override
  public final void handle(Object obj, Object result) {
    throw InterpreterHelpers.newClassCastException(obj);
  }
}
