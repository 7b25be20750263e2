package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.Controller;

/** The delete icon asks first, then removes the shown key from its slot. */
@RunWith(RobolectricTestRunner.class)
public class KeyDeleteTest {
  @Test
  public void deleteAfterConfirmEmptiesTheSlot() throws Exception {
    MainActivity activity = KeyScreens.openKeyPage();
    Controller controller = activity.credentialManager.panel;
    KeyScreens.addKey(controller, 0, "日常", KeyAddTest.GOOD_KEY);
    SharedPreferences prefs = activity.getSharedPreferences("gemini_credentials", 0);
    assertTrue(prefs.contains("slot0_ciphertext"));
    assertEquals("日常", controller.statusViews[0].getText().toString());
    controller.deleteButton.performClick();
    ShadowLooper.idleMainLooper();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(KeyScreens.waitFor(() -> "未配置".contentEquals(controller.statusViews[0].getText())));
    assertFalse(prefs.contains("slot0_ciphertext") || prefs.contains("slot0_note"));
  }
}
