/*
 * Styles an AlertDialog at the moment it is shown by giving its window a rounded background with a
 * 22 dp radius and recoloring its negative and positive buttons. kind 0 does this inline with
 * PermissionDialogs colors. kind 1 calls applyPermissionStyle, which produces the same result. Any
 * other kind uses Controller colors and that payload's dp helper.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框显示时设置背景与按钮颜色：kind 为 0、1 时取自 {@link PermissionDialogs}，
 * 其余取自 {@link Controller}。
 */
public final class DialogStyleListener implements DialogInterface.OnShowListener {

    /**
     * kind selects the payload type. 0 and 1 cast payload to PermissionDialogs; any other value
     * casts it to Controller. A mismatched payload throws ClassCastException when the
     * dialog shows.
     */
    public final int kind;
    public final Object payload;
    public final AlertDialog dialog;

    /**
     * The listener keeps both the payload and the dialog it styles, so one instance serves exactly
     * one dialog.
     */
    public DialogStyleListener(Object payload, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface d) {
        switch (kind) {
            case 0: {
                PermissionDialogs self = (PermissionDialogs) payload;
                AlertDialog dlg = dialog;
                // The window can be null, and then only the background is skipped; the button
                // colors are still applied.
                if (dlg.getWindow() != null) {
                    dlg.getWindow().setBackgroundDrawable(
                            UiFactory.roundedBackground(PermissionDialogs.COLOR_BACKGROUND,
                                    self.uiBuilder.dp(22)));
                }
                // The negative button gets the muted color and the positive button the accent
                // color.
                dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(PermissionDialogs.COLOR_MUTED);
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PermissionDialogs.COLOR_ACCENT);
                break;
            }
            case 1: {
                applyPermissionStyle();
                break;
            }
            default: {
                // Here the positive button takes Controller's error color, and the negative button
                // its dialog body color.
                Controller self = (Controller) payload;
                AlertDialog dlg = dialog;
                if (dlg.getWindow() != null) {
                    dlg.getWindow().setBackgroundDrawable(
                            UiFactory.roundedBackground(Controller.dialogBackground,
                                    self.ui.dp(22)));
                }
                dlg.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(Controller.dialogBodyColor);
                dlg.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(Controller.errorColor);
                break;
            }
        }
    }

    /**
     * Repeats case 0 for kind 1 using the dialog field directly: the same background, radius and
     * button colors.
     */
    private void applyPermissionStyle() {
        PermissionDialogs self = (PermissionDialogs) payload;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    UiFactory.roundedBackground(PermissionDialogs.COLOR_BACKGROUND,
                            self.uiBuilder.dp(22)));
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(PermissionDialogs.COLOR_MUTED);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PermissionDialogs.COLOR_ACCENT);
    }
}
