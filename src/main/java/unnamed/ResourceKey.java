/*
 * Value key pairing a Resources object with a theme. Both equals and hashCode use the two fields,
 * so equal keys land in the same cache entry.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

// Cache key for a resources object and the theme it is read with.
public final class ResourceKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourceKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourceKey)) {
            return false;
        }
        ResourceKey key = (ResourceKey) other;
        // The theme may be null: Objects.equals treats two null themes as equal.
        return resources.equals(key.resources) && Objects.equals(theme, key.theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
