/*
 * An immutable record: all four fields are final and set once in the constructor, so a snapshot
 * never changes after it is built.
 */
package unnamed;

/** The cached sizes of a log file, valid while its key is unchanged. */
public final class FileSnapshot {
    public final FileKeyInfo key;
    public final long logicalSize;
    public final long physicalSize;
    /** True when the file is in the marked, chunked format. */
    public final boolean complete;

    public FileSnapshot(FileKeyInfo key, long logicalSize, long physicalSize, boolean complete) {
        this.key = key;
        this.logicalSize = logicalSize;
        this.physicalSize = physicalSize;
        this.complete = complete;
    }
}
