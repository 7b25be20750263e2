/*
 * Holds one shared immutable entry whose key and value are both null; the private constructor
 * stops the class from being instantiated.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

public final class MapEntryDefaults {
    // Default entry of a map field; its key and value types are held in the message's schema.
    public static final Map.Entry ENTRY = new AbstractMap.SimpleImmutableEntry(null, null);

    private MapEntryDefaults() {
    }
}
