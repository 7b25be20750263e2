/*
 * Resolves a colour resource id to a ColorStateList with the given theme, through the framework's
 * own themed lookup.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

// Leaves a colour resource to the framework.
public abstract class ColorResourceFallback {
    public static ColorStateList load(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
