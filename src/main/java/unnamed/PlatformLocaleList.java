/*
 * Wraps an android.os.LocaleList exactly as given, without reading it.
 */
package unnamed;

import android.os.LocaleList;

/**
 * The platform's locale list.
 */
public final class PlatformLocaleList {
    public final LocaleList localeList;

    public PlatformLocaleList(LocaleList localeList) {
        this.localeList = localeList;
    }
}
