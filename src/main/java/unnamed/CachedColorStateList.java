/*
 * Keeps an inflated list together with the configuration and theme hash it was made under, so
 * later lookups can compare against them.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

// An inflated ColorStateList with the configuration and theme it was inflated under.
public final class CachedColorStateList {
    public final ColorStateList colorStateList;
    public final Configuration configuration;
    public final int themeHashCode;

    public CachedColorStateList(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
        this.colorStateList = colorStateList;
        this.configuration = configuration;
        // A null theme is stored as 0. Only the theme's hash is kept, not the theme itself.
        this.themeHashCode = theme == null ? 0 : theme.hashCode();
    }
}
