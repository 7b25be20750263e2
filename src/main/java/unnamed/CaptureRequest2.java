/*
 * Value type for a dynamic range. DEFAULT leaves both fields unset, and STANDARD is encoding 1 at
 * 8 bits.
 */
package unnamed;

/** A dynamic range: its encoding and bit depth; 0 in either means not specified. */
public final class CaptureRequest2 {
    public static final CaptureRequest2 DEFAULT = new CaptureRequest2(0, 0);
    public static final CaptureRequest2 STANDARD = new CaptureRequest2(1, 8);

    public final int encoding;
    public final int bitDepth;

    public CaptureRequest2(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CaptureRequest2)) {
            return false;
        }
        CaptureRequest2 other = (CaptureRequest2) obj;
        // Equality depends only on the two ints, so any two instances with the same values are
        // interchangeable, constants included.
        return this.encoding == other.encoding && this.bitDepth == other.bitDepth;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal ranges always hash alike; int overflow in
        // the multiplication is harmless.
        return ((this.encoding ^ 1000003) * 1000003) ^ this.bitDepth;
    }

    @Override
    public final String toString() {
        // The identity hash makes two equal ranges print differently, so compare fields rather
        // than strings.
        return "DynamicRange@" + Integer.toHexString(System.identityHashCode(this)) + "{encoding=" + this.encoding + ", bitDepth=" + this.bitDepth + "}";
    }
}
