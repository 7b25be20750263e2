/*
 * Turns an array into a read-only list, and answers per-country language lists by scanning the
 * JDK's available locales. languagesOf keeps every locale whose country code matches, and records
 * its language alone or its language and script joined by an underscore. A sorted set removes
 * duplicates and fixes the order. Every named country method is a one-line call with a two-letter
 * region code, and some pairs, such as arubaLanguages and arubaPrimaryLanguages, pass the same
 * code and so return equal lists. Nothing is cached, so each call scans the locales again, and the
 * results depend on the locale data of the runtime.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Array-to-list helper and the country language lists that are read from java.util.Locale's own
 * locale data: the languages of every available locale of the given country, as "ll" or
 * "ll_Script" codes in sorted order.
 */
public abstract class ArrayConverter {
    public static List toList(Object[] array) {
        // Copies into a new ArrayList before wrapping, so later writes to the array do not show in
        // the list, and the list refuses changes.
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(array)));
    }

    public static List languagesOf(String country) {
        // A TreeSet keeps the codes unique and in sorted string order, so locales that differ only
        // in variant add one code.
        TreeSet<String> codes = new TreeSet<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            // Skips locales with no language, such as region-only ones; the country must match
            // exactly, in the upper case that Locale uses.
            if (locale.getCountry().equals(country) && !locale.getLanguage().isEmpty()) {
                // E.g. a locale with language sr and script Latn adds "sr_Latn", while one with no
                // script adds just "sr".
                codes.add(locale.getScript().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getScript());
            }
        }
        // An unknown or unmatched country gives an empty list, not null.
        return Collections.unmodifiableList(new ArrayList<>(codes));
    }

    public static List arubaLanguages() {
        return languagesOf("AW");
    }

    public static List arubaPrimaryLanguages() {
        return languagesOf("AW");
    }

    public static List australiaLanguages() {
        return languagesOf("AU");
    }

    public static List austriaPrimaryLanguages() {
        return languagesOf("AT");
    }

    public static List czechiaLanguages() {
        return languagesOf("CZ");
    }

    public static List czechiaPrimaryLanguages() {
        return languagesOf("CZ");
    }

    public static List latviaLanguages() {
        return languagesOf("LV");
    }

    public static List latviaPrimaryLanguages() {
        return languagesOf("LV");
    }

    public static List lesothoLanguages() {
        return languagesOf("LS");
    }

    public static List lesothoPrimaryLanguages() {
        return languagesOf("LS");
    }

    public static List lithuaniaLanguages() {
        return languagesOf("LT");
    }

    public static List lithuaniaPrimaryLanguages() {
        return languagesOf("LT");
    }

    public static List luxembourgLanguages() {
        return languagesOf("LU");
    }

    public static List luxembourgPrimaryLanguages() {
        return languagesOf("LU");
    }

    public static List madagascarLanguages() {
        return languagesOf("MG");
    }

    public static List marshallIslandsLanguages() {
        return languagesOf("MH");
    }

    public static List moldovaLanguages() {
        return languagesOf("MD");
    }

    public static List moldovaPrimaryLanguages() {
        return languagesOf("MD");
    }

    public static List mongoliaLanguages() {
        return languagesOf("MN");
    }

    public static List mongoliaPrimaryLanguages() {
        return languagesOf("MN");
    }

    public static List montenegroLanguages() {
        return languagesOf("ME");
    }

    public static List montenegroPrimaryLanguages() {
        return languagesOf("ME");
    }

    public static List moroccoPrimaryLanguages() {
        return languagesOf("MA");
    }

    public static List myanmarLanguages() {
        return languagesOf("MM");
    }

    public static List myanmarPrimaryLanguages() {
        return languagesOf("MM");
    }

    public static List northMacedoniaLanguages() {
        return languagesOf("MK");
    }

    public static List northMacedoniaPrimaryLanguages() {
        return languagesOf("MK");
    }

    public static List sriLankaLanguages() {
        return languagesOf("LK");
    }

    public static List sriLankaPrimaryLanguages() {
        return languagesOf("LK");
    }
}
