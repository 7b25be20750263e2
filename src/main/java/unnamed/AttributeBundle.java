/*
 * A read-only view of capture options, in which each option can hold several values, one for each
 * EntryPriority. The value in force for an option is the one stored under the smallest priority in
 * natural order. A bundle can be built from another AttributeSet2 by copying every option and
 * priority into a fresh id-ordered TreeMap. copyOf skips that copy when the source is already a
 * plain AttributeBundle. Lookups of a missing option throw IllegalArgumentException, except
 * getOrDefault and getEntries, which give a fallback.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Read-only set of options, each holding one value per priority. Options sort by id. */
public class AttributeBundle implements AttributeSet2 {
    /**
     * A shared empty bundle built with the same id comparator, so it looks up options exactly like
     * any other bundle.
     */
    public static final AttributeBundle EMPTY = new AttributeBundle(new TreeMap<>(AttributeBundle::compareIds));

    /**
     * The outer map is ordered by option id; each inner map holds one value for each priority the
     * option was set at.
     */
    public final TreeMap<CaptureOption, Map<EntryPriority, Object>> options;

    public AttributeBundle(TreeMap<CaptureOption, Map<EntryPriority, Object>> options) {
        // Keeps the given map itself, so changes the caller later makes to it show through this
        // bundle.
        this.options = options;
    }

    public AttributeBundle(AttributeSet2 source) {
        this(copyEntries(source));
    }

    public static int compareIds(CaptureOption a, CaptureOption b) {
        // Options are equal keys in the TreeMap when their ids compare equal, even if they are
        // distinct objects.
        return a.id.compareTo(b.id);
    }

    public static AttributeBundle copyOf(AttributeSet2 source) {
        // Exact class test: a subclass of AttributeBundle is copied, not reused, so the returned
        // object is always a plain bundle.
        if (source.getClass() == AttributeBundle.class) {
            return (AttributeBundle) source;
        }
        return new AttributeBundle(source);
    }

    public static AttributeBundle from(AttributeSet2 source) {
        return copyOf(source);
    }

    public static TreeMap<CaptureOption, Map<EntryPriority, Object>> copyEntries(AttributeSet2 source) {
        TreeMap<CaptureOption, Map<EntryPriority, Object>> copy = new TreeMap<>(AttributeBundle::compareIds);
        if (source == null) {
            // A null source gives an empty bundle instead of an exception.
            return copy;
        }
        for (CaptureOption option : (Set<CaptureOption>) source.optionKeys()) {
            HashMap<EntryPriority, Object> values = new HashMap<>();
            for (EntryPriority priority : (Set<EntryPriority>) source.getEntries(option)) {
                // In this class putEntry reads the value stored at that exact priority and writes
                // nothing; here it fetches each value of the source.
                values.put(priority, source.putEntry(option, priority));
            }
            copy.put(option, values);
        }
        return copy;
    }

    @Override
    public final boolean containsKey(CaptureOption option) {
        return this.options.containsKey(option);
    }

    /** No option set here is searched through an adapter. */
    @Override
    public final void applyTo(DispatchAdapter adapter) {
        // Always throws, so callers can't search this bundle through an adapter.
        throw new UnsupportedOperationException("findOptions");
    }

    /** The priority the current value was set with. */
    @Override
    public final EntryPriority getEntry(CaptureOption option) {
        Map<EntryPriority, Object> values = this.options.get(option);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        // Collections.min uses EntryPriority's natural order, e.g. values stored at priorities P1
        // < P2 give P1.
        return Collections.min(values.keySet());
    }

    @Override
    public final Object getOrDefault(CaptureOption option, Object defaultValue) {
        try {
            // Only a missing option falls back to the default; a stored null value comes back as
            // null.
            return getValue(option);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public final Set optionKeys() {
        return Collections.unmodifiableSet(this.options.keySet());
    }

    @Override
    public final Object getValue(CaptureOption option) {
        Map<EntryPriority, Object> values = this.options.get(option);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        // Same rule as getEntry: returns the value stored under the smallest priority.
        return values.get(Collections.min(values.keySet()));
    }

    @Override
    public final Set getEntries(CaptureOption option) {
        Map<EntryPriority, Object> values = this.options.get(option);
        // An unknown option gives an empty set rather than an exception, unlike getValue.
        return values == null ? Collections.emptySet() : Collections.unmodifiableSet(values.keySet());
    }

    /** The value set at exactly this priority. */
    @Override
    public final Object putEntry(CaptureOption option, EntryPriority priority) {
        Map<EntryPriority, Object> values = this.options.get(option);
        // Fails both when the option is absent and when it exists but was never set at this
        // priority.
        if (values == null || !values.containsKey(priority)) {
            throw new IllegalArgumentException("Option does not exist: " + option + " with priority=" + priority);
        }
        return values.get(priority);
    }
}
