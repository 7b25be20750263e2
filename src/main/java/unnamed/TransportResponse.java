/*
 * Immutable result of one upload: the status code, the redirect URL and the wait before the next
 * upload, all set once in the constructor.
 */
package unnamed;

import java.net.URL;

/** What the telemetry backend answered: the status code, where to go on a redirect, and how long to wait before the next upload. */
public final class TransportResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public TransportResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
