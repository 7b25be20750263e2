/*
 * Adds writes to AttributeBundle's option map, which holds one value per EntryPriority for each
 * CaptureOption. create starts from an empty map ordered by compareIds, and from copies another
 * set's entries. insert adds or replaces a value at one priority, and the two-argument forms
 * always use OPTIONAL.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Option set that can be filled; a new value replaces the old one at the same priority. */
public final class MutableAttributeSet extends AttributeBundle {
    public MutableAttributeSet(TreeMap<CaptureOption, Map<EntryPriority, Object>> options) {
        super(options);
    }

    public static MutableAttributeSet create() {
        return new MutableAttributeSet(new TreeMap<>(AttributeBundle::compareIds));
    }

    public static MutableAttributeSet from(AttributeSet2 source) {
        return new MutableAttributeSet(copyEntries(source));
    }

    public final void insert(CaptureOption option, EntryPriority priority, Object value) {
        Map<EntryPriority, Object> values = this.options.get(option);
        // The priority map for an option is created and stored on that option's first insert.
        if (values == null) {
            values = new HashMap<>();
            this.options.put(option, values);
        }
        // A required value never gives way to another required one of a different value.
        Object existing = values.get(priority);
        // Replacing with an equal value, or at any priority other than REQUIRED, always succeeds.
        // OPTIONAL 5 then OPTIONAL 7 keeps 7, while REQUIRED 5 then REQUIRED 7 throws and keeps 5.
        if (existing != null && priority == EntryPriority.REQUIRED && !existing.equals(value)) {
            throw new IllegalArgumentException("Option values conflicts: " + option.id + ", existing value (" + priority + ")=" + existing + ", conflicting (" + priority + ")=" + value);
        }
        values.put(priority, value);
    }

    /**
     * put and insertOption below do exactly the same as this method.
     */
    public final void insert(CaptureOption option, Object value) {
        insert(option, EntryPriority.OPTIONAL, value);
    }

    public final void put(CaptureOption option, Object value) {
        insert(option, EntryPriority.OPTIONAL, value);
    }

    public final void insertOption(CaptureOption option, Object value) {
        insert(option, EntryPriority.OPTIONAL, value);
    }

    public final Object remove(CaptureOption option) {
        Map<EntryPriority, Object> values = this.options.remove(option);
        // Returns whichever value the HashMap iterates first, not necessarily the highest
        // priority. Returns null when the option was absent.
        return values == null ? null : values.values().iterator().next();
    }
}
