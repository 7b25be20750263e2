/*
 * Singleton ErrorHandler whose fail always throws InterpreterHelpers' class-cast exception for the
 * receiver, ignoring the value.
 */
package unnamed;

public final class FailingHandlerFour implements ErrorHandler {
  public static final FailingHandlerFour INSTANCE = new FailingHandlerFour();

  static {
    StatusUtils.seal(StatusUtils.wrap(NestedType.class, new TypeLeaf(1)));
  }

  @Override
  public final void fail(Object receiver, Object value) {
    throw InterpreterHelpers.newClassCastException(receiver);
  }
}
