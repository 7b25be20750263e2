/*
 * Loading the class registers a DescribedValue descriptor wrapping a depth-2, flag-1
 * DescribedValue descriptor. accept always throws a ClassCastException built from sourceStack.
 */
package unnamed;

public final class TokenThrowingHandler implements ErrorHandler {
  public static final TokenThrowingHandler INSTANCE =
      new TokenThrowingHandler();

  static {
    Descriptors.register(Descriptors.of(DescribedValue.class,
        Descriptors.withDepth(Descriptors.of(DescribedValue.class, new DescriptorFlag(1)), 2)));
  }

  @Override
  public void accept(Object sourceStack, Object targetStack) {
    throw InterpreterHelpers.newClassCastException(sourceStack);
  }
}
