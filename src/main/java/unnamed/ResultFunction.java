/*
 * One step of a chain: maps a value to a CaptureSequence and may throw.
 */
package unnamed;

// Turns a result into the future of the next step.
public interface ResultFunction {
    CaptureSequence apply(Object input) throws Exception;
}
