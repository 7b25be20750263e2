/*
 * Turns a translated page's JSON into stacked text layouts and then into a bitmap. readingBlocks
 * picks or derives the blocks. build measures each block's source and translation with
 * StaticLayout and records each one's top, and toBitmap draws them at those offsets. spans holds
 * LayoutSpan entries in drawing order, alternating source and translation, and height is the total
 * page height in pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reading layout of a translated book page: for each reading block its source text, then its
 * translation ("zh"), stacked down a page of fixed width. Two spans per block, source first.
 */
public final class JsonLayouts {
    public static final int PAGE_WIDTH = 1080;
    public static final int MARGIN = 56;

    public final ArrayList spans;
    public final int height;

    public JsonLayouts(ArrayList spans, int height) {
        this.spans = spans;
        this.height = height;
    }

    /** The page's reading blocks: the edited ones when present, else one per paragraph. */
    public static JSONArray readingBlocks(JSONObject page) throws JSONException {
        JSONArray edited = page.optJSONArray("editedReadingBlocks");
        if (edited != null) {
            // A parsed copy is returned, so callers cannot change the page's own edited blocks
            // through it.
            return new JSONArray(edited.toString());
        }
        JSONArray blocks = new JSONArray();
        JSONArray paragraphs = page.optJSONArray("paragraphs");
        // A missing "paragraphs" array yields no blocks. A paragraph missing "source" or "zh" gets
        // an empty string through optString.
        for (int i = 0; paragraphs != null && i < paragraphs.length(); i++) {
            JSONObject paragraph = paragraphs.getJSONObject(i);
            JSONObject block = new JSONObject().put("source", paragraph.optString("source")).put("zh", paragraph.optString("zh"));
            // A box is copied only when present, so a block never carries an absent box as null.
            if (paragraph.has("box")) {
                block.put("box", paragraph.getJSONArray("box"));
            }
            blocks.put(block);
        }
        return blocks;
    }

    public static JsonLayouts build(JSONObject page) throws JSONException {
        JSONArray blocks = readingBlocks(page);
        ArrayList spans = new ArrayList();
        // The text width is the page width less both margins: 1080 - 2 × 56 = 968 pixels.
        int width = PAGE_WIDTH - 2 * MARGIN;
        int y = MARGIN;
        for (int i = 0; i < blocks.length(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            TextPaint sourcePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            sourcePaint.setTextSize(30.0F);
            sourcePaint.setColor(0xFF8A7868);
            // The source is set smaller and lighter than the translation (30 px against 42 px) and
            // with less extra line spacing (6 against 10).
            Layout source = StaticLayout.Builder.obtain(block.optString("source"), 0, block.optString("source").length(), sourcePaint, width)
                    .setLineSpacing(6.0F, 1.0F).build();
            spans.add(new LayoutSpan(source, y));
            // A 10 px gap separates a source from its own translation.
            y += source.getHeight() + 10;
            TextPaint translationPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            translationPaint.setTextSize(42.0F);
            translationPaint.setColor(0xFF3D281B);
            translationPaint.setTypeface(Typeface.DEFAULT);
            String zh = block.optString("zh");
            Layout translation = StaticLayout.Builder.obtain(zh, 0, zh.length(), translationPaint, width)
                    .setLineSpacing(10.0F, 1.0F).build();
            spans.add(new LayoutSpan(translation, y));
            // A wider 36 px gap separates one block's translation from the next block's source.
            y += translation.getHeight() + 36;
        }
        // The bottom margin is added here, so a page with no blocks is 56 + 56 = 112 pixels tall.
        return new JsonLayouts(spans, y + MARGIN);
    }

    /** Draws the reading layout of a translated page on the page's paper colour. */
    public static Bitmap toBitmap(JSONObject page) throws JSONException {
        JsonLayouts layouts = build(page);
        // Math.max keeps the bitmap at least one pixel tall, because createBitmap rejects a height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(PAGE_WIDTH, Math.max(1, layouts.height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFCF7);
        for (Object item : layouts.spans) {
            LayoutSpan span = (LayoutSpan) item;
            // A layout draws from its own origin, so the canvas is shifted to the margin and the
            // span's top, then restored so the shifts do not build up.
            canvas.save();
            canvas.translate(MARGIN, span.top);
            span.layout.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
