/*
 * Classifies model names by exact match and gives per-model request limits: 14400 for the two
 * Gemma models, 500 for the two Flash Lite models, and 20 otherwise.
 */
package unnamed;

import java.util.Arrays;

public abstract class ModelLimits {
    public static boolean isGemmaModel(String model) {
        return Arrays.asList("models/gemma-4-26b-a4b-it", "models/gemma-4-31b-it").contains(model);
    }

    public static boolean isGeminiLiteModel(String model) {
        return Arrays.asList("models/gemini-3.5-flash-lite", "models/gemini-3.1-flash-lite").contains(model);
    }

    public static int addBonusQuota(int i, String str) {
        if (isGemmaModel(str)) {
            // Adds 6000 in long arithmetic and caps at Integer.MAX_VALUE, so 2147480000 yields
            // 2147483647 instead of wrapping negative.
            return (int) Math.min(2147483647L, ((long) i) + 6000);
        }
        return i;
    }

    public static int getRequestLimit(String model) {
        if (isGemmaModel(model)) {
            return 14400;
        }

        if (isGeminiLiteModel(model)) {
            return 500;
        }
        return 20;
    }
}
