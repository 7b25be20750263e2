package unnamed;

/**
 * The logger configuration among the ML Kit components, looked up by ComponentImpl's factory.
 */
public final class LoggerConfig {
}
