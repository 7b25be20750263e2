/*
 * Immutable record of one recognized line. The texts array is stored by reference, so later
 * changes made by the caller show through here.
 */
package unnamed;

/**
 * A recognized line as the recognizer gives it: text, rotated box, language, words and
 * confidence.
 */
public final class TextRequest {
    public final String text;
    public final LanguageTag language;
    public final String tag;
    public final TextElementData[] texts;
    public final float scale;

    public TextRequest(String text, LanguageTag language, String tag, TextElementData[] texts, float scale) {
        this.text = text;
        this.language = language;
        this.tag = tag;
        this.texts = texts;
        this.scale = scale;
    }
}
