package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import unnamed.RecommendedUrls;

/** G discover content: the home card's dialog, its browser intent, and the content WebView page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverContentTest {
  @Test
  public void discoverCardOpensTheChosenPageInABrowser() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "发现世界");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertNotNull(SettingsScreens.findText(dialog.getWindow().getDecorView(), "推荐内容"));

    SettingsScreens.clickText(dialog.getWindow().getDecorView(), "财经金融");
    Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(RecommendedUrls.BASE + "f.html", intent.getDataString());
    assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    assertFalse(dialog.isShowing());
  }

  @Test
  public void contentPageLoadsOnlyAllowedUrls() {
    Intent allowed = new Intent(Intent.ACTION_VIEW, Uri.parse(RecommendedUrls.BASE + "news.html"));
    RecommendedContentActivity page =
        Robolectric.buildActivity(RecommendedContentActivity.class, allowed).setup().get();
    assertFalse(page.isFinishing());
    assertEquals(RecommendedUrls.BASE + "news.html",
        Shadows.shadowOf(page.webView).getLastLoadedUrl());

    Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/page/news.html"));
    RecommendedContentActivity refused =
        Robolectric.buildActivity(RecommendedContentActivity.class, other).create().get();
    assertTrue(refused.isFinishing());
    assertNull(refused.webView);
  }
}
