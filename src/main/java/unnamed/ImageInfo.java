/*
 * An immutable snapshot copied field by field from an ImageInfoBuilder, so later changes to the
 * builder do not alter it. toString prints every value on one log line, with the size written as
 * width x height.
 */
package unnamed;

/**
 * What is logged about an input image: its format and source, size in bytes and pixels, how long
 * it took to build and its rotation.
 */
public final class ImageInfo {
    public final InputFormat format;
    public final InputSource source;
    public final int byteCount;
    public final int height;
    public final int width;
    public final long durationMs;
    public final int rotation;

    /**
     * Takes the builder's values as they are at this moment; fields never set stay 0 or null.
     */
    public ImageInfo(ImageInfoBuilder builder) {
        this.format = builder.format;
        this.source = builder.source;
        this.byteCount = builder.byteCount;
        this.height = builder.height;
        this.width = builder.width;
        this.durationMs = builder.durationMs;
        this.rotation = builder.rotation;
    }

    @Override
    public final String toString() {
        return "ImageInfo{format=" + format + ", source=" + source + ", byteCount=" + byteCount + ", size=" + width + "x"
                + height + ", durationMs=" + durationMs + ", rotation=" + rotation + "}";
    }
}
