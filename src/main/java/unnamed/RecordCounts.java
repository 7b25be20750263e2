/*
 * Immutable triple of counts set by the constructor, which accepts any int without checks.
 */
package unnamed;

/** Distinct log records by how the export filter classifies them. */
public final class RecordCounts {
    public final int valid;
    public final int unknown;
    public final int invalid;

    public RecordCounts(int valid, int unknown, int invalid) {
        this.valid = valid;
        this.unknown = unknown;
        this.invalid = invalid;
    }
}
