/*
 * Keeps the active key hint's right margin in step with the delete button: after each layout of
 * the watched view, it reserves 36 dp while the button takes space and none once the button is
 * GONE.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Lets the key hint use the delete button's room when the button is gone.
 */
public final class ActiveCardLayoutListener implements View.OnLayoutChangeListener {
    public final Controller controller;
    public final FrameLayout hintRow;
    public final LinearLayout card;

    public ActiveCardLayoutListener(Controller controller, FrameLayout hintRow, LinearLayout card) {
        this.controller = controller;
        this.hintRow = hintRow;
        this.card = card;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) controller.activeKeyHint.getLayoutParams();
        // INVISIBLE still counts as taking room, so only GONE frees the margin.
        int margin = controller.deleteButton.getVisibility() == View.GONE ? 0 : controller.ui.dp(36);
        // Posting runs setLayoutParams after the current layout callback, and this equality check
        // stops every layout pass from scheduling another update.
        if (params.rightMargin != margin) {
            params.rightMargin = margin;
            hintRow.post(() -> controller.activeKeyHint.setLayoutParams(params));
        }
    }
}
