/*
 * Pairs an image packet with the JPEG quality to encode it at; both fields are fixed at
 * construction.
 */
package unnamed;

/** An image packet to encode as JPEG at the given quality. */
public final class JpegRequest {
    public final ImagePacket packet;
    public final int jpegQuality;

    public JpegRequest(ImagePacket packet, int jpegQuality) {
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }
}
