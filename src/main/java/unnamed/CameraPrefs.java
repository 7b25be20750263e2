/*
 * Reads one boolean from the private camera_translation preferences, under the street key or the
 * book key as the flag picks; isCameraMode only forwards to isStreetMode, and an unset key reads
 * as false.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.MainActivity;

public abstract class CameraPrefs {
    public static boolean isCameraMode(MainActivity activity, boolean streetMode) {
        return isStreetMode(activity, streetMode);
    }

    public static boolean isStreetMode(MainActivity activity, boolean streetMode) {
        return activity.getSharedPreferences("camera_translation", 0).getBoolean(streetMode ? "street" : "book", false);
    }
}
