/*
 * Click handler whose behavior is fixed by kind at construction; it routes each click to the
 * Controller using the captured position.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

// 点击监听：kind 为 0 时清空文本框并清除对应条目，否则关闭对话框后确认删除
public final class ClickActionListener2 implements View.OnClickListener {

    public final Controller parent;
    public final KeyEvent.Callback target;
    public final int position;
    public final int kind;

    public ClickActionListener2(Controller panel, KeyEvent.Callback target, int position, int kind) {
        this.kind = kind;
        this.parent = panel;
        this.target = target;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        KeyEvent.Callback callback = this.target;
        Controller panel = this.parent;
        switch (kind) {
            case 0:
                // With kind 0 the target must be a TextView, otherwise this cast throws
                // ClassCastException.
                TextView textView = (TextView) callback;
                // When editing is not allowed the click does nothing and the text is left as is.
                if (!panel.canEdit()) {
                    return;
                }
                textView.setText("");
                CredentialManager tokenStoreController = panel.store;
                // The text is cleared even when the store is not ready or the index is invalid;
                // only checkKey is skipped in those cases.
                if (tokenStoreController.isReady()) {
                    if (CredentialManager.isValidIndex(position)) {
                        tokenStoreController.checkKey(position);
                        return;
                    }
                    return;
                }
                return;
            default:
                CredentialDialog dialog = (CredentialDialog) callback;
                // The dialog is dismissed before confirmDelete runs, so deletion starts with the
                // dialog already gone.
                dialog.dismiss();
                panel.confirmDelete(position);
                return;
        }
    }

}
