/*
 * Follows a home-screen card through its dialog to a content link and into
 * RecommendedContentActivity. The first test checks the started intent's URL, that the dialog
 * closed, and that the package manager resolves the intent to this app. It then builds the
 * resolved activity by class name and checks that its WebView loaded the same URL. The second test
 * gives the activity a URL under another host and expects it to finish during create without
 * making a WebView.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import unnamed.RecommendedUrls;

/** G discover content: the home card's dialog, its link, and the content WebView page it opens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverContentTest {
  /** With no default browser, the row's browsable link resolves to the app's own content page. */
  @Test
  public void discoverRowOpensTheChosenPage() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "发现世界");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertNotNull(SettingsScreens.findText(dialog.getWindow().getDecorView(), "推荐内容"));

    SettingsScreens.clickText(dialog.getWindow().getDecorView(), "财经金融");
    // The click must start an activity. The next started intent carries the chosen page's URL
    // under RecommendedUrls.BASE.
    Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(RecommendedUrls.BASE + "f.html", intent.getDataString());
    assertFalse(dialog.isShowing());
    ActivityInfo target = activity.getPackageManager().resolveActivity(intent, 0).activityInfo;
    assertEquals(activity.getPackageName(), target.packageName);
    // The activity class is loaded from the resolved name, so the cast fails if the link resolves
    // to another activity in the app.
    RecommendedContentActivity page = (RecommendedContentActivity) Robolectric
        .buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
    assertFalse(page.isFinishing());
    assertEquals(RecommendedUrls.BASE + "f.html", Shadows.shadowOf(page.webView).getLastLoadedUrl());
  }

  @Test
  public void contentPageRefusesOtherUrls() {
    Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/page/news.html"));
    RecommendedContentActivity refused =
        Robolectric.buildActivity(RecommendedContentActivity.class, other).create().get();
    assertTrue(refused.isFinishing());
    assertNull(refused.webView);
  }
}
