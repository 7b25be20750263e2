/*
 * Thin wrapper over OkHttp's HttpUrl that forwards scheme, host and port queries and bases
 * equality and hashing on the wrapped URL.
 */
package unnamed;

import okhttp3.HttpUrl;

/** A parsed http or https URL. */
public final class RequestUrl {
    public final HttpUrl url;

    public RequestUrl(HttpUrl url) {
        this.url = url;
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    public String host() {
        return url.host();
    }

    public int port() {
        return url.port();
    }

    /** The URL with user info, query and fragment left out, for logs. */
    public String redact() {
        // Resolving "/..." against the URL replaces its path, query and fragment, and blanking
        // user and password drops the credentials, so only scheme, host, port and a "/..." path
        // remain.
        return url.newBuilder("/...").username("").password("").build().toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestUrl && ((RequestUrl) other).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
