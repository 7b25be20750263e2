/*
 * Routes WebView navigation through RecommendedUrls.isAllowed and drives the activity's error
 * view: every page start hides it, and a main-frame failure shows it with a retry listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

/**
 * Keeps allowed pages in the WebView and hands every other link to the browser; a failed main
 * page shows the retry message.
 */
public final class RecommendedWebViewClient extends WebViewClient {
    public final RecommendedContentActivity activity;

    public RecommendedWebViewClient(RecommendedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (RecommendedUrls.isAllowed(url)) {
            // Returning false lets the WebView load the page itself; the true below means the link
            // was handled by opening it outside the app.
            return false;
        }
        activity.openExternalUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.errorView.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of images and other sub-resources are ignored; only a failed main page brings
        // up the retry message.
        if (request.isForMainFrame()) {
            activity.errorView.setText("页面加载失败，点击重试");
            activity.errorView.setOnClickListener(new ActionClickListener(1, this));
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
