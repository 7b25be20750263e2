/*
 * Remembers whether the last seen configuration was compact and compares it with the current one
 * on every layout change. Only a flip hands the card's views to controller.styleCard.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Restyles a key card when a new configuration makes it switch between compact and wide.
 */
public final class CardLayoutListener implements View.OnLayoutChangeListener {
    public final Controller controller;
    public final LinearLayout card;
    public final LinearLayout textColumn;
    public final TextView title;
    public final TextView detail;
    public final TextView chip;
    public boolean compact;

    public CardLayoutListener(Controller controller, Configuration configuration, LinearLayout card, LinearLayout textColumn,
            TextView title, TextView detail, TextView chip) {
        this.controller = controller;
        this.card = card;
        this.textColumn = textColumn;
        this.title = title;
        this.detail = detail;
        this.chip = chip;
        // The starting mode comes from the configuration passed in, so the first layout restyles
        // nothing unless the current configuration differs from it.
        this.compact = LayoutUtils2.isCompactLayout(configuration.screenWidthDp, configuration.fontScale);
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Configuration configuration = card.getResources().getConfiguration();
        boolean now = LayoutUtils2.isCompactLayout(configuration.screenWidthDp, configuration.fontScale);
        if (now != compact) {
            // compact is updated before posting, so later passes with the same result post
            // nothing; e.g. compact is true and the screen widens so now is false: one styleCard
            // call with false is queued.
            compact = now;
            // Posting defers the restyle until after the current layout pass instead of changing
            // views inside it.
            card.post(() -> controller.styleCard(card, textColumn, title, detail, chip, now));
        }
    }
}
