/*
 * An immutable holder of one EmojiFontLoader, fixed at construction.
 */
package unnamed;

/** The emoji font loader found for a device's font provider. */
public final class FontLoaderRef {
    public final EmojiFontLoader loader;

    public FontLoaderRef(EmojiFontLoader loader) {
        this.loader = loader;
    }
}
