package unnamed;

public interface TimerSource {
    Timeout DEFAULT_TIMEOUT = new Timeout(6000L, 0);
    boolean INITIALIZED = initialize();

    // Builds a second timeout while the interface initializes; the instance is not kept.
    static boolean initialize() {
        new Timeout(6000L, 1);
        return true;
    }

    long now();

    Handle schedule(InFlightChunk chunk);
}
