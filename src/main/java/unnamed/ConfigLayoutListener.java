package unnamed;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfigLayoutListener implements View.OnLayoutChangeListener {
  public final Controller host;
  public final Configuration config;
  public final LinearLayout row1;
  public final LinearLayout row2;
  public final TextView label1;
  public final TextView label2;
  public final TextView label3;

  public ConfigLayoutListener(
      Controller host,
      Configuration config,
      LinearLayout row1,
      LinearLayout row2,
      TextView label1,
      TextView label2,
      TextView label3) {
    this.host = host;
    this.config = config;
    this.row1 = row1;
    this.row2 = row2;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
  }

  /**
   * Re-evaluates the compact layout and restyles the rows and labels whenever the view's width
   * changes.
   *
   * @param view the view being laid out
   * @param left new left position
   * @param top new top position
   * @param right new right position
   * @param bottom new bottom position
   * @param oldLeft previous left position
   * @param oldTop previous top position
   * @param oldRight previous right position
   * @param oldBottom previous bottom position
   */
  @Override
  public final void onLayoutChange(
      View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if (right - left == oldRight - oldLeft) {
      return;
    }
    Controller controller = this.host;
    Configuration config = this.config;
    int widthDp = Math.round((right - left) / controller.activity.getResources().getDisplayMetrics().density);
    int textSizeDp = LayoutUtils2.textSizeFor(config.screenWidthDp);
    TextView label3 = this.label3;
    LinearLayout row1 = this.row1;
    LinearLayout row2 = this.row2;
    TextView label1 = this.label1;
    TextView label2 = this.label2;
    boolean compact = LayoutUtils2.isCompactLayout(widthDp + textSizeDp * 2, config.fontScale);
    controller.styleCard(row1, row2, label1, label2, label3, compact);
  }
}
