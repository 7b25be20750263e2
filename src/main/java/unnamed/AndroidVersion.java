/*
 * Reads Build.VERSION.SDK_INT by reflection once, when the class initializes, so the class also
 * loads where the Android classes are absent. Any reflective failure or a non-Integer value leaves
 * null.
 */
package unnamed;

/**
 * The device's SDK level, or null where android.os.Build cannot be read.
 */
public abstract class AndroidVersion {
    public static final Integer sdkInt;

    static {
        Integer value = null;
        try {
            Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (field instanceof Integer) {
                value = (Integer) field;
            }
        } catch (ReflectiveOperationException e) {
        }
        sdkInt = value;
    }
}
