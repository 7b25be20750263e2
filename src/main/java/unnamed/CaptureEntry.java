/*
 * Immutable manifest record. Updates go through copyWith, which keeps id, suffix, job and created
 * and replaces purpose, state, bytes and touched.
 */
package unnamed;

/** One manifest record of the capture workspace; see CaptureWorkspace for the state and purpose codes. */
public final class CaptureEntry {
    public final String id;
    public final String suffix;
    public final String job;
    public final int purpose;
    public final int state;
    public final long bytes;
    public final long created;
    public final long touched;

    public CaptureEntry(String id, String suffix, String job, int purpose, int state, long bytes, long created, long touched) {
        this.id = id;
        this.suffix = suffix;
        this.job = job;
        this.purpose = purpose;
        this.state = state;
        this.bytes = bytes;
        this.created = created;
        this.touched = touched;
    }

    /**
     * Example: an entry created at 100 and updated with touched 250 keeps created at 100, so age
     * and last use stay apart.
     */
    public final CaptureEntry copyWith(int purpose, int state, long bytes, long touched) {
        return new CaptureEntry(id, suffix, job, purpose, state, bytes, created, touched);
    }
}
