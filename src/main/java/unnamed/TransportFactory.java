package unnamed;

/**
 * The transport part of a telemetry log event (ComponentSet.transport).
 */
public final class TransportFactory {
}
