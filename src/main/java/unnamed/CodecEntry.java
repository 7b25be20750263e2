/*
 * Holds one CodecInfo as an element of a ranked candidate list.
 */
package unnamed;

/** A candidate output for a use case, as sorted by preference. */
public final class CodecEntry {
    public final CodecInfo info;

    public CodecEntry(CodecInfo info) {
        this.info = info;
    }
}
