package unnamed;

import java.util.Arrays;

/** Finds segments of a segmented byte string. */
public final class SegmentSearch {
    /** The index of the segment holding the byte at pos. */
    public static int segment(SegmentedByteString byteString, int pos) {
        int i = Arrays.binarySearch(byteString.directory, 0, byteString.segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    private SegmentSearch() {
    }
}
