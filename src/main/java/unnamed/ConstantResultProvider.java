/*
 * Answers every permission check with the result code given at construction and every op check
 * with 0, ignoring context and permission.
 */
package unnamed;

import android.content.Context;

public final class ConstantResultProvider implements PermissionChecker {
  public final int resultCode;

  public ConstantResultProvider(int resultCode) {
    this.resultCode = resultCode;
  }

  @Override
  public final int checkPermission(Context context, String permission) {
    return this.resultCode;
  }

  @Override
  public final int checkPermissionOp(Context context, String permission, boolean useFallback) {
    return 0;
  }
}
