/*
 * Runs a MainActivity action picked by the code given at construction. Code 4 builds and shows a
 * centered, scrollable dialog listing three recommended pages, and each row hands its page name
 * and the dialog to a ClickActionListener. Code 0 enters settings mode. Codes 1, 2 and 3, and any
 * other code, call applyEnabledState with different flag pairs, and the last case also forwards a
 * mic click. Each case reads the activity from the holder when run, not at construction.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

// Runs one of several MainActivity actions, chosen by action.
public final class MainActionRunnable implements Runnable {
  public final int action;
  public final ActivityHolder host;

  public MainActionRunnable(ActivityHolder holder, int action) {
    this.action = action;
    this.host = holder;
  }

  @Override public final void run() {
    int which = action;
    ActivityHolder holder = host;
    switch (which) {
      case 4:
        MainActivity activity = holder.activity;
        int initToken = MainActivity.initToken;

        // titles, subtitles, targets and iconRes are parallel arrays indexed together, so adding a
        // row means extending all four; the loop length comes from targets.
        final String[] titles = {
          "全球新闻频道",
          "YouTube 精华",
          "财经金融"
        };
        final String[] subtitles = {
          "各国视角，了解世界",
          "精选视频，发现好内容",
          "市场动态与财经观点"
        };
        final String[] targets = {"news.html", "ytb.html", "f.html"};
        final int[] iconRes = {
          R.drawable.ic_content_world,
          R.drawable.ic_content_player_play,
          R.drawable.ic_content_chart_bar_popular
        };
        final int accent = Color.rgb(0xBA, 0x47, 0x14);
        final int maroon = Color.rgb(0x30, 0x1D, 0x12);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        UiFactory views = activity.ui;
        panel.setPadding(views.dp(24), views.dp(4), views.dp(24), views.dp(18));
        panel.setBackground(UiFactory.panelBackground(MainActivity.colorPanelWhite, views.dp(18)));

        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        View title = views.createText("推荐内容", 20, maroon, Typeface.BOLD);
        title.setAccessibilityHeading(true);
        // Zero width with weight 1 lets the title take the space left beside the fixed dp(48)
        // close button.
        titleRow.addView(title, new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        View close = views.createIconButton(R.drawable.ic_content_x,
            Color.rgb(0x68, 0x3D, 0x25), "关闭推荐内容");
        close.setPadding(views.dp(12), views.dp(12), views.dp(12), views.dp(12));
        close.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams closeLp =
            new LinearLayout.LayoutParams(views.dp(48), views.dp(48));
        // The negative end margin of dp(18) pulls the close button into the panel's dp(24) end
        // padding, so its icon sits nearer the panel edge while keeping a dp(48) touch area.
        closeLp.setMarginEnd(-views.dp(18));
        titleRow.addView(close, closeLp);
        panel.addView(titleRow, UiFactory.matchWidthParams());

        for (int index = 0; index < targets.length; index++) {
          final String target = targets[index];
          LinearLayout row = new LinearLayout(activity);
          row.setGravity(Gravity.CENTER_VERTICAL);
          row.setMinimumHeight(views.dp(74));
          row.setPadding(0, views.dp(10), 0, views.dp(10));
          row.setBackground(UiFactory.rowBackground(0,
              views.dp(12), Color.argb(0x18, 0xC9, 0x47, 0x17)));

          ImageView icon = views.createIcon(iconRes[index], accent, null);
          icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
          // Icon padding differs per row: dp(8) for the first, dp(11) for the second and dp(12)
          // for the third.
          int pad = views.dp(index == 0 ? 8 : index == 2 ? 12 : 11);
          icon.setPadding(pad, pad, pad, pad);
          icon.setBackground(UiFactory.iconBackground(Color.rgb(0xFC, 0xEE, 0xE2)));
          row.addView(icon, new LinearLayout.LayoutParams(views.dp(52), views.dp(52)));

          LinearLayout text = new LinearLayout(activity);
          text.setOrientation(LinearLayout.VERTICAL);
          text.addView(views.createText(titles[index], 18, maroon, Typeface.BOLD),
              UiFactory.matchWidthParams());
          text.addView(views.createText(subtitles[index], 13,
              Color.rgb(0x79, 0x74, 0x6E), Typeface.NORMAL),
              UiFactory.marginParams(0, views.dp(7), 0, 0));
          LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
              0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
          textLp.setMarginStart(views.dp(18));
          row.addView(text, textLp);

          ImageView chevron = views.createIcon(R.drawable.ic_content_chevron_right,
              accent, null);
          chevron.setPadding(0, 0, 0, 0);
          chevron.setScaleType(ImageView.ScaleType.FIT_CENTER);
          row.addView(chevron, new LinearLayout.LayoutParams(views.dp(16), views.dp(20)));

          row.setFocusable(true);
          // The accessibility text joins the title and subtitle with a full-width comma.
          row.setContentDescription(titles[index] + "，" + subtitles[index]);
          row.setOnClickListener(new ClickActionListener(activity, target, dialog, 1));
          panel.addView(row, UiFactory.matchWidthParams());

          // Dividers go only between rows, so three rows get two dividers and none follows the
          // last row.
          if (index < targets.length - 1) {
            panel.addView(views.createDivider(Color.rgb(0xE5, 0xE1, 0xDB)),
                new LinearLayout.LayoutParams(-1, views.dp(1)));
          }
        }

        ScrollView scrollView = new ScrollView(activity);
        // fillViewport false keeps the panel at its wrapped height, and the ScrollView lets it
        // scroll when it is taller than the window.
        scrollView.setFillViewport(false);
        scrollView.addView(panel);
        dialog.setContentView(scrollView);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        // A transparent window background leaves only the panel's own background visible, with the
        // area behind it dimmed to 0.60.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setDimAmount(0.60f);
        dialog.show();
        // The width is the smaller of the screen width minus dp(20) and dp(420). On a narrow
        // screen the first wins, leaving dp(10) on each side once centered.
        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels - views.dp(20);
        dialogWindow.setLayout(Math.min(maxWidth, views.dp(420)),
            WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // With center gravity, y moves the dialog dp(8) off the vertical center.
        windowParams.y = views.dp(8);
        dialogWindow.setAttributes(windowParams);
        break;
      // Cases 1, 2 and 3 differ only in the two flags passed to applyEnabledState: (true, false),
      // (true, true) and (false, true).
      case 1:
        activity = holder.activity;
        initToken = MainActivity.initToken;
        activity.applyEnabledState(true, false);
        break;
      case 2:
        activity = holder.activity;
        initToken = MainActivity.initToken;
        activity.applyEnabledState(true, true);
        break;
      case 0:
        activity = holder.activity;
        initToken = MainActivity.initToken;
        activity.enterSettingsMode(true);
        break;
      case 3:
        activity = holder.activity;
        initToken = MainActivity.initToken;
        activity.applyEnabledState(false, true);
        break;
      // Every code other than 0 to 4 lands here: both flags are set false, and then onMicClicked
      // runs after that state change.
      default:
        activity = holder.activity;
        initToken = MainActivity.initToken;
        activity.applyEnabledState(false, false);
        activity.onMicClicked();
        break;
    }
  }
}
