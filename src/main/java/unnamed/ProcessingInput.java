/*
 * Pairs a request with its image as the single argument processImage takes. Both are stored as
 * given.
 */
package unnamed;

/** What the still processor works on: the request and its image. */
public final class ProcessingInput {
    public final PlaybackSession request;
    public final CloseableResource image;

    public ProcessingInput(PlaybackSession request, CloseableResource image) {
        this.request = request;
        this.image = image;
    }
}
