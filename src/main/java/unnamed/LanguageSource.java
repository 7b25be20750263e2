/*
 * Holds no state and leaves the conversion entirely to CameraStateUtils.decrement.
 */
package unnamed;

/**
 * The 1-based codes of the source-language levels and gate actions, as 0-based switch indexes.
 */
public abstract class LanguageSource {
    public static int ordinal(int code) {
        return CameraStateUtils.decrement(code);
    }
}
