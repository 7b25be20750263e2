package unnamed;

import java.io.IOException;

/** The connection was shut down, so it takes no more exchanges. */
public final class RouteException extends IOException {
    public RouteException() {
        super("shutdown");
    }
}
