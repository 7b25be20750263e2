/*
 * Single-use emitter that writes exactly one value for field through the encoder, which must be a
 * ProtoDataWriter; a second write throws EncodingException. Booleans are written as int32 1 or 0.
 * field and inline are read at write time, so they must be set before writing.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoderContext implements JsonEmitter {
    public final int type;

    public final ValueWriter encoder;
    public FieldDescriptor field;

    public boolean encoded;
    public boolean inline;

    public ValueEncoderContext(ValueWriter encoder, int getType) {
        type = getType;
        encoded = false;
        inline = false;
        this.encoder = encoder;
    }

    @Override
    public final JsonEmitter writeName(String value) throws IOException {

        // Both branches run identical code, so type has no effect on the result.
        switch (type) {

            default:
                // encoded is set before encoding, so a write that then fails still counts as the
                // one allowed value.
                if (encoded) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                encoded = true;
                ((ProtoDataWriter) encoder).encodeObject(field, value, inline);
                return this;
            case 0:
                if (encoded) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                encoded = true;
                ((ProtoDataWriter) encoder).encodeObject(field, value, inline);
                return this;
        }
    }

    @Override
    public final JsonEmitter writeBoolean(boolean value) throws IOException {
        switch (type) {
            default: {
                if (encoded) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                encoded = true;
                ((ProtoDataWriter) encoder).encodeInt32(field, value ? 1 : 0, inline);
                return this;
            }
            case 0:
                if (encoded) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                encoded = true;
                ((ProtoDataWriter) encoder).encodeInt32(field, value ? 1 : 0, inline);
                return this;
        }
    }
}
