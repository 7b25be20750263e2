package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs A3 (mute the original audio) and A4 (the status chip) of live interpretation. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingsTest {
  /** A3: "原声静音" in settings flips the switch and stores interpreter_audio_settings/mute_original. */
  @Test
  public void muteOriginalIsStored() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    assertFalse(activity.getSharedPreferences("interpreter_audio_settings", 0).getBoolean("mute_original", false));
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "原声静音");
    ShadowLooper.idleMainLooper();
    assertTrue(activity.getSharedPreferences("interpreter_audio_settings", 0).getBoolean("mute_original", false));
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "原声静音");
    ShadowLooper.idleMainLooper();
    assertFalse(activity.getSharedPreferences("interpreter_audio_settings", 0).getBoolean("mute_original", true));
  }

  /** A4: with no key, "开始聆听" is refused; the status chip then shows the full status in a dialog. */
  @Test
  public void statusChipShowsFullStatus() throws Exception {
    MainActivity activity = SettingsScreens.start();
    // The activity binds the service; Robolectric leaves creating it to the test.
    org.robolectric.Robolectric.buildService(InterpreterService.class).create().get()
        .onBind(new android.content.Intent(activity, InterpreterService.class));
    ShadowLooper.idleMainLooper();
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "开始聆听");
    ShadowLooper.idleMainLooper();
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertEquals("请先添加 Key · 点按查看提示", activity.statusChip.getText().toString());
    activity.statusChip.performClick();
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("请先添加 Key", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }
}
