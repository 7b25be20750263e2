/*
 * Adds nothing of its own: the constructor passes all four values unchanged to DetectionResult2.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * A recognized word or symbol: text, bounds, corner points and language.
 */
public final class RecognizedText extends DetectionResult2 {
    public RecognizedText(String text, Rect bounds, List points, String language) {
        super(text, bounds, points, language);
    }
}
