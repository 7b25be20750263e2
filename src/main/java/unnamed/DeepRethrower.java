/*
 * Shared stateless handler whose rethrow never returns: it throws what
 * InterpreterHelpers.newClassCastException builds from value and ignores other.
 */
package unnamed;

public final class DeepRethrower implements ErrorHandler {
    public static final DeepRethrower INSTANCE = new DeepRethrower();

    static {
        // Runs once at class initialization; four MessageProto-keyed single maps are nested, the
        // inner ones passed through withDepth 2, 3 and 4 in turn.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(MessageProto.class,
                StatusUtils.withDepth(StatusUtils.singletonMapOfPf(MessageProto.class,
                        StatusUtils.withDepth(StatusUtils.singletonMapOfPf(MessageProto.class,
                                StatusUtils.withDepth(StatusUtils.singletonMapOfPf(MessageProto.class, new FieldInfo(1)), 2)), 3)), 4)));
    }

    @Override // unnamed.ErrorHandler
    public final void rethrow(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
