/*
 * Singleton ErrorHandler whose fail ignores the value and always throws the class-cast exception
 * built for the receiver.
 */
package unnamed;

public final class FailingHandler2 implements ErrorHandler {
  public static final FailingHandler2 INSTANCE = new FailingHandler2();

  static {
    // Runs at class load: three NestedType wraps around TypeLeaf(1), nested at levels 2 and 3, are
    // passed to StatusUtils.seal.
    StatusUtils.seal(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, StatusUtils.nest(
        StatusUtils.wrap(NestedType.class, new TypeLeaf(1)),
        2)), 3)));
  }

  @Override
  public final void fail(Object receiver, Object value) {
    throw InterpreterHelpers.newClassCastException(receiver);
  }

}
