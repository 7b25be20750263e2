/*
 * Handles the paste button: it reads the first clipboard item as text, then either fills the key
 * field with that text trimmed or marks the field with an error.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Pastes the clipboard text, trimmed, into the key field.
 */
public final class PasteClickListener implements View.OnClickListener {
    public final Controller controller;
    public final EditText input;
    public final int kind;

    public PasteClickListener(Controller controller, EditText input, int kind) {
        this.controller = controller;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) controller.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service, no primary clip, or a clip with no items all end as null
        // text, which leads to the error.
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(controller.activity);
        // Whitespace-only text counts as empty, and on error the field's current text is left
        // unchanged.
        if (text == null || text.toString().trim().isEmpty()) {
            input.setError("剪贴板中没有可粘贴的密钥");
            return;
        }
        String key = text.toString().trim();
        input.setText(key);
        // Places the cursor after the last character: "  abc " becomes "abc" with the cursor at 3.
        input.setSelection(key.length());
        // Clears any error left by an earlier failed paste.
        input.setError(null);
    }
}
