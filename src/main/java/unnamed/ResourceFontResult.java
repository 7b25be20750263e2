/*
 * Wraps an array of font file entries as a FontResult; the array is stored as given.
 */
package unnamed;

public final class ResourceFontResult implements FontResult {
    public final FontFileEntry[] fonts;

    public ResourceFontResult(FontFileEntry[] fonts) {
        this.fonts = fonts;
    }
}
