package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.Controller;

/** E4: each card shows its key's last check result; tapping a card shows it in the detail card. */
@RunWith(RobolectricTestRunner.class)
public class KeyCardTest {
  @Test
  public void cardsShowStatusAndTapShowsDetails() throws Exception {
    KeyScreens.storeKey(RuntimeEnvironment.getApplication(), 0, "日常", "VALID");
    KeyScreens.storeKey(RuntimeEnvironment.getApplication(), 1, "备用", "INVALID");
    MainActivity activity = KeyScreens.openKeyPage();
    Controller controller = activity.credentialManager.panel;
    assertEquals("有效", controller.nameViews[0].getText().toString());
    assertEquals("无效", controller.nameViews[1].getText().toString());
    controller.cardViews[1].performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("Key 2", controller.activeKeyTitle.getText().toString());
    assertEquals("备用", controller.activeKeyHint.getText().toString());
  }
}
