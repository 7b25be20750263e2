/*
 * A shared ErrorHandler whose fail never returns normally and instead throws a ClassCastException
 * built from value.
 */
package unnamed;

public final class ThrowingHandler4
  implements ErrorHandler
{
  public static final ThrowingHandler4 INSTANCE = new ThrowingHandler4();
  
  static
  {
    StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)));
  }
  
  @Override
  public final void fail(Object value, Object other)
  {
    throw InterpreterHelpers.newClassCastException(value);
  }
}
