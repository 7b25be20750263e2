/*
 * Byte string whose content is spread over several arrays, each a slice described by directory, so
 * the bytes are never held in one array. Indexing, range comparison, hashing, digest and writing
 * to an okio Buffer all walk the segments in order. d, e, i and toString first copy the bytes into
 * one array through l. The segment arrays are shared by reference and never copied on
 * construction.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.Objects;

import okio.Buffer;
import okio.Segment;

/**
 * A byte string made up of segments of byte arrays.
 */
public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    // Cumulative end offset of each segment, followed by each segment's start position in its array.
    public final transient int[] directory;

    /**
     * For example, a 3-byte slice starting at position 2 of its array, followed by a 4-byte slice
     * starting at 0, gives directory {3, 7, 2, 0} and a size of 7.
     */
    public SegmentedByteString(byte[][] segments, int[] directory) {
        super(EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public final ByteString digest(String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            int segmentCount = segments.length;
            int offset = 0;
            for (int i = 0; i < segmentCount; i++) {
                int segmentPos = directory[segmentCount + i];
                int end = directory[i];
                // end - offset is this segment's byte count; with directory {3, 7, 2, 0}, the
                // updates are 3 bytes from position 2, then 4 bytes from position 0.
                messageDigest.update(segments[i], segmentPos, end - offset);
                offset = end;
            }
            return new ByteString(Objects.requireNonNull(messageDigest.digest()));
        } catch (Throwable t) {
            // Rethrows the original throwable, such as NoSuchAlgorithmException, without wrapping
            // it.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final int size() {
        // The last cumulative end equals the total length, so segments must hold at least one
        // entry or this index is -1 and throws.
        return directory[segments.length - 1];
    }

    @Override
    public final String d() {
        return new ByteString(l()).d();
    }

    @Override
    public final byte[] e() {
        return l();
    }

    /**
     * The cast to T is erased at runtime, so a checked throwable passes through unchecked; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }

    @Override
    public final String a() {
        throw null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any ByteString of the same size qualifies, and its content is then compared byte by byte
        // through g.
        if (!(other instanceof ByteString)
                || ((ByteString) other).size() != size()
                || !g(size(), (ByteString) other)) {
            return false;
        }
        return true;
    }

    @Override
    public final byte f(int offset) {
        // Throws if offset is outside 0..size-1 before any segment lookup.
        AudioConstants.checkOffsetAndCount(directory[segments.length - 1], offset, 1L);
        int segment = SegmentSearch.segment(this, offset);
        int previousBoundary = segment == 0 ? 0 : directory[segment - 1];
        int secondaryOffset = directory[segments.length + segment];
        // With directory {3, 7, 2, 0} and offset 4 in segment 1, this reads segments[1][(4 - 3) +
        // 0], which is index 1.
        return segments[segment][(offset - previousBoundary) + secondaryOffset];
    }

    @Override
    public final boolean g(int byteCount, ByteString other) {
        // This string must hold at least byteCount bytes, otherwise the result is false without
        // comparing.
        if (size() - byteCount >= 0) {
            int segment = SegmentSearch.segment(this, 0);
            int progress = 0;
            int offset = 0;
            while (progress < byteCount) {
                int segmentEnd;
                segmentEnd = segment == 0 ? 0 : directory[segment - 1];
                int segmentLength = directory[segment] - segmentEnd;
                int secondaryOffset = directory[segments.length + segment];
                int startIndex = progress - segmentEnd;
                // Each chunk stops at the segment's end or at byteCount, whichever comes first, so
                // the last segment may be compared only in part.
                int chunkLength = Math.min(byteCount, segmentLength + segmentEnd) - progress;
                // offset walks through other from 0, so this checks the first byteCount bytes of
                // both strings.
                if (!other.rangeEquals(offset, segments[segment], secondaryOffset + startIndex, chunkLength)) {
                    return false;
                }
                offset += chunkLength;
                progress += chunkLength;
                segment++;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Out-of-range offsets or counts on either side give false rather than an exception.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int end = offset + byteCount;
        int segment = SegmentSearch.segment(this, offset);
        while (offset < end) {
            int segmentEnd;
            segmentEnd = segment == 0 ? 0 : directory[segment - 1];
            int segmentLength = directory[segment] - segmentEnd;
            int secondaryOffset = directory[segments.length + segment];
            int startOffset = offset - segmentEnd;
            // Stops at the requested end or the segment boundary; otherOffset advances by the same
            // amount, so both sides stay aligned across segments.
            int chunkLength = Math.min(end, segmentLength + segmentEnd) - offset;
            int sourcePos = startOffset + secondaryOffset;
            byte[] segmentArray = segments[segment];
            for (int k = 0; k < chunkLength; k++) {
                if (segmentArray[sourcePos + k] != other[k + otherOffset]) {
                    return false;
                }
            }
            otherOffset += chunkLength;
            offset += chunkLength;
            segment++;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 counts as not yet computed, so a hash that is really 0 is worked out
        // again on every call.
        int result = hashCode;
        if (result != 0) {
            return result;
        }
        int hash = 1;
        int segmentCount = segments.length;
        int offset = 0;
        for (int s = 0; s < segmentCount; s++) {
            int end = directory[s];
            byte[] segment = segments[s];
            int secondaryOffset = directory[segmentCount + s];
            int totalLength = (end - offset) + secondaryOffset;
            for (int pos = secondaryOffset; pos < totalLength; pos++) {
                // Same formula as Arrays.hashCode on the concatenated bytes, starting from 1 and
                // computing 31 * h + b for each byte.
                hash = (hash * 31) + segment[pos];
            }
            offset = end;
        }
        hashCode = hash;
        return hash;
    }

    @Override
    public final ByteString i() {
        return new ByteString(l()).i();
    }

    @Override
    public final void k(Buffer buffer, int byteCount) {
        int segment = SegmentSearch.segment(this, 0);
        int progress = 0;
        while (progress < byteCount) {
            int segmentEnd = segment == 0 ? 0 : directory[segment - 1];
            int segmentLength = directory[segment] - segmentEnd;
            int secondaryOffset = directory[segments.length + segment];
            int startOffset = progress - segmentEnd;
            int chunkLength = Math.min(byteCount, segmentLength + segmentEnd) - progress;
            // Segments are marked shared and not owned, so okio will not write into these arrays;
            // the bytes are linked into the buffer, not copied.
            Segment newSegment = new Segment(segments[segment], startOffset + secondaryOffset, (startOffset + secondaryOffset) + chunkLength, true, false);
            Segment head = buffer.head;
            // An empty buffer gets this segment as a one-element circular list; otherwise it is
            // pushed after the current tail, head.prev.
            if (head == null) {
                newSegment.prev = newSegment;
                newSegment.next = newSegment;
                buffer.head = newSegment;
            } else {
                head.prev.push(newSegment);
            }
            progress += chunkLength;
            segment++;
        }
        // The buffer's size field is not updated by the pushes, so it is raised by byteCount here
        // once all segments are linked.
        buffer.setSize$okio(buffer.size() + byteCount);
    }

    public final byte[] l() {
        byte[] destination = new byte[size()];
        int segmentCount = segments.length;
        int offset = 0;
        int destOffset = 0;
        for (int i = 0; i < segmentCount; i++) {
            int segmentPos = directory[segmentCount + i];
            int segmentEnd = directory[i];
            byte[] segment = segments[i];
            int byteCount = segmentEnd - offset;
            // Copies each slice in order, so the result is the logical byte sequence, with a
            // length equal to size().
            System.arraycopy(segment, segmentPos, destination, destOffset, byteCount);
            destOffset += byteCount;
            offset = segmentEnd;
        }
        return destination;
    }

    @Override
    public final String toString() {
        return new ByteString(l()).toString();
    }
}
