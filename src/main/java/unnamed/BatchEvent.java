/*
 * Immutable record of one event: an integer code, its EventKind and a long value.
 */
package unnamed;

public final class BatchEvent {
    public final int code;
    public final EventKind kind;
    public final long value;

    public BatchEvent(int code, EventKind kind, long value) {
        this.code = code;
        this.kind = kind;
        this.value = value;
    }
}
