/*
 * Second ErrorHandler singleton that throws a ClassCastException from the target on every call;
 * its static block nests three mapWith calls with buildPfAndCopy over tags 2 and 3.
 */
package unnamed;

/**
 * Default {@link ErrorHandler} which always throws an exception.
 */
public final class ErrorThrowerV2 implements ErrorHandler {

  public static final ErrorThrowerV2 INSTANCE = new ErrorThrowerV2();

  static {
    StatusUtils.copyAsUnmodifiable(StatusUtils.mapWith(ProtoField.class,
        StatusUtils.buildPfAndCopy(StatusUtils.mapWith(ProtoField.class,
            StatusUtils.buildPfAndCopy(StatusUtils.mapWith(ProtoField.class, new ProtoTag(1)), 2)), 3)));
  }

  @Override
  public final void handle(Object target, Object index) {
    // Throws on each call whatever index holds.
    throw InterpreterHelpers.newClassCastException(target);
  }

}
