package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs an action after every text change.
 */
public final class RunnableTextWatcher implements TextWatcher {
    public final int kind;
    public final Runnable action;

    public RunnableTextWatcher(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        action.run();
    }
}
