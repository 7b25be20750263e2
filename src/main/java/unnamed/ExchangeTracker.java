/*
 * Sorts each failed exchange of a call into exactly one of three counters by the exception's type,
 * so the caller can see how many failures of each kind happened.
 */
package unnamed;

import java.io.IOException;

/** Counts how exchanges of a call failed, so the call can tell whether another route is worth trying. */
public final class ExchangeTracker {
    public int refusedStreamCount;
    public int connectionShutdownCount;
    public int otherFailureCount;

    /**
     * Checks run in order: an ErrorCodeException with code 8 counts as refused, a RouteException
     * counts as a connection shutdown, and everything else, including other error codes, goes to
     * the last counter.
     */
    public void recordFailure(IOException e) {
        if (e instanceof ErrorCodeException && ((ErrorCodeException) e).errorCode == 8) {
            refusedStreamCount++;
        } else if (e instanceof RouteException) {
            connectionShutdownCount++;
        } else {
            otherFailureCount++;
        }
    }
}
