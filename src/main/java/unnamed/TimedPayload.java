package unnamed;

public final class TimedPayload
{
    public final long timestamp;
    public final byte[] payload;
    
    public TimedPayload(final long timestamp, final byte[] payload) {
        // Keeps the given array reference as is.
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
