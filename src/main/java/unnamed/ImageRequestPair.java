/*
 * An immutable pairing, so that an image travels together with the PlaybackSession request it
 * answers.
 */
package unnamed;

/** An image with the still request it belongs to. */
public final class ImageRequestPair {
    public final PlaybackSession request;
    public final CloseableResource image;

    public ImageRequestPair(PlaybackSession request, CloseableResource image) {
        this.request = request;
        this.image = image;
    }
}
