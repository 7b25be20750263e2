/*
 * Implementations return a ModuleResult that records both versions seen and which source was
 * chosen.
 */
package unnamed;

import android.content.Context;

/**
 * Picks where an optional module is loaded from, given its local and remote versions.
 */
public interface ModuleLoader {
    ModuleResult loadModule(Context context, String name, PermissionChecker versions);
}
