package unnamed;

/** A read-only copy of the book scanner's flags, taken on the main thread for layout decisions. */
public final class ScannerState {
    public final boolean active;
    public final boolean closed;
    public final boolean liveCamera;
    public final boolean editing;
    public final boolean recognizing;
    public final boolean failed;

    public ScannerState(boolean active, boolean closed, boolean liveCamera, boolean editing, boolean recognizing, boolean failed) {
        this.active = active;
        this.closed = closed;
        this.liveCamera = liveCamera;
        this.editing = editing;
        this.recognizing = recognizing;
        this.failed = failed;
    }
}
