/*
 * Merges two attribute sets into a bundle. merge seeds a mutable set from base, or an empty one,
 * and mergeValue writes each option of extended over it with extended's priority. Pair options are
 * combined field by field, so a missing key or value in extended's pair falls back to base's. Both
 * retrieveOption defaults only forward to getValue and getOrDefault.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

public interface AttributeSet2 {
    // Copies one option from extended into merged; pair options are merged field by field with base.
    static void mergeValue(MutableAttributeSet merged, AttributeSet2 base, AttributeSet2 extended, CaptureOption option) {
        if (Objects.equals(option, CaptureRequestOptions.PAIR_OPTION)) {
            ConfigPair configPair = (ConfigPair) extended.getOrDefault(option, null);
            ConfigPair configPair2 = base != null ? (ConfigPair) base.getOrDefault(option, null) : null;
            EntryPriority priority = extended.getEntry(option);
            // With no pair in extended, base's pair is inserted, and that is null when base lacks
            // one or base itself is null.
            if (configPair == null) {
                configPair = configPair2;
            } else if (configPair2 != null) {
                ImageConverterFactory imageConverterFactory = configPair2.key;
                CameraSizeHolder cameraSizeHolder = configPair2.value;
                ImageConverterFactory imageConverterFactory2 = configPair.key;
                // Each field of extended's pair wins when it is non-null; for example extended
                // (null, s2) over base (f1, s1) yields (f1, s2).
                if (imageConverterFactory2 == null) {
                    imageConverterFactory2 = imageConverterFactory;
                }
                CameraSizeHolder cameraSizeHolder2 = configPair.value;
                if (cameraSizeHolder2 != null) {
                    cameraSizeHolder = cameraSizeHolder2;
                }
                configPair = new ConfigPair(imageConverterFactory2, cameraSizeHolder);
            }
            merged.insert(option, priority, configPair);
            return;
        }
        merged.insert(option, extended.getEntry(option), extended.getValue(option));
    }

    static AttributeBundle merge(AttributeSet2 extended, AttributeSet2 base) {
        // When both are null this returns the shared EMPTY bundle without building a set.
        if (extended == null && base == null) {
            return AttributeBundle.EMPTY;
        }
        MutableAttributeSet merged;
        if (base != null) {
            merged = MutableAttributeSet.from(base);
        } else {
            merged = MutableAttributeSet.create();
        }
        if (extended != null) {
            // Only options present in extended are visited; options found only in base stay as
            // they were copied from it.
            for (CaptureOption option : (Set<CaptureOption>) extended.optionKeys()) {
                mergeValue(merged, base, extended, option);
            }
        }
        return AttributeBundle.copyOf(merged);
    }

    boolean containsKey(CaptureOption option);

    void applyTo(DispatchAdapter dispatchAdapter);

    EntryPriority getEntry(CaptureOption option);

    Object getOrDefault(CaptureOption option, Object defaultValue);

    Set optionKeys();

    Object getValue(CaptureOption option);

    Set getEntries(CaptureOption option);

    Object putEntry(CaptureOption option, EntryPriority priority);

    default Object retrieveOption(CaptureOption option) {
        return getValue(option);
    }

    default Object retrieveOption(CaptureOption option, Object defaultValue) {
        return getOrDefault(option, defaultValue);
    }
}
