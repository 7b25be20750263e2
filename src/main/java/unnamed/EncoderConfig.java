/*
 * bind stores the encoder under its class in objectEncoders and drops any value encoder for that
 * class, so each class keeps only one encoder. Binding the same class again replaces the earlier
 * encoder, and returning this allows chained calls.
 */
package unnamed;

import java.util.HashMap;

/**
 * Collects the encoders that registerAdapters binds, by the class they encode.
 */
public final class EncoderConfig implements TypeBinder {
    public final int kind;
    public final HashMap objectEncoders = new HashMap();
    public final HashMap valueEncoders = new HashMap();

    public EncoderConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public final TypeBinder bind(Class clazz, ErrorHandler encoder) {
        this.objectEncoders.put(clazz, encoder);
        this.valueEncoders.remove(clazz);
        return this;
    }
}
