/*
 * Row container whose content can be dragged left to reveal a delete button lying beneath it on
 * the right edge. onInterceptTouchEvent records the down point and tells a horizontal swipe from a
 * vertical scroll. onTouchEvent drags the content and settles it on release. Both methods share
 * the down coordinates, the starting translation and the swiping and scrollingVertically flags,
 * which are reset on each ACTION_DOWN. setRevealed snaps the row open or closed and clears
 * swiping.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * 可左滑露出删除按钮的列表行容器。
 */
public final class SwipeDeleteLayout extends FrameLayout {
    public final float deleteWidth;
    public final int touchSlop;
    public final LinearLayout content;
    public final TextView deleteButton;

    public float downX;
    public float downY;
    public float startTranslationX;
    public boolean swiping;
    public boolean scrollingVertically;

    public SwipeDeleteLayout(MainActivity context, LinearLayout rowContent, RemoveRunnable onDelete) {
        super(context);
        content = rowContent;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 76 dp is converted to pixels; for example, a density of 2.0 gives 152.
        deleteWidth = Math.round(76
                * context.getResources().getDisplayMetrics().density);

        deleteButton = new TextView(context);
        deleteButton.setText("删除");
        deleteButton.setTextSize(15f);
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        deleteButton.setIncludeFontPadding(false);
        deleteButton.setGravity(Gravity.CENTER);
        // The button is orange with a corner radius of 8 dp.
        deleteButton.setBackground(UiFactory.roundedBackground(0xFFCE4C26, Math.round(8
                * context.getResources().getDisplayMetrics().density)));
        deleteButton.setContentDescription("删除此语言的快捷和最近使用记录");
        deleteButton.setOnClickListener(new ActionClickListener(3, onDelete));
        // The button stays hidden until a drag begins, so it never shows behind a resting row.
        deleteButton.setVisibility(View.INVISIBLE);
        // The button is added first, so the content added next draws on top of it and covers it
        // when not translated.
        addView(deleteButton,
                new FrameLayout.LayoutParams((int) deleteWidth,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The content's accessibility delegate receives the same delete action as the button.
        content.setAccessibilityDelegate(new AccessibilityActionDelegate(onDelete));
    }

    public final void setRevealed(boolean revealed) {
        swiping = false;
        // The visibility changes at once while the content slides over 160 ms, so on close the
        // button hides before the row finishes moving back.
        deleteButton.setVisibility(revealed ? View.VISIBLE : View.INVISIBLE);
        content.animate()
                .translationX(revealed ? -deleteWidth : 0f)
                .setDuration(160L)
                .start();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // 行已展开时，按下即阻止父视图拦截后续事件。
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && content.getTranslationX() < 0f) {
            // This runs before interception, so a parent cannot take the gesture that closes an
            // open row.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the settle animation makes startTranslationX the row's actual current
                // position.
                content.animate().cancel();
                downX = event.getX();
                downY = event.getY();
                startTranslationX = content.getTranslationX();
                swiping = false;
                scrollingVertically = false;
                // While the row is open, a down left of the button is claimed at once, so the tap
                // reaches onTouchEvent and closes the row. A down on the button itself is not
                // claimed, so its click still works. For example, with a width of 400 and
                // deleteWidth 152, any x below 248 is claimed.
                return startTranslationX < 0f
                        && downX < getWidth() - deleteWidth;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A vertical move past the slop that is at least as large as the horizontal move
                // hands the gesture back to the parent for the rest of it.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                    scrollingVertically = true;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (scrollingVertically) {
                    return false;
                }
                // A horizontal move must pass the slop and exceed 1.5 times the vertical move. A
                // rightward drag counts only when the row is already open. For example, dx -30 and
                // dy 15 qualify, since 30 > 22.5.
                if (Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy) * 1.5f
                        && (dx < 0f || startTranslationX < 0f)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When ACTION_DOWN was claimed, later events skip interception, so the swipe is
                // detected here instead, with no direction limit.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 1.5f) {
                    swiping = true;
                }
                if (swiping) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    deleteButton.setVisibility(View.VISIBLE);
                    float translation = startTranslationX + dx;
                    // The translation is clamped to between -deleteWidth and 0. For example, a
                    // start of 0, dx -200 and deleteWidth 152 give -152.
                    content.setTranslationX(Math.max(-deleteWidth,
                            Math.min(0f, translation)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The row stays open only if it was dragged at least 40 percent of the button
                // width, which is -60.8 for 152. A tap without a swipe closes the row.
                setRevealed(swiping && content.getTranslationX() <= -deleteWidth * 0.4f);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
            // A second finger or a cancelled gesture always closes the row.
            case MotionEvent.ACTION_POINTER_DOWN:
                setRevealed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        // Every other action is consumed as well.
        return true;
    }
}
