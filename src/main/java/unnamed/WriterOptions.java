/*
 * An immutable bundle of encoder settings that a writer reads and never changes.
 */
package unnamed;

import java.util.Map;

/**
 * What a JSON value writer encodes with: encoders by class, the fallback for other classes and
 * whether null values are left out.
 */
public final class WriterOptions {
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ErrorHandler fallbackEncoder;
    public final boolean ignoreNullValues;

    /**
     * The maps are kept by reference, not copied, so later changes to them are visible through
     * these fields. Both maps are raw types, so nothing checks their key or value types.
     */
    public WriterOptions(Map objectEncoders, Map valueEncoders, ErrorHandler fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
