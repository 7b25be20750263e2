/*
 * handle never returns normally: it throws the ClassCastException built from obj. The static block
 * runs once, at class load.
 */
package unnamed;

public final class FailureThrowerPaired implements ErrorHandler {
  public static final FailureThrowerPaired INSTANCE = new FailureThrowerPaired();

  static {
    // Three layers, built from the inside out: IntArgFactory(1) at the core, then buildOneAndCopy
    // with 2, then with 3, each result wrapped in a one-entry map keyed by AnnotatedField.class.
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOf(
            AnnotatedField.class,
            StatusUtils.buildOneAndCopy(
                StatusUtils.singletonMapOf(
                    AnnotatedField.class,
                    StatusUtils.buildOneAndCopy(
                        StatusUtils.singletonMapOf(
                            AnnotatedField.class,
                            new IntArgFactory(1)),
                        2)),
                3)));
  }

  @Override
  public final void handle(Object obj, Object result) {
    throw InterpreterHelpers.newClassCastException(obj);
  }
}
