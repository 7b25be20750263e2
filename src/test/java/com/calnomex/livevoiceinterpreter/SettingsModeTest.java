/*
 * Checks the settings page's mode card and camera switches through the "travel_mode" and
 * "camera_translation" SharedPreferences files and the texts on screen. Each click goes through
 * SettingsScreens.clickText, which idles the main looper, so stored values and relabelled views
 * can be read right after.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The listening/travel mode switch and the camera translation switch on the settings page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsModeTest {
  @Test
  public void modeCardSwitchesToTravelAndBack() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    View root = activity.getWindow().getDecorView();
    assertNotNull(SettingsScreens.findText(root, "聆听模式"));
    SharedPreferences travel = activity.getSharedPreferences("travel_mode", 0);
    // With a default of false, this also passes when the key is absent.
    assertFalse(travel.getBoolean("enabled", false));

    // The button names the mode it switches to, so its text changes after each switch.
    SettingsScreens.clickText(root, "切换到旅行模式");
    assertTrue(travel.getBoolean("enabled", false));
    assertNotNull(SettingsScreens.findText(root, "旅行模式"));
    assertNotNull(SettingsScreens.findText(root, "切换到聆听模式"));
    assertNotNull(SettingsScreens.findText(root, "街景翻译"));

    SettingsScreens.clickText(root, "切换到聆听模式");
    // A default of true makes this pass only if false was actually stored.
    assertFalse(travel.getBoolean("enabled", true));
    assertNotNull(SettingsScreens.findText(root, "书籍翻译"));
  }

  @Test
  public void cameraSwitchTurnsBookTranslationOnAndOff() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    View root = activity.getWindow().getDecorView();
    SharedPreferences camera = activity.getSharedPreferences("camera_translation", 0);

    SettingsScreens.clickText(root, "书籍翻译");
    assertTrue(camera.getBoolean("book", false));
    // The street switch follows the book setting on screen, yet nothing is stored under "street".
    assertTrue(activity.settingsPage.streetSwitch.isChecked());
    assertFalse(camera.contains("street"));

    SettingsScreens.clickText(root, "书籍翻译");
    // As above, the true default proves that false was written rather than the key removed.
    assertFalse(camera.getBoolean("book", true));
    assertFalse(activity.settingsPage.streetSwitch.isChecked());
    // Turning book translation off leaves the travel mode untouched.
    assertEquals(false, activity.getSharedPreferences("travel_mode", 0).getBoolean("enabled", false));
  }
}
