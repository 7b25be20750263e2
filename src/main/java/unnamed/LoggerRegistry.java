/*
 * A static slot for the shared LoggerCache; it stays null until something assigns it.
 */
package unnamed;

/**
 * Holds the process-wide cache of event loggers, guarded by this class.
 */
public abstract class LoggerRegistry {
    public static LoggerCache instance;
}
