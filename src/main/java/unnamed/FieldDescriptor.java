/*
 * Immutable value pairing a name with a property map, compared and hashed by both parts. named()
 * gives a descriptor with an empty map, while of() returns a TaggedHolder(16, name) rather than a
 * descriptor.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor named(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public static TaggedHolder of(String name) {
        return new TaggedHolder(16, name);
    }

    @Override
    public final boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (!(o2 instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor descriptor = (FieldDescriptor) o2;
        // The name and the map must be non-null; two descriptors match only if the names are equal
        // and every property entry is equal.
        return this.name.equals(descriptor.name) && this.properties.equals(descriptor.properties);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination of the two parts, consistent with equals.
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public final String toString() {
        // Prints only the map's values, so the property keys do not appear.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
