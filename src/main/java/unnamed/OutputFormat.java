/*
 * Two constants; their ordinals follow declaration order.
 */
package unnamed;

/** Format of analysis images: DEFAULT keeps the camera's YUV_420_888, RGBA_8888 converts. */
public enum OutputFormat {
    DEFAULT,
    RGBA_8888
}
