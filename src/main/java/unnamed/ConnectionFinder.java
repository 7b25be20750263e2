package unnamed;

import java.io.IOException;

/** Carries one exchange over a connection: reads the response headers and opens the body. */
public interface ConnectionFinder {
    /** The connection the exchange runs on. */
    PooledConnection findConnection();

    /** The body length the response declares, or -1 when it does not say. */
    long contentLength(HttpResponse response) throws IOException;

    /** The source of the response body. */
    StreamSource bodySource(HttpResponse response) throws IOException;

    /** Reads the response headers; null when expectContinue and the server sent no 100-continue. */
    ResponseBuilder readHeaders(boolean expectContinue) throws IOException;
}
