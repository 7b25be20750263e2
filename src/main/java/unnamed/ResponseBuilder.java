/*
 * Mutable holder whose only field is the exchange, null until assigned.
 */
package unnamed;

/** A response whose headers are being read: the exchange it arrives on. */
public final class ResponseBuilder {
    public AudioPlaybackController exchange;
}
