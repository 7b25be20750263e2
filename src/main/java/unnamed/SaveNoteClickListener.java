/*
 * Handles the save button of a credential dialog: it checks the key and note, starts a background
 * save and shows the outcome on the dialog. Each check sets an outcome code, and one switch at the
 * end turns that code into either clearing the key and dismissing the dialog, or an error on one
 * of the two fields. While the panel is locked, clicks are ignored entirely.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;

public final class SaveNoteClickListener implements View.OnClickListener {
    public final Controller panel;
    public final int sessionId;
    public final EditText keyInput;
    public final EditText noteInput;
    public final boolean allowEmpty;
    public final CredentialDialog dialog;

    public SaveNoteClickListener(Controller themedSettingsPanel, int i, EditText editText, EditText editText2, boolean z, CredentialDialog credentialDialog) {
        this.panel = themedSettingsPanel;
        this.sessionId = i;
        this.keyInput = editText;
        this.noteInput = editText2;
        this.allowEmpty = z;
        this.dialog = credentialDialog;
    }

    @Override
    public final void onClick(View view) {
        int i;
        Controller themedSettingsPanel = this.panel;
        if (!themedSettingsPanel.locked) {
            CredentialManager credentialManager = themedSettingsPanel.store;
            EditText editText = this.keyInput;
            String obj = editText.getText().toString();
            EditText editText2 = this.noteInput;
            String obj2 = editText2.getText().toString();
            // Code 2 means the manager is not ready or sessionId is not a valid index; nothing is
            // saved.
            if (!credentialManager.isReady()) {
                i = 2;
            } else if (!CredentialManager.isValidIndex(this.sessionId)) {
                i = 2;
            } else {
                // Code 3 stays if validateNote throws IllegalArgumentException, so a rejected note
                // ends here; the value validateNote returns, not the raw text, is what gets saved.
                i = 3;
                String validateNote = null;
                boolean noteValid;
                try {
                    validateNote = NoteValidator.validateNote(obj2);
                    noteValid = true;
                } catch (IllegalArgumentException unused) {
                    noteValid = false;
                }
                if (noteValid) {
                    String trim = obj.trim();
                    // A blank key is refused with code 4 unless allowEmpty is set; with allowEmpty
                    // set, an empty key goes on and is saved in NOTE mode.
                    if (this.allowEmpty || !trim.isEmpty()) {
                        Context context = credentialManager.credentials.context;
                        // Reading the executor makes sure BackgroundTaskRunner is initialised first.
                        ExecutorService executorService = BackgroundTaskRunner.executor;
                        Context applicationContext = context.getApplicationContext();
                        // A key of only whitespace saves just the note.
                        Work saveMode;
                        int i2 = 0;
                        while (true) {
                            // The scan steps by code point rather than by char, so surrogate pairs
                            // stay whole. trim only drops characters up to U+0020, so a key left
                            // holding only other Unicode whitespace still ends in NOTE mode. A key
                            // of "  abc " trims to "abc" and gives SAVE.
                            if (i2 >= trim.length()) {
                                saveMode = Work.NOTE;
                                break;
                            }
                            int codePointAt = trim.codePointAt(i2);
                            if (!Character.isWhitespace(codePointAt)) {
                                saveMode = Work.SAVE;
                                break;
                            }
                            i2 += Character.charCount(codePointAt);
                        }
                        // CredentialSaver gets the application context, not the dialog's context;
                        // if tryStart refuses, code 5 is set and onNoteSaved is not called.
                        if (BackgroundTaskRunner.tryStart(saveMode, this.sessionId, -1, new CredentialSaver(applicationContext, this.sessionId, trim, validateNote))) {
                            credentialManager.onNoteSaved();
                            i = 1;
                        } else {
                            i = 5;
                        }
                    } else {
                        i = 4;
                    }
                }
            }
            // The code passes through CameraStateUtils.decrement before the switch. Case 0 clears
            // the key field and dismisses the dialog; cases 1 and 2 put an error on the note
            // field; cases 3 and 4 put one on the key field; any other value changes nothing.
            switch (CameraStateUtils.decrement(i)) {
                case 0:
                    editText.setText("");
                    this.dialog.dismiss();
                    return;
                case 1:
                    editText2.setError("请先停止同传，或等待当前操作完成");
                    return;
                case 2:
                    editText2.setError("备注最多 6 个汉字");
                    return;
                case 3:
                    editText.setError("请先粘贴 Gemini AUTH KEY");
                    return;
                case 4:
                    editText.setError("");
                    return;
                default:
                    return;
            }
        }
    }
}
