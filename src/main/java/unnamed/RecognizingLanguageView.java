/*
 * Builds a horizontal card with a logo image and a column holding a title and a subtitle, then
 * rearranges it on each measure pass according to the compact and idle flags and the available
 * width. Callers set compact or idle and call update, which toggles the title and padding and
 * requests a layout. onMeasure then picks a stacked or side-by-side layout, sizes the logo,
 * controls and text, and decides whether the two labels share one row. In compact mode the card
 * may measure twice so that the logo matches the final row height.
 */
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

  public final LoadingImageView icon;
  public final LinearLayout textContainer;
  public final TextView title;
  public final TextView subtitle;

  /**
   * Read only by update and onMeasure, so a change to compact or idle shows only after one of
   * those runs.
   */
  public boolean compact;
  public boolean idle;

  public RecognizingLanguageView(MainActivity context) {
    super(context);
    UiFactory ui = new UiFactory(context, 1);
    setGravity(16);
    setPadding(ui.dp(20), ui.dp(18), ui.dp(12), ui.dp(14));
    this.icon = new LoadingImageView(context);
    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    icon.setAdjustViewBounds(true);
    icon.setImportantForAccessibility(2);
    icon.setContentDescription(null);
    this.icon.setState(1);
    icon.setImageResource(R.drawable.labubu_brand_current);
    addView(icon, new LayoutParams(ui.dp(104), ui.dp(118)));
    this.textContainer = new LinearLayout(context);
    textContainer.setOrientation(1);
    title = ui.createText("", 23.0f, -12769253, 1);
    title.setMaxLines(2);
    title.setAccessibilityHeading(true);
    textContainer.addView(title, UiFactory.defaultParams());
    subtitle = ui.createText("正在识别语种", 16.0f, -8820903, 0);
    subtitle.setMinLines(2);
    subtitle.setMaxLines(2);
    textContainer.addView(subtitle, UiFactory.paramsWithMargins(0, ui.dp(5), 0, 0));
    // Zero width with weight 1 lets the text column take whatever horizontal space the logo
    // leaves.
    addView(textContainer, new LayoutParams(0, -2, 1.0f));
  }

  /**
   * Applies the currently selected compact and idle state without rebuilding any views.
   */
  public final void update() {
    Context context = getContext();
    // Only compact and idle together collapse the card to the subtitle alone.
    boolean recognizedCollapsed = compact && idle;

    title.setVisibility(recognizedCollapsed ? View.GONE : View.VISIBLE);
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
    boolean recognizedCollapsed = compact && idle;

    // Recompute orientation-dependent layout constraints before invoking LinearLayout's measurement.
    setOrientation(stacked ? VERTICAL : HORIZONTAL);
    setGravity(stacked ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);

    LayoutParams logoParams = (LayoutParams) icon.getLayoutParams();
    int logoHeight = compact ? 22 : (stacked ? 64 : 118);
    logoParams.height = ui.dp(logoHeight);
    // In compact mode the width follows the drawable's aspect ratio: a 44-pixel-high logo of a 200
    // by 100 drawable gets width 88. The max calls guard against a zero intrinsic height and a
    // zero width.
    logoParams.width = compact ? Math.max(1, Math.round(logoParams.height * (float) icon.getDrawable().getIntrinsicWidth() / Math.max(1, icon.getDrawable().getIntrinsicHeight()))) : ui.dp(stacked ? 64 : 104);

    LayoutParams textParams = (LayoutParams) textContainer.getLayoutParams();
    textParams.width = stacked ? -1 : 0;
    textParams.weight = stacked ? 0f : 1f;
    textParams.leftMargin = compact ? Math.round((recognizedCollapsed ? subtitle : title).getPaint().measureText("") / 2) : 0;
    title.setGravity(stacked ? Gravity.CENTER : Gravity.START);
    subtitle.setGravity(compact && !recognizedCollapsed ? Gravity.END : (stacked ? Gravity.CENTER : Gravity.START));

    // Keep both text labels in one row only when their actual text fits beside the scaled controls.
    int controlWidth = 0;
    // Only the last visible ControlView's width plus its left margin is kept, and compact mode
    // hides every control, so controlWidth stays 0 there.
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
    // The extra ui.dp(8) matches the subtitle's left margin used when both labels share a row.
    float labelWidth =
      Layout.getDesiredWidth(title.getText(), title.getPaint())
        + Layout.getDesiredWidth(
            subtitle.getText(), subtitle.getPaint())
        + ui.dp(8);
    // For example, with 300 available and labels of 120 and 150 plus a gap of 16, the total of 286
    // fits and the labels share a row; outside compact mode they are always on separate lines.
    boolean textSingleLine = compact && (recognizedCollapsed || labelWidth <= available);
    textContainer.setOrientation(
        textSingleLine ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL
      );
    textContainer.setGravity(Gravity.CENTER_VERTICAL);
    LayoutParams titleParams = (LayoutParams) title.getLayoutParams();
    titleParams.width = textSingleLine ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
    LayoutParams subtitleParams = (LayoutParams) subtitle.getLayoutParams();
    // In a single row the subtitle takes the leftover width through weight 1, so long text wraps
    // beside the title instead of pushing it out.
    subtitleParams.width = textSingleLine ? 0 : LayoutParams.MATCH_PARENT;
    subtitleParams.weight = textSingleLine ? 1f : 0f;
    subtitleParams.leftMargin = ui.dp(textSingleLine && !recognizedCollapsed ? 8 : 0);
    subtitleParams.topMargin = ui.dp(textSingleLine ? 0 : compact ? 3 : 5);
    subtitle.setMaxLines(compact ? Integer.MAX_VALUE : (stacked ? 3 : 2));

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The first pass fixes the card's height; if the compact logo did not reach it, the logo is
    // set to that height and the card is remeasured with an exact height so the logo fills the
    // row.
    if (compact && icon.getMeasuredHeight() != getMeasuredHeight()) {
      logoParams.height = getMeasuredHeight();
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
  }
}
