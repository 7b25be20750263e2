/*
 * Refuses to encode any object, throwing a ClassCastException instead. When the class loads, its
 * static block builds ProtoField descriptor maps nested six deep, tagged 1 to 6, and discards the
 * result.
 */
package unnamed;

@SuppressWarnings("all")
public final class StubEncoderNested implements ErrorHandler {
    public static final StubEncoderNested INSTANCE = new StubEncoderNested();

    @Override
    public final void encode(Object obj, Object objectEncoder) {
        // Throws the exception built from obj; nothing is written to the encoder.
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        Class<ProtoField> protoType = ProtoField.class;
        Class<ProtoField> protoType1 = ProtoField.class;
        Class<ProtoField> protoType2 = ProtoField.class;
        Class<ProtoField> protoType3 = ProtoField.class;
        Class<ProtoField> protoType4 = ProtoField.class;
        // Tag 1 sits innermost and each wrapping level adds the next tag, up to 6 at the outermost
        // copy.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(protoType4,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(protoType3,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(protoType2,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(protoType1,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(protoType, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)));
    }
}
