/*
 * Each backward delete from the keyboard is offered first to host.mergeIntoPrevious. Only when
 * that returns false does the call reach the wrapped connection.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Backspace from a soft keyboard at the very start of a field merges the field into the previous
 * one, as the hardware delete key does in KeyAwareEditText.
 */
public final class WrappedInputConnection extends InputConnectionWrapper {
    public final KeyAwareEditText editText;

    public WrappedInputConnection(KeyAwareEditText editText, InputConnection target) {
        super(target, true);
        this.editText = editText;
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Only pure backward deletes qualify: afterLength must be 0. beforeLength is passed on as
        // the count, and false marks it as UTF-16 units.
        if (afterLength == 0 && beforeLength > 0 && editText.host.mergeIntoPrevious(editText, beforeLength, false)) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Same rule, but true tells mergeIntoPrevious that the count is in code points.
        if (afterLength == 0 && beforeLength > 0 && editText.host.mergeIntoPrevious(editText, beforeLength, true)) {
            return true;
        }
        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        // Only the key-down of DEL is checked, as a one-unit delete; the key-up and all other keys
        // pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                && editText.host.mergeIntoPrevious(editText, 1, false)) {
            return true;
        }
        return super.sendKeyEvent(event);
    }
}
