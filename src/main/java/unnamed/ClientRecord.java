/*
 * invocationCount starts at 0 and only callers change it; dispatch just keeps the newest result,
 * replacing any earlier one.
 */
package unnamed;

/**
 * The manager's record of one client: the client itself and how many calls it made.
 */
public final class ClientRecord {
    public final ApiClient client;
    public int invocationCount;
    public ConnectionResult lastResult;

    public ClientRecord(ApiClient client) {
        this.client = client;
    }

    public final void dispatch(ConnectionResult result) {
        this.lastResult = result;
    }
}
