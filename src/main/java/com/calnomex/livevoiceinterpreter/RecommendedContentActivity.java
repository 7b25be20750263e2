/*
 * Shows an allowed recommended-content URL in a full-screen WebView under a custom header with
 * back and close buttons, a thin progress bar and a retry message. onCreate rejects URLs that
 * RecommendedUrls does not allow, lays out edge to edge, sets up the WebView and its helper
 * clients, then restores saved page state or loads the URL. Back presses first go to the page's
 * JavaScript, and links leaving the page are sent to another app by openExternalUrl.
 * onSaveInstanceState and onDestroy keep WebView state and native resources in step with the
 * activity lifecycle.
 */
package com.calnomex.livevoiceinterpreter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BackCallbackCompat;
import unnamed.BackInvokedCallback;
import unnamed.BackOrFinishCallback;
import unnamed.DownloadStartListener;
import unnamed.LayoutChangeListener;
import unnamed.RecommendedChromeClient;
import unnamed.RecommendedClickListener;
import unnamed.RecommendedUrls;
import unnamed.RecommendedWebViewClient;
import unnamed.UrlClickListener;
import unnamed.WindowCompat;
import unnamed.WindowInsetsPaddingListener;

public final class RecommendedContentActivity extends Activity {
  public WebView webView;
  public TextView errorView;
  public BackInvokedCallback backCallback;
  /**
   * Each WebView held here is destroyed together with the main one in onDestroy.
   */
  public final ArrayList<WebView> webViews = new ArrayList<>();
  public String contentUrl;
  public static final int INITIAL_STATE = 0;
  public static final int DEFAULT_MODE = 0;

  @Override public void onCreate(Bundle state) {
    super.onCreate(state);
    contentUrl = getIntent().getDataString();
    // A missing or disallowed data URL closes the activity before any view or WebView is created.
    if (contentUrl == null || !RecommendedUrls.isAllowed(contentUrl)) {
      finish();
      return;
    }

    int surface = Color.rgb(255, 252, 246);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      WindowCompat.setupEdgeToEdge(getWindow());
    }

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(surface);
    // The listener applies system-bar insets as padding, so content drawn edge to edge stays clear
    // of the bars.
    root.setOnApplyWindowInsetsListener(new WindowInsetsPaddingListener());

    // Below Android R the layout flags extend the window under the bars. From R on, WindowCompat
    // handles edge-to-edge above, so only the light-bar flags are set.
    int visibility = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
        ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    getWindow().getDecorView().setSystemUiVisibility(visibility);
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    getWindow().setNavigationBarColor(Color.TRANSPARENT);
    // Turning off contrast enforcement keeps the transparent navigation bar from getting a scrim.
    getWindow().setNavigationBarContrastEnforced(false);

    FrameLayout header = new FrameLayout(this);
    header.setBackgroundColor(Color.rgb(255, 250, 243));
    ImageView art = new ImageView(this);
    art.setImageResource(R.drawable.content_header_art);
    art.setScaleType(ImageView.ScaleType.CENTER_CROP);
    art.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    header.addView(art, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ImageButton back = createIconButton(R.drawable.ic_content_chevron_right, "返回");
    // The right-pointing chevron is turned 180 degrees to serve as a back arrow.
    back.setRotation(180f);
    back.setOnClickListener(new RecommendedClickListener(this, 0));
    FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
        dpToPx(48), dpToPx(48), Gravity.START | Gravity.CENTER_VERTICAL);
    backParams.setMarginStart(dpToPx(20));
    header.addView(back, backParams);
    LinearLayout titles = new LinearLayout(this);
    titles.setOrientation(LinearLayout.VERTICAL);
    titles.setGravity(Gravity.CENTER_VERTICAL);
    TextView title = new TextView(this);
    title.setText("推荐内容");
    title.setTextSize(21);
    title.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    title.setTextColor(Color.rgb(48, 27, 16));
    title.setIncludeFontPadding(false);
    title.setAccessibilityHeading(true);
    titles.addView(title, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.CENTER_VERTICAL);
    // The 74 dp margins on both sides keep the title clear of the 48 dp buttons plus their 20 dp
    // margins.
    titleParams.setMarginStart(dpToPx(74));
    titleParams.setMarginEnd(dpToPx(74));
    header.addView(titles, titleParams);
    ImageButton close = createIconButton(R.drawable.ic_content_x, "关闭推荐内容，返回首页");
    close.setOnClickListener(new RecommendedClickListener(this, 1));
    FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
        dpToPx(48), dpToPx(48), Gravity.END | Gravity.CENTER_VERTICAL);
    closeParams.setMarginEnd(dpToPx(20));
    header.addView(close, closeParams);
    float fontScale = getResources().getConfiguration().fontScale;
    // The header grows with larger font scales.
    float headerGrowth = Math.max(0f, (fontScale - 1f) * 40f);
    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(headerGrowth + 80f));
    root.addView(header, headerParams);

    ProgressBar progress = new ProgressBar(this, null,
        android.R.attr.progressBarStyleHorizontal);
    // About 2 dp tall but never under 2 px. At density 0.75 the cast gives 1, which is raised to
    // 2.
    root.addView(progress, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        Math.max(2, (int) (getResources().getDisplayMetrics().density * 2))));

    errorView = new TextView(this);
    errorView.setText("页面加载失败，点击重试");
    errorView.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24));
    errorView.setVisibility(View.GONE);
    errorView.setOnClickListener(new RecommendedClickListener(this, 2));
    root.addView(errorView);

    webView = new WebView(this);
    webView.addOnLayoutChangeListener(new LayoutChangeListener(1, this));
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setAllowContentAccess(false);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    settings.setSupportMultipleWindows(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(false);
    webView.setWebViewClient(new RecommendedWebViewClient(this));
    webView.setWebChromeClient(new RecommendedChromeClient(this, progress));
    webView.setDownloadListener(new DownloadStartListener(this));
    // Zero height with weight 1 lets the WebView fill all space left below the header, progress
    // bar and error text.
    root.addView(webView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

    setContentView(root);
    root.requestApplyInsets();
    // restoreState returns null when the bundle holds no page state, and then the URL is loaded
    // from scratch.
    if (state == null || webView.restoreState(state) == null) {
      webView.loadUrl(contentUrl);
    }
    // The back callback is only registered from Android 13 on. onDestroy unregisters it under the
    // same version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      backCallback = new BackInvokedCallback(1, this);
      BackCallbackCompat.register(getOnBackInvokedDispatcher(), backCallback);
    }
  }

  /**
   * For example, 48 dp at density 2.0 gives 96 px. The result is rounded, not truncated.
   */
  public int dpToPx(float value) {
    return Math.round(value * getResources().getDisplayMetrics().density);
  }

  @Override public void onBackPressed() {
    closeDirectoryOverlay();
  }
  /**
   * Back is first offered to the page: the script reports whether the page closed an overlay, and
   * BackOrFinishCallback gets that boolean. Nothing happens once the activity is finishing.
   */
  public void closeDirectoryOverlay() {
    if (webView == null || isFinishing()) return;
    webView.evaluateJavascript("Boolean(window.closeDirectoryOverlay && window.closeDirectoryOverlay())",
        new BackOrFinishCallback(this));
  }
  public ImageButton createIconButton(int resource, String description) {
    ImageButton button = new ImageButton(this);
    button.setImageResource(resource);
    button.setImageTintList(ColorStateList.valueOf(Color.rgb(78, 44, 27)));
    button.setScaleType(ImageView.ScaleType.FIT_CENTER);
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(Color.rgb(255, 251, 245));
    circle.setStroke(dpToPx(1), Color.rgb(255, 240, 225));
    // The 5 dp inset makes the visible circle smaller than the 48 dp touch target. The ripple uses
    // the inset circle as its mask.
    android.graphics.drawable.Drawable background = new InsetDrawable(circle, dpToPx(5));
    button.setBackground(new RippleDrawable(ColorStateList.valueOf(0x24E89557), background, null));
    button.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
    button.setContentDescription(description);
    return button;
  }

  public void openExternalUrl(String url) {
    // A URL that RecommendedUrls.normalize rejects is dropped without any message.
    String destination = RecommendedUrls.normalize(url);
    if (destination == null) {
      return;
    }
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(destination));
    view.addCategory(Intent.CATEGORY_BROWSABLE);
    if (RecommendedUrls.isYouTube(destination)) {
      try {
        // The link is tried in that one app package first. If it is not installed or cannot be
        // started, the general browser path below runs.
        startActivity(new Intent(view).setPackage("com.google.android.youtube"));
        return;
      } catch (ActivityNotFoundException | SecurityException ignored) {
      }
    }
    // Prefer the default browser, found by resolving a generic web link.
    Intent browserProbe = new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://example.com"));
    browserProbe.addCategory(Intent.CATEGORY_BROWSABLE);
    ResolveInfo browser = getPackageManager().resolveActivity(browserProbe,
        PackageManager.MATCH_DEFAULT_ONLY);
    // The probe resolves to the system package "android" when no default browser is set, for
    // example when the resolver chooser would appear. In that case no package is pinned and the
    // system picks.
    if (browser != null && browser.activityInfo != null && browser.activityInfo.exported
        && !"android".equals(browser.activityInfo.packageName)) {
      view.setPackage(browser.activityInfo.packageName);
    }
    try {
      startActivity(view);
    } catch (ActivityNotFoundException | SecurityException e) {
      errorView.setText("未找到可打开网页的浏览器，请安装浏览器后重试");
      errorView.setOnClickListener(new UrlClickListener(this, destination, 2));
      errorView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onDestroy() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback != null) {
      getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
    }
    // Extra WebViews are destroyed before the main one and the list is emptied.
    for (WebView popup : webViews) {
      popup.destroy();
    }
    webViews.clear();
    if (webView != null) {
      webView.destroy();
    }
    super.onDestroy();
  }
  @Override public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    if (webView != null) {
      // Saves the page history into the bundle that onCreate later passes to restoreState.
      webView.saveState(state);
    }
  }

}
