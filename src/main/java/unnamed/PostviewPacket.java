/*
 * Immutable input for postview conversion; image is typed as Object, so its class is not checked
 * here.
 */
package unnamed;

/**
 * A captured image to turn into a postview bitmap, with its format and rotation.
 */
public final class PostviewPacket {
    public final Object image;
    public final int format;
    public final int rotationDegrees;

    public PostviewPacket(Object image, int format, int rotationDegrees) {
        this.image = image;
        this.format = format;
        this.rotationDegrees = rotationDegrees;
    }
}
