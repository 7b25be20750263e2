/*
 * Mutable public fields are set one by one, then the builder goes to the ImageInfo constructor,
 * which copies them.
 */
package unnamed;

/**
 * Collects what is logged about an input image.
 */
public final class ImageInfoBuilder {
    public InputFormat format;
    public InputSource source;
    public int byteCount;
    public int height;
    public int width;
    public long durationMs;
    public int rotation;
}
