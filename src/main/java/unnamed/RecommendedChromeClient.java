/*
 * Shows page load progress on a bar and opens pages' popup windows inside new WebViews that the
 * activity keeps in its list.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class RecommendedChromeClient extends WebChromeClient {
	public final RecommendedContentActivity activity;
	public final ProgressBar progressBar;

	public RecommendedChromeClient(RecommendedContentActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		progressBar.setProgress(newProgress);
		// The bar stays visible until loading reports exactly 100.
		progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onCreateWindow(WebView webView, boolean dialog, boolean userGesture, Message resultMsg) {
		// Popups not started by a user gesture are refused; returning false tells WebView that no
		// window was created.
		if (!userGesture) {
			return false;
		}

		WebView popupWebView = new WebView(activity);
		activity.webViews.add(popupWebView);
		popupWebView.setWebViewClient(new LinkInterceptClient(this, popupWebView));

		// The new view is handed back through the transport carried in the message, and sending
		// the message completes the window creation.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(popupWebView);
		resultMsg.sendToTarget();
		return true;
	}
}
