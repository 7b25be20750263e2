/*
 * A single callback that receives the exception that blocked an event from being handed on.
 */
package unnamed;

/** Told when a telemetry event could not be handed on for sending. */
public interface WriterCallback {
    void onFailure(Exception exc);
}
