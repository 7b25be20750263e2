/*
 * parse stores an HttpUrl and build wraps it in a RequestUrl. With a base, input is resolved
 * against base.url and a null result throws IllegalArgumentException. Calling build before any
 * parse throws IllegalStateException.
 */
package unnamed;

import okhttp3.HttpUrl;

/** Parses a URL string, optionally against a base URL. */
public final class UrlBuilder {
    public HttpUrl parsed;

    public UrlBuilder parse(RequestUrl base, String input) {
        if (base == null) {
            parsed = HttpUrl.get(input);
        } else {
            parsed = base.url.resolve(input);
            if (parsed == null) {
                throw new IllegalArgumentException("Invalid URL: " + input);
            }
        }
        return this;
    }

    public RequestUrl build() {
        if (parsed == null) {
            throw new IllegalStateException("url == null");
        }
        return new RequestUrl(parsed);
    }
}
