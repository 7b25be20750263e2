package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * Draws an emoji glyph in place of a range of text.
 */
public final class EmojiSpan extends ReplacementSpan {

    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public float scale = 1.0F;

    /**
     * Constructor.
     *
     * @param metadata Metadata for the current emoji. Can't be {@code null}.
     */
    public EmojiSpan(EmojiMetadata metadata) {
        // A null metadata argument is rejected at construction.
        Preconditions2.checkNotNull(metadata, "metadata cannot be null");
        this.metadata = metadata;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        LoadCoordinator.getInstance();

        // Draw with the emoji typeface and restore the old one so the paint state is unchanged
        final Typeface oldTypeface = paint.getTypeface();
        paint.setTypeface((Typeface) metadata.repo.typeface);
        // chars holds two chars per emoji, so index 3 draws chars 6 and 7.
        canvas.drawText((char[]) metadata.repo.chars, this.metadata.index * 2, 2, x, y, paint);
        paint.setTypeface(oldTypeface);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copy charSequence metrics
        paint.getFontMetricsInt(fontMetrics);

        // Scale the emoji so that its height matches the text's
        float expectedHeight = Math.abs(fontMetrics.descent - fontMetrics.ascent) * 1.0F;
        MetadataItem item = metadata.getMetadataItem();
        int heightOffset = item.fieldOffset(14);
        // Field 14 holds the stored height. For example, ascent -30 and descent 10 give 40, and a
        // stored height of 20 gives scale 2.0.
        scale = expectedHeight / (heightOffset != 0 ? item.bb.getShort(heightOffset + item.bbPos) : (short) 0);

        MetadataItem heightItem = metadata.getMetadataItem();
        int unusedHeightOffset = heightItem.fieldOffset(14);
        if (unusedHeightOffset != 0) {
            heightItem.bb.getShort(unusedHeightOffset + heightItem.bbPos);
        }

        MetadataItem widthItem = metadata.getMetadataItem();
        int widthOffset = widthItem.fieldOffset(12);
        // Field 12 holds the width, which is scaled and truncated. For example, width 18 at scale
        // 2.0 gives an advance of 36.
        short emojiAdvance = (short) (int) ((widthOffset != 0 ? widthItem.bb.getShort(widthOffset + widthItem.bbPos) : (short) 0) * scale);

        // Copy the text's metrics
        if (fm != null) {
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
        }

        return emojiAdvance;
    }

}
