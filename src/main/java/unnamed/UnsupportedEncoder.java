/*
 * Encoder that rejects every value: encode always throws, using a ClassCastException that
 * InterpreterHelpers builds from the given peer.
 */
package unnamed;

public final class UnsupportedEncoder implements ErrorHandler {
    public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

    static {
        Class<ProtoField> annotationType = ProtoField.class;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(ProtoField.class, StatusUtils.withOption(StatusUtils.singletonMapOf(annotationType, new ProtoFieldTag(1)), 2)));
    }

    @Override
    public final void encode(Object peer, Object exception) {
        // Nothing is written to the second argument; every call ends in the thrown exception.
        throw InterpreterHelpers.newClassCastException(peer);
    }
}
