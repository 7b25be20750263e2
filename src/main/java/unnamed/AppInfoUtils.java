/*
 * Reads the app's version name from the package manager, giving an empty string instead of null or
 * an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the running app.
 */
public final class AppInfoUtils {
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null in the package info; the empty string keeps callers free of
            // null checks.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // Asking about the app's own package should always succeed, but the checked exception
            // still has to be handled, and it also maps to "".
            return "";
        }
    }
}
