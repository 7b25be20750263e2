/*
 * Singleton ErrorHandler whose handle always throws the exception InterpreterHelpers builds from
 * the source, ignoring cause. Its static block nests FieldInfo(1) inside seven singletonMapOfPf
 * calls keyed by ProtoField.class. Between them sit buildPfAndCopy steps given 2 to 7 from the
 * inside out. The outermost map goes to copyAsUnmodifiable, the deepest such chain among these
 * handlers.
 */
package unnamed;

/** {@link ErrorHandler} whose callback always throws. */
public final class ThrowingHandler6 implements ErrorHandler {


  public static final ThrowingHandler6 INSTANCE = new ThrowingHandler6();

  static {
    // Runs once at class initialization; the numbers climb by one per level, from 2 around the
    // innermost map to 7 around the outermost, giving seven map levels in all.
    StatusUtils.copyAsUnmodifiable(
        StatusUtils.singletonMapOfPf(
            ProtoField.class,
            StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(
                    ProtoField.class,
                    StatusUtils.buildPfAndCopy(
                        StatusUtils.singletonMapOfPf(
                            ProtoField.class,
                            StatusUtils.buildPfAndCopy(
                                StatusUtils.singletonMapOfPf(
                                    ProtoField.class,
                                    StatusUtils.buildPfAndCopy(
                                        StatusUtils.singletonMapOfPf(
                                            ProtoField.class,
                                            StatusUtils.buildPfAndCopy(
                                                StatusUtils.singletonMapOfPf(
                                                    ProtoField.class,
                                                    StatusUtils.buildPfAndCopy(
                                                        StatusUtils.singletonMapOfPf(
                                                            ProtoField.class,
                                                            new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)), 7)));
  }

  @Override
  public void handle(Object source, Object cause) {
    // Every call throws, so the handler never returns to its caller.
    throw InterpreterHelpers.newClassCastException(source);
  }

}
