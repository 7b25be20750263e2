/*
 * A shared ErrorHandler whose fail throws a ClassCastException built from value, just as
 * ThrowingHandler4 does.
 */
package unnamed;

public final class ThrowingHandlerWrapper
  implements ErrorHandler
{
  public static final ThrowingHandlerWrapper INSTANCE = new ThrowingHandlerWrapper();
  
  static
  {
    Class<ProtoField> innerType = ProtoField.class;
    Class<ProtoField> middleType = ProtoField.class;
    // Builds three nested singleton maps keyed by ProtoField.class, passing 2 and then 3 to
    // buildPfAndCopy at the outer levels, and wraps the result as unmodifiable.
    StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(middleType, 
    
      StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(innerType, new FieldInfo(1)), 2)), 3)));
  }
  



  @Override
  public final void fail(Object value, Object other)
  {
    throw InterpreterHelpers.newClassCastException(value);
  }
}
