/*
 * Static pass-throughs to TextView calls for auto-sizing and font variation, gathered in one
 * abstract class that holds no state.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextViewCompatHelper {
    public static int getAutoSizeStepGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizeUniform(TextView textView, int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        // Sizes are read in the given TypedValue unit; the platform throws
        // IllegalArgumentException if the range or the step is invalid.
        textView.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit);
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] autoSizePresetSizes, int unit) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(autoSizePresetSizes, unit);
    }

    public static boolean setFontVariation(TextView textView, String fontVariationSettings) {
        // Returns the platform's answer on whether the settings were applied.
        return textView.setFontVariationSettings(fontVariationSettings);
    }
}
