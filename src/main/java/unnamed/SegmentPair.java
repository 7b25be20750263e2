/*
 * Mutable holder for two Segment references, first and second.
 */
package unnamed;

public final class SegmentPair {

    public Segment first;

    public Segment second;

}
