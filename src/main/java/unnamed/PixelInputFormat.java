/*
 * Two-value choice of the pixel format a processor reads camera frames in.
 */
package unnamed;

/** What a processor reads from the camera: the default private format or YUV. */
public enum PixelInputFormat {
    DEFAULT,
    YUV
}
