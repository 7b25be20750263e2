/*
 * A settings row, with a text label and a small switch, that flips a stored boolean flag when
 * tapped. The row reads the current value from the private "vision-auto-save" preference file
 * under the given key, and treats a missing key as on. Each tap writes the inverted value back and
 * then calls updateState to sync the switch and its accessibility text. The child switch only
 * displays the state: the row takes every touch and reports itself to accessibility services as a
 * checkable switch.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class AutoSaveToggle extends LinearLayout {
  public final SharedPreferences preferences;
  public final String key;
  public final Switch toggle;
  public Runnable onClickAction = new IdleRunnable(0);

  public AutoSaveToggle(MainActivity activity, String key) {
    super(activity);
    this.preferences = activity.getSharedPreferences("vision-auto-save", Context.MODE_PRIVATE);
    this.key = key;
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
    setBackground(UiFactory.createCardBackground(0xBB291E17, dpToPx(12), 0x28ffffff));
    // The row, not the switch, takes focus, so keyboard and accessibility activation reach the
    // click listener below.
    setFocusable(true);

    TextView label = new TextView(activity);
    label.setText("自动保存");
    label.setTextSize(13f);
    label.setTextColor(Color.WHITE);
    label.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    label.setIncludeFontPadding(false);
    // Hidden because the row's content description already speaks the label together with the
    // state.
    label.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    toggle = new Switch(activity);
    toggle.setShowText(false);
    toggle.setSwitchMinWidth(dpToPx(30));
    toggle.setSplitTrack(false);
    toggle.setPadding(0, 0, 0, 0);
    toggle.setMinWidth(0);
    toggle.setMinHeight(0);
    GradientDrawable track = UiFactory.createTrackDrawable(Color.WHITE, dpToPx(8));
    track.setSize(dpToPx(30), dpToPx(16));
    toggle.setTrackDrawable(track);
    toggle.setTrackTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{0xFFFFBB45, 0xFF726C67}));
    GradientDrawable thumb = UiFactory.createCircleDrawable(0xFFFFFCF7);
    thumb.setSize(dpToPx(14), dpToPx(14));
    toggle.setThumbDrawable(thumb);
    toggle.setThumbTintList(ColorStateList.valueOf(0xFFFFFCF7));
    toggle.setBackground(null);
    // The switch never handles input; onInterceptTouchEvent sends every touch to the row's
    // listener instead.
    toggle.setClickable(false);
    toggle.setFocusable(false);
    toggle.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(dpToPx(30), dpToPx(16));
    toggleParams.leftMargin = dpToPx(8);
    addView(toggle, toggleParams);

    updateState(preferences.getBoolean(key, true));
    setOnClickListener((ignored) -> {
      // The stored value, not the switch, is the source of truth; apply updates the in-memory
      // value at once, so a quick second tap reads the flipped value.
      boolean updated = !preferences.getBoolean(key, true);
      preferences.edit().putBoolean(key, updated).apply();
      updateState(updated);
    });
  }

  /**
   * Keeps the switch, the content description and the state description in step; call it after any
   * change to the stored flag.
   */
  public void updateState(boolean enabled) {
    toggle.setChecked(enabled);
    setContentDescription("自动保存，" + (enabled ? "开启" : "关闭"));
    // setStateDescription exists only from API 30, so older devices rely on the content
    // description alone.
    if (Build.VERSION.SDK_INT >= 30) {
      setStateDescription(enabled ? "开启" : "关闭");
    }
  }

  /**
   * Rounds to the nearest pixel, e.g. 12 dp at density 2.75 gives 33 px.
   */
  public int dpToPx(float dp) {
    return Math.round(dp * getResources().getDisplayMetrics().density);
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    // Reports a checkable Switch with the child's checked state, so services announce a switch
    // even though the node is a layout.
    info.setClassName(Switch.class.getName());
    info.setCheckable(true);
    info.setChecked(this.toggle.isChecked());
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return true;
  }
}
