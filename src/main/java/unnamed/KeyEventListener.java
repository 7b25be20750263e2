/*
 * Receives finished key-store operations and updates the CredentialManager page from them.
 * Validation events go to onKeyChecked. Other operations first clear the pending flag; then, if
 * the page is still open, it re-renders and shows a message chosen by operation and outcome. After
 * a success it also refreshes the activity's status and start controls.
 */
package unnamed;

/**
 * Delivers the end of a key operation, a key check and error notices to the key page.
 */
public final class KeyEventListener {
    public final CredentialManager manager;

    public KeyEventListener(CredentialManager manager) {
        this.manager = manager;
    }

    public final void onEvent(KeyStoreEvent event) {
        // A failed validation is dropped without touching pendingOperation.
        if (event.work == Work.VALIDATION) {
            if (event.success) {
                onKeyChecked(event.slot, event.state);
            }
            return;
        }
        CredentialManager manager = this.manager;
        // The pending flag is cleared before the closed check, so a page closed mid-operation does
        // not stay marked busy.
        manager.pendingOperation = false;
        if (manager.closed) {
            return;
        }
        Controller panel = manager.panel;
        // On failure the activity is not refreshed. A move or delete gets its own message, and any
        // other operation gets the save message.
        if (!event.success) {
            manager.render();
            panel.showMessage(Controller.errorColor, event.work == Work.DELETE ? "删除失败，请稍后重试"
                    : event.work == Work.MOVE ? "调整顺序失败，请稍后重试" : "保存失败，请稍后重试");
            return;
        }
        switch (event.work) {
            case SAVE:
                manager.selectedSlot = event.slot;
                manager.render();
                panel.showMessage(Controller.textSecondary, "已加密保存，正在检查密钥…");
                // A successful save selects the saved slot and starts a key check, whose result
                // comes back later through onKeyChecked.
                manager.checkKey(event.slot);
                break;
            case NOTE:
                manager.render();
                panel.showMessage(Controller.textSecondary, "备注已保存");
                break;
            case DELETE:
                manager.render();
                panel.showMessage(Controller.textSecondary, "已删除 " + CredentialManager.slotLabel(event.slot));
                break;
            // Any other operation, such as a move, selects the target slot rather than the source
            // slot.
            default:
                manager.selectedSlot = event.target;
                manager.render();
                panel.showMessage(Controller.textSecondary, "使用顺序已更新");
                break;
        }
        manager.activity.refreshStatus();
        manager.activity.updateStartControls();
    }

    /**
     * The result of a key check for slot; nothing happens once the page is closed.
     */
    public final void onKeyChecked(int slot, KeyState state) {
        CredentialManager manager = this.manager;
        if (manager.closed) {
            return;
        }
        manager.render();
        // Only VALID and INVALID show a message; every other state only re-renders.
        if (state == KeyState.VALID) {
            manager.panel.showMessage(Controller.validColor, CredentialManager.slotLabel(slot) + " 检查通过");
        } else if (state == KeyState.INVALID) {
            manager.panel.showMessage(Controller.errorColor, CredentialManager.slotLabel(slot) + " 无效，请更新密钥");
        }
    }

    public final void onResult(int code, String message) {
        manager.panel.showError(code, message);
    }
}
