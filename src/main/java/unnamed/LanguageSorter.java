/*
 * Filters and orders language choices by a preferred-language list and a country priority list.
 * collectCandidates gathers language codes from a text search and, for non-blank input, from every
 * country entry matching that input. It resolves them to LanguageInfo and hands them to
 * sortByPriority. sortByPriority ranks preferred languages and maps each language to its countries
 * in listed regions, then sorts a copy on several chained keys. isSupported excludes null and any
 * code starting with "zh-" in every path.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class LanguageSorter {
    public static final List regionList = RegionCatalog.emptyList;
    public static final String[][] regionTable = RegionCatalog.regionCountryCodes;

    /**
     * The code is wrapped in spaces, so only a whole space-separated token in column 2 matches.
     * The first matching row is returned; otherwise a warning is logged and null is returned.
     */
    public static String[] findRegionRow(String row) {
        for (String[] region : regionTable) {
            if (CameraStateUtils.appendTwo(new StringBuilder(" "), region[2], " ").contains(" " + row + " ")) {
                return region;
            }
        }
        AppLog.warn("Missing country region: ".concat(row));
        return null;
    }

    public static ArrayList sortByPriority(ArrayList items, List regionsPriority, List preferredLanguages) {
        // Ranks follow first appearance among supported languages: ["en","fr","en"] gives en 0 and
        // fr 1, because putIfAbsent keeps the earliest rank.
        HashMap rankMap = new HashMap();
        Iterator it = preferredLanguages.iterator();
        while (it.hasNext()) {
            LanguageInfo language = LanguageTags.findLanguage((String) it.next());
            if (isSupported(language)) {
                rankMap.putIfAbsent(language.code, Integer.valueOf(rankMap.size()));
            }
        }
        HashMap languageRegions = new HashMap();
        Iterator it2 = regionsPriority.iterator();
        while (it2.hasNext()) {
            CountryEntry countryEntry = (CountryEntry) it2.next();
            String[] regionRow = findRegionRow(countryEntry.countryCode);
            // Countries without a region row are skipped, and only those whose column 0 region is
            // in regionList add their languages.
            if (regionRow == null) {
                continue;
            }
            String region = regionRow[0];
            if (regionList.contains(region)) {
                Iterator it3 = countryEntry.languageCodes.iterator();
                while (it3.hasNext()) {
                    ((Set) languageRegions.computeIfAbsent((String) it3.next(), new ExtractorFunction(6))).add(countryEntry.countryCode);
                }
            }
        }
        HashMap regionRank = new HashMap();
        languageRegions.forEach(new RegionWeightFiller(0, regionRank));
        Collator collator = Collator.getInstance(Locale.CHINA);
        ArrayList result = new ArrayList(items);
        // Sorts a copy, so the caller's list is unchanged. Keys in order: RankKey, preferred rank,
        // region rank (descending), text compared with a Chinese-locale Collator, then a final
        // tiebreak.
        result.sort(Comparator.comparingInt(new RankKey(1)).thenComparingInt(new RankByMap(0, rankMap)).thenComparing(Comparator.comparingInt(new RankByMap(1, regionRank)).reversed()).thenComparing(new ExtractorFunction(4), collator).thenComparing(new ExtractorFunction(5)));
        return result;
    }

    public static ArrayList collectCandidates(String input, List regionsPriority) {
        LinkedHashSet languageCodes = new LinkedHashSet();
        for (LanguageInfo language : (List<LanguageInfo>) LanguageTags.searchLanguages(input)) {
            if (isSupported(language)) {
                languageCodes.add(language.code);
            }
        }
        int length = input.length();
        int i = 0;
        // Whitespace is stepped by code point; at the first other character, country matching runs
        // once against the whole input and the loop ends, so blank input adds no country
        // languages.
        while (i < length) {
            int codePoint = input.codePointAt(i);
            if (Character.isWhitespace(codePoint)) {
                i += Character.charCount(codePoint);
            } else {
                Iterator it = regionsPriority.iterator();
                while (it.hasNext()) {
                    CountryEntry country = (CountryEntry) it.next();
                    if (country.matches(input)) {
                        languageCodes.addAll(country.languageCodes);
                    }
                }
                break;
            }
        }
        ArrayList languages = new ArrayList();
        Iterator it2 = languageCodes.iterator();
        while (it2.hasNext()) {
            LanguageInfo language2 = LanguageTags.findLanguage((String) it2.next());
            if (isSupported(language2)) {
                languages.add(language2);
            }
        }
        // Called with no preferred languages, so rankMap stays empty for this sort.
        return sortByPriority(languages, regionsPriority, Collections.EMPTY_LIST);
    }

    public static boolean isSupported(LanguageInfo language) {
        return (language == null || language.code.startsWith("zh-")) ? false : true;
    }

    /**
     * True only for a supported language whose label has a non-whitespace code point; stepping by
     * charCount walks surrogate pairs correctly.
     */
    public static boolean hasVisibleText(LanguageInfo language) {
        if (isSupported(language)) {
            String e = language.label;
            int length = e.length();
            int i = 0;
            while (i < length) {
                int codePoint = e.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    return true;
                }
                i += Character.charCount(codePoint);
            }
        }
        return false;
    }
}
