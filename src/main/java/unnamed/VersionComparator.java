/*
 * check reads a module's version by reflection from a bundled descriptor class, and every failure
 * path logs and yields 0. checkWithOp and compare both defer to getModuleVersion, which always
 * returns 0 whatever its arguments.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Versions of optional modules. The local version comes from a module descriptor class bundled
 * with the app; the remote version is what Play services has installed, and there is no Play
 * services here, so it is 0.
 */
public final class VersionComparator {
    public static int check(Context context, String moduleId) {
        try {
            // The class name is built from moduleId and loaded through the app's own class loader,
            // so only classes packaged with the app are found.
            Class descriptor = context.getClassLoader().loadClass("com.google.android.gms.dynamite.descriptors." + moduleId + ".ModuleDescriptor");
            Object id = descriptor.getDeclaredField("MODULE_ID").get(null);
            // get(null) reads a static field. A descriptor whose MODULE_ID differs from moduleId
            // counts as absent and gives 0.
            if (!moduleId.equals(id)) {
                Log.e("DynamiteModule", "Module descriptor id '" + id + "' didn't match expected id '" + moduleId + "'");
                return 0;
            }
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ClassNotFoundException e) {
            Log.w("DynamiteModule", "Local module descriptor class for " + moduleId + " not found.");
            return 0;
        } catch (Exception e) {
            Log.e("DynamiteModule", "Failed to load module descriptor class: " + e.getMessage());
            return 0;
        }
    }

    public static int checkWithOp(Context context, String moduleId, boolean forceStaging) {
        return getModuleVersion(context, moduleId, forceStaging);
    }

    public static int getModuleVersion(Context context, String moduleId, boolean forceStaging) {
        return 0;
    }

    public static int compare(Context context, String moduleId) {
        return getModuleVersion(context, moduleId, false);
    }
}
