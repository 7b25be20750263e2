/*
 * Per-request record holding a fixed start time and four flags, two of them volatile for
 * visibility across threads.
 */
package unnamed;

public final class RequestState {
    public final long startTime;
    public boolean dirty;
    public boolean active;
    public volatile boolean setupSent;
    public volatile boolean completed;

    public RequestState(final long startTime) {
        this.startTime = startTime;
    }
}
