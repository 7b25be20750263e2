/*
 * Wraps a platform locale list, held in delegate, adding no behaviour.
 */
package unnamed;

/**
 * A locale list over the platform one.
 */
public final class LocaleListHolder {
    public final PlatformLocaleList delegate;

    public LocaleListHolder(PlatformLocaleList delegate) {
        this.delegate = delegate;
    }
}
