/*
 * A shared ErrorHandler that throws, from reject, whatever
 * InterpreterHelpers.newClassCastException gives for currentField, ignoring bufferInput; class
 * loading builds a ProtoField map with FieldInfo(1) under tag 2.
 */
package unnamed;

public final class RejectingInvokerTwo implements ErrorHandler {
    public static final RejectingInvokerTwo INSTANCE = new RejectingInvokerTwo();

    static {
        // Builds the nested ProtoField descriptor map; the result is not kept.
        DescriptorUtils.copyAsUnmodifiable(DescriptorUtils.singletonMapOfClass(ProtoField.class,
                DescriptorUtils.withTag(DescriptorUtils.singletonMapOfClass(ProtoField.class,
                        new FieldInfo(1)), 2)));
    }

    @Override
    public final void reject(Object currentField, Object bufferInput) {
        throw InterpreterHelpers.newClassCastException(currentField);
    }
}
