/*
 * Shows a page either as its bitmap or, when its JSON reading blocks can be laid out, as a stack
 * of editable text fields that replace the image. A small replay button follows every
 * even-numbered field for reading that field aloud. bind swaps in a bitmap and JSON pair, drops
 * the previous child views, and creates one field per layout span and one button for each even
 * span index. onMeasure sizes and stacks the fields using the ratio of view width to bitmap width,
 * and onLayout positions them and pins each visible button beside its field. Playback state in
 * activeButton and pendingTarget is cleared through resetFocus when a new page is bound, when a
 * playing button's field goes blank, or when the view detaches.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EditableOverlayView extends FrameLayout implements AutoCloseable
{
    public static final int DEFAULT_VALUE = 0;
    public Bitmap bitmap;
    public JSONObject json;
    public ImageButton activeButton;
    public Object pendingTarget;
    /**
     * When true, the next measure pass rebuilds layouts from toEditedJson so the spans follow the
     * current field text; bind resets it to false.
     */
    public boolean textEdited;
    /**
     * Button k belongs to the field at index 2k in editTexts; updateButtonVisibility and onLayout
     * rely on that pairing.
     */
    public final ArrayList replayButtons = new ArrayList();
    /**
     * Holds one field per layout span, in span order; toEditedJson reads them in pairs, using the
     * even one as a block's source text and the odd one as its second text.
     */
    public final ArrayList editTexts = new ArrayList();
    /**
     * An empty list means image mode: the bitmap is shown and no fields or buttons are laid out.
     */
    public List layouts = Collections.emptyList();
    /**
     * Starts as a no-op, so running it before anything is assigned has no effect.
     */
    public Runnable pendingRunnable = () -> { };
    public final ImageView imageView;
    public final ErrorSink errorSink;
    public final SpeechController speechController;


    /**
     * The image view is added before any field so it sits underneath them;
     * FOCUS_BEFORE_DESCENDANTS lets the container take focus itself before its fields do.
     */
    public EditableOverlayView(MainActivity activity, ImageView image, ErrorSink error)
    {
        super(activity);
        imageView = image;
        errorSink = error;
        speechController = new SpeechController(activity, error);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClipChildren(false);
        setBackgroundColor(0xfffffcf7);
    }

    /**
     * Returns true as soon as one code point is neither whitespace nor a space character, so
     * ordinary or no-break spaces, tabs and line breaks all count as blank; an empty sequence
     * returns false.
     */
    public static boolean hasNonWhitespace(CharSequence text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            int point = Character.codePointAt(text, i);
            if (!Character.isWhitespace(point) && !Character.isSpaceChar(point))
            {
                return true;
            }
            // At a surrogate pair charCount is 2, so together with the loop increment i moves past
            // both halves.
            i += Character.charCount(point) - 1;
        }
        return false;
    }

    /**
     * Copies json and adds the current field texts: block i takes field 2i as its source text and
     * field 2i+1 as its second value, and the blocks array is stored under editedReadingBlocks in
     * the copy. Needs json to be non-null and two fields per block, or it throws.
     */
    public final JSONObject toEditedJson() throws JSONException
    {
        // Parsing the toString output yields a separate object, so adding editedReadingBlocks to
        // it leaves json without that key.
        JSONObject edited = new JSONObject(json.toString());
        JSONArray lines = JsonLayouts.readingBlocks(json);
        for (int i = 0; i < lines.length(); i++)
        {
            lines.getJSONObject(i).put("source", ((KeyAwareEditText) editTexts.get(i * 2)).getText().toString());
            lines.getJSONObject(i).put(
                "",
                ((KeyAwareEditText) editTexts.get(i * 2 + 1)).getText().toString()
            );
        }
        edited.put("editedReadingBlocks", lines);
        return edited;
    }

    /**
     * Tears down and rebuilds every child field and button for a new page; a failed layout build
     * is reported to errorSink and leaves the view in image mode.
     */
    public final void bind(Bitmap image, JSONObject blocks)
    {
        // Compares references, so passing the same bitmap and JSON objects again keeps the current
        // edits and focus, while an equal but distinct JSON object triggers a full rebuild.
        if (bitmap == image && json == blocks)
        {
            return;
        }
        // Stops any playback first, since the buttons that started it are about to be removed.
        resetFocus();
        textEdited = false;
        bitmap = image;
        json = blocks;
        imageView.setImageBitmap(image);

        for (Object button : replayButtons)
        {
            removeView((ImageButton) button);
        }
        replayButtons.clear();
        for (Object text : editTexts)
        {
            removeView((TextView) text);
        }
        editTexts.clear();
        layouts = Collections.emptyList();
        // Layouts are built only when both bitmap and JSON are present; otherwise layouts stays
        // empty.
        if (image != null && blocks != null)
        {
            try
            {
                layouts = JsonLayouts.build(blocks).spans;
            }
            catch (Exception e)
            {
                errorSink.accept("文字选取暂不可用");
            }
        }
        // Hides the image once text fields take over, so the fields are the page's only content.
        imageView.setVisibility(layouts.isEmpty() ? VISIBLE : GONE);

        for (int i = 0; i < layouts.size(); i++)
        {
            Layout sourceLayout = ((LayoutSpan) layouts.get(i)).layout;
            KeyAwareEditText edit = new KeyAwareEditText(this, getContext());
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            edit.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            edit.setOnEditorActionListener(new EditorActionListener(0, this));
            // Each field starts with its span's text and copies the span paint's color, typeface
            // and fake-bold flag; its size and line spacing are set later in onMeasure.
            edit.setText(sourceLayout.getText());
            edit.setIncludeFontPadding(false);
            edit.setPadding(0, 0, 0, 0);
            edit.setMinHeight(0);
            edit.setMinWidth(0);
            edit.setGravity(Gravity.TOP | Gravity.START);
            edit.setBackgroundColor(0);
            edit.setTextColor(sourceLayout.getPaint().getColor());
            edit.setTypeface(sourceLayout.getPaint().getTypeface());
            edit.getPaint().setFakeBoldText(sourceLayout.getPaint().isFakeBoldText());
            edit.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
            edit.setHighlightColor(0x55e9b666);
            edit.addTextChangedListener(new SwitchingTextWatcher(0, this));
            editTexts.add(edit);
            addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Steps by two: with five spans, buttons are made for spans 0, 2 and 4, and each listener
        // receives that span index and the text it had at bind time.
        for (int i = 0; i < layouts.size(); i += 2)
        {
            String readingText = ((LayoutSpan) layouts.get(i)).layout.getText().toString();
            ImageButton read = new ImageButton(getContext());
            read.setImageResource(com.calnomex.livevoiceinterpreter.R.drawable.ic_travel_replay);
            read.setColorFilter(0xff3d281b);
            read.setAlpha(0.55f);
            read.setScaleType(ImageView.ScaleType.FIT_CENTER);
            float radius = dp(22);
            GradientDrawable normal = new GradientDrawable();
            normal.setShape(GradientDrawable.RECTANGLE);
            // The alpha byte is zero, so the resting background is transparent and only the
            // ripple, clipped to the rounded mask, shows on touch.
            normal.setColor(0xffffff);
            normal.setCornerRadius(radius);
            GradientDrawable mask = new GradientDrawable();
            mask.setShape(GradientDrawable.RECTANGLE);
            mask.setColor(0xffffffff);
            mask.setCornerRadius(radius);
            read.setBackground(new RippleDrawable(ColorStateList.valueOf(0x22725542), normal, mask));
            read.setContentDescription("" + readingText);
            read.setOnClickListener(new ReadAloudClickListener(this, i, read, readingText));
            replayButtons.add(read);
            addView(read, new LayoutParams(dp(44), dp(44)));
        }
        // Hides the buttons of fields that are already blank before the first layout pass.
        updateButtonVisibility();
        requestLayout();
    }

    /**
     * Cancels speech and forgets which button and target were active.
     */
    public final void resetFocus()
    {
        speechController.cancelPlayback();
        activeButton = null;
        pendingTarget = null;
    }

    /**
     * Shows button k only while field 2k holds a non-blank character; if the hidden button is the
     * active one, playback is stopped first.
     */
    public final void updateButtonVisibility()
    {
        for (int index = 0; index < replayButtons.size(); index++)
        {
            ImageButton button = (ImageButton) replayButtons.get(index);
            boolean nonblank = hasNonWhitespace(((KeyAwareEditText) editTexts.get(index * 2)).getText());
            if (!nonblank && activeButton == button)
            {
                resetFocus();
            }
            button.setVisibility(nonblank ? VISIBLE : GONE);
        }
    }

    // Scales the source text layouts to the view width and stacks the edit fields at their original offsets.
    @Override
    public final void onMeasure(int widthSpec, int heightSpec)
    {
        int width = MeasureSpec.getSize(widthSpec);
        // A 1080-pixel-wide view over a 720-pixel bitmap gives scale 1.5, so an image height of
        // 1000 becomes 1500; with no bitmap the scale is 1 and the height is 0.
        float scale = bitmap == null ? 1f : width / (float) bitmap.getWidth();
        int height = bitmap == null ? 0 : Math.round(bitmap.getHeight() * scale);
        if (!layouts.isEmpty())
        {
            // Rebuilding on each measure keeps span tops and heights in step with the edited text;
            // on failure the previous spans stay in use and an error is reported.
            if (textEdited)
            {
                try
                {
                    layouts = JsonLayouts.build(toEditedJson()).spans;
                }
                catch (Exception e)
                {
                    errorSink.accept("修改后的文字暂不可排版");
                }
            }
            // Starting from the first span's top puts the first field at margin 0, dropping the
            // band above the text.
            int previousOriginal = ((LayoutSpan) layouts.get(0)).top;
            int previousLayout = 0;
            for (int i = 0; i < editTexts.size(); i++)
            {
                LayoutSpan span = (LayoutSpan) layouts.get(i);
                TextView text = (TextView) editTexts.get(i);
                Layout layout = span.layout;
                // Converts the span's pixel size to sp at view scale: a 42-pixel size at scale 1.5
                // and density 3 gives 21sp, and anything under 14sp is raised to 14.
                float textUnits = layout.getPaint().getTextSize() * scale / getResources().getDisplayMetrics().density;
                int original = span.top;
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(14f, textUnits));
                text.setLineSpacing(layout.getSpacingAdd() * scale, layout.getSpacingMultiplier());
                // An empty field is forced to height 0 so it takes no vertical space; other fields
                // measure their natural height at full width.
                text.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    text.length() == 0
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
                // Keeps the original gap between spans, scaled: span 0 at top 100 with height 40
                // and span 1 at top 160 give field 1 a margin of field 0's measured height plus
                // (160 - 140) * 1.5 = 30.
                int male = previousLayout + Math.round((original - previousOriginal) * scale);
                LayoutParams params = (LayoutParams) text.getLayoutParams();
                params.leftMargin = 0;
                params.topMargin = male;
                previousLayout = male + text.getMeasuredHeight();
                // An empty span adds no height, so the next gap is measured from its top.
                previousOriginal = original + (layout.getText().length() == 0 ? 0 : layout.getHeight());
            }
            // Adds a bottom margin of 32 source pixels, scaled; this replaces the height derived
            // from the bitmap.
            height = previousLayout + Math.round(32 * scale);
        }
        else
        {
            // In image mode the image gets exactly the view width and the scaled bitmap height.
            imageView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
        }
        int touchTarget = dp(44);

        for (Object button : replayButtons)
        {
            ((ImageButton) button).measure(
                MeasureSpec.makeMeasureSpec(touchTarget, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(touchTarget, MeasureSpec.EXACTLY)
            );
        }

        // resolveSize lets an EXACTLY or AT_MOST constraint from the parent override the computed
        // height.
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // In image mode only the image is positioned, at its measured height.
        if (layouts.isEmpty())
        {
            int width = getWidth();
            imageView.layout(0, 0, width, imageView.getMeasuredHeight());
            return;
        }

        for (Object item : editTexts)
        {
            TextView text = (TextView) item;
            LayoutParams params = (LayoutParams) text.getLayoutParams();
            int x = params.leftMargin;
            int y = params.topMargin;
            text.layout(x, y, x + text.getMeasuredWidth(), y + text.getMeasuredHeight());
        }
        // bitmap is non-null here, because bind fills layouts only when a bitmap was given.
        float scale = getWidth() / (float) bitmap.getWidth();
        int touchTarget = dp(44);

        for (int i = 0; i < replayButtons.size(); i++)
        {
            TextView text = (TextView) editTexts.get(i * 2);
            ImageButton button = (ImageButton) replayButtons.get(i);
            // Hidden buttons are skipped and keep their previous bounds.
            if (button.getVisibility() != VISIBLE)
            {
                continue;
            }

            // Places the button just past the end of the last line of its text.
            Layout layout = text.getLayout();
            int line = layout.getLineCount() - 1;
            boolean rtl = layout.getParagraphDirection(line) < 0;
            // In right-to-left text the anchor goes 36 scaled pixels before the line's left edge
            // instead of after its right edge.
            float x = text.getLeft() + (rtl ? layout.getLineLeft(line) - 36 * scale : layout.getLineRight(line) + 36 * scale);
            float y = text.getTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            // The visible icon is at most 12dp and at most three quarters of the text size, and
            // never below 1 pixel.
            int dotSize = Math.max(
                1,
                Math.round(Math.min(dp(12), text.getTextSize() * 0.75f))
            );
            // Centers the 44dp touch target on the anchor point but clamps it inside the view, so
            // near an edge the target shifts while the icon still tries to stay on the point.
            int childLeft = Math.max(
                0,
                Math.min(getWidth() - touchTarget, Math.round(x - touchTarget / 2f))
            );
            int childTop = Math.max(
                0,
                Math.min(getHeight() - touchTarget, Math.round(y - touchTarget / 2f))
            );
            // Padding shrinks the drawn icon to dotSize and centers it on the anchor: at density 3
            // the target is 132 pixels and dotSize is 36, so inset is 96; an anchor x of 500 gives
            // childLeft 434 and dotLeft 48, leaving 48 on each side.
            int inset = touchTarget - dotSize;
            int dotLeft = Math.max(0, Math.min(inset, Math.round(x - childLeft - dotSize / 2f)));
            int dotTop = Math.max(0, Math.min(inset, Math.round(y - childTop - dotSize / 2f)));
            button.setPadding(dotLeft, dotTop, inset - dotLeft, inset - dotTop);
            button.layout(childLeft, childTop, childLeft + touchTarget, childTop + touchTarget);
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        // Stops speech when the view leaves the window.
        resetFocus();
        super.onDetachedFromWindow();
    }

    @Override
    public final void close()
    {
        // Releases the speech controller; unlike resetFocus, it leaves the playback fields as they
        // are.
        speechController.close();
    }

    // Moves the text of a field whose caret sits at its start onto the end of the nearest non-empty field before it.
    public final boolean mergeIntoPrevious(KeyAwareEditText current, int keyCode, boolean text)
    {
        // Acts only on an enabled field whose selection is collapsed at offset 0; anything else
        // returns false with no change.
        if (!current.isEnabled() || current.getSelectionStart() != 0 || current.getSelectionEnd() != 0)
        {
            return false;
        }
        KeyAwareEditText previous = null;
        // Walks back from current's index past empty fields; if current is not in editTexts,
        // indexOf yields -1 and no field is found.
        for (int i = editTexts.indexOf(current) - 1; i >= 0; i--)
        {
            KeyAwareEditText item = (KeyAwareEditText) editTexts.get(i);
            if (item.length() != 0)
            {
                previous = item;
                break;
            }
        }

        if (previous == null)
        {
            return false;
        }
        Editable previousText = previous.getText();
        int previousLength = previousText.length();
        // keyCode minus one is the number of trailing units of the previous text to overwrite, so
        // a keyCode of 1 or less just appends. With previous abc, current de and keyCode 2, the
        // result is abde with the caret at 2.
        int removed = Math.max(0, keyCode - 1);
        int target;
        if (text)
        {
            // When text is true the units are code points, capped at the number present, so a
            // surrogate pair counts once.
            target = Character.offsetByCodePoints(
                previousText,
                previousLength,
                -Math.min(removed, Character.codePointCount(previousText, 0, previousLength))
            );
        }
        else
        {
            // Otherwise the units are chars, clamped at 0; a cut that would fall inside a
            // surrogate pair moves back one so the pair is removed whole.
            target = Math.max(0, previousLength - removed);
            if (target > 0 && target < previousLength &&
                Character.isLowSurrogate(previousText.charAt(target)) &&
                Character.isHighSurrogate(previousText.charAt(target - 1)))
            {
                target--;
            }
        }
        // Joins the texts, empties current and puts the caret at the join point in previous.
        previousText.replace(target, previousLength, current.getText().toString());
        current.getText().clear();
        previous.requestFocus();
        previous.setSelection(target);
        return true;
    }

    /**
     * Converts dp to whole pixels: 44dp at density 2.75 is 121.
     */
    public final int dp(float value)
    {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

}
