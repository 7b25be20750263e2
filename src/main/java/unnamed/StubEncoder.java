/*
 * Registers nothing and encodes nothing: encode throws a ClassCastException for any object. Its
 * static block builds a nested protobuf field-descriptor map with tags 1 to 3 and discards it.
 */
package unnamed;

@SuppressWarnings("all")
public final class StubEncoder implements ErrorHandler {
    public static final StubEncoder INSTANCE = new StubEncoder();

    @Override
    public final void encode(Object obj, Object objectEncoder) {
        // Throws the exception built from obj, without writing to the encoder.
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        Class<ProtoField> protoType = ProtoField.class;
        Class<ProtoField> protoType1 = ProtoField.class;
        // The innermost map carries tag 1 and is wrapped twice, with tags 2 and 3.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(protoType1,
                        StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(protoType, new FieldInfo(1)), 2)), 3)));
    }
}
