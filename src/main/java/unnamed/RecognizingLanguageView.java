package unnamed;

import android.content.Context;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

/**
 * Status card with a logo, a title and a subtitle shown while the language is recognized.
 */
public final class RecognizingLanguageView extends LinearLayout {

  public final LoadingImageView logoView;
  public final LinearLayout textContainer;
  public final TextView titleView;
  public final TextView subtitleView;

  public boolean compact;
  public boolean collapsed;

  public RecognizingLanguageView(MainActivity context) {
    super(context);
    UiFactory ui = new UiFactory(context, 1);
    setGravity(16);
    setPadding(ui.dp(20), ui.dp(18), ui.dp(12), ui.dp(14));
    this.logoView = new LoadingImageView(context);
    logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    logoView.setAdjustViewBounds(true);
    logoView.setImportantForAccessibility(2);
    logoView.setContentDescription(null);
    this.logoView.setMode(1);
    logoView.setImageResource(R.drawable.labubu_brand_current);
    addView(logoView, new LayoutParams(ui.dp(104), ui.dp(118)));
    this.textContainer = new LinearLayout(context);
    textContainer.setOrientation(1);
    titleView = ui.createText("", 23.0f, -12769253, 1);
    titleView.setMaxLines(2);
    titleView.setAccessibilityHeading(true);
    textContainer.addView(titleView, UiFactory.defaultParams());
    subtitleView = ui.createText("正在识别语种", 16.0f, -8820903, 0);
    subtitleView.setMinLines(2);
    subtitleView.setMaxLines(2);
    textContainer.addView(subtitleView, UiFactory.paramsWithMargins(0, ui.dp(5), 0, 0));
    addView(textContainer, new LayoutParams(0, -2, 1.0f));
  }

  /**
   * Applies the currently selected compact and collapsed state without rebuilding any views.
   */
  public final void applyState() {
    Context context = getContext();
    boolean recognizedCollapsed = compact && collapsed;

    titleView.setVisibility(recognizedCollapsed ? View.GONE : View.VISIBLE);
    int verticalPadding = Math.round((compact ? 2 : 0) * context.getResources().getDisplayMetrics().density);
    textContainer.setPadding(0, verticalPadding, 0, verticalPadding);
    requestLayout();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    UiFactory ui = new UiFactory(getContext(), 1);
    float density = getResources().getDisplayMetrics().density;
    float fontScale = getResources().getConfiguration().fontScale;
    int widthDp = Math.round(MeasureSpec.getSize(widthMeasureSpec) / density);
    // Stack vertically on narrow widths, with the threshold reduced by accessibility font scaling.
    boolean stacked = !compact && widthDp / Math.max(1f, fontScale) < 240;
    boolean recognizedCollapsed = compact && collapsed;

    // Recompute orientation-dependent layout constraints before invoking LinearLayout's measurement.
    setOrientation(stacked ? VERTICAL : HORIZONTAL);
    setGravity(stacked ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);

    LayoutParams logoParams = (LayoutParams) logoView.getLayoutParams();
    int logoHeight = compact ? 22 : (stacked ? 64 : 118);
    logoParams.height = ui.dp(logoHeight);
    logoParams.width = compact ? Math.max(1, Math.round(logoParams.height * (float) logoView.getDrawable().getIntrinsicWidth() / Math.max(1, logoView.getDrawable().getIntrinsicHeight()))) : ui.dp(stacked ? 64 : 104);

    LayoutParams textParams = (LayoutParams) textContainer.getLayoutParams();
    textParams.width = stacked ? -1 : 0;
    textParams.weight = stacked ? 0f : 1f;
    textParams.leftMargin = compact ? Math.round((recognizedCollapsed ? subtitleView : titleView).getPaint().measureText("") / 2) : 0;
    titleView.setGravity(stacked ? Gravity.CENTER : Gravity.START);
    subtitleView.setGravity(compact && !recognizedCollapsed ? Gravity.END : (stacked ? Gravity.CENTER : Gravity.START));

    // Keep both text labels in one row only when their actual text fits beside the scaled controls.
    int controlWidth = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View v = getChildAt(i);
      if (v instanceof ControlView) {
        if (compact) {
          v.setVisibility(View.GONE);
        }
        LayoutParams c = (LayoutParams) v.getLayoutParams();
        c.width = ui.dp(compact ? 48 : 180);
        c.height = ui.dp(compact ? 18 : 36);
        if (v.getVisibility() != View.GONE) {
          controlWidth = c.width + c.leftMargin;
        }
      }
    }
    int available =
      MeasureSpec.getSize(widthMeasureSpec)
        - getPaddingLeft()
        - getPaddingRight()
        - logoParams.width
        - textParams.leftMargin
        - controlWidth;
    float labelWidth =
      Layout.getDesiredWidth(titleView.getText(), titleView.getPaint())
        + Layout.getDesiredWidth(
            subtitleView.getText(), subtitleView.getPaint())
        + ui.dp(8);
    boolean textSingleLine = compact && (recognizedCollapsed || labelWidth <= available);
    textContainer.setOrientation(
        textSingleLine ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL
      );
    textContainer.setGravity(Gravity.CENTER_VERTICAL);
    LayoutParams title = (LayoutParams) titleView.getLayoutParams();
    title.width = textSingleLine ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
    LayoutParams subtitle = (LayoutParams) subtitleView.getLayoutParams();
    subtitle.width = textSingleLine ? 0 : LayoutParams.MATCH_PARENT;
    subtitle.weight = textSingleLine ? 1f : 0f;
    subtitle.leftMargin = ui.dp(textSingleLine && !recognizedCollapsed ? 8 : 0);
    subtitle.topMargin = ui.dp(textSingleLine ? 0 : compact ? 3 : 5);
    subtitleView.setMaxLines(compact ? Integer.MAX_VALUE : (stacked ? 3 : 2));

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (compact && logoView.getMeasuredHeight() != getMeasuredHeight()) {
      logoParams.height = getMeasuredHeight();
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
  }
}
