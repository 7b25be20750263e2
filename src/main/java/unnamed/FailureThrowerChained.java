/*
 * Error handler whose handle always throws the ClassCastException built from obj. Its static block
 * runs once, at class load.
 */
package unnamed;

public final class FailureThrowerChained implements ErrorHandler {
  public static final FailureThrowerChained INSTANCE = new FailureThrowerChained();

  static {
    // Five levels of nesting, built from the inside out. The innermost map holds IntArgFactory(1),
    // and each wrapping layer passes that map to buildOneAndCopy with 2, 3, 4 and then 5, putting
    // the outcome in a new one-entry map keyed by AnnotatedField.class.
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOf(
            AnnotatedField.class,
            StatusUtils.buildOneAndCopy(
                StatusUtils.singletonMapOf(
                    AnnotatedField.class,
                    StatusUtils.buildOneAndCopy(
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
                                3)),
                        4)),
                5)));
  }

  @Override
  public final void handle(Object obj, Object result) {
    throw InterpreterHelpers.newClassCastException(obj);
  }
}
