package unnamed;

/**
 * Turns locales into language tags (Locale.toLanguageTag).
 */
public final class TagConverter {
    public final String convert(java.util.Locale locale) {
        return locale.toLanguageTag();
    }
}
