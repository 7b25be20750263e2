/*
 * Sends a dialog's cancel, such as a back press, to the same action as one of its buttons, chosen
 * by kind.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling a permission dialog. Kind 0 (notifications off) goes on to screen capture as
 * "continue" does; kind 1 (recording rationale) puts the slider back as "not now" does.
 */
public final class PermissionCancelListener implements DialogInterface.OnCancelListener {
    public final PermissionDialogs dialogs;
    public final int kind;

    public PermissionCancelListener(PermissionDialogs dialogs, int kind) {
        this.dialogs = dialogs;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Any kind other than 0 takes the kind 1 path.
        if (kind == 0) {
            dialogs.permissionHost.activity.requestProjection();
        } else {
            dialogs.permissionHost.applyModeVisuals();
        }
    }
}
