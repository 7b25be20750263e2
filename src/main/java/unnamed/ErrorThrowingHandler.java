/*
 * Rejects every value passed to accept by throwing the exception that
 * InterpreterHelpers.newClassCastException builds for it, and ignores the second argument; callers
 * can use the one shared INSTANCE.
 */
package unnamed;

public final class ErrorThrowingHandler implements ErrorHandler {
   public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

   static {
      Class<LinkedType> innerType = LinkedType.class;
      Class<LinkedType> middleType = LinkedType.class;
      TypeLinks.complete(TypeLinks.link(LinkedType.class,
            TypeLinks.at(TypeLinks.link(middleType, TypeLinks.at(TypeLinks.link(innerType, new LinkSeed(1)), 2)), 3)));
   }

   @Override
   public final void accept(Object value, Object extra) {
      throw InterpreterHelpers.newClassCastException(value);
   }
}
