/*
 * Encoders picked by kind. Kind 0 splits a Map.Entry into a key field and a value field on the
 * ValueWriter passed as context. Every other kind throws EncodingException naming the value's
 * class. The two shared instances, MAP_ENTRY and FALLBACK, cover both kinds.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * The writer's own encoders: kind 0 writes a map entry as a key field and a value field, kind 1
 * stands for a class without an encoder and refuses it.
 */
public final class DefaultEncoders implements ErrorHandler {
    public static final DefaultEncoders MAP_ENTRY = new DefaultEncoders(0);
    public static final DefaultEncoders FALLBACK = new DefaultEncoders(1);
    public final int kind;

    public DefaultEncoders(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (kind) {
            case 0: {
                // writeValue returns a writer, so the value field is written straight after the
                // key, always in that order.
                Map.Entry entry = (Map.Entry) value;
                ((ValueWriter) context).writeValue(ProtoDataWriter.KEY_DESCRIPTOR, entry.getKey())
                        .writeValue(ProtoDataWriter.VALUE_DESCRIPTOR, entry.getValue());
                return;
            }
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
