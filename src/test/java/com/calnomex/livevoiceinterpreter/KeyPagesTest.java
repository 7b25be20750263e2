package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The four pages open from their buttons and back leads from each to the one before. */
@RunWith(RobolectricTestRunner.class)
public class KeyPagesTest {
  @Test
  public void pagesOpenAndGoBack() throws Exception {
    MainActivity activity = KeyScreens.start();
    View root = activity.getWindow().getDecorView();
    assertEquals(1, activity.currentPage());
    KeyScreens.click(root, "打开设置");
    assertEquals(2, activity.currentPage());
    activity.settingsPage.keyRow.performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(3, activity.currentPage());
    KeyScreens.click(root, "获取Google AI Studio密钥，打开申请指引");
    assertEquals(4, activity.currentPage());
    activity.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertEquals(3, activity.currentPage());
    activity.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertEquals(2, activity.currentPage());
    activity.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertEquals(1, activity.currentPage());
  }
}
