/*
 * Fills a settings panel's views from stored settings. render reads the configured API key count,
 * the muted-original-audio flag and the street-mode flag. From these it sets the key summary with
 * a colored status prefix, the street switch row, the mode card's text and icons, and whether the
 * clear-history row or the mute row is visible. The constructor only stores the activity, the mode
 * store and the navigator; the view fields must be assigned before render runs. lastMode holds the
 * previous mode so that a switch between calls animates the row swap.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

/**
 * 设置面板：渲染 API KEY 状态、翻译模式开关以及旅行/聆听模式切换行。
 */
public final class ModeSwitchPanel {

    static {
        Color.rgb(251, 247, 244);
    }

    public static final int C_SURF = Color.rgb(236, 228, 223);
    public static final int C_TITLE = Color.rgb(33, 20, 13);
    public static final int C_TEXT = Color.rgb(18, 16, 15);
    public static final int C_MUTED = Color.rgb(90, 77, 68);
    public static final int C_FADED = Color.rgb(94, 84, 75);
    public static final int C_OK = Color.rgb(31, 138, 43);
    public static final int C_WARN = Color.rgb(166, 65, 24);
    /**
     * These names alias the palette above; for example, hintColor equals C_MUTED.
     */
    public static final int titleColor = C_TITLE;
    public static final int textColor = C_TEXT;
    public static final int hintColor = C_MUTED;
    public static final int chevronColor = C_FADED;
    public static final int dividerColor = C_SURF;

    public LinearLayout modeCard;

    public final MainActivity activity;
    public final ShortcutStore modeStore;
    public final ActivityHolder navigator;
    public TextView keySummary;

    public Switch muteSwitch;
    public TextView streetTitle;
    public ImageView streetIcon;
    public Switch streetSwitch;
    public LinearLayout clearHistoryRow;
    /**
     * render raises this flag only while it programmatically sets the street switch row.
     */
    public boolean suppressListener;
    public ImageView swapIcon;
    public ImageView modeIcon;
    public TextView modeTitle;
    public TextView modeSubtitle;
    public TextView summaryText;
    public TextView detailText;
    public TextView keyHintText;
    public LinearLayout keyRow;
    public SettingsPresenter versionListener;
    /**
     * Stays null until the first render, so the first render never counts as a mode change.
     */
    public Boolean lastMode;
    public LinearLayout muteRow;
    public TextView exportStatus;
    public TextView cleanupStatus;
    public TextView clearHistoryStatus;
    public LinearLayout cleanupRow;

    public ModeSwitchPanel(MainActivity activity, UiFactory uiFactory, ShortcutStore modeStore, ActivityHolder navigator) {
        this.activity = activity;
        this.modeStore = modeStore;
        this.navigator = navigator;
    }

    /**
     * Refreshes the key status, the mode row and both switches from stored settings. It returns
     * early while keySummary is null; every other view field is used without a check, so all of
     * them must be assigned along with it.
     */
    public final void refresh() {
        render();
    }

    public final void render() {
        if (keySummary == null) {
            return;
        }
        int keyCount = ApiKeyStore.getConfiguredKeyCount(activity);
        // One or more keys counts as configured. With 0 keys the warning color and the other
        // status label are used.
        boolean configured = keyCount > 0;
        String statusText = configured ? "\u5df2\u914d\u7f6e" : "\u9700\u8981\u914d\u7f6e";
        String subtext = CameraStateUtils.concatIntBoth(keyCount, "\u81f3\u5c11 1 \u4e2a KEY \u00b7 \u5df2\u914d\u7f6e ", " \u4e2a KEY");

        String full = CameraStateUtils.concatThree("\u25cf ".concat(statusText), " \u00b7 ", subtext);
        SpannableString styled = new SpannableString(full);
        int dataColor = configured ? C_OK : C_WARN;
        // The span covers only the bullet prefix plus the status label; the rest of the summary
        // keeps the default text color.
        int statusLen = ("\u25cf ".concat(statusText)).length();
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span does not take the
        // color.
        styled.setSpan(new ForegroundColorSpan(dataColor), 0, statusLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keySummary.setText(styled);
        keyRow.setContentDescription(
                "Gemini AUTH KEY \u914d\u7f6e\u3002" + statusText + "\u3002" + subtext + "\u3002\u70b9\u6309\u6253\u5f00");

        boolean override = InterpreterSettings.isOriginalAudioMuted(activity);
        boolean streetMode = modeStore.isEnabled();

        suppressListener = true;
        streetTitle.setText(streetMode ? "\u8857\u666f\u7ffb\u8bd1" : "\u4e66\u7c4d\u7ffb\u8bd1");
        streetIcon.setImageResource(streetMode ? R.drawable.ic_settings_street : R.drawable.ic_settings_book);
        streetSwitch.setContentDescription(streetTitle.getText());

        // The checked state comes from CameraPrefs, which receives the current street mode, so it
        // is not simply streetMode itself.
        boolean checked = CameraPrefs.isStreetMode(activity, streetMode);
        streetSwitch.setChecked(checked);
        suppressListener = false;
        // Example: null to true is not a change; true to false is.
        boolean modeChanged = lastMode != null && !lastMode.equals(streetMode);
        lastMode = streetMode;

        modeTitle.setText(streetMode ? "\u65c5\u884c\u6a21\u5f0f" : "\u8046\u542c\u6a21\u5f0f");
        modeSubtitle.setText(streetMode ? "\u5207\u6362\u5230\u8046\u542c\u6a21\u5f0f" : "\u5207\u6362\u5230\u65c5\u884c\u6a21\u5f0f");
        modeIcon.setImageResource(streetMode ? R.drawable.ic_settings_flight_material
                : R.drawable.ic_settings_headphones_material);
        // The street-mode icon is tilted 45 degrees; the other icon is reset to 0.
        modeIcon.setRotation(streetMode ? 45f : 0f);
        modeCard.setContentDescription(modeTitle.getText() + "\uff0c" + modeSubtitle.getText());
        // INVISIBLE rather than GONE keeps both rows' space, so swapping them does not shift the
        // layout.
        clearHistoryRow.setVisibility(streetMode ? View.VISIBLE : View.INVISIBLE);
        muteRow.setVisibility(streetMode ? View.INVISIBLE : View.VISIBLE);
        if (modeChanged) {
            LinearLayout active = streetMode ? clearHistoryRow : muteRow;
            // Running animations are cancelled and both alphas reset, so a quick second switch
            // starts from a fully opaque state.
            muteRow.animate().cancel();
            clearHistoryRow.animate().cancel();
            swapIcon.animate().cancel();
            muteRow.setAlpha(1f);
            clearHistoryRow.setAlpha(1f);
            // When animators are disabled system-wide, the fade is skipped and the swap icon is
            // just reset to 0 degrees.
            if (ValueAnimator.areAnimatorsEnabled()) {
                active.setAlpha(0f);
                // The newly shown row fades in from 0 to 1 over 220 ms, while the swap icon turns
                // from 0 to 180 degrees over the same time.
                active.animate().alpha(1f).setDuration(220L).start();
                swapIcon.setRotation(0f);
                swapIcon.animate().rotation(180f).setDuration(220L).start();
            } else {
                swapIcon.setRotation(0f);
            }
        }
        muteSwitch.setChecked(override);
    }
}
