/*
 * Handles a string value passed to this callback: it moves the activity's WebView back one page
 * when the WebView has history, and finishes the activity when it has none.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class BackOrFinishCallback implements ValueCallback {

    public final RecommendedContentActivity activity;

    public BackOrFinishCallback(RecommendedContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String result = (String)value;
        int state = RecommendedContentActivity.INITIAL_STATE;
        // Nothing happens while the activity is finishing or destroyed, or when the result is
        // exactly "true". Any other result, null included, goes on to the back-or-finish step.
        if(this.activity.isFinishing() || this.activity.isDestroyed() || "true".equals(result)) {
            return;
        }

        if(this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return;
        }

        this.activity.finish();
    }
}
