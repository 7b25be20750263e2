/*
 * Hands every download a WebView starts to the activity's openExternalUrl, passing only the URL;
 * the user agent, content disposition, MIME type and length are ignored.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class DownloadStartListener implements DownloadListener {
    public final RecommendedContentActivity activity;

    public DownloadStartListener(RecommendedContentActivity recommendedContentActivity) {
        this.activity = recommendedContentActivity;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        int i = RecommendedContentActivity.INITIAL_STATE;
        this.activity.openExternalUrl(str);
    }
}
