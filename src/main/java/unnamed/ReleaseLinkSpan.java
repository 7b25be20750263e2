/*
 * Opens RecommendedUrls.BASE, so the system property that moves that base moves this link as well.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A newer version number in settings: tapping it opens the app's pages in the browser.
 */
public final class ReleaseLinkSpan extends ClickableSpan {
    public final ModeSwitchPanel panel;

    public ReleaseLinkSpan(ModeSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RecommendedUrls.BASE));
        // CATEGORY_BROWSABLE limits the match to activities that accept browsable links.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            panel.activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            panel.activity.showStatus("未找到可打开网页的浏览器，请安装浏览器后重试");
        }
    }
}
