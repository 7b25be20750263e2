/*
 * Builds and runs the two dialogs of the diagnostic-log upload flow: a consent dialog describing
 * what will be sent, and a progress dialog that tracks a running upload and then shows its
 * outcome. Both show methods do nothing unless the instance is visible and not closed. The consent
 * dialog hands over to the progress dialog while DiagnosticUploader.uploading is set.
 * updateProgress and showResult rewrite the view fields that showProgressDialog creates, and
 * dismiss tears both dialogs down and unhooks the shared watchers.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

public final class DiagnosticUploadDialog implements AutoCloseable {
    public static final int TEXT_PRIMARY = Color.rgb(18, 16, 15);
    public static final int TEXT_SECONDARY = Color.rgb(90, 77, 68);
    public static final int COLOR_SUCCESS = Color.rgb(77, 112, 47);
    public static final int COLOR_ACCENT = Color.rgb(166, 65, 24);
    public static final int COLOR_ERROR = Color.rgb(175, 64, 54);
    public static final int COLOR_NEUTRAL = Color.rgb(121, 103, 89);
    public static final int infoColor = TEXT_SECONDARY;

    public final MainActivity activity;
    public final UiFactory ui;
    public final ActivityHolder holder;
    /**
     * The two watchers are compared by identity in dismiss, which clears the shared
     * DiagnosticsSupport and DiagnosticUploader references only while they still point at this
     * instance's watchers, leaving any other registration in place.
     */
    public final ExportLogHandler stateWatcher = new ExportLogHandler(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Any pending post of this task on handler is cancelled by dismiss.
     */
    public final DismissTask dismissTask = new DismissTask(1, this);

    /**
     * visible gates every show and is cleared by dismiss; closed is set by close, and nothing
     * shown here resets it, so after close both show methods return at once.
     */
    public boolean visible;
    public boolean closed;
    public long startTime;
    public final ProgressWatcher progressWatcher = new ProgressWatcher(this);
    public AlertDialog consentDialog;
    public AlertDialog progressDialog;
    public TextView titleView;
    public TextView statusView;
    public TextView stepView;
    public ProgressBar progressBar;
    public Button continueButton;
    /**
     * A finished result waiting to be displayed; showProgressDialog shows it when no upload is
     * running.
     */
    public TimedToggle pendingResult;

    public DiagnosticUploadDialog(MainActivity activity, UiFactory ui, ActivityHolder holder) {
        this.activity = activity;
        this.ui = ui;
        this.holder = holder;
    }

    public final void showConsentDialog() {
        // Skips building a second consent dialog while one is already on screen.
        if (!visible || closed || consentDialog != null && consentDialog.isShowing()) return;
        // An upload is already running, so the progress dialog is opened instead of asking for
        // consent again.
        if (DiagnosticUploader.uploading.get()) {
            showProgressDialog();
            return;
        }

        Context context = activity;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(ui.dp(22), ui.dp(24), ui.dp(22), ui.dp(20));
        root.setBackground(UiFactory.roundedBackground(Color.rgb(255, 252, 249), ui.dp(24)));

        LinearLayout heading = new LinearLayout(context);
        heading.setGravity(Gravity.CENTER_VERTICAL);
        View icon = ui.iconView(R.drawable.ic_settings_export, Color.rgb(204, 104, 29), null);
        icon.setPadding(0, 0, 0, 0);
        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        heading.addView(icon, new LinearLayout.LayoutParams(ui.dp(28), ui.dp(28)));
        TextView title = ui.textView("上传脱敏日志", 20, TEXT_PRIMARY, 1);
        title.setAccessibilityHeading(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1);
        titleParams.leftMargin = ui.dp(10);
        heading.addView(title, titleParams);
        root.addView(heading, UiFactory.fullWidthParams());
        root.addView(ui.textView(
                        "帮助排查问题，改进同传体验。使用日志自动脱敏保存1个月，过期自动删除。",
                        12.5f, TEXT_SECONDARY, 0),
                UiFactory.marginParams(0, ui.dp(10), 0, ui.dp(20)));

        LinearLayout idBox = new LinearLayout(context);
        idBox.setOrientation(LinearLayout.VERTICAL);
        idBox.setPadding(ui.dp(16), ui.dp(16), ui.dp(16), ui.dp(16));
        idBox.setBackground(UiFactory.roundedBackground(Color.rgb(251, 242, 235), ui.dp(14)));
        idBox.addView(ui.textView("上传内容", 12, TEXT_SECONDARY, 1), UiFactory.fullWidthParams());
        TextView uploadContent = ui.textView(
                "手机型号、系统版本，以及本机保留且尚未上传的全部诊断记录。",
                14, TEXT_PRIMARY, 0);
        uploadContent.setLineSpacing(ui.dp(4), 1);
        idBox.addView(uploadContent, UiFactory.marginParams(0, ui.dp(6), 0, ui.dp(14)));
        idBox.addView(ui.textView("唯一标识", 12, TEXT_SECONDARY, 1), UiFactory.fullWidthParams());
        // A null id shows a placeholder; otherwise only the first 19 characters are displayed, so
        // the id must be at least that long.
        String uuid = DiagnosticIds.getDiagnosticId(context);
        TextView uuidValue = ui.textView(uuid == null ? "暂不可用" : uuid.substring(0, 19),
                14, TEXT_PRIMARY, 0);
        idBox.addView(uuidValue, UiFactory.marginParams(0, ui.dp(6), 0, 0));
        idBox.addView(ui.textView("用于关联此设备的诊断日志", 12, TEXT_SECONDARY, 0),
                UiFactory.marginParams(0, ui.dp(4), 0, 0));
        root.addView(idBox, UiFactory.fullWidthParams());

        TextView notice = ui.textView(
                "日志包含运行事件、故障指标及握手时的网络出口 IP，不包含原文、译文、照片或录音。",
                12, TEXT_SECONDARY, 0);
        notice.setLineSpacing(ui.dp(4), 1);
        root.addView(notice, UiFactory.marginParams(0, ui.dp(16), 0, ui.dp(20)));

        // Stack the buttons on narrow screens or with large font scaling
        LinearLayout buttons = new LinearLayout(context);
        // Width in dp divided by the font scale, with scales below 1 treated as 1. For example,
        // 360dp at scale 1.5 gives 240 and keeps the buttons side by side, while scale 2.0 gives
        // 180 and stacks them.
        float screenWidth = (float) context.getResources().getConfiguration().screenWidthDp
                / Math.max(1f, context.getResources().getConfiguration().fontScale);
        boolean vertical = screenWidth < 240f;
        buttons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        Button cancel = ui.button(Color.rgb(241, 235, 229), TEXT_PRIMARY, "取消");
        Button upload = ui.button(Color.rgb(255, 139, 23), TEXT_PRIMARY, "确认上传");
        cancel.setStateListAnimator(null);
        upload.setStateListAnimator(null);
        cancel.setMinimumHeight(ui.dp(48));
        upload.setMinimumHeight(ui.dp(48));
        // -1 fills the width when stacked; width 0 with weight 1 splits the row equally between
        // the two buttons when side by side.
        buttons.addView(cancel, new LinearLayout.LayoutParams(
                vertical ? -1 : 0, -2, vertical ? 0 : 1));
        LinearLayout.LayoutParams uploadParams = new LinearLayout.LayoutParams(
                vertical ? -1 : 0, -2, vertical ? 0 : 1);
        // The 10dp gap goes above the upload button when stacked and to its left when side by
        // side.
        if (vertical) uploadParams.topMargin = ui.dp(10);
        else uploadParams.leftMargin = ui.dp(10);
        buttons.addView(upload, uploadParams);
        root.addView(buttons, UiFactory.fullWidthParams());

        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(false);
        scroll.addView(root, new FrameLayout.LayoutParams(-1, -2));
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Stored before show so that the guard at the top sees it as showing and dismiss can close
        // it.
        consentDialog = dialog;
        // The dismiss listener gets this instance and the dialog; the cancel button uses the other
        // DialogDismissListener constructor with only the dialog.
        dialog.setOnDismissListener(new DialogDismissListener(this, dialog, 0));
        dialog.setView(scroll, 0, 0, 0, 0);
        cancel.setOnClickListener(new DialogDismissListener(dialog, 1));
        upload.setOnClickListener(new UploadButtonListener(this, dialog, 0));

        dialog.show();
        Window consentWindow = dialog.getWindow();
        if (consentWindow != null) {
            // A transparent window lets the rounded background of root show as the dialog's shape.
            consentWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is the screen width minus 36dp, capped at 380dp. For example, 1080px at
            // density 3 gives min(972, 1140) = 972px.
            int width = Math.min(context.getResources().getDisplayMetrics().widthPixels - ui.dp(36), ui.dp(380));
            consentWindow.setLayout(width, -2);
        }
    }

    public final void showProgressDialog() {
        if (!visible || closed || progressDialog != null && progressDialog.isShowing()) return;
        Context context = activity;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(ui.dp(24), ui.dp(28), ui.dp(24), ui.dp(24));
        root.setBackground(UiFactory.roundedBackground(Color.rgb(255, 252, 249), ui.dp(24)));

        // These views are kept in fields because updateProgress and showResult write to them
        // later.
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(COLOR_ACCENT));
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ui.dp(40), ui.dp(40));
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(progressBar, progressParams);

        titleView = ui.textView("正在整理日志", 21, TEXT_PRIMARY, 1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setAccessibilityHeading(true);
        root.addView(titleView, UiFactory.marginParams(0, ui.dp(20), 0, 0));

        statusView = ui.textView("", 14, TEXT_SECONDARY, 0);
        statusView.setGravity(Gravity.CENTER);
        statusView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        root.addView(statusView, UiFactory.marginParams(0, ui.dp(12), 0, 0));

        stepView = ui.textView("", 12, TEXT_SECONDARY, 0);
        stepView.setGravity(Gravity.CENTER);
        root.addView(stepView, UiFactory.marginParams(0, ui.dp(16), 0, ui.dp(24)));

        continueButton = ui.button(Color.rgb(255, 139, 23), TEXT_PRIMARY, "后台继续");
        continueButton.setStateListAnimator(null);
        continueButton.setMinimumHeight(ui.dp(48));
        root.addView(continueButton, UiFactory.fullWidthParams());

        progressDialog = new AlertDialog.Builder(context).create();
        ScrollView progressScroll = new ScrollView(context);
        progressScroll.addView(root, new FrameLayout.LayoutParams(-1, -2));
        progressDialog.setView(progressScroll, 0, 0, 0, 0);
        // Touches outside do not close the dialog; only the continue button acts.
        progressDialog.setCanceledOnTouchOutside(false);
        AlertDialog dialog = progressDialog;
        continueButton.setOnClickListener(new UploadButtonListener(this, dialog, 1));
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(Math.min(context.getResources().getDisplayMetrics().widthPixels - ui.dp(36), ui.dp(380)), -2);
        }

        // When an upload is running, the current state is drawn right away. When none is running,
        // a stored result is shown, and otherwise the texts stay empty.
        if (DiagnosticUploader.uploading.get()) {
            updateProgress(DiagnosticUploader.logLevel);
            return;
        }
        if (pendingResult != null) showResult(pendingResult);
    }

    public final void dismiss() {
        if (!visible) return;
        visible = false;
        // Cleared only if the shared reference still holds this instance's watcher.
        if (DiagnosticsSupport.contextRef.get() == stateWatcher) DiagnosticsSupport.contextRef.clear();
        if (DiagnosticUploader.activityRef.get() == progressWatcher) DiagnosticUploader.activityRef.clear();
        handler.removeCallbacks(dismissTask);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (consentDialog != null) {
            consentDialog.dismiss();
            consentDialog = null;
        }
    }

    @Override
    public final void close() {
        dismiss();
        // dismiss runs first and closed is set after, so later show calls refuse to reopen.
        closed = true;
    }

    public final void updateProgress(int state) {
        // Whole seconds since DiagnosticUploader.lastSyncTime, clamped at 0. For example, 12 900
        // ms elapsed gives 12.
        long seconds = Math.max(0L, (SystemClock.elapsedRealtime() - DiagnosticUploader.lastSyncTime) / 1000L);
        String uiState = CameraStateUtils.progressMessage(state)
                + " · " + seconds + " 秒 · 点按查看";
        // The settings page status line is updated even when the progress dialog is hidden, so it
        // still reflects an upload left running in the background.
        ModeSwitchPanel panel = holder.activity.settingsPage;
        if (panel != null && panel.exportStatus != null) {
            panel.exportStatus.setText(uiState);
            panel.exportStatus.setTextColor(TEXT_SECONDARY);
            panel.exportStatus.setVisibility(View.VISIBLE);
        }
        // Without a showing progress dialog, the views below are not touched.
        if (progressDialog == null || !progressDialog.isShowing()) return;
        titleView.setText(CameraStateUtils.progressMessage(state));
        // Only states 1 to 4 have a message, and any other value throws NullPointerException. When
        // retryCount is positive, a "failureCount/retryCount" part counter is appended.
        statusView.setText(switch (state) {
            case 1 -> "读取本机保留且未上传的记录并脱敏";
            case 2 -> "正在连接日志服务并验证应用身份";
            case 3 -> "正在发送脱敏后的诊断信息";
            case 4 -> "日志已发送，正在等待接收回执";
            default -> throw new NullPointerException();
        } + (DiagnosticUploader.retryCount > 0
                ? " · 第 " + DiagnosticUploader.failureCount
                + "/" + DiagnosticUploader.retryCount + " 份" : ""));
        // States 3 and 4 both count as step 3 of 3. From 15 seconds the hint says the upload is
        // taking longer than usual.
        stepView.setText("步骤 " + (state == 1 ? 1 : state == 2 ? 2 : 3)
                + "/3 · 已等待 " + seconds + " 秒\n"
                + (seconds >= 15 ? "耗时比平时稍长，可在后台继续" : "可在后台继续，无需重复提交"));
    }

    public final void showResult(TimedToggle result) {
        // Relies on the views created by showProgressDialog; calling it before they exist fails on
        // null fields.
        progressBar.setVisibility(View.GONE);
        titleView.setText(result.enabled ? "日志处理完成" : "未能完成上传");
        titleView.setTextColor(result.enabled ? COLOR_SUCCESS : COLOR_ERROR);
        statusView.setText(result.label);
        stepView.setText(result.enabled ? "接收结果及日志完整性见上方" : "日志仍保存在手机中");
        continueButton.setText(result.enabled ? "完成" : "重新上传");
        AlertDialog dialog = progressDialog;
        // The continue button is rebound, so its next click goes to ClickActionListener with this
        // result instead of the background-continue action.
        continueButton.setOnClickListener(new ClickActionListener(this, dialog, result, 0));
    }
}
