/*
 * Builds two AlertDialogs for recovering from denied permissions: one for when notifications are
 * off, offering to continue or to open settings, and one for when audio recording is off. Each
 * first calls permissionHost.prepare() and posts a status line through the host's activity. Each
 * button then gets a DialogClickListener2 carrying this and its own code: 0, 1 or 2. The color
 * constants define the dialog palette, and backgroundColor, titleColor and bodyColor are aliases
 * of it.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

/** Creates permission recovery dialogs. */
public final class PermissionDialogs {
    public static final int COLOR_DARK = Color.rgb(0x3d, 0x28, 0x1b);
    public static final int COLOR_MUTED = Color.rgb(0x79, 0x67, 0x59);
    public static final int COLOR_ACCENT = Color.rgb(0xa6, 0x41, 0x18);
    public static final int COLOR_BACKGROUND = Color.rgb(0xff, 0xfc, 0xf6);
    public static final int backgroundColor = COLOR_BACKGROUND;
    public static final int titleColor = COLOR_DARK;
    public static final int bodyColor = COLOR_MUTED;

    public final MainActivity activity;
    public final ActivityHolder2 permissionHost;
    public final UiFactory uiBuilder;
    public boolean notificationAsked;

    public PermissionDialogs(MainActivity activity, UiFactory uiBuilder,
        ActivityHolder2 permissionHost) {
        this.activity = activity;
        this.uiBuilder = uiBuilder;
        this.permissionHost = permissionHost;
    }

    public final void continueWithoutNotifications() {
        ActivityHolder2 host = this.permissionHost;
        host.prepare();
        // The status text says notifications are off and that the user can enable them in settings
        // or continue anyway.
        host.activity.updateStatus("通知权限已关闭 · 可去设置开启或仍然继续",
            false, 10, false);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(uiBuilder.dp(22), uiBuilder.dp(20),
            uiBuilder.dp(22), uiBuilder.dp(10));
        content.setBackground(UiFactory.roundedBackground(
            COLOR_BACKGROUND, uiBuilder.dp(22)));
        content.addView(uiBuilder.createLabel("通知权限已关闭", 21f,
            COLOR_DARK, Typeface.BOLD), UiFactory.defaultParams());
        TextView message = uiBuilder.createLabel(
            "同传仍可继续，但在后台时无法从通知栏查看连接、错误或停止操作。"
            + "请到系统设置开启通知，或选择仍然继续。", 12.5f,
            COLOR_MUTED, Typeface.NORMAL);
        message.setLineSpacing(uiBuilder.dp(3), 1.12f);
        content.addView(message, UiFactory.marginParams(0, uiBuilder.dp(10),
            0, uiBuilder.dp(4)));
        // The content sits in a ScrollView so the long message can scroll when the dialog is
        // shorter than its text.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(content, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setView(scrollView)
            .setNegativeButton("仍然继续", new DialogClickListener2(0, this))
            .setPositiveButton("去设置",
                new DialogClickListener2(1, this))
            .create();
        // A back-press or outside-touch cancel goes to PermissionCancelListener, not to a button
        // listener, so closing the dialog without choosing has its own path.
        dialog.setOnCancelListener(new PermissionCancelListener(this, 0));
        // Styling waits until the dialog is shown because AlertDialog buttons only exist once the
        // dialog is showing.
        dialog.setOnShowListener(
            new DialogStyleListener(this, dialog, 0));
        dialog.show();
    }

    public final void showSettingsPrompt() {
        ActivityHolder2 host = this.permissionHost;
        host.prepare();
        host.activity.updateStatus(
            "无法读取内部声音 · 请到应用设置允许麦克风权限", false, 8, false);
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle("录音权限已关闭")
            .setMessage("拉布布同传需要录音权限读取所选应用的内部声音；本机不保存录音。"
                + "请在系统设置中允许后再重试。")
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置",
                new DialogClickListener2(2, this))
            .create();
        dialog.setOnShowListener(new ButtonColorShowListener(dialog));
        dialog.show();
    }

}
