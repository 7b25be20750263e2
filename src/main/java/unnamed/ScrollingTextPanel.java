/*
 * Builds a scrolling text panel: a VideoFrameView holding a ScrollView whose single TextView wraps
 * its content height. setState applies new text: it converts punctuation, inserts width-based line
 * breaks, shows or hides the container, and restyles for empty versus real text. When the text
 * changes, it installs a pre-draw listener carrying the previous scrollable height so scrolling
 * can be handled once the new layout is measured. updateAutoScrollFlag decides from the scroll
 * position whether the view is pinned to the bottom. close runs once, detaching listeners and
 * pending runnables, and after it setState and updateAutoScrollFlag do nothing.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScrollingTextPanel implements AutoCloseable {
    public final TextView textView;
    public final ScrollView scrollView;
    public final LinearLayout container;
    public final UiFactory ui;
    public final VideoFrameView view;
    public final int defaultHeight;
    public final PanelLayoutListener scrollLayoutListener;
    public final PanelLayoutListener textLayoutListener;
    public final MainActivityTask hideRunnable;
    public final LayoutChangeListener2 frameLayoutListener;
    /**
     * Whether the last applied state had nonempty text; its old value is handed to the next
     * pre-draw listener.
     */
    public boolean hasText;
    public float textScale;
    /**
     * True while the view sits within 4 dp of the bottom of its scroll range; it starts true and
     * is set true again when the text becomes empty.
     */
    public boolean autoScroll = true;
    public PanelState state = new PanelState("", true);
    /**
     * At most one is registered at a time: each text change removes the old one before adding a
     * new one, and close removes it.
     */
    public PanelPreDrawListener preDrawListener;
    /**
     * Once set, close returns early and setState and updateAutoScrollFlag ignore further calls.
     */
    public boolean closed = false;
    public boolean touching;
    /**
     * Both scroll tasks are posted to the scroll view elsewhere and removed from it in close.
     */
    public final PanelScrollTask stickRunnable = new PanelScrollTask(this, 0);
    public final PanelScrollTask scrollRunnable = new PanelScrollTask(this, 1);

    public ScrollingTextPanel(MainActivity activity, UiFactory ui, LinearLayout container, float screenHeightScale, int textColor, MainActivityTask hideRunnable) {
        this.textLayoutListener = new PanelLayoutListener(this, 0);
        this.scrollLayoutListener = new PanelLayoutListener(this, 1);
        this.ui = ui;
        this.container = container;
        this.hideRunnable = hideRunnable;
        this.view = new VideoFrameView(activity, false);
        this.frameLayoutListener = new LayoutChangeListener2(this, hideRunnable, 0);
        this.view.addOnLayoutChangeListener(this.frameLayoutListener);
        // Every branch of the scale choice is below 240, so Math.max always picks 240 and the
        // minimum height is ui.dp(240) for any scale.
        this.defaultHeight = ui.dp(Math.max(240, screenHeightScale >= 1.75F ? 196 : screenHeightScale >= 1.25F ? 164 : 148));
        this.view.setMinimumHeight(this.defaultHeight);
        this.scrollView = new ScrollView(activity);
        this.scrollView.setFillViewport(true);
        // Mode 2 is OVER_SCROLL_NEVER, which turns off the overscroll glow at either end.
        this.scrollView.setOverScrollMode(2);
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.scrollView.setSmoothScrollingEnabled(true);
        this.scrollView.setBackgroundColor(0);
        this.textView = ui.createTextView("", 18.0F, textColor, 1);
        // Gravity 17 centres the initial text both ways.
        this.textView.setGravity(17);
        this.textView.setLineSpacing(ui.dp(4), 1.12F);
        int sideSpace = Math.round(this.textView.getPaint().measureText("") / 2.0F);
        this.textView.setPadding(sideSpace, ui.dp(10), sideSpace, ui.dp(10));
        this.textView.setBackgroundColor(0);
        // Live region 1 is polite, so accessibility services announce text changes without
        // interrupting.
        this.textView.setAccessibilityLiveRegion(1);
        this.textView.addOnLayoutChangeListener(this.textLayoutListener);
        // Full width and wrap-content height let the text grow taller than the viewport, which is
        // what gives the scroll view a range.
        this.scrollView.addView(this.textView, new FrameLayout.LayoutParams(-1, -2));
        this.scrollView.setOnTouchListener(new PanelTouchListener(this, ui));
        this.scrollView.setOnScrollChangeListener(new ScrollChangeDispatcher(this, 2));
        this.scrollView.addOnLayoutChangeListener(this.scrollLayoutListener);
        this.view.addView(this.scrollView, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void updateAutoScrollFlag() {
        if (closed) {
            return;
        }
        int top = this.scrollView.getScrollY();
        int range = this.getScrollableHeight();
        int bottom = this.ui.dp(4);
        int maxScroll = Math.max(0, range);
        // The scroll offset is clamped into 0..maxScroll, and autoScroll holds when the remaining
        // distance is at most 4 dp; for example, with a range of 500 and a 4 dp tolerance of 4 px,
        // scrollY 498 leaves 2 (true) while scrollY 400 leaves 100 (false).
        this.autoScroll = maxScroll - Math.max(0, Math.min(top, maxScroll)) <= Math.max(0, bottom);
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        ScrollView sv = this.scrollView;
        ViewTreeObserver treeObs = sv.getViewTreeObserver();
        // ViewTreeObserver throws IllegalStateException when used after it is no longer alive, so
        // the removal is guarded.
        if (this.preDrawListener != null && treeObs.isAlive()) {
            treeObs.removeOnPreDrawListener(this.preDrawListener);
        }
        this.preDrawListener = null;
        this.textView.removeOnLayoutChangeListener(this.textLayoutListener);
        this.scrollView.removeOnLayoutChangeListener(this.scrollLayoutListener);
        this.view.removeOnLayoutChangeListener(this.frameLayoutListener);
        // Pending hide, scroll and stick runnables are dropped so none of them fire on a closed
        // panel.
        this.view.removeCallbacks(this.hideRunnable);
        sv.removeCallbacks(this.scrollRunnable);
        sv.removeCallbacks(this.stickRunnable);
        sv.setOnTouchListener(null);
        sv.setOnScrollChangeListener(null);
    }

    public final int getScrollableHeight() {
        if (this.scrollView.getChildCount() == 0) {
            return 0;
        }
        // Viewport height is the scroll view's height minus its vertical padding, clamped at 0 on
        // the next line.
        int childH = this.scrollView.getHeight() - this.scrollView.getPaddingTop() - this.scrollView.getPaddingBottom();
        int scrollable = Math.max(0, childH);
        View child = this.scrollView.getChildAt(0);
        int total = child.getHeight();
        // The child's height beyond the viewport, never negative; for example, a 300 px viewport
        // and an 800 px child give 500, and a child shorter than the viewport gives 0.
        return Math.max(0, total - scrollable);
    }

    public final void setState(PanelState newState) {
        String raw = newState.text;
        if (this.closed) {
            return;
        }
        this.state = newState;
        TextView tv = this.textView;
        // Before the first layout the width is 0, so this can be zero or negative; the break
        // insertion below is skipped in that case.
        int availableWidth = tv.getWidth() - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        boolean isPlaceholder = raw.isEmpty();
        boolean hasContent = !isPlaceholder;
        boolean shouldHide = newState.hidden;
        String display;
        if (!isPlaceholder) {
            float width = availableWidth;
            display = FullWidthPunctuation.toFullWidth(raw);
            if (!(width <= 0.0F)) {
                // Insert a line break after a match when the text up to it already fills at least half the width.
                Matcher matcher = Pattern.compile("")
                        .matcher(display);
                StringBuilder builder = new StringBuilder(display.length());
                int start = 0;
                while (matcher.find()) {
                    int end = matcher.end(1);
                    String chunk = display.substring(start, end);
                    StaticLayout layout = StaticLayout.Builder.obtain(chunk, 0, chunk.length(), tv.getPaint(), availableWidth)
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL).setBreakStrategy(tv.getBreakStrategy())
                            .setHyphenationFrequency(tv.getHyphenationFrequency())
                            .setIncludePad(tv.getIncludeFontPadding()).build();
                    if (layout.getLineWidth(layout.getLineCount() - 1) < width / 2.0F) {
                        // start is left unchanged, so the next candidate chunk starts at the same
                        // place, includes this text and is measured longer.
                        continue;
                    }
                    builder.append(display, start, end);
                    builder.append('\n');
                    // Resumes after the whole match, so any text between end(1) and end() is
                    // replaced by the inserted newline.
                    start = matcher.end();
                }
                // Appends the tail after the last inserted break, or the whole string if no break
                // was added.
                display = builder.append(display, start, display.length()).toString();
            }
        } else {
            display = "";
        }
        // 8 is GONE and 0 is VISIBLE; the container is updated on every call, even when the text
        // is unchanged.
        int visibility = shouldHide ? 8 : 0;
        this.container.setVisibility(visibility);
        boolean hadText = this.hasText;
        this.hasText = hasContent;
        // Style 1 is bold for the empty placeholder, and style 0 is normal for real content.
        tv.setTypeface(null, isPlaceholder ? 1 : 0);
        // Unit 2 is sp: 18 sp for the empty state and 14 sp for content.
        tv.setTextSize(2, !isPlaceholder ? 14.0F : 18.0F);
        int leftover = Math.round(tv.getPaint().measureText("") / 2.0F);
        tv.setPadding(leftover, this.ui.dp(10), leftover, this.ui.dp(10));
        // 8388659 is TOP|START, which puts content at the top-left while empty text stays centred.
        tv.setGravity(!isPlaceholder ? 8388659 : 17);
        if (!TextUtils.equals(tv.getText(), display)) {
            // Measured before setText, while the old layout is still in place, so the pre-draw
            // listener can compare the old and new heights.
            int previousScrollable = this.getScrollableHeight();
            if (isPlaceholder) {
                // Empty text switches auto-scroll back on.
                this.autoScroll = true;
            }
            tv.setText(display);
            tv.setContentDescription("".concat(display));
            ScrollView sv = this.scrollView;
            ViewTreeObserver treeObs = sv.getViewTreeObserver();
            if (this.preDrawListener != null && treeObs.isAlive()) {
                treeObs.removeOnPreDrawListener(this.preDrawListener);
            }
            this.preDrawListener = new PanelPreDrawListener(this, display, hadText, previousScrollable);
            treeObs.addOnPreDrawListener(this.preDrawListener);
            // Forces a redraw so the newly registered pre-draw listener runs on the next frame.
            sv.invalidate();
        }
    }
}
