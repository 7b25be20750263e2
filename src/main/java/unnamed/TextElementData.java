/*
 * Immutable record of a word's text, its TextBox and its language, all copied as given without
 * null checks.
 */
package unnamed;

/**
 * A recognized word as the recognizer gives it: text, rotated box and language.
 */
public final class TextElementData {
    public final String text;
    public final TextBox box;
    public final String language;

    public TextElementData(String text, TextBox box, String language) {
        this.text = text;
        this.box = box;
        this.language = language;
    }
}
