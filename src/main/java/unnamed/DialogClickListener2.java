/*
 * One listener class serves several dialog buttons. The int given at construction picks the
 * action, and target holds what that action needs. Kinds 0 to 4 expect a PermissionDialogs and
 * either request screen projection, open the app's notification or details settings, refresh mode
 * visuals, or request the microphone permission. Any other kind expects an IntCallback and passes
 * it the clicked button index.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                PermissionDialogs dialogs = (PermissionDialogs) target;
                MainActivity activity = dialogs.permissionHost.activity;
                activity.requestProjection();
                return;
            case 1:
                PermissionDialogs dialogs2 = (PermissionDialogs) target;
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                MainActivity activity2 = dialogs2.activity;
                // The package extra opens the notification settings screen for this app.
                activity2.startActivity(intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity2.getPackageName()));
                return;
            case 2:
                PermissionDialogs dialogs3 = (PermissionDialogs) target;
                MainActivity activity3 = dialogs3.activity;
                activity3.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + activity3.getPackageName())));
                return;
            case 3:
                PermissionDialogs dialogs4 = (PermissionDialogs) target;
                dialogs4.permissionHost.applyModeVisuals();
                return;
            case 4:
                Activity activity4 = ((PermissionDialogs) target).activity;
                // The flag is saved before the request, so it stays set even if the user then
                // denies; 100 is the request code the permission result is reported with.
                activity4.getPreferences(0).edit().putBoolean("record_audio_permission_requested", true).apply();
                activity4.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                return;
            default:
                ((IntCallback) target).accept(which);
                return;
        }
    }
}
