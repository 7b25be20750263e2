package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ReleaseChecker;

/**
 * F6 about: the version rows and the check-in made when the settings page is built. The release
 * reply's version patterns are hidden blanks, so every reply is rejected and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {
  @Test
  public void checkInRunsAndItsRejectedReplyLeavesTheLabel() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    View root = activity.getWindow().getDecorView();
    assertNotNull(SettingsScreens.findText(root, "版本信息 1.8.88 Release (921)"));
    SharedPreferences prefs = activity.getSharedPreferences("published_version", 0);
    assertTrue(prefs.getLong("last_attempt", 0L) > 0L);

    assertTrue(SettingsScreens.waitFor(() -> !ReleaseChecker.checkInRunning));
    assertFalse(prefs.contains("version"));
    assertFalse(prefs.contains("client_ip"));
    assertFalse(prefs.contains("last_activity_success"));
    assertNotNull(SettingsScreens.findText(root, "最新版本"));
  }

  @Test
  public void storedNewerReleaseMakesTheLabelALink() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences("published_version", 0).edit()
        .putString("version", "1.9.0").putString("published_at", "2026-11-01 10:00").apply();
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    android.widget.TextView label =
        SettingsScreens.findText(activity.getWindow().getDecorView(), "1.9.0 2026-11-01 10:00");
    assertNotNull(label);
    assertTrue(label.getMovementMethod() instanceof LinkMovementMethod);
  }
}
