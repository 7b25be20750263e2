/*
 * ErrorHandler singleton whose handle call throws a ClassCastException built from the target.
 */
package unnamed;

/**
 * Default {@link ErrorHandler} which always throws an exception.
 */
public final class ErrorThrower implements ErrorHandler {

  public static final ErrorThrower INSTANCE = new ErrorThrower();

  static {
    StatusUtils.copyAsUnmodifiable(StatusUtils.mapWith(ProtoField.class, new ProtoTag(1)));
  }

  @Override
  public final void handle(Object target, Object index) {
    // The index argument is ignored, so the exception depends only on target.
    throw InterpreterHelpers.newClassCastException(target);
  }

}
