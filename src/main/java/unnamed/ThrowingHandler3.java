/*
 * Shared ErrorHandler that answers every value by throwing; loading the class registers a
 * ProtoField field-info mapping with StatusUtils.
 */
package unnamed;

public final class ThrowingHandler3 implements ErrorHandler {
    public static final ThrowingHandler3 instance = new ThrowingHandler3();

    static {
        Class<ProtoField> fieldType = ProtoField.class;
        StatusUtils.register(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(fieldType, new FieldInfo(1)), 2)));
    }

    @Override
    public final void handle(Object newValue, Object typeId) {
        // Throws whatever InterpreterHelpers.newClassCastException builds for the value.
        throw InterpreterHelpers.newClassCastException(newValue);
    }
}
