/*
 * Checks on every width change of the observed view whether a history row's speaker line and
 * playback button still fit on one line. It then switches the pair between a horizontal and a
 * vertical layout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stacks a history row's playback button under its speaker line when both do not fit side by
 * side.
 */
public final class HistoryLayoutListener implements View.OnLayoutChangeListener {
    public final LiveInterpreterView view;
    public final LinearLayout pair;
    public final View speakerRow;
    public final TextView videoButton;

    public HistoryLayoutListener(LiveInterpreterView view, LinearLayout pair, View speakerRow, TextView videoButton) {
        this.view = view;
        this.pair = pair;
        this.speakerRow = speakerRow;
        this.videoButton = videoButton;
    }

    @Override
    public final void onLayoutChange(View changed, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Height-only changes, and repeated callbacks with the same width, leave the layout as it
        // is.
        if (right - left == oldRight - oldLeft) {
            return;
        }
        // The needed width is the speaker row's measured width, an 8dp gap, the button label's
        // drawn width and its horizontal padding. For example 200 + 16 + 150 + 48 = 414 px, so a
        // view 400 px wide stacks the pair.
        float needed = speakerRow.getMeasuredWidth() + view.uiFactory.dp(8)
                + videoButton.getPaint().measureText(videoButton.getText().toString())
                + videoButton.getPaddingLeft() + videoButton.getPaddingRight();
        int orientation = right - left < needed ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        if (pair.getOrientation() != orientation) {
            // Posting applies the change after the current layout pass rather than inside it. The
            // orientation check stops an unchanged pair from posting again.
            pair.post(() -> {
                pair.setOrientation(orientation);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
                boolean stacked = orientation == LinearLayout.VERTICAL;
                // When stacked, the button spans the full width below the speaker row with a 4dp
                // top gap. Side by side, it takes the leftover width with weight 1 after an 8dp
                // left gap.
                params.width = stacked ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
                params.weight = stacked ? 0f : 1f;
                params.leftMargin = stacked ? 0 : view.uiFactory.dp(8);
                params.topMargin = stacked ? view.uiFactory.dp(4) : 0;
                videoButton.setLayoutParams(params);
            });
        }
    }
}
