package unnamed;

/**
 * The receiver part of a telemetry log event (ComponentSet.receiver).
 */
public final class EventReceiver {
}
