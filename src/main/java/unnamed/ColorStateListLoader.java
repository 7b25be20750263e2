package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

/**
 * Loads ColorStateList resources, caching inflated lists per resources and theme.
 */
public abstract class ColorStateListLoader {

    /**
     * Returns the list cached for the current configuration and theme, inflates it from XML,
     * or leaves the resource to the framework when it cannot be inflated here.
     */
    public static ColorStateList loadColorStateList(Context context, int resId) {
        // Resources and theme are read once, so the cache lookup and the store below use the same
        // pair.
        final Resources r = context.getResources();
        final Resources.Theme theme = context.getTheme();

        // Look up a list cached for this resources/theme pair
        ResourceKey key = new ResourceKey(r, theme);
        ColorStateList cached;
        // The lookup holds ResourceCaches.lock. An entry whose configuration or theme hash no
        // longer matches is dropped here, so it is inflated again below.
        synchronized (ResourceCaches.lock) {
            SparseArray<CachedColorStateList> cacheEntries = ResourceCaches.cache.get(key);
            cached = null;
            if (cacheEntries != null && cacheEntries.size() > 0) {
                CachedColorStateList entry = cacheEntries.get(resId);
                if (entry != null) {
                    // check configuration and theme match
                    if (!entry.configuration.equals(r.getConfiguration()) ||
                        (theme == null && entry.themeHashCode != 0)
                        || (theme != null && entry.themeHashCode != theme.hashCode())) {
                        cacheEntries.remove(resId);
                    } else {
                        cached = entry.colorStateList;
                    }
                }
            }
        }
        if (cached != null) return cached;

        // Resolve the resource value to see whether it is a plain color
        TypedValue value = ResourceCaches.typedValueCache.get();
        // One TypedValue is kept in typedValueCache and reused instead of being allocated on every
        // call.
        if (value == null) {
            value = new TypedValue();
            ResourceCaches.typedValueCache.set(value);
        }
        // resolveRefs is true, so a reference chain is followed to its final value before the type
        // check.
        r.getValue(resId, value, true);

        ColorStateList csl = null;
        // Only values that are not plain colors can be inflated from XML
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = r.getXml(resId);
            try {
                csl = ColorStateListParser.parse(r, xml, theme);
            } catch (Exception ex) {
                // A parse failure is only logged. csl stays null and the framework fallback below
                // handles the resource.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", ex);
            }
        }

        if (csl != null) {
            // store in cache
            synchronized (ResourceCaches.lock) {
                // Inflation runs outside the lock, so two threads may inflate the same id. The
                // later append replaces the earlier entry.
                SparseArray<CachedColorStateList> cacheEntries = ResourceCaches.cache.get(key);
                if (cacheEntries == null) {
                    cacheEntries = new SparseArray<>();
                    ResourceCaches.cache.put(key, cacheEntries);
                }
                // The configuration stored here is what the lookup above compares against.
                cacheEntries.append(resId, new CachedColorStateList(csl, key.resources.getConfiguration(), theme));
            }
            return csl;
        }

        // Leave anything that could not be inflated here to the framework
        return ColorResourceFallback.load(r, resId, theme);
    }

}
