/*
 * Stateless helpers that sort text into result codes 1, 2 or 3 from its code points and a locale
 * tag, using numbered CodePointFilter modes for the per-character tests. classifyScript is the
 * entry point. It gives 2 for null or blank text and 3 for any other text whose locale language is
 * neither zh nor cmn. For zh or cmn it chooses from countHanChars, isMixedScript and isTickerLike.
 * isMixedScript splits text into letter runs and sums scoreSegment over them; scoreSegment in turn
 * calls isTickerLike, so tickers and figures add nothing. Every locale tag passes through
 * normalizeLocale before it is compared.
 */
package unnamed;

import java.util.Locale;

public abstract class LanguageDetector {
    public static int classifyScript(String text, String locale) {
        if (text == null) {
            return 2;
        } else {
            int length = text.length();

            int codePoint;
            // The loop only searches for the first non-whitespace code point and returns there.
            // Empty or all-whitespace text falls through to 2. Stepping by charCount moves over a
            // surrogate pair as one unit.
            for (int index = 0; index < length; index += Character.charCount(codePoint)) {
                codePoint = Character.codePointAt(text, index);
                if (!Character.isWhitespace(codePoint)) {
                    String normalized = LanguageDetector.normalizeLocale(locale);
                    // 45 is '-'. The language is the part before the first dash, so 'zh_CN',
                    // normalized to 'zh-cn', yields 'zh'.
                    int dash = normalized.indexOf(45);
                    String language;
                    if (dash >= 0) {
                        language = normalized.substring(0, dash);
                    } else {
                        language = normalized;
                    }
                    boolean chinese;
                    // Only zh and cmn reach the checks below; any other language, such as 'en-us',
                    // returns 3.
                    if (!language.equals("zh")) {
                        chinese = language.equals("cmn");
                    } else {
                        chinese = true;
                    }
                    // A code point matching mode 5 skips these checks and gives 3.
                    if (chinese && (!text.codePoints().anyMatch(new CodePointFilter(5)))) {
                        int hanCount = countHanChars(text);
                        // With a positive count the result is 1, unless isMixedScript finds enough
                        // other letters, in which case it is 3.
                        if (hanCount > 0) {
                            if (LanguageDetector.isMixedScript(text)) {
                                return 3;
                            }

                            return 1;
                        }

                        // With a count of zero, ticker-like text gives 2 and anything else falls
                        // through to 3.
                        if (LanguageDetector.isTickerLike(text)) {
                            return 2;
                        }
                    }

                    return 3;
                }
            }

            return 2;
        }
    }

    public static boolean isMixedScript(String text) {
        int hanCount = countHanChars(text);
        // Text with no code point matching mode 9 is never mixed.
        int scoredCount = (int) text.codePoints().filter(new CodePointFilter(9)).count();
        if (scoredCount == 0) {
            return false;
        } else {
            StringBuilder segment = new StringBuilder();
            int[] codePoints = text.codePoints().toArray();
            int segmentScore = 0;
            for (int codePoint : codePoints) {
                // A run grows with non-Han letters, and with digits only after the run has
                // started; any other code point closes the run and scores it. '3G' yields the run
                // 'G', while 'G3' stays whole.
                if ((Character.isLetter(codePoint)) && (Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.HAN)
                        || (segment.length() > 0) && Character.isDigit(codePoint)) {
                    segment.appendCodePoint(codePoint);
                } else {
                    segmentScore += LanguageDetector.scoreSegment(hanCount, segment);
                    segment.setLength(0);
                }
            }

            // Scores the last run, which no closing code point ended.
            segmentScore += LanguageDetector.scoreSegment(hanCount, segment);
            // The thresholds grow with the count. At 3 the run score must exceed 8, and the
            // fallback needs more than 24 scored code points; at 10 the figures are 20 and 80.
            int threshold = Math.max(8, hanCount * 2);
            if (segmentScore > threshold) {
                return true;
            } else {
                return scoredCount > Math.max(16, hanCount * 8);
            }
        }
    }

    public static int countHanChars(String text) {
        return (int) text.codePoints().filter(new CodePointFilter(7)).count();
    }

    public static boolean isChineseLocale(String locale) {
        // The second pass changes nothing, because the first has already trimmed, lowercased and
        // swapped underscores.
        locale = LanguageDetector.normalizeLocale(locale);
        locale = LanguageDetector.normalizeLocale(locale);
        int dash = locale.indexOf(45);
        String language;
        if (dash >= 0) {
            language = locale.substring(0, dash);
        } else {
            language = locale;
        }

        boolean result;
        // 'zh' and 'zh-cn' give false. 'cmn', 'cmn-hans', 'zh-cmn' and 'ZH_cmn_Hans' (normalized
        // to 'zh-cmn-hans') give true.
        if (!language.equals("cmn")
                && !locale.equals("zh-cmn")
                && !locale.startsWith("zh-cmn-")) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public static boolean isTickerLike(String text) {
        text = text.trim();
        int length = text.length();
        int codePointCount = text.codePointCount(0, length);
        boolean result = false;
        // Blank text after trimming, and text longer than 32 code points, is never ticker-like.
        if (codePointCount == 0) {
            return false;
        } else if (codePointCount > 32) {
            return false;
        } else {
            String lower = text.toLowerCase(Locale.ROOT);
            // Each pattern must match the whole lowercased text. The first is one listed
            // abbreviation, such as 'CPI'. The second is a number with an optional sign, at most
            // one '.' or ',' separator and an optional unit: '+2.5 bp', '-.75%' and '5BN' match,
            // but '1,000,000' does not.
            if (!lower.matches("(?:bp|bps|eps|etf|gdp|cpi|ppi|pmi|fed|pboc|imf|opec|yoy|mom|qoq|pct)")
                    && !lower.matches("[+-]?(?:\\d+(?:[.,]\\d+)?|[.,]\\d+)(?:\\s?(?:%|bp|bps|k|m|mn|bn|b|t))?")) {
                int position = 0;
                boolean hasInnerUpper = false;
                boolean hasLower = false;
                boolean scannedAll = true;
                int[] codePoints = text.codePoints().toArray();
                for (int codePoint : codePoints) {
                    if (Character.isWhitespace(codePoint)) {
                        scannedAll = false;
                        break;
                    }

                    // Only ASCII letters set the case flags. Any other code point that is neither
                    // a digit nor punctuation ends the scan as a failure.
                    if (codePoint >= 97 && codePoint <= 122) {
                        hasLower = true;
                    } else if (codePoint >= 65 && codePoint <= 90) {
                        // An uppercase letter after the first position marks mixed case, as in
                        // 'iPhone'; 'Hello' has none.
                        if (position > 0) {
                            hasInnerUpper = true;
                        }
                    } else if (!Character.isDigit(codePoint) && !LanguageDetector.isPunctuation(codePoint)) {
                        scannedAll = false;
                        break;
                    }

                    position++;
                }

                // A mixed-case token only counts when every character was accepted
                if (scannedAll && hasLower && hasInnerUpper || text.codePoints().allMatch(new CodePointFilter(6))) {
                    // Also true when every code point matches mode 6, whatever the scan found.
                    result = true;
                }

                return result;
            } else {
                return true;
            }
        }
    }

    public static boolean isPunctuation(int codePoint) {
        // Symbols count as punctuation here, so '%', '$' and '+' are accepted beside digits in
        // isTickerLike's scan.
        int type = Character.getType(codePoint);
        // Punctuation (20-24, 29, 30) and symbol (25-28) categories
        return type == 23 || type == 20 || type == 21 || type == 22 || type == 29 || type == 30 || type == 24
                || type == 25 || type == 26 || type == 27 || type == 28;
    }

    public static int scoreSegment(int hanCount, StringBuilder segment) {
        if (segment.length() == 0) {
            return 0;
        } else {
            String word = segment.toString();
            if (LanguageDetector.isTickerLike(word)) {
                return 0;
            } else {
                // The capitalized-word exemption applies only when the count is at least 2; with
                // fewer, 'Beijing' still scores.
                if (hanCount >= 2) {
                    int[] codePoints = word.codePoints().toArray();
                    int count = codePoints.length;
                    boolean capitalized = false;
                    boolean longEnough;
                    if (2 <= count) {
                        longEnough = true;
                    } else {
                        longEnough = false;
                    }

                    boolean shortEnough;
                    if (count <= 24) {
                        shortEnough = true;
                    } else {
                        shortEnough = false;
                    }

                    if (longEnough && shortEnough) {
                        // Only runs of 2 to 24 code points are checked for a leading capital.
                        capitalized = Character.isUpperCase(codePoints[0]);
                    }

                    // A capitalized word followed only by lowercase letters or digits scores nothing
                    if (capitalized) {
                        int position = 1;

                        while (true) {
                            if (position >= codePoints.length) {
                                return 0;
                            }

                            int codePoint = codePoints[position];
                            if (!Character.isLowerCase(codePoint) && !Character.isDigit(codePoint)) {
                                break;
                            }

                            position++;
                        }
                    }
                }

                // Otherwise the run scores the number of its code points that match mode 9.
                return (int) word.codePoints().filter(new CodePointFilter(9)).count();
            }
        }
    }

    public static String normalizeLocale(String locale) {
        if (locale == null) {
            return "";
        } else {
            // ' zh_Hant_TW ' becomes 'zh-hant-tw'; the root locale keeps lowercasing the same on
            // every device.
            String lower = locale.trim().toLowerCase(Locale.ROOT);
            return lower.replace('_', '-');
        }
    }

    public static String describeRejection(String text) {
        if (text == null) {
            text = "";
        }

        long latinCount = text.codePoints().filter(new CodePointFilter(8)).count();
        // Counts code points, so a surrogate pair counts once.
        int charCount = text.codePointCount(0, text.length());
        StringBuilder builder = new StringBuilder();
        builder.append("OUTPUT_REJECTION_SHAPE chars=");
        builder.append(charCount);
        builder.append(" hanChars=");
        builder.append(LanguageDetector.countHanChars(text));
        builder.append(" latinChars=");
        builder.append(latinCount);
        // Null or empty text gives 'OUTPUT_REJECTION_SHAPE chars=0 hanChars=0 latinChars=0'.
        return builder.toString();
    }

    /** A language tag as normalizeLocale gives it. */
    public static String normalize(String tag) {
        return normalizeLocale(tag);
    }

    /**
     * True when the tag names Chinese without telling whether it is Mandarin: its language is
     * "zh" or "cmn".
     */
    public static boolean isUncertain(String tag) {
        // Uses the same first-subtag rule as classifyScript, so it is true exactly when
        // classifyScript takes its zh/cmn branch for nonblank text.
        String normalized = normalizeLocale(tag);
        int dash = normalized.indexOf(45);
        String language = dash >= 0 ? normalized.substring(0, dash) : normalized;
        return language.equals("zh") || language.equals("cmn");
    }

    /** Text with Hangul or Thai letters is never Mandarin. */
    public static boolean isExcluded(String text) {
        // True when any code point matches mode 4 or mode 10.
        return text.codePoints().anyMatch(new CodePointFilter(4)) || text.codePoints().anyMatch(new CodePointFilter(10));
    }

    /**
     * Pieces of Mandarin evidence in the text: its Han characters, or none when other letters
     * outweigh them (classifyScript gives 1 only for such text).
     */
    public static int evidenceCount(String text) {
        // The fixed 'zh' tag always passes classifyScript's locale test. Null or blank text gets 2
        // there and so 0 here, and countHanChars never receives null.
        return classifyScript(text, "zh") == 1 ? countHanChars(text) : 0;
    }

    /** Tickers and figures read the same in every language. */
    public static boolean isAmbiguous(String text) {
        // Since isTickerLike calls trim on its argument, the text must not be null.
        return isTickerLike(text);
    }
}
