package unnamed;

import android.graphics.Rect;

import java.util.AbstractList;
import java.util.List;

public final class TextBlockList extends DetectionResult2 {
    public final AbstractList lines;

    /**
     * lines comes from the parcel's words through ConscryptPlatform2(10). The other constructor
     * keeps the given list as it is.
     */
    public TextBlockList(TextBlockInfo textBlock) {
        super(textBlock.text, textBlock.bounds, textBlock.lines, textBlock.language);
        this.lines = ListFactory2.transform(textBlock.words, new ConscryptPlatform2(10));
    }

    public TextBlockList(String text, Rect bounds, List lines, String language, AbstractList textBlocks) {
        super(text, bounds, lines, language);
        this.lines = textBlocks;
    }
}
