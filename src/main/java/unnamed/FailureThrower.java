/*
 * Error handler whose handle never returns normally: it throws the ClassCastException built from
 * obj. Class loading builds an unmodifiable single-entry map keyed by AnnotatedField.class, and
 * the map is not kept.
 */
package unnamed;

public final class FailureThrower implements ErrorHandler {
  public static final FailureThrower INSTANCE = new FailureThrower();

  static {
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOf(AnnotatedField.class, new IntArgFactory(1)));
  }

  @Override
  public final void handle(Object obj, Object result) {
    throw InterpreterHelpers.newClassCastException(obj);
  }
}
