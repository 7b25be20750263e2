/*
 * Each line comes with the elapsed time in milliseconds.
 */
package unnamed;

// Takes the lines an AsyncWriter writes; returns false when a line could not be written.
public interface ProgressSink {
    boolean logLine(long elapsedMs, String line);
}
