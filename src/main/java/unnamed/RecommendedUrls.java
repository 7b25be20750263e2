/*
 * Three static checks on URL strings, each built on android.net.Uri parsing; isAllowed is the one
 * RecommendedWebViewClient consults, and it is keyed to BASE.
 */
package unnamed;

import android.net.Uri;

import java.util.Locale;

/**
 * Which links the recommended content page shows in its own WebView (pages under the content
 * base), and which may leave the app (http and https only).
 */
public final class RecommendedUrls {
    /** Base of the recommended pages; the system property lets tests point it elsewhere. */
    public static final String BASE = System.getProperty("interpreter.content.base", "https://interpreter.example/page/");

    public static boolean isAllowed(String url) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(BASE);
        String path = uri.getPath();
        return base.getScheme().equalsIgnoreCase(String.valueOf(uri.getScheme()))
                && base.getEncodedAuthority().equalsIgnoreCase(String.valueOf(uri.getEncodedAuthority()))
                && uri.getUserInfo() == null
                && path != null && path.startsWith(base.getPath()) && !path.contains("..");
    }

    /**
     * The URL as it may be opened outside the app, or null for any scheme but http and https or a
     * URL without a host.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null || uri.getHost() == null || uri.getHost().isEmpty()) {
            return null;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return null;
        }
        // Only the scheme is replaced, by its lower-case form; the surrounding spaces were already
        // trimmed before parsing.
        return uri.buildUpon().scheme(scheme).build().toString();
    }

    public static boolean isYouTube(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The leading dot in ".youtube.com" means m.youtube.com matches but notyoutube.com does
        // not.
        return host.equals("youtu.be") || host.equals("youtube.com") || host.endsWith(".youtube.com");
    }
}
