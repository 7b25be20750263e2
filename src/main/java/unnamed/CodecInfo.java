/*
 * Keeps the consumer as a raw Class, fixed at construction.
 */
package unnamed;

/** The class that consumes a candidate output. */
public final class CodecInfo {
    public final Class codecClass;

    public CodecInfo(Class codecClass) {
        this.codecClass = codecClass;
    }
}
