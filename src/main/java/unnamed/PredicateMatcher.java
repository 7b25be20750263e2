/*
 * Predicate whose test is picked by kind and compares value with equals, so value must not be
 * null.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * Matches list items against a value, chosen by kind. Kind 5 matches a country whose continent
 * and subregion, joined, equal the value; kinds 6 and 7 match a language code equal to the value
 * (when removing it from a shortcut list).
 */
public final class PredicateMatcher implements Predicate {
    public final int kind;
    public final Object value;

    public PredicateMatcher(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object item) {
        switch (kind) {
            // Kind 4 matches a TimedKey whose name equals value.
            case 4:
                return value.equals(((TimedKey) item).name);
            case 5: {
                // No region row means no match. The two parts are joined without a separator, so a
                // row of "Asia" and "East" matches "AsiaEast".
                String[] row = LanguageSorter.findRegionRow(((CountryEntry) item).code);
                return row != null && value.equals(row[0] + row[1]);
            }
            case 6:
            case 7:
                return value.equals(item);
            // An unknown kind fails only when test is called, not at construction.
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
