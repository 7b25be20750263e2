/*
 * Finds the Play services package through PackageManager and reduces its state to a status code.
 * The code then picks a store or settings intent to fix it, or posts a notification that carries
 * an optional PendingIntent to the fix. All three methods share the same 0 to 3 status scheme.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** Whether Play services is installed, current and enabled on this device, and how to fix it. */
public final class ApiAvailability {
    public static final String PACKAGE = "com.google.android.gms";

    /** 0 when usable; 1 missing, 2 too old, 3 disabled. */
    public final int checkStatus(Context context, int minimumVersion) {
        // Without the package installed, the lookup throws NameNotFoundException, which maps to
        // status 1.
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        // The disabled check runs before the version check, so an old and disabled package reports
        // 3. A null applicationInfo is treated as enabled.
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        // getLongVersionCode exists from API 28; older devices use the int versionCode. For
        // example, version 100 with minimumVersion 200 gives 2.
        long version = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        return version < minimumVersion ? 2 : 0;
    }

    /** The store page for a missing or old Play services, its settings page when disabled. */
    public final Intent getErrorResolutionIntent(int status, Context context, String tracking) {
        // Status 0 and any unknown code get null, so callers need a null check before starting the
        // intent.
        switch (status) {
            case 1:
            case 2:
                // The store intent is pinned to the store app's package. FLAG_ACTIVITY_NEW_TASK
                // lets it start from a non-activity context.
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)).setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            case 3:
                // Opens the system app-details screen for the package, where it can be re-enabled.
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", PACKAGE, null));
            default:
                return null;
        }
    }

    public final void showErrorNotification(Context context, int status, PendingIntent resolution) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager the method returns silently.
        if (manager == null) {
            return;
        }
        String channelId = "play_services_availability";
        // A channel is required from API 26. Creating one with an existing id updates it instead
        // of making a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
        }
        android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new android.app.Notification.Builder(context, channelId) : new android.app.Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_warning).setContentTitle("Google Play services").setAutoCancel(true);
        // Without a resolution intent, tapping the notification only dismisses it, because
        // auto-cancel is set.
        if (resolution != null) {
            builder.setContentIntent(resolution);
        }
        // The id is fixed, so a later call replaces the earlier notification instead of stacking a
        // new one.
        manager.notify(39789, builder.build());
    }
}
