/*
 * Adds a confidence score to DetectionResult2. One constructor unpacks a ParcelableTextBlock's
 * text, bounds, lines and locale; the other takes the same four values directly.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * One recognized line of text: its text, box, corner points, language and confidence.
 */
public final class TextLine extends DetectionResult2 {
    public final float confidence;

    public TextLine(ParcelableTextBlock line, float confidence) {
        // The block's lines list goes into the slot the other constructor fills with corner
        // points.
        super(line.text, line.bounds, line.lines, line.locale);
        this.confidence = confidence;
    }

    public TextLine(String text, Rect bounds, List points, String language, float confidence) {
        super(text, bounds, points, language);
        this.confidence = confidence;
    }
}
