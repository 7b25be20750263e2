/*
 * Single-method strategy that takes a context, a module id and a permission checker and returns a
 * ModuleResult.
 */
package unnamed;

import android.content.Context;

/**
 * Picks how a dynamite module is loaded from its local and remote versions.
 */
public interface LibraryResolver {
    ModuleResult resolveLibrary(Context context, String moduleId, PermissionChecker checker);
}
