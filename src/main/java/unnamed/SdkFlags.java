/*
 * Holds 33554432 on SDK 31 and later and 0 before that, so OR-ing it into flags on older releases
 * changes nothing.
 */
package unnamed;

import android.os.Build;

public abstract class SdkFlags {
    public static final int FLAG_MUTABLE = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
