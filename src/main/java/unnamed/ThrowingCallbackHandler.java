/*
 * Error handler whose callback always throws a class-cast exception built from the value; a shared
 * instance is provided.
 */
package unnamed;

public final class ThrowingCallbackHandler implements ErrorHandler {
    public static final ThrowingCallbackHandler INSTANCE = new ThrowingCallbackHandler();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)));
    }

    @Override
    public final void onError(Object value, Object context) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
