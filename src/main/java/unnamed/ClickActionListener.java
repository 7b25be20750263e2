/*
 * Click listener that carries three untyped references whose meaning depends on mode. Mode 0
 * closes an upload progress dialog and may then ask for consent. Every other mode opens a web page
 * built from RecommendedUrls.BASE plus the payload path, preferring the system's default browser.
 * In that case the given dialog is dismissed only when the page opened.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class ClickActionListener implements View.OnClickListener {

    public final Object extra;
    public final Object payload;
    public final Object target;
    public final int mode;

    public ClickActionListener(Object target, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }
    
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 expects target to be a DiagnosticUploadDialog, payload the AlertDialog it
                // showed and extra a TimedToggle; any other types throw ClassCastException.
                DiagnosticUploadDialog uploadDialog = (DiagnosticUploadDialog) target;
                Dialog shownDialog = (AlertDialog) payload;
                TimedToggle toggle = (TimedToggle) extra;
                // Acts only while the upload dialog is visible, not closed and still tracking this
                // same dialog, so a click on a stale dialog does nothing.
                if (uploadDialog.visible && !uploadDialog.closed && uploadDialog.progressDialog == shownDialog) {
                    shownDialog.dismiss();
                    if (!toggle.enabled) {
                        uploadDialog.showConsentDialog();
                    }
                }
                return;
            default:
                MainActivity activity = (MainActivity) target;
                String url = (String) payload;
                Dialog dialog = (Dialog) extra;
                String path = RecommendedUrls.BASE + url;
                int backgroundColor = MainActivity.colorBackgroundCream;
                Uri parse = Uri.parse(path);
                final Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addCategory("android.intent.category.BROWSABLE");
                // A second, fixed web intent is resolved only to find the default browser. The
                // real intent is pinned to that package when the default activity is exported and
                // also appears among the matching activities.
                final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://example.com"));
                intent2.addCategory("android.intent.category.BROWSABLE");
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY.
                ResolveInfo resolveActivity = activity.getPackageManager().resolveActivity(intent2, 65536);
                if (resolveActivity != null && resolveActivity.activityInfo != null && resolveActivity.activityInfo.exported) {
                    for (ResolveInfo resolveInfo2 : activity.getPackageManager().queryIntentActivities(intent2, 65536)) {
                        if (resolveInfo2.activityInfo != null && resolveActivity.activityInfo.packageName.equals(resolveInfo2.activityInfo.packageName) && resolveActivity.activityInfo.name.equals(resolveInfo2.activityInfo.name)) {
                            intent.setPackage(resolveActivity.activityInfo.packageName);
                            break;
                        }
                    }
                }
                // If no activity handles the intent or the launch is denied, an alert is shown,
                // the method returns, and the dialog stays open.
                try {
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException | SecurityException e) {
                    new AlertDialog.Builder(activity).setTitle("无法打开网页").setMessage("未找到可打开网页的浏览器，请安装浏览器后重试").setPositiveButton("", null).show();
                    return;
                }
                dialog.dismiss();
                return;
        }
    }
}
