/*
 * Click handler that hides the activity's errorView, then passes the url captured at construction
 * to openExternalUrl. Every click retries the same url, since the field is final.
 */
package unnamed;

import android.view.View;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

/**
 * Tries again to open a link outside the app.
 */
public final class UrlClickListener implements View.OnClickListener {
    public final RecommendedContentActivity activity;
    public final String url;
    public final int kind;

    public UrlClickListener(RecommendedContentActivity activity, String url, int kind) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.errorView.setVisibility(View.GONE);
        activity.openExternalUrl(url);
    }
}
