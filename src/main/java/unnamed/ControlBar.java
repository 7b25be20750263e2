/*
 * A horizontal bar, centred at the bottom, holding three buttons of fixed width. The side buttons
 * are small and the centre one is large. Each button runs the Runnable passed in for its position,
 * and the fields stay public so that callers can change labels and icons later.
 */
package unnamed;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

/**
 * The row of three round buttons at the bottom of the book and street capture views: a small one
 * on each side (gallery on the left) and the large one in the middle. Callers relabel and re-icon
 * them as their state changes.
 */
public final class ControlBar extends LinearLayout {
    public final FloatingActionView leftButton;
    public final FloatingActionView centerButton;
    public final FloatingActionView rightButton;

    public ControlBar(MainActivity activity, Runnable leftAction, Runnable centerAction, Runnable rightAction) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Labels read "album", "shoot" and "viewfinder". The boolean marks the large centre
        // button.
        this.leftButton = new FloatingActionView(this, activity, "相册", android.R.drawable.ic_menu_gallery, false, leftAction);
        this.centerButton = new FloatingActionView(this, activity, "拍摄", R.drawable.ic_book_camera, true, centerAction);
        this.rightButton = new FloatingActionView(this, activity, "取景", R.drawable.ic_book_return, false, rightAction);
        addButton(this.leftButton);
        addButton(this.centerButton);
        addButton(this.rightButton);
    }

    /**
     * Converts dp to whole pixels at the screen density. For example, 88 dp at density 2.0 gives
     * 176 px, and 6.5 dp at 1.5 gives 9.75, which rounds to 10.
     */
    public final int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void addButton(FloatingActionView button) {
        // Every button gets the same 88 dp width with 6 dp on each side, so the row is 300 dp wide
        // however long the labels are.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(88.0F), LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(6.0F);
        params.rightMargin = dp(6.0F);
        addView(button, params);
    }
}
