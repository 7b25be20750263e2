package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The key guide page and its button that opens Google AI Studio in the browser. */
@RunWith(RobolectricTestRunner.class)
public class KeyGuideTest {
  @Test
  public void guideButtonOpensAiStudio() throws Exception {
    MainActivity activity = KeyScreens.openKeyPage();
    View root = activity.getWindow().getDecorView();
    KeyScreens.click(root, "获取Google AI Studio密钥，打开申请指引");
    assertEquals(4, activity.currentPage());
    KeyScreens.click(root, "打开 Google AI Studio");
    Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://aistudio.google.com/app/apikey", intent.getDataString());
    assertEquals(View.GONE, activity.credentialManager.panel.setupError.getVisibility());
  }
}
