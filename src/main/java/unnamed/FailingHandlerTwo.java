/*
 * Singleton ErrorHandler whose fail ignores the value and always throws the class-cast exception
 * InterpreterHelpers builds for the receiver.
 */
package unnamed;

public final class FailingHandlerTwo implements ErrorHandler {
  public static final FailingHandlerTwo INSTANCE = new FailingHandlerTwo();

  static {
    // Runs once at class load: eleven NestedType wraps around TypeLeaf(1), joined by nest levels 2
    // through 11, are passed to StatusUtils.seal.
    StatusUtils.seal(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, new TypeLeaf(1)),
        2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
  }

  @Override
  public final void fail(Object receiver, Object value) {
    // fail never returns normally, because the built exception is thrown rather than returned.
    throw InterpreterHelpers.newClassCastException(receiver);
  }

}
