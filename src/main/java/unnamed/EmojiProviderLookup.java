/*
 * Asks the package manager for content providers that answer the LOAD_EMOJI_FONT action and keeps
 * only those in system apps. For the first one that fits, it builds a FontRequest from the
 * provider's authority and package, the query "emojicompat-emoji-font" and the package's signing
 * certificates.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Finds the system app that serves the emoji font, and a loader for it. */
public abstract class EmojiProviderLookup {
    /** Returns null when no system font provider answers the emoji font action. */
    public static FontLoaderRef find(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo resolveInfo : providers) {
            ProviderInfo provider = resolveInfo.providerInfo;
            // A provider with no info, or one in an app without FLAG_SYSTEM, is skipped, so an
            // installed user app cannot supply the font.
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES);
                ArrayList<byte[]> certificates = new ArrayList<>();
                // All of the package's signatures go into one certificate list, which becomes the
                // single entry of the outer list.
                for (Signature signature : packageInfo.signatures) {
                    certificates.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font",
                        Collections.singletonList(certificates));
                return new FontLoaderRef(new EmojiFontLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // the provider went away meanwhile; try the next one
            }
        }
        // Reached when the query finds nothing usable, or when every match disappeared before its
        // package info could be read.
        return null;
    }
}
