/*
 * Gives every caller the same single TagConverter through CONVERTER.
 */
package unnamed;

/**
 * The shared converter of locales to language tags.
 */
public abstract class LocaleTags {
    public static final TagConverter CONVERTER = new TagConverter();
}
