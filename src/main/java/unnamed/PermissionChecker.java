/*
 * Permission-check contract returning int results, with a variant that takes an app-op flag.
 */
package unnamed;

import android.content.Context;

public abstract interface PermissionChecker {

    public abstract int checkPermission(Context context, String permission);

    public abstract int checkPermissionOp(Context context, String permission, boolean isAppOp);

}
