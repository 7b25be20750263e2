/*
 * handle throws the ClassCastException built from obj and never returns normally. The static block
 * builds a one-entry unmodifiable map from AnnotatedField.class to IntArgFactory(1) without
 * keeping it.
 */
package unnamed;

public final class FailureThrowerAlt implements ErrorHandler {
  public static final FailureThrowerAlt INSTANCE = new FailureThrowerAlt();

  static {
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOf(AnnotatedField.class, new IntArgFactory(1)));
  }

  @Override
  public final void handle(Object obj, Object result) {
    throw InterpreterHelpers.newClassCastException(obj);
  }
}
