/*
 * The two ways a preview may be implemented: performance or compatible.
 */
package unnamed;

public enum PreviewImplementationMode {
    PERFORMANCE,
    COMPATIBLE
}
