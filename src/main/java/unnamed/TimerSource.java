package unnamed;

public interface TimerSource {
    InitRetryPolicy DEFAULT_TIMEOUT = new InitRetryPolicy(6000L, 0);
    boolean INITIALIZED = initialize();

    // Builds a second timeout while the interface initializes; the instance is not kept.
    static boolean initialize() {
        new InitRetryPolicy(6000L, 1);
        return true;
    }

    long getTimeoutMillis();

    RetryPolicy nextPolicy(InFlightChunk chunk);
}
