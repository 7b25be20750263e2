/*
 * EditText that wraps its input connection and lets its host handle the delete key, so the field
 * can be merged into the previous one.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class KeyAwareEditText extends EditText {
  public final EditableOverlayView host;

  public KeyAwareEditText(EditableOverlayView host, Context context) {
    super(context);
    this.host = host;
  }

  @Override
  public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    InputConnection base = super.onCreateInputConnection(outAttrs);
    // No connection from the superclass means none is wrapped, so the field then takes no text
    // input.
    if (base == null) return null;
    return new WrappedInputConnection(this, base);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      // The event is consumed only when the host reports that it merged this field into the
      // previous one. Otherwise the normal delete handling runs.
      if (host.mergeIntoPrevious(this, 1, false)) return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
