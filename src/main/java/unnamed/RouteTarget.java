package unnamed;

import okhttp3.HttpUrl;

/** The address a connection goes to. */
public final class RouteTarget {
    public final HttpUrl url;

    public RouteTarget(HttpUrl url) {
        this.url = url;
    }
}
