package unnamed;

import android.graphics.Rect;

import java.util.AbstractList;
import java.util.List;

public final class TextBlockList extends DetectionResult2 {
    public final AbstractList textBlocks;

    /**
     * textBlocks comes from the parcel's words through MappingFunction(10). The other constructor
     * keeps the given list as it is.
     */
    public TextBlockList(TextBlockParcel textBlock) {
        super(textBlock.text, textBlock.bounds, textBlock.lines, textBlock.language);
        this.textBlocks = ListFactory2.transform(textBlock.words, new MappingFunction(10));
    }

    public TextBlockList(String text, Rect bounds, List lines, String language, AbstractList textBlocks) {
        super(text, bounds, lines, language);
        this.textBlocks = textBlocks;
    }
}
