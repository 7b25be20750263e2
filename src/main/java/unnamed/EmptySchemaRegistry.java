/*
 * Singleton handler whose handle always throws the exception built for the value; class loading
 * also builds a discarded single-field descriptor map.
 */
package unnamed;

public final class EmptySchemaRegistry implements ErrorHandler {
  public static final EmptySchemaRegistry INSTANCE;

  static {
    INSTANCE = new EmptySchemaRegistry();
    StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)));
  }

  @Override
  public final void handle(Object value, Object context) {
    throw InterpreterHelpers.newClassCastException(value);
  }
}
