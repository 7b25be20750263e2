package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.Controller;

/** Each card shows its key's check result from the server; tapping a card shows it in the detail card. */
@RunWith(RobolectricTestRunner.class)
public class KeyCardTest {
  @Test
  public void cardsShowStatusAndTapShowsDetails() throws Exception {
    MainActivity activity = KeyScreens.openKeyPage();
    Controller controller = activity.credentialManager.panel;
    KeyScreens.addKey(controller, 0, "日常", KeyAddTest.GOOD_KEY);
    KeyScreens.addKey(controller, 1, "备用", "AIza" + "quota" + "abcdefghijklmnopqrstuvwxyz0123");
    KeyScreens.addKey(controller, 2, "受阻", "AIza" + "denied" + "abcdefghijklmnopqrstuvwxyz012");
    assertEquals("有效", controller.nameViews[0].getText().toString());
    assertEquals("检查受限", controller.nameViews[1].getText().toString());
    assertEquals("受限", controller.nameViews[2].getText().toString());
    controller.cardViews[1].performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("Key 2", controller.activeKeyTitle.getText().toString());
    assertEquals("备用", controller.activeKeyHint.getText().toString());
  }
}
