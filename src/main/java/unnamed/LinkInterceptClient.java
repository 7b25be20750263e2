/*
 * Intercepts each navigation in a WebView and decides where the link goes. The URL is normalized
 * first: an allowed result loads in the activity's own WebView, any other non-null result is
 * opened externally, and a null result loads nothing.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class LinkInterceptClient extends WebViewClient
{
    public final RecommendedChromeClient owner;
    public final WebView webView;

    public LinkInterceptClient(final RecommendedChromeClient owner, final WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        final String url = webResourceRequest.getUrl().toString();
        final RecommendedContentActivity owner = this.owner.activity;
        final int state = RecommendedContentActivity.INITIAL_STATE;
        final String resolved = RecommendedUrls.normalize(url);
        if (resolved != null) {
            if (RecommendedUrls.isAllowed(resolved)) {
                // Loads into the activity's WebView, which need not be the one that raised the
                // event.
                owner.webView.loadUrl(resolved);
            }
            else {
                owner.openExternalUrl(resolved);
            }
        }
        // A RemoveRunnable for this client's WebView is posted after every intercepted link,
        // whatever the outcome.
        this.webView.post(new RemoveRunnable(this, this.webView, 5));
        // Returning true stops the WebView from loading the original URL itself.
        return true;
    }
}
