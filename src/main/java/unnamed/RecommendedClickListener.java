/*
 * Click listener whose effect is chosen by the action code given at construction: 0 closes the
 * activity's directory overlay, 1 finishes the activity, and any other value reloads the
 * activity's contentUrl in its WebView.
 */
package unnamed;

import android.view.View;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class RecommendedClickListener implements View.OnClickListener {
    public final int action;
    public final RecommendedContentActivity activity;

    public RecommendedClickListener(RecommendedContentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        RecommendedContentActivity activity = this.activity;
        switch (action) {
            case 0: {
                int mode = RecommendedContentActivity.DEFAULT_MODE;
                activity.closeDirectoryOverlay();
                return;
            }
            case 1: {
                int mode = RecommendedContentActivity.DEFAULT_MODE;
                activity.finish();
                return;
            }
            // Any code other than 0 or 1 lands here, negative values included.
            default: {
                int mode = RecommendedContentActivity.DEFAULT_MODE;
                activity.webView.loadUrl(activity.contentUrl);
                return;
            }
        }
    }

}
