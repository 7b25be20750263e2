/*
 * Classifies Unicode code points by script or character class. The test is chosen by the kind
 * fixed at construction and is applied per call. As an IntPredicate it can be passed straight to a
 * stream of code points.
 */
package unnamed;

import java.util.function.IntPredicate;

/**
 * Code point tests chosen by kind: 0 and 7 Han, 1 and 8 Latin letters, 3 letters or digits,
 * 4 kana or Hangul, 5 kana, 6 ticker characters (A-Z, digits, punctuation and symbols),
 * 9 letters outside Han, 10 Thai.
 */
public final class CodePointFilter implements IntPredicate {
    public final int kind;

    public CodePointFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(int codePoint) {
        // The script is looked up on every call, even for kinds that never read it.
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        switch (kind) {
            case 0:
            case 7:
                return script == Character.UnicodeScript.HAN;
            case 1:
            case 8:
                return Character.isLetter(codePoint) && script == Character.UnicodeScript.LATIN;
            case 3:
                return Character.isLetterOrDigit(codePoint);
            case 4:
                return script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA
                        || script == Character.UnicodeScript.HANGUL;
            case 5:
                return script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA;
            case 6:
                // The range 65 to 90 is ASCII 'A' to 'Z', so lowercase letters fail this kind.
                // Digits of any script pass, and punctuation is decided by
                // LanguageDetector.isPunctuation.
                return codePoint >= 65 && codePoint <= 90 || Character.isDigit(codePoint)
                        || LanguageDetector.isPunctuation(codePoint);
            case 9:
                // Letters of every script except Han pass, so kana, Hangul, Latin and Thai letters
                // all count; digits do not.
                return Character.isLetter(codePoint) && script != Character.UnicodeScript.HAN;
            case 10:
                return script == Character.UnicodeScript.THAI;
            default:
                // Kind 2, negative kinds and kinds above 10 are accepted by the constructor and
                // fail only on the first test.
                throw new IllegalStateException("Unknown code point filter " + kind);
        }
    }
}
