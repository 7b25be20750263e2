/*
 * Singleton ErrorHandler whose fail ignores the value and always throws the class-cast exception
 * InterpreterHelpers builds for the receiver.
 */
package unnamed;

public final class FailingHandlerThree implements ErrorHandler {
  public static final FailingHandlerThree INSTANCE = new FailingHandlerThree();

  static {
    // Runs once at class load: seven NestedType wraps around TypeLeaf(1), joined by nest levels 2
    // through 7, are sealed.
    StatusUtils.seal(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, new TypeLeaf(1)),
        2)), 3)), 4)), 5)), 6)), 7)));
  }

  @Override
  public final void fail(Object receiver, Object value) {
    throw InterpreterHelpers.newClassCastException(receiver);
  }

}
