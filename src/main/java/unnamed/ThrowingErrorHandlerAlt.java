/*
 * Single shared ErrorHandler whose handle never returns normally; only arg1 feeds the thrown
 * exception, arg2 is unused.
 */
package unnamed;

// 调用时总是抛出由参数生成的异常
public final class ThrowingErrorHandlerAlt implements ErrorHandler {
    public static final ThrowingErrorHandlerAlt INSTANCE = new ThrowingErrorHandlerAlt();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMap(ProtoField.class, new FieldInfo(1)));
    }

    @Override
    public final void handle(Object arg1, Object arg2) {
        throw InterpreterHelpers.newClassCastException(arg1);
    }
}
