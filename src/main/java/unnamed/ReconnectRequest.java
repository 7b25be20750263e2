/*
 * Pairs a live session with the delayed job of its go-away; both fields are final.
 */
package unnamed;

/** The go-away reconnect a replacement socket is opened for. */
public final class ReconnectRequest {
    public final LiveSession session;
    public final DelayedJobState job;

    public ReconnectRequest(LiveSession session, DelayedJobState job) {
        this.session = session;
        this.job = job;
    }
}
