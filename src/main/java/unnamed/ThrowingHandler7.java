/*
 * accept always throws the ClassCastException built from the value. Loading the class first
 * registers a flag-1 DescribedValue descriptor.
 */
package unnamed;

public final class ThrowingHandler7 implements ErrorHandler {
  public static final ThrowingHandler7 INSTANCE = new ThrowingHandler7();

  static {
    Descriptors.register(Descriptors.of(DescribedValue.class, new DescriptorFlag(1)));
  }

  @Override
  public void accept(Object value, Object context) {
    throw InterpreterHelpers.newClassCastException(value);
  }
}
