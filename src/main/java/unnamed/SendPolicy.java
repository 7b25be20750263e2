package unnamed;

/**
 * The send policy part of a telemetry log event (ComponentSet.policy).
 */
public final class SendPolicy {
}
