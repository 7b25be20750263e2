/*
 * Holds one region's code, names and language lists, and matches a case-insensitive search query
 * against the names and code.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * A country or region: its code, Chinese and English names, the languages spoken there and the
 * main ones among them.
 */
public final class CountryEntry {
    public final String code;
    /**
     * countryCode always equals code, and languageCodes is the same list object as languages; both
     * are set from one argument.
     */
    public final String countryCode;
    public final String name;
    public final String localName;
    public final List languages;
    public final List languageCodes;
    public final List primaryLanguages;

    public CountryEntry(String code, String name, String localName, List languages, List primaryLanguages) {
        this.code = code;
        this.countryCode = code;
        this.name = name;
        this.localName = localName;
        this.languages = languages;
        this.languageCodes = languages;
        this.primaryLanguages = primaryLanguages;
    }

    /**
     * True when the search text is part of the Chinese or English name, or is the code.
     */
    public final boolean matches(String query) {
        // Lowercasing with Locale.ROOT keeps matching independent of the device locale; a null
        // query throws.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return false;
        }
        // Names match on any substring but the code only as a whole: "chi" matches the name
        // "China" but not the code "CN", while "cn" matches by code.
        return name.toLowerCase(Locale.ROOT).contains(needle) || localName.toLowerCase(Locale.ROOT).contains(needle)
                || code.toLowerCase(Locale.ROOT).equals(needle);
    }
}
