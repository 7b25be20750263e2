/*
 * Wraps Android logging behind a static threshold: debug, warn and error pass priorities 3, 5 and
 * 6 to isLoggable and log only when it agrees.
 */
package unnamed;

import android.util.Log;

public abstract class AppLog2 {
    public static int level;

    static {
        AppLog2.level = 3;
    }

    public static void debug(String s, String s1) {
        if(AppLog2.isLoggable(3, s)) {
            Log.d(s, s1);
        }
    }

    public static void error(String s, String s1) {
        if(AppLog2.isLoggable(6, s)) {
            Log.e(s, s1);
        }
    }

    public static void error(String s, String s1, Throwable throwable0) {
        if(AppLog2.isLoggable(6, s)) {
            Log.e(s, s1, throwable0);
        }
    }

    /**
     * At or above level no platform check runs, so with the default 3 every wrapper logs; below
     * it, Log.isLoggable decides per tag.
     */
    public static boolean isLoggable(int v, String s) {
        return AppLog2.level <= v ? true : Log.isLoggable(s, v);
    }

    public static void warn(String s, String s1) {
        if(AppLog2.isLoggable(5, s)) {
            Log.w(s, s1);
        }
    }

    public static void warn(String s, String s1, Throwable throwable0) {
        if(AppLog2.isLoggable(5, s)) {
            Log.w(s, s1, throwable0);
        }
    }
}
