/*
 * Collects name=value pairs in insertion order and joins them after the instance's simple class
 * name.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Builds "Name{field=value, ...}" for toString.
 */
public final class FieldStringBuilder {
    public final Object instance;
    public final ArrayList<String> fields = new ArrayList<>();

    public FieldStringBuilder(Object instance) {
        this.instance = instance;
    }

    /**
     * Value is taken first and name second, and value is rendered through string concatenation, so
     * null appears as null.
     */
    public final FieldStringBuilder addField(Object value, String name) {
        this.fields.add(name + "=" + value);
        return this;
    }

    @Override
    public final String toString() {
        // For example, fields a=1 and b=x on an instance of Point give Point{a=1, b=x}, and no
        // fields give Point{}; 100 is only the starting capacity.
        StringBuilder builder = new StringBuilder(100);
        builder.append(this.instance.getClass().getSimpleName()).append('{');
        for (int i = 0; i < this.fields.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(this.fields.get(i));
        }
        return builder.append('}').toString();
    }
}
