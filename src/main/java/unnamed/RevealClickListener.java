/*
 * Click handler that swaps which of two views is shown and moves focus to the input.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * "Replace key": shows the new-key row in place of the button and focuses its field.
 */
public final class RevealClickListener implements View.OnClickListener {
    public final Controller controller;
    public final LinearLayout row;
    public final View button;
    public final EditText input;
    public final int kind;

    public RevealClickListener(Controller controller, LinearLayout row, View button, EditText input, int kind) {
        this.controller = controller;
        this.row = row;
        this.button = button;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        row.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);
        // Called last, after the visibility changes, because a view that is not visible cannot
        // take focus.
        input.requestFocus();
    }
}
