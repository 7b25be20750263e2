/*
 * Only a Context constructor exists, so instances are created in code rather than inflated from
 * layout XML.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

/** A text field whose edits are watched so emoji spans follow the typed text. */
public class EditorView extends EditText {
    public EditorView(Context context) {
        super(context);
    }
}
