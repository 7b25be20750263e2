/*
 * Indexes the catalog languages by code and maps free-form language tags onto catalog codes.
 * normalizeTag reduces a tag to a canonical lowercase form, tries it directly and as a
 * three-letter code, then falls back to rules keyed by the primary subtag. findLanguage looks up
 * the normalized tag, and searchLanguages does an accent-insensitive substring search with the
 * exact match first.
 */
package unnamed;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public abstract class LanguageTags {
    public static final List LANGUAGES = RegionCatalog.languages;
    public static final Map LANGUAGE_MAP;

    static {
        // LinkedHashMap keeps list order; if two languages share a code, the later value wins but
        // keeps the first one's position.
        var map = new LinkedHashMap();
        for (var language : (List<LanguageInfo>) LANGUAGES)
            map.put(language.code, language);
        LANGUAGE_MAP = Collections.unmodifiableMap(map);
    }

    public static String displayName(LanguageInfo language) {
        // A catalog entry keyed by the code overrides the language's own displayName.
        return (String) RegionCatalog.countryStatusMap.getOrDefault(language.code, language.displayName);
    }
    public static LanguageInfo findLanguage(String tag) {
        return (LanguageInfo) LANGUAGE_MAP.get(normalizeTag(tag));
    }
    public static String normalizeTag(String tag) {
        // Null tags and tags over 35 chars are rejected before any parsing.
        if (tag == null || tag.length() > 35) return "";
        var canonical = tag.trim().replace('_', '-').toLowerCase(Locale.ROOT);
        if (canonical.equals("nan-teo")) return canonical;
        // Accepts a 2–3 letter language, an optional 4-letter script, and an optional region of 2
        // letters or 3 digits.
        if (!canonical.matches("[a-z]{2,3}(?:-[a-z]{4})?(?:-(?:[a-z]{2}|[0-9]{3}))?")) return "";
        if (LANGUAGE_MAP.containsKey(canonical)) return canonical;
        for (var language : (List<LanguageInfo>) LANGUAGES)
            try {
                // Matches a three-letter input against the ISO 639-2 form of each language's first
                // subtag; codes the JDK cannot map are skipped.
                if (new Locale(language.code.split("-")[0]).getISO3Language().equals(canonical)) return language.code;
            } catch (MissingResourceException ignored) {
            }
        var parts = canonical.split("-");
        String language = (String) RegionCatalog.territoryStatusMap.getOrDefault(parts[0], parts[0]);
        var script = "";
        var region = "";
        // After the language, a 4-letter subtag is taken as the script and any other as the
        // region; a later one of the same kind replaces an earlier one.
        for (int i = 1; i < parts.length; i++)
            if (parts[i].length() == 4) script = parts[i];
            else region = parts[i];
        // Chinese gets only the Hant or Hans script; e.g. zh_TW becomes zh-tw with no script, so
        // it resolves to zh-Hant only if tw is in unusedCodes. Any other script gives an empty
        // result.
        if (language.equals("zh"))
            return script.isEmpty() || script.equals("hans") || script.equals("hant")
                    ? script.equals("hant") || script.isEmpty() && RegionCatalog.unusedCodes.contains(region)
                    ? "zh-Hant"
                    : "zh-Hans"
                    : "";
        if (language.equals("pt"))
            return (String) RegionCatalog.regionMap.getOrDefault(region, "");
        return LANGUAGE_MAP.containsKey(language) ? language : "";
    }
    public static List searchLanguages(String query) {
        // NFKD plus mark removal strips accents, so an accented and a plain query compare the
        // same.
        var normalized = Normalizer.normalize(query.trim(), Normalizer.Form.NFKD).replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT);
        if (normalized.isEmpty())
            return LANGUAGES;
        // findLanguage normalizes the raw query itself; the match is skipped in the loop so it
        // appears only once, at the head.
        var exact = findLanguage(query);
        var matches = new ArrayList();
        if (exact != null)
            matches.add(exact);
        for (var language : (List<LanguageInfo>) LANGUAGES) {
            var searchable = new StringBuilder(language.code).append(" ").append(language.displayName).append(" ")
                    .append(language.nativeName).append(" ").append(language.aliases).toString();
            if (language != exact && Normalizer.normalize(searchable, Normalizer.Form.NFKD).replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT).contains(normalized))
                matches.add(language);
        }
        return Collections.unmodifiableList(new ArrayList(matches));
    }
}
