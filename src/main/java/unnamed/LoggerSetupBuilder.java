/*
 * A plain mutable holder: every field starts null and is set directly, and only event has a
 * specific type.
 */
package unnamed;

/**
 * Mutable parts of one telemetry log event: its config, receiver, send policy, transport,
 * scheduler, logger and event code. ComponentSet copies them.
 */
public final class LoggerSetupBuilder {
    public Object config;
    public Object receiver;
    public Object policy;
    public Object transport;
    public Object scheduler;
    public Object logger;
    public EventCode event;
}
