/*
 * Immutable triple of a stored row id, its backend info and the prepared event, each set once by
 * the constructor.
 */
package unnamed;

/** A stored telemetry event: its row id, backend, and the event. */
public final class EventRow {
    public final long id;
    public final BackendInfo backend;
    public final PreparedRequest event;

    public EventRow(long id, BackendInfo backend, PreparedRequest event) {
        this.id = id;
        this.backend = backend;
        this.event = event;
    }
}
